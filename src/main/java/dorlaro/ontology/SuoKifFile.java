package dorlaro.ontology;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import dorlaro.exception.IndexException;
import dorlaro.exception.OntologyException;
import dorlaro.exception.SyntaxException;

/**
 * Clase que representa un archivo SUo-KIF. Deals with file text conversion,
 * parses data and manages information. This is an easy way to organize all
 * files, and can be used to perform operations like highlight syntax, or verify
 * correctness.
 */

public class SuoKifFile {
	
	/**
	 * Holds the path in which the physical file linked to this object is stored.
	 * The path is used to do reading and writing operations.
	 */
	private String filePath = "";
	/**
	 * Holds all the file internal text (the text inside the file). It is a
	 * simple variable in which the plain text of the file is stored.
	 */
	private String fileText;
	/**
	 * Holds the laws of the file.
	 */
	private List<Law> lawList = new ArrayList<Law>();
	
	/**
	 * Hols the entities of this file
	 */
	private List<Entity> entityList = new ArrayList<Entity>();
	
	/**
	 * Possible path in which the file is stored
	 * 
	 * @param path
	 */
	public SuoKifFile (String path){
		filePath = path;
		fileText = readFileAndEliminateComentaries();
	}
	/**
	 * Use ths method to set the text of the file
	 * 
	 * @param text
	 */
	
	public void setFileText (String text){
		fileText = text;
		// The file is truncated and rewritten. If it cannot be opened, nothing is written and an
		// UncheckedIOException is thrown, so no check runs on the old disk contents instead.
		writeOnFile();
	}
	
	public void chargeData () throws SyntaxException{
		try{
			chargeOntology ();
		} catch (SyntaxException se){
			throw se;
		}
	}
	public void correctData () throws OntologyException{
		correctOntologyTree();	
	}
	
