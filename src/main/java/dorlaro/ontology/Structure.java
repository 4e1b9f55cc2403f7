package dorlaro.ontology;

import java.util.ArrayList;
import java.util.List;

import dorlaro.exception.IndexException;
import dorlaro.exception.SyntaxException;

/**
 * Holds instances and relations parsed from parenthesised statements. A relation is accepted only
 * between instances already declared in instanceList.
 */
public class Structure{

	private List<Instance> instanceList;
	private List<Relation> relationList;
	private List<Structure> alternatives;

	
	public Structure() {
		instanceList = new ArrayList<>();
		relationList = new ArrayList<>();
		
		try {
			// Empty text yields no statements, so no SyntaxException can actually reach this
			// catch.
			initialize("");
		} catch (SyntaxException e) {
		}
	}
	
	public Structure(String textReceived) throws SyntaxException {
		instanceList = new ArrayList<>();
		relationList = new ArrayList<>();
		
		try {
			initialize(textReceived);
		}
		catch(SyntaxException e) {
			throw e;
		}
	}
	
	/**
	 * Instances from previous are shared as the same objects, but its relations are not carried
	 * over. This lets the new text name earlier instances in relations.
	 */
	public Structure(String textReceived, Structure previous) throws SyntaxException{
		Instance[] previousInstanceArray = previous.getInstances();
		instanceList = new ArrayList<>();
		for(int i=0; i<previousInstanceArray.length; i++) {
			instanceList.add(previousInstanceArray[i]);
		}
		relationList = new ArrayList<>();
		try {
			initialize(textReceived);
		} catch (SyntaxException e) {
			throw e;
		}
	}
	
	/**
	 * Statements run in order, so an instance must be declared before any relation that uses it.
	 * The first failing statement stops the loop, and anything added before it stays added.
	 */
	public void initialize(String textReceived) throws SyntaxException{
		String[] statements;
		
		statements = extractStatements(textReceived);
		
		for(int i=0; i<statements.length; i++) {
			try {
				processStatement(statements[i]);
			} catch (SyntaxException e) {
				throw e;
			}
		}
		
	}
	
	/**
	 * 
	 * @param originatorName
	 * @return List of relation objects, which have as the originator instance the instance with name originatorName
	 */
	public List<Relation> getAllRelationsOutOf(String originatorName){
		List<Relation> newRelations = new ArrayList<>();
		for(int i=0; i<relationList.size(); i++) {
			if( relationList.get(i).getOriginatorName().equals(originatorName)){
				newRelations.add(relationList.get(i));
			}
		}
		return newRelations;
	}
		
	/**
	 * The first word picks the action. Any other keyword with exactly three words is read as a
	 * relation, as in "(likes a b)". Statements with other word counts are ignored silently.
	 */
	public void processStatement(String statement) throws SyntaxException {
		List<String> wordsInStatement = separateWords(statement);
		if(wordsInStatement.size() < 1)
			return;
		
		//finding appropriate action to handle word received
		switch (wordsInStatement.get(0)) {
		case "instance":
			// An instance statement that is not exactly "(instance name class)" adds nothing and
			// raises no error.
			if(wordsInStatement.size() == 3) {
				String instanceName = wordsInStatement.get(1);
				String className = wordsInStatement.get(2);
				Instance newInstance = new Instance(instanceName, className);
				instanceList.add(newInstance);
			}
			return;
		case "exists":
			// For "(exists (x y) (and (p a b)))", the keyword and the last ')' are cut off, giving
			// " (x y) (and (p a b))". Cutting again at the first ')' drops the variable list, so
			// only "(and (p a b))" is extracted.
			int openIndex = statement.indexOf("exists") + "exists".length();
			int closeIndex = statement.lastIndexOf(")");
			statement = statement.substring(openIndex, closeIndex);
			//inner "and"
			openIndex = statement.indexOf(")");
			statement = statement.substring(openIndex);
			String[] statementsInExists = extractStatements(statement);
			for (int i=0; i<statementsInExists.length; i++) {
				processStatement(statementsInExists[i]);
			}
			return;
		case "and":
			openIndex = statement.indexOf("and") + "and".length();
			closeIndex = statement.lastIndexOf(")");
			statement = statement.substring(openIndex, closeIndex);
			String[] statementsInAnd = extractStatements(statement);
			for (int i=0; i<statementsInAnd.length; i++) {
				processStatement(statementsInAnd[i]);
			}
			return;
		case "not":
			openIndex = statement.indexOf("not") + "not".length();
			closeIndex = statement.lastIndexOf(")");
			statement = statement.substring(openIndex, closeIndex);
			//the inner statements of "not" are extracted but not processed
			extractStatements(statement);
			return;
		case "or":
			//"or" is not implemented
			return;
		case "equal":
			//"equal" is not implemented
			return;
		default:
			break;
		}
			
		
		if(wordsInStatement.size() == 3) {
			String relationName = wordsInStatement.get(0);
			String originatorInstance = wordsInStatement.get(1);
			String receiverInstance = wordsInStatement.get(2);
			String originatorClass = "";
			String receiverClass = "";
			boolean found = false;
			// With duplicate instance names, the first declared one supplies the class.
			for(int i=0; i<instanceList.size(); i++) {
				if(originatorInstance.equals(instanceList.get(i).getInstanceName())) {
					originatorClass = instanceList.get(i).getClassName();
					found = true;
					break;
				}
			}
			if(!found) {
				SyntaxException e = new SyntaxException("Not found the instance "+originatorInstance+" created in statement"+statement,
						statement);
				throw e;
			}
			// The flag is reset so the receiver lookup is judged on its own.
			found = false;
			if(found==false){
				for(int i=0; i<instanceList.size(); i++) {
					if(receiverInstance.equals(instanceList.get(i).getInstanceName())) {
						receiverClass = instanceList.get(i).getClassName();
						found = true;
						break;
					}
				}
			}
			if(!found) {
				SyntaxException e = new SyntaxException("Not found the instance "+receiverInstance+" created in statement"+statement,
						statement);
				throw e;
			}
			
			// The relation gets its own Instance objects carrying the looked-up class, not the
			// ones held in instanceList.
			Instance originator = new Instance(originatorInstance, originatorClass);
			Instance receiver = new Instance(receiverInstance, receiverClass);
			Relation newRelation = new Relation(relationName, originator, receiver);
			relationList.add(newRelation);
		
		}
	}
	
	
	/**
	 * Return an array containing all Instances in this structure.
	 * @return
	 */
	public Instance[] getInstances(){
		Instance[] instanceArray = new Instance[instanceList.size()];
        instanceArray = instanceList.toArray(instanceArray);
        return instanceArray;
	}
	
