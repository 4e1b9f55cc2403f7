package dorlaro.graphics;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Draws the KIF code, painting its syntax with colors.
 */
public class KifCodeDisplayer extends JTextPane {

	private static final long serialVersionUID = 1L;

	public KifCodeDisplayer() {
		super();

		// Costumize the area's apearance
		super.setBackground(ColorPalette.WIDGET_BACKGROUND);
		super.setAutoscrolls(true);
		super.setEditable(true);

		// Give the text area the font we want
		Font newFont = new Font("SansSerif", 15 ,15);
		super.setFont(newFont);
	}

	/**
	 * Inserts the text in the JTextPane and try to paint the text as SuoKIF code.
	 * @param text The text to the displayer to show.
	 */
	@Override
	public void setText(String text){
		// Colouring runs after the text is replaced, because attribute ranges are offsets into the
		// current text.
		super.setText(text);

		paintSyntaxis();
	}

	/**
	 * Searchs for every main tag in the SuoKIF syntaxis and paint it with a color.
	 */
	public void paintSyntaxis(){
		// Everything is reset to the neutral colour first, which also removes an error highlight.
		// Later calls overwrite earlier ones where ranges overlap. So strings, painted after
		// keywords and '?' words, take the string colour over their whole contents, and '&%'
		// references, painted last, win over strings.
		setTextColor(ColorPalette.SUOKIF_NEUTRAL);

		// Matching is by plain substring, so these words are also coloured inside longer names,
		// such as "domain" inside "subdomain".
		paintAllOccurencesOf("subclass", ColorPalette.SUOKIF_ARTIFICIAL);
		paintAllOccurencesOf("subrelation", ColorPalette.SUOKIF_ARTIFICIAL);
		paintAllOccurencesOf("domain", ColorPalette.SUOKIF_ARTIFICIAL);
		paintAllOccurencesOf("instance", ColorPalette.SUOKIF_ARTIFICIAL);
		paintAllOccurencesOf("documentation", ColorPalette.SUOKIF_ARTIFICIAL);
		paintAllOccurencesOf("literalName", ColorPalette.SUOKIF_ARTIFICIAL);

		paintAllOccurencesOf("(=>", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(<=>", ColorPalette.SUOKIF_LOGICAL);
		// "(" and ")" already cover every bracket, so the bracketed operator entries only add
		// their words.
		paintAllOccurencesOf("(", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf(")", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(not", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(or", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(and", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(exists", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(forall", ColorPalette.SUOKIF_LOGICAL);
		paintAllOccurencesOf("(equal", ColorPalette.SUOKIF_LOGICAL);

		paintAllInstances(ColorPalette.SUOKIF_INSTANCE);
		paintAllStrings(ColorPalette.SUOKIF_STRING);
		paintAllReferences(ColorPalette.SUOKIF_REFERENCE);
	}

	/**
	 * Returns a list containing the positions of all occurences of the string "sequence".
	 * @param sequence The sequence to search.
	 * @return A list containing all positions in which the "sequence" starts. The list enters
	 * every position in order of appearance and might be empty if no ocurrence of "sequence" was found.
	 */
	private List<Integer> getAllOcurrencesOf(String sequence){
		String text = getText();
		// The search restarts one character after each match, so overlapping matches are all
		// listed: "aa" in "aaa" gives 0 and 1.
		int index = text.indexOf(sequence);
		List<Integer> listOfOcurrences = new ArrayList<Integer>();

		while (index >= 0){
			listOfOcurrences.add(Integer.valueOf(index));
			index = text.indexOf(sequence, index+1);
		}

		return listOfOcurrences;
	}

	/**
	 * Searches for every occurrence of the substring "sequence" and paint it with the
	 * input color.
	 * @param sequence The substring to paint in the text.
	 * @param color The color to paint every occurrence of the substring.
	 */
	private void paintAllOccurencesOf(String sequence, Color color){
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyledDocument styledDocument = getStyledDocument();
	    List<Integer> occurences = getAllOcurrencesOf(sequence);
	    StyleConstants.setForeground(attributes, color);
	    int initialPos = 0;
	    int length = sequence.length();

	    for(int i = 0; i < occurences.size(); i++){
	    	initialPos = occurences.get(i).intValue();
	    	styledDocument.setCharacterAttributes(initialPos, length, attributes, false);
	    }
	}

	/**
	 * Paints all words prefixed with a '?'. This words indicates wych words are instances
	 * of a specific class.
	 * @param color The color to fill the word.
	 */
	private void paintAllInstances(Color color){
		String instanceMark = "?";
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyledDocument styledDocument = getStyledDocument();
	    List<Integer> occurences = getAllOcurrencesOf(instanceMark);
	    String text = getText();
	    StyleConstants.setForeground(attributes, color);
	    int initialPos = 0;
	    int length = 0;

	    for(int i = 0; i < occurences.size(); i++){
	    	initialPos = occurences.get(i).intValue();
	    	length = 0;

	    	// The painted word starts at the mark, so the mark itself is coloured. It runs up to a
	    	// space, quote, bracket, newline or the end of the text, so "?x)" paints 2 characters.
	    	while(initialPos + length < text.length() && !isAWordEnding(text.charAt(initialPos + length)))
	    		length++;

	    	styledDocument.setCharacterAttributes(initialPos, length, attributes, false);
	    }
	}

	/**
	 * Determines if in a given point a word ends.
	 * @param c A character located in the end of the word.
	 * @return True if the given point is the end of a word, false otherwise.
	 */
	private boolean isAWordEnding(char c){
		boolean isAWordEnding;

		// Tabs and carriage returns do not end a word.
		isAWordEnding = c == ' ';
		isAWordEnding = isAWordEnding || c == '"';
		isAWordEnding = isAWordEnding || c == ')';
		isAWordEnding = isAWordEnding || c == '(';
		isAWordEnding = isAWordEnding || c == '\n';

		return isAWordEnding;
	}

	/**
	 * Paints the strings found in the code.
	 * @param color The color to fill the string.
	 */
	private void paintAllStrings(Color color){
		SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyledDocument styledDocument = getStyledDocument();
	    StyleConstants.setForeground(attributes, color);
	    List<Integer> occurences = getAllOcurrencesOf("\"");
	    int initialPos = 0;
	    int lastPos = 0;

	    // An unmatched final quote has no closing pair and is left unpainted.
	    for(int i = 0; i + 1 < occurences.size(); i+=2){
	    	initialPos = occurences.get(i).intValue();
	    	lastPos = occurences.get(i+1).intValue() + 1;
	    	styledDocument.setCharacterAttributes(initialPos, lastPos - initialPos, attributes, false);
	    }
	}

	/**
	 * Paints all words prefixed with the characters "&%". This words indicates wych words are references
	 * to another class or instance.
	 * @param color The color to fill the word.
	 */
	private void paintAllReferences(Color color){
		String referenceMark = "&%";
	    SimpleAttributeSet attributes = new SimpleAttributeSet();
	    StyledDocument styledDocument = getStyledDocument();
	    List<Integer> occurences = getAllOcurrencesOf(referenceMark);
	    String text = getText();
	    StyleConstants.setForeground(attributes, color);
	    int initialPos = 0;
	    int length = 0;

	    for(int i = 0; i < occurences.size(); i++){
	    	initialPos = occurences.get(i).intValue();
	    	length = 0;

	    	while(initialPos + length < text.length() && !isAWordEnding(text.charAt(initialPos + length)))
	    		length++;

	    	styledDocument.setCharacterAttributes(initialPos, length, attributes, false);
	    }
	}

	/**
	 * Sets a color to all the text contained in the widget.
	 * @param color Color to paint the text.
	 */
	private void setTextColor(Color color){
		 SimpleAttributeSet attributes = new SimpleAttributeSet();
		 StyledDocument styledDocument = getStyledDocument();
		 final int initial = 0;
		 final int end = getText().length();
		 StyleConstants.setForeground(attributes, color);
		 // The length is the whole text, so every character is reset.
		 styledDocument.setCharacterAttributes(initial, end, attributes, false);
	}

	/**
	 * Retrieves the text shown in the displayer.
	 * @return The code contained in the widget.
	 */
	@Override
	public String getText(){
		return super.getText();
	}

	/**
	 * Marks all the occurrences of the line given as input with the error color.
	 * @param line The line to mark as an error.
	 */
	public void highlightLine(String line){
		String text = getText();
		line = line.trim();

		// The error colour stays until the next setText or deleteHighlight, since both repaint
		// everything. The line is sought without the whitespace around it; an empty line marks nothing.
		if (!line.isEmpty() && text.contains(line))
			paintAllOccurencesOf(line, ColorPalette.SUOKIF_ERROR);
	}

	/**
	 * Deletes any highlight in the code and repaints the text.
	 */
	public void deleteHighlight(){
		paintSyntaxis();
	}
}