	/**
	 * Use to overwrite the file in it's original path
	 */
	private void writeOnFile (){
		try {
			PrintWriter printWriter = new PrintWriter (filePath);
			printWriter.print (fileText);
			printWriter.close();
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Use this method to get the text that was in the physical file
	 * 
	 * @return
	 */
	public String getFileText (){
		return fileText;
	}
	
	/**
	 * This tool divides a string into a List of Strings, where each couple is
	 * separated by spaces. This tool is used to extract the parts of each 
	 * statement in a file.
	 * 
	 * @param text
	 * @return
	 */
	private List <String> separateWords (String text)  {
		// Only space, tab and parentheses split words, so "(subclass Dog Animal)" gives [subclass,
		// Dog, Animal]. A newline stays inside the word it follows. A ';' ends the scan and drops
		// the word in progress.
		List <String> listOfWords = new ArrayList<String>();
		String recordedText = "";
		for (int i = 0; i<text.length(); i++){
			if (text.charAt(i) != ' ' && text.charAt(i) != '\t' && text.charAt(i) != '(' && text.charAt(i) != ')'){
				if (i == text.length()-1){
					if (recordedText.length()>0){
						recordedText += text.charAt(i);
						listOfWords.add(recordedText);
						recordedText = "";
					}
						
				}else {
					if (text.charAt(i) == ';'){
						return listOfWords;
					}
					recordedText += text.charAt(i);
				}
			}else {
				if (recordedText.length()>0){
					listOfWords.add(recordedText);
					recordedText = "";
				}
			}
		}
		return listOfWords;
	}
	
	/**
	 * Returns the number of times <code>sequence</code> is contained in the string
	 * <code>text</code>. This is an easy way to count the amount of spaces, or
	 * enters that a file has, which could be very useful.
	 * 
	 * @param sequence
	 * @param text
	 * @return
	 */
	private static int countSequenceInText (String sequence, String text){
		// Occurrences are counted from the end, one at a time, without overlap. For example, "("
		// in "((a)" counts 2.
		int number = 0;
		boolean keepDoingIt = true;
		while (keepDoingIt == true){
			if (text.contains(sequence)){
				text = text.substring(0, text.lastIndexOf(sequence));
				number++;
			}else {
				keepDoingIt = false;
			}
		}
		return number;
	}
	
	/**
	 * Removes everything found in the string INPSEQUENCE, except everyhtinhg 
	 * between the two marks (Openning and Closing) sent as parameters
	 * @param inpSequence
	 * @param openningMark
	 * @param closingMark
	 * @return
	 */
	private static String extractSequenceBetweenMarks (String inpSequence, String openningMark, String closingMark){
		String outputString = "";
		if (inpSequence.contains(openningMark) && inpSequence.contains(closingMark)){
			// The + 1 skips the opening mark, so it assumes a one-character mark. For x "ab" y
			// with quote marks this returns ab. With a single quote, first passes last and the
			// result is empty.
			int first = inpSequence.indexOf(openningMark)+1;
			int last = inpSequence.lastIndexOf(closingMark);
			if (first<=last){
				outputString = inpSequence.substring(first, last);
			}else {
				outputString = "";
			}
		}
		return outputString;
	}
	
	/**
	 * 
	 * @return array with all the laws of this file
	 */
	
	public Law[] getLaws () {
		// A new array is returned, so changes to it do not alter the list.
		Law [] lawArray = new Law [lawList.size()];
		lawArray = lawList.toArray(lawArray);
		return lawArray;
	}
	
	public Entity[] getEntities () {
		Entity [] entityArray = new Entity [entityList.size()];
		entityArray = entityList.toArray(entityArray);
		return entityArray;
	}
	
	public Entity getEntity (int number) throws IndexException{
		// Valid indexes run from 0 to size minus one. Anything else raises IndexException.
		if (number<entityList.size() && number >= 0){
			return entityList.get(number);
		}
		IndexException e = new IndexException();
		throw e;
	}
	
	private boolean fileIsCorrect = false;
	/**
	 * Sets this file as corret or incorrect
	 * @param inp
	 */
	public void setFileAsCorrect (boolean inp){
		fileIsCorrect = inp;
	}
	
	/**
	 * 
	 * @return true if this file was set as correct,
	 * false otherwise
	 */
	public boolean isCorrect (){
		return fileIsCorrect;
	}
	
	private String STANDARD_TAB = "   ";
	
	/**
	 * Reads all lines in the current file address, and puts them together
	 * in a single string. It also deletes comentaries so the text is clean
	 * to process.
	 */
	private String readFileAndEliminateComentaries (){
		// A missing file yields an empty string, so charging data then finds no statements.
		File file = new File (filePath);
		String text = "";
		String line = "";
		
		try {
			Scanner s = new Scanner (file);
			while (s.hasNextLine()){
				line = s.nextLine();
				// The newline is added after comment removal, so every line keeps its break.
				text += eliminateComentaries(line) + "\n";
			}
			s.close();
		} catch (FileNotFoundException e) {
			System.out.print("File not found int the: "+ filePath);
			return "";
		}
		// Tabs become three spaces only after all lines are joined.
		text = text.replace("\t", STANDARD_TAB);
		return text;
	}
	
	/**
	 * Deletes everything that is inside a line after the comentary symbol
	 * @param line
	 * @return
	 */
	private String eliminateComentaries (String line){
		String comentaryMark = ";";
		if (line.contains(comentaryMark)){
			String newLine = line.substring(0,line.indexOf(comentaryMark));
			return newLine;
		}
		else {
			return line;
		}
	}
	
	/**
	 * The file is read again from disk, so any text given to setFileText only counts here because
	 * that method has already written it to the file. Each charge starts from no entities, no laws
	 * and no root name.
	 */
	private void chargeOntology () throws SyntaxException{
		entityList = new ArrayList<Entity>();
		lawList = new ArrayList<Law>();
		nameOfRootParent = "";
		fileText = readFileAndEliminateComentaries();
		String [] statementArray = extractStatements(fileText);
		for (int statementIndex = 0; statementIndex<statementArray.length; statementIndex++){
			try {
				processStatement (statementArray[statementIndex]);
			} catch (SyntaxException e) {
				throw e;
			}
		}
	}
	
	private String getFilePath (){
		return filePath;
	}
	
	
	/**
	 * Separe el archivo en partes o statements en una kb estilo suo kif.
	 * 
	 * @param rawText
	 * @return
	 */
	private String [] extractStatements (String rawText){
		// Text before each opening parenthesis is dropped, and each statement runs to its matching
		// closing one, so "(a (b)) x (c)" gives "(a (b))" and "(c)". An unbalanced last statement
		// is kept up to the end of the text, and the loop then stops because nothing remains.
		List<String> statementList = new ArrayList<String>();
		String statement = "";
		int statementIndex = 0;
		while (rawText.contains("(")){
			int openingIndex = rawText.indexOf("(");
			int charIndex = openingIndex+1;
			int markCount = 1;
			
			statement = "(";
			while (markCount != 0 && charIndex < rawText.length()){
				char charToAdd = rawText.charAt (charIndex);
				statement += charToAdd;
				if (charToAdd == '('){
					markCount++;
				}
				if (charToAdd == ')'){
					markCount--;
				}
				charIndex++;
			}
			
			statementIndex = charIndex;
			rawText = rawText.substring (statementIndex);
			statementList.add(statement);
		}
		
		String [] stringArray = new String [statementList.size()];
		stringArray = statementList.toArray(stringArray);
		
		return stringArray;
	}
	
	private void correctOntologyTree () throws OntologyException {
		int numberOfEntities = entityList.size();
		Entity entity;
		
		// A root name must have been declared before the tree can be checked.
		if (nameOfRootParent == null || nameOfRootParent == ""){
			OntologyException e = new OntologyException("There is no root parent in this ontology, it cannot work without one."+
					"\n\nYou have to write one like this:\n\n" +
				" (rootParentName name)" , "");
			throw e;
		}
		
		// Every entity other than the root must be a descendant of at least one listed entity,
		// otherwise the check stops at the first failing entity. The cost grows with the square of
		// the entity count.
		for (int indexOfEntity = 0; indexOfEntity<numberOfEntities; indexOfEntity++ ){
			boolean parentExists = false;
			entity = entityList.get(indexOfEntity);
			for (int indexOfParent = 0; indexOfParent < numberOfEntities; indexOfParent++ ){
				if (entity.isDescendantOf (entityList.get(indexOfParent)) == true){
					parentExists = true;
					break;
				}
			}
			if (parentExists == false && !entity.getName().equals(nameOfRootParent)){
				// An entity with no parent names gets a different message from one whose parents
				// are named but unmatched.
				if (entity.getParentNames().length == 0){
					OntologyException e = new OntologyException("There is no parentName for the entity named "+entity.getName(),
							entity.getName());
					throw e;
				}else {
					OntologyException e = new OntologyException("The entity "+ entity.getName() + 
							" has a problem with it's defined parents", entity.getName());
					throw e;
				}
				
			}
			// An entity among its own ancestors would send the tree walks of the ontology round
			// for ever, so such a loop is reported too.
			List<String> ancestorNames = new ArrayList<String>(entity.getInmediateParentsNames());
			for (int ancestorIndex = 0; ancestorIndex < ancestorNames.size(); ancestorIndex++){
				if (ancestorNames.get(ancestorIndex).equals(entity.getName())){
					throw new OntologyException("The entity "+ entity.getName() + " is its own ancestor", entity.getName());
				}
				for (int indexOfParent = 0; indexOfParent < numberOfEntities; indexOfParent++ ){
					if (entityList.get(indexOfParent).getName().equals(ancestorNames.get(ancestorIndex))){
						for (String parentName : entityList.get(indexOfParent).getParentNames()){
							if (!ancestorNames.contains(parentName)) ancestorNames.add(parentName);
						}
					}
				}
			}
			
		}
		
	}
	
	
	private void correctOntologyLaws (){
		
	}
	
	
	/**
	 * The statement's first word picks the branch, so a forall law or a documentation text that
	 * mentions subclass is still handled as a law or a documentation. Statements whose first word
	 * is none of the keywords are ignored.
	 */
	private void processStatement (String statement) throws SyntaxException{
		String keyword = statement.substring(1).trim().split("[\\s()]")[0];
		if (keyword.equals("subclass")){
			processSubclass (statement);
		}
		else if (keyword.equals("domain")){
			processDomain (statement);
		}
		else if (keyword.equals("documentation")){
			processDocumentation (statement);
		}
		else if (keyword.equals("literalName")){
			processLiteralName (statement);
		}
		else if (keyword.equals("forall")){
			processLaw (statement);
		}
		else if (keyword.equals("rootParentName")){
			processRootParentName (statement);
		}
	}
	
	private String nameOfRootParent = "";
	
	private void processRootParentName (String statement) throws SyntaxException{
		List<String> theWords = separateWords(statement);
		// Exactly two words with balanced parentheses, as in (rootParentName Entity), set the root
		// name. A later valid statement of this kind replaces an earlier one.
		if  ( theWords.size() == 2 && countSequenceInText("(", statement) == countSequenceInText(")",statement)){
			nameOfRootParent = theWords.get(1);
		}else if (countSequenceInText(
				"(", statement) != countSequenceInText(")",statement)){
			linesThatContain(statement, fileText);
			SyntaxException e = new SyntaxException (
					"There is a parenthesis problem in the line: 0"
					+". The line should look like this: (rootParentName parentName)",statement);
			throw e;
			
		}else if (theWords.size()!=2){
			linesThatContain(statement, fileText);
			SyntaxException e = new SyntaxException ("This line shoud be written like (rootParentName <rootName>). Check highlighted lines",statement);
			throw e;
		}
	}
	
	/**
	 * The child and parent entities are each looked up with equals and created if absent. The
	 * child records the parent name and the parent records the child name, so repeated subclass
	 * lines add names to existing entities instead of duplicating them.
	 */
	private void processSubclass (String statement) throws SyntaxException {
		List<String> theWords = separateWords(statement);
		if (theWords.size() == 3 && countSequenceInText("(", statement) == countSequenceInText(")",statement)){
			String nameOfEntity = theWords.get(1);
			String nameOfParent = theWords.get(2);
			
			Entity entity = new Entity (nameOfEntity);
			boolean alreadyAdded = false;
			int entityCount = entityList.size(); 
			for (int entityIndex = 0; entityIndex<entityCount; entityIndex++){
				if (entityList.get(entityIndex).equals(entity)){
					alreadyAdded = true;
					entity = entityList.get(entityIndex);
					entity.addParentName(nameOfParent);
					break;
				}
			}
			if (!alreadyAdded){
				entity.addParentName(nameOfParent);
				entityList.add(entity);
			}
			
			entity = new Entity(nameOfParent);
			alreadyAdded = false;
			entityCount = entityList.size();
			for (int entityIndex = 0; entityIndex<entityCount; entityIndex++){
				if (entityList.get(entityIndex).equals(entity)){
					alreadyAdded = true;
					entity = entityList.get(entityIndex);
					entity.addDescendantName(nameOfEntity);
					break;
				}
			}
			if (!alreadyAdded){
				entity.addDescendantName(nameOfEntity);
				entityList.add(entity);
			}
		}else if (countSequenceInText(
				"(", statement) != countSequenceInText(")",statement)){
			linesThatContain(statement, fileText);
			SyntaxException e = new SyntaxException (
					"There is a parenthesis problem in the highlighted line. The line should look like this: (subclass entityA entityB)",statement);
			throw e;
		}else if (theWords.size()!=3){
			linesThatContain(statement, fileText);
			SyntaxException e = new SyntaxException ("The subclass line shoud be written like (subclass entityA entityB). Check highlighted lines.",statement);
			throw e;
		}
	}
	
	private void processLiteralName (String statement) throws SyntaxException {
		List<String> theWords = separateWords(statement);
		// Full processing needs more than three words and balanced parentheses. A statement of
		// exactly three words that contains a quote raises no error and has no effect.
		if (!(theWords.size() > 3) || countSequenceInText("(", statement) != countSequenceInText(")",statement)){
			if (countSequenceInText("(", statement) != countSequenceInText(")",statement)){
				linesThatContain(statement, fileText);
				SyntaxException e = new SyntaxException ("There is a parenthesis mistake in the highlighted line ",statement);
				throw e;
			}
			else if (theWords.size()<3 || !statement.contains("\"")){
				linesThatContain(statement, fileText);
				SyntaxException e = new SyntaxException ("The literalName statement " +
						" should be written like " +
						"(documentation entity Language \"the doc\" ",statement);
				throw e;
			}
		}else {
			List<String> wordsOfTheLine = separateWords(statement);
			String nameOfTheEntity = wordsOfTheLine.get(1);
			String literalName = "";
			int numberOfEntities = entityList.size();
						
			// Only entities already created by an earlier subclass statement receive the literal
			// name, because statements are processed in file order.
			for (int entityIndex = 0; entityIndex < numberOfEntities; entityIndex++){
				if (entityList.get(entityIndex).getName().equals(nameOfTheEntity)){
					literalName = extractSequenceBetweenMarks (statement, "\"", "\"");
					entityList.get(entityIndex).setLiteralName(literalName);
				}
			}
			
		}
	}
	
	
	private void processLaw (String statement) throws SyntaxException{
		// Parentheses are only checked here when the law mentions subclass. Any other check is
		// left to the Law constructor, whose exception is passed on.
		if (statement.contains("subclass") && 
				countSequenceInText("(", statement) != countSequenceInText(")",statement)){
			linesThatContain(statement, fileText);
			SyntaxException exception = new SyntaxException ("Law needs a a closing parenthesis in the highlighted lines", statement);
			throw exception;
		}else {
			try {
				Law thisLaw = new Law (statement);
				lawList.add(thisLaw);
			} catch (SyntaxException e) {
				throw e;
			}
		}
	}
	
	
	private void processDocumentation (String statement) throws SyntaxException {
		List<String> theWords = separateWords(statement);
		if (!(theWords.size() > 3) || countSequenceInText("(", statement) != countSequenceInText(")",statement)){
			if (countSequenceInText("(", statement) != countSequenceInText(")",statement)){
				SyntaxException e = new SyntaxException ("There is a parenthesis mistake in the line: ",statement);
				throw e;
			}
			else if (theWords.size()<3 || !statement.contains("\"")){
				SyntaxException e = new SyntaxException ("The documentation line should be written like " +
						"(documentation entity Language \"the doc\" ",statement);
				throw e;
			}
		}else {
			List<String> wordsOfTheLine = separateWords(statement);
			String nameOfTheEntity = wordsOfTheLine.get(1);
			String doc = "";
			int numberOfEntities = entityList.size();
			
			// As with literal names, documentation only reaches entities that an earlier subclass
			// statement created.
			for (int entityIndex = 0; entityIndex < numberOfEntities; entityIndex++){
				if (entityList.get(entityIndex).getName().equals(nameOfTheEntity)){
					doc = extractSequenceBetweenMarks (statement, "\"", "\"");
					entityList.get(entityIndex).setDocumentation(doc);
				}
			}
		}
		
	}
	
	private void processDomain (String statement) throws SyntaxException{
		List<String> theWords = separateWords(statement);
		if (!(theWords.size()==4) || countSequenceInText("(", statement) != countSequenceInText(")",statement)){
			if (countSequenceInText("(", statement) != countSequenceInText(")",statement)){
				SyntaxException e = new SyntaxException ("There is a parenthesis mistake in the highlighted line ",statement);
				throw e;
			}
			else if (theWords.size()!=4){
				SyntaxException e = new SyntaxException ("The domain statement " +
						" should be written like " +
						"(domain <relation> <n> <domainName> ",statement);
				throw e;
			}
		}else {
			List<String> wordsOfTheLine = separateWords(statement);
			// Word 1 is read as the relation name and word 2 as the position. Only positions "1"
			// and "2" set a domain; any other value is ignored.
			String nameOfTheRelation = wordsOfTheLine.get(1);
			String domainPos = wordsOfTheLine.get(2);
			String domainName = wordsOfTheLine.get(3);
			int numberOfEntities = entityList.size();
						
			for (int entityIndex = 0; entityIndex < numberOfEntities; entityIndex++){
				if (entityList.get(entityIndex).getName().equals(nameOfTheRelation)){
					if (domainPos.equals("1")){
						entityList.get(entityIndex).setOriginatorDomain(domainName);
					} else if (domainPos.equals("2")){
						entityList.get(entityIndex).setReceiverDomain(domainName);
					}
				}
			}
			
		}
		
		
	}
	
	
	/**
	 * Each match is recorded as an offset and the search continues after it. The offsets are then
	 * converted to line indexes.
	 */
	private int [] linesThatContain (String sequence, String inputText){
		List<Integer> linesList = new ArrayList<>();
		String text = inputText;
		int pos;
		int cutLength = 0;
		while (text.contains(sequence)){
			pos = text.indexOf(sequence);
			// The offset counts the text already cut off, so it stays an offset into inputText.
			linesList.add(cutLength + pos);
			cutLength += pos+sequence.length();
			text = text.substring(pos+sequence.length());
		}
		int [] linesArray = new int [linesList.size()];
		for (int i =0;i<linesList.size(); i++){
			linesArray [i] = positionToLine (inputText,linesList.get(i));
		}
		return linesArray;
	}
	
	private int positionToLine (String text, int position){
		// The line index is the number of newlines before the position, starting at 0. A position
		// past the end of the text gives 0.
		int linesCount = 0;
		try {
			text = text.substring(0, position);
			for (int i = 0;i<text.length(); i++){
				if (text.charAt(i) == '\n'){
					linesCount++;
				}
			}
			return linesCount;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
		
	}
	public Ontology extractOntology (){
		return new Ontology (this);
	}
}