	public void addInstance(Instance newOne) {
		instanceList.add(newOne);
		return;
	}
	
	/**
	 * 
	 * @return all relations
	 */
	public Relation[] getRelations() {
		Relation[] relationArray = new Relation[relationList.size()];
		relationArray = relationList.toArray(relationArray);
		return relationArray;
	}
	
	/**
	 * Matching is exact and case-sensitive. If nothing matches, an empty array is returned.
	 */
	public Relation[] getRelations(String type) {
		List<Relation> relationsToReturn = new ArrayList<>();
		for(int i=0; i<relationList.size(); i++) {
			if(relationList.get(i).getRelationName().equals(type)) {
				relationsToReturn.add(relationList.get(i));
			}
		}
		Relation[] relationArray = new Relation[relationsToReturn.size()];
		relationArray = relationsToReturn.toArray(relationArray);
		return relationArray;
	}
	
	/**
	 * Return the name of the class of the instance in the ontology which has name {instance}.
	 * @param instance name of an instance declared
	 * @return 
	 * @throws IndexException when there is no instance with that name in the ontology.
	 */	
	public String getClassNameOf(String instance) throws IndexException {
		for(int i=0; i<instanceList.size(); i++) {
			if(instanceList.get(i).getInstanceName().equals(instance)) {
				return instanceList.get(i).getClassName();
			}
		}
		IndexException e = new IndexException();
		throw e;
	}
	
	/**
	 * Separate a string in a list of words, with spaces between them. Separates using space bars, tabs,
	 * new line, and parenthesis and considering the end of string as an indicator of word end.
	 * @param text the text to be separated
	 * @return a list of string, containing access of the words which were in the text received
	 */
	private List<String> separateWords(String text){
		List<String> listOfWords = new ArrayList<String>();
		String recordedText = "";
		for(int i=0; i<text.length(); i++) {
			//verifying if character read is a space, or a tab, or a new line,
			//or open parenthesis, or close parenthesis
			if(text.charAt(i) != ' ' &&
					text.charAt(i) != '\n' && 
					text.charAt(i) != '\t' && 
					(text.charAt(i) != '(') && 
					(text.charAt(i) != ')') ) {
				//if it was the end of the text
				if (i == text.length()-1){
					if(recordedText.length() > 0) {
						recordedText += text.charAt(i);
						listOfWords.add(recordedText);
						recordedText = "";
					} //if there is recorded text
				} // if it's the end of the text
				else {
					// A ';' starts a comment, and the rest of the text is dropped.
					if( text.charAt(i) == ';') {
						//commentary from here on, the rest of the text is ignored
						return listOfWords;
					} else {
						recordedText += text.charAt(i);
					}
				}
			}
			else {
				if(recordedText.length() > 0) {
					listOfWords.add(recordedText);
					recordedText = "";	
				} //if there is recorded text
			}
		}
	return listOfWords;
}

	
	/**
	 * Splits text into top-level balanced groups, and text outside any parenthesis is dropped. For
	 * example, "x (a (b)) (c)" gives ["(a (b))", "(c)"]. Text with no '(' or no ')' gives an empty
	 * array.
	 */
	private String[] extractStatements(String rawText) {
		List<String> statementList = new ArrayList<>();
		int statementIndex=0;
		String statement="";
		while(rawText.contains("(") && rawText.contains(")")) {
			
			int openingIndex = rawText.indexOf("(");
			int charIndex = openingIndex+1;
			int markCount = 1;
			statement = "(";
			// markCount is the nesting depth, and the scan stops at the ')' that returns it to
			// zero. If that ')' is missing, the rest of the text becomes one statement and the
			// outer loop ends.
			while( charIndex<rawText.length() && markCount!=0 ) {
				char charToAdd = rawText.charAt(charIndex);
				statement+=charToAdd;
				if(charToAdd == '(')
					markCount++;
				if(charToAdd == ')')
					markCount--;
				charIndex++;
			}
			statementIndex = charIndex;
			rawText = rawText.substring(statementIndex);
			statementList.add(statement);
		}
		String[] stringArray = new String[statementList.size()];
		stringArray = statementList.toArray(stringArray);
		return stringArray;
	}
	
