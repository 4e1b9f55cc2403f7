package dorlaro.ontology;

import java.util.ArrayList;
import java.util.List;

import dorlaro.exception.SyntaxException;

/**
 * A rule parsed from a "(forall (args) (=> trigger requisite))" statement.
 */
public class Law {
	public Law(String originalStatement) throws SyntaxException {

		String mainStatement = originalStatement;
		// Newlines and tabs become spaces, so two atoms on either side of a line break stay apart.
		mainStatement = cleanString(mainStatement);

		// Format: (forall (args) (statement))
		int firstIndex = mainStatement.indexOf("forall")
				+ "forall".length();
		int lastIndex = mainStatement.lastIndexOf(")");
		mainStatement = mainStatement.substring(
				firstIndex, lastIndex);

		// Body of the implication.
		firstIndex = mainStatement.indexOf("(=>") + "(=>".length();
		// For "(forall (?X) (=> (A ?X) (B ?X)))" the next substring is " (A ?X) (B ?X)", which
		// extractStatements splits into "(A ?X)" and "(B ?X)".
		lastIndex = mainStatement.lastIndexOf(")");

		mainStatement = mainStatement.substring(
				firstIndex, lastIndex);

		// Trigger.
		// Conclusion statement.
		String[] statements = extractStatements(mainStatement);
		// Anything other than exactly two top-level bracketed statements is rejected.
		if (statements.length == 2) {

			// Trigger.
			trigger = new Structure(statements[0]);

			requisite = new Structure(statements[1], this.trigger);

			return;
		}

		SyntaxException e = new SyntaxException("This law:\n"
				+ mainStatement + " \nshould have two statements.",
				originalStatement);
		throw e;
	}

	/**
	 * Clean the string of unnecessary \t and \n characters.
	 *
	 * @param input
	 *            The string to check.
	 * @return The cleaned string.
	 */
	private String cleanString(String input) {
		String output = input.replace("\n", " ");
		output = output.replace("\t", " ");
		return output;
	}

	/**
	 * Identifies the type of the statement.
	 *
	 * @param statement
	 *            The first part of the statement
	 *            until finding a space.
	 * @return A string identifying the statement.
	 */
	public String getStatementType(String statement) {
		int openingMarker = 0;
		// The statement must contain a space. Otherwise indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int closingMarker = statement.indexOf(" ");

		return statement.substring(openingMarker, closingMarker);
	}

	/**
	 * Splits the text into words, stopping at a ';'.
	 *
	 * @param text
	 *            The text to split.
	 * @return Array of words.
	 */
	private static String[] separateWords(String text) {

		List<String> listOfWords = new ArrayList<String>();
		String recordedText = "";

		// Spaces, tabs and parentheses separate words. A ';' before the last character ends the
		// scan and drops the rest of the text.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ' || text.charAt(i) == '\t'
					|| text.charAt(i) == '(' || text.charAt(i) == ')') {
				if (recordedText.length() > 0) {
					listOfWords.add(recordedText);
					recordedText = "";
				}
			} else {

				if(i == text.length()-1){
					if(recordedText.length()>0){
						recordedText = recordedText + text.charAt(i);
						listOfWords.add(recordedText);
						recordedText="";
					}
				}
				else{
					if (text.charAt(i) == ';') {
						break;
					} else {
						recordedText = recordedText + text.charAt(i);
					}
				}
			}
		}

		String[] wordsArray = new String[listOfWords.size()];
		wordsArray = listOfWords.toArray(wordsArray);
		return wordsArray;
	}

	/**
	 * Tells if this element involves the given entity.
	 *
	 * @param entity
	 *            The entity to check.
	 * @return True if it involves the entity.
	 */
	public boolean involves(Entity entity) {
		return involves(entity.getName());
	}

	/**
	 * Tells if this element involves the given instance.
	 *
	 * @param instance
	 *            The instance to check.
	 * @return True if it involves the instance.
	 */
	public boolean involves(Instance instance) {
		// Instances match by class name only; the instance name is ignored.
		return involves(instance.getClassName());
	}

	/**
	 * Tells if this element involves the given entity.
	 *
	 * @param className The name of the class.
	 * @return True if it involves the entity.
	 */
	public boolean involves(String className) {
		// Trigger instances are checked before requisite instances, and a class-name match in
		// either returns true.
		Instance[] triggerInstances = this.trigger.getInstances();
		for (int i = 0; i < triggerInstances.length; i++) {
			if (triggerInstances[i].getClassName().equals(className)) {
				return true;
			}
		}

		Instance[] requisiteInstances = requisite.getInstances();
		for (int i = 0; i < requisiteInstances.length; i++) {
			if (requisiteInstances[i].getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public String toString() {
		return trigger.toString();
	}

	/**
	 * Extracts each statement in brackets.
	 *
	 * @param rawText
	 *            The string.
	 * @return A list of statements. First should be the trigger,
	 * 		   second the requisite.
	 */
	private String[] extractStatements(String rawText) {

		List<String> statementList = new ArrayList<String>();
		String statement = "";
		int statementIndex = 0;

		// Each pass reads one balanced statement from the first '(' and drops any text before it.
		// If a statement never closes, it takes the rest of the text and the loop ends.
		while (rawText.contains("(") && rawText.contains(")")) {
			int openingIndex = rawText.indexOf("(");
			int charIndex = openingIndex + 1;
			int markCount = 1;
			statement = "(";
			for (; charIndex < rawText.length() && markCount != 0; charIndex++) {
				char charToAdd = rawText.charAt(charIndex);

				statement = statement + charToAdd;

				if (charToAdd == '(') {
					markCount++;
				}
				if (charToAdd == ')') {
					markCount--;
				}

			}

			statementIndex = charIndex;

			// charIndex is one past the closing ')', so the next pass starts after this statement.
			rawText = rawText.substring(statementIndex);
			statementList.add(statement);
		}

		String[] stringArray = new String[statementList.size()];
		stringArray = statementList.toArray(stringArray);
		return stringArray;
	}

	public Structure getTrigger(){
		return this.trigger;
	}

	public Structure getRequisite(){
		return this.requisite;
	}

	private Structure trigger;
	private Structure requisite;
}