	@Override
	public String toString() {
		String text = "";
		for(int i=0; i<instanceList.size(); i++) {
			text += instanceList.get(i).toString() + "\n";
		}
		for(int i=0; i<relationList.size(); i++) {
			text += relationList.get(i).toString() + "\n";
		}
		return text;
	}
	
	/**
	 * Verifies if the specifications described in the structure received through the parameter
	 * fulfill the requisites established by this structure.
	 * @param trigger Structure to compare to this structure.
	 * @return A boolean value indicating if the trigger contains the structure of this or not.
	 */
	public boolean contains(Structure trigger) {
		return checkInstances(trigger) && checkRelations(trigger);
	}
	
	/**
	 * Replace the instance {oldOne} from the structure with the instance name {newOne}.
	 * @param oldOne
	 * @param newOne
	 */
	public void substituteInstanceName(String oldOne, String newOne) {
		for(int i=0; i<instanceList.size(); i++) {
			if(instanceList.get(i).getInstanceName().equals(oldOne)) {
				instanceList.get(i).setInstanceName(newOne);
			}
		}
		for(int i=0; i<relationList.size(); i++) {
			relationList.get(i).changeInstanceName(oldOne, newOne);
		}
	}
	
	/**
	 * Each trigger instance must match a different instance of this structure. Two trigger
	 * instances equivalent to the same single instance here give false. Copies are matched so that
	 * the removals leave instanceList untouched. A null trigger instance never matches and gives
	 * false.
	 */
	private boolean checkInstances(Structure lesserStructure)  {
		Instance[] hisInstances = lesserStructure.getInstances();
		List<Instance> newInstanceList = new ArrayList<>();
		for(int i=0; i<instanceList.size(); i++) {
			Instance oldOne = instanceList.get(i);
			Instance newOne = new Instance(oldOne.getInstanceName(), oldOne.getClassName());
			newInstanceList.add(newOne);
		}
		//for each instance within the trigger
		for(int hisIndex=0; hisIndex<hisInstances.length; hisIndex++){
			boolean inCommon=false;
			Instance hisInstance = hisInstances[hisIndex];
			//for each instance is this structure
			for(int myIndex=0; myIndex<newInstanceList.size(); myIndex++) {
				Instance myInstance = newInstanceList.get(myIndex);
				//if the compared instances are equivalent
				
				if(hisInstance != null && hisInstance.isEquivalent(myInstance)) {
					inCommon = true;
					//avoiding a second instance from this structure to match the instance required by the trigger
					newInstanceList.remove(myIndex);
					break;
				}
			}
			//if there is a required instance by his which is not present in the structure owner of this method
			if(inCommon==false) return false; 
		}
		
		return true;
	}
	
	private boolean checkRelations(Structure trigger) {
		Relation[] triggerRelationArray = trigger.getRelations();
		// A copy, so the removals below leave relationList untouched.
		List<Relation> newRelationList = new ArrayList<>(relationList);
		boolean found;
		for(int triggerIndex=0; triggerIndex<triggerRelationArray.length; triggerIndex++) {
			found = false;
			for(int myIndex=0; myIndex<newRelationList.size(); myIndex++) {
				if(newRelationList.get(myIndex).getRelationName().equals(triggerRelationArray[triggerIndex].getRelationName())) {
					found=true;
					newRelationList.remove(myIndex);
					break;
				}
			}
			if(!found)
				return false;
		}
		return true;
	}
}
