package dorlaro.graphics;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import dorlaro.exception.SyntaxException;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Law;
import dorlaro.ontology.Structure;

/**
 * Widget in which every Law of the Ontology is shown one per one.
 * It has two majors parts:
 * <ol>
 * 	<li>At the left side is shown the trigger part of the Law</li>
 * 	<li>At the right side is shown the requisite part</li>
 * </ol>
 * And in the middle a set of buttons allows to scroll between the laws shown.
 */
public class LawDisplayer extends JLayeredPane{
	/**
	 * Reference to the widget which displays the trigger part of the law.
	 */
	private StructureDisplayer triggerDisplayer;

	/**
	 * Reference to the widget which displays the requisite part of the law.
	 */
	private StructureDisplayer requisiteDisplayer;

	/**
	 * Sets the bounds and builds the components inside them.
	 */
	@Override
	public void setBounds(Rectangle r){
		// Every call builds and adds a fresh set of child components and replaces both displayer
		// fields. Children from earlier calls are not removed. This must run before any law is
		// shown, because displayLaw dereferences those fields.
		super.setBounds(r);
		initializeGraphics();
	}

	/**
	 * Draws all of the window components in it's place.
	 */
	private void initializeGraphics(){
		// Background color
		setBackground(ColorPalette.SCREEN_BACKGROUND);
		int layoutHeight = getHeight();
		int layoutWidth = getWidth();

		// CONFIGURES LEFT HAND WINDOW
		Rectangle triggerDisplayerLoc = new Rectangle(0, 0, (int)(0.4 * layoutWidth), layoutHeight);
		triggerDisplayer = new StructureDisplayer();

		// DISPLAYER A SCROLLPANE
		JScrollPane triggerDisplayerScroller = new JScrollPane(triggerDisplayer);
		triggerDisplayerScroller.setBounds(triggerDisplayerLoc);
		triggerDisplayerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		triggerDisplayerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(triggerDisplayerScroller);

		// CONFIGURES RIGHT HAND WINDOW
		Rectangle requisiteDisplayerLoc = new Rectangle((int)(0.6 * layoutWidth), 0, (int)(0.4 * layoutWidth), layoutHeight);
		requisiteDisplayer = new StructureDisplayer();

		// DISPLAYER A SCROLLPANE
		JScrollPane requisiteDisplayerScroller = new JScrollPane(requisiteDisplayer);
		requisiteDisplayerScroller.setBounds(requisiteDisplayerLoc);
		requisiteDisplayerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		requisiteDisplayerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(requisiteDisplayerScroller);

		// CONFIGURES THE CENTRAL LABEL
		Rectangle explainerLoc = new Rectangle((int)(0.4 * layoutWidth), (int)(0.35 * layoutHeight), (int)(0.2 * layoutWidth), (int)(0.65 * layoutHeight));
		JTextPane explainer = new JTextPane();
		Font explainerFont = new Font(Font.DIALOG, Font.BOLD, 10);

		// FILL THE EXPLAINER
		explainer.setBounds(explainerLoc);
		explainer.setBackground(ColorPalette.WIDGET_BACKGROUND);
		explainer.setForeground(ColorPalette.LIGHT_TEXT);
		explainer.setFont(explainerFont);
		explainer.setText("In the left it is displayed the implicator part of any law of the ontology.\n\n\n" +
							"This implicator is a group of entities and relations between them, and it can't " +
							"be possible without the right part.");

		// DISPLAYER A SCROLLPANE
		JScrollPane explainerScroller = new JScrollPane(explainer);
		explainerScroller.setBounds(explainerLoc);
		explainerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		explainerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(explainerScroller);

		// CONFIGURES NEXT BUTTON
		Rectangle lawIncreaserLoc = new Rectangle((int)(0.45 * layoutWidth), (int)(0.1 * layoutHeight), (int)(0.1 * layoutWidth), (int)(0.1 * layoutHeight));
		CustomizedButton lawIncreaser = new CustomizedButton(">");
        lawIncreaser.addMouseListener(new MouseListener(){
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			@Override
			public void mousePressed(MouseEvent arg0) {}
			@Override
			public void mouseExited(MouseEvent arg0) {}
			@Override
			public void mouseEntered(MouseEvent arg0) {}
			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeLawDisplayed(INCREASE_LAW);
			}
        });
        lawIncreaser.setBounds(lawIncreaserLoc);
        add(lawIncreaser);

        // CONFIGURES PREVIOUS BUTTON
        Rectangle lawDecreaserLoc = new Rectangle((int)(0.45 * layoutWidth), (int)(0.2 * layoutHeight), (int)(0.1 * layoutWidth), (int)(0.1 * layoutHeight));
        CustomizedButton lawDecreaser = new CustomizedButton("<");
        lawDecreaser.addMouseListener(new MouseListener(){
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			@Override
			public void mousePressed(MouseEvent arg0) {}
			@Override
			public void mouseExited(MouseEvent arg0) {}
			@Override
			public void mouseEntered(MouseEvent arg0) {}
			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeLawDisplayed(DECREASE_LAW);
			}
        });
        lawDecreaser.setBounds(lawDecreaserLoc);
        add(lawDecreaser);
	}

	/**
	 * The whole set of laws of the ontology, kept unfiltered so that only the displayed laws
	 * need to be filtered from it.
	 */
	private Law [] bruteDisplayedLaws = new Law[0];

	/**
	 * Stores the filtered laws or the whole Law set to be displayed.
	 */
	private Law [] displayedLaws = new Law[0];

	/**
	 * Event code to scroll to next Law.
	 */
	private static final int INCREASE_LAW = 15;

	/**
	 * Event code to scroll to previous Law.
	 */
	private static final int DECREASE_LAW= 2600;

	/**
	 * Index of the current Law being displayed by this widget.
	 */
	private int lawIndex = 0;

	/**
	 * Displays in the screen an increased or decreased number of law depending on the code.
	 * @param code An integer code indicating whether to increase or decrease the Law index being displayed.
	 */
	private void changeLawDisplayed(int code)
	{
		// The index may step up to displayedLaws.length, and displayLaw then resets any
		// out-of-range index to 0. So with 3 laws, next from index 2 shows law 0.
		if (code == INCREASE_LAW){
			if (lawIndex < this.displayedLaws.length)
				lawIndex++;
			else
				lawIndex = 0;
		} else if (code == DECREASE_LAW){
			// From index 0 this wraps to the last law. With no laws it becomes -1, which
			// displayLaw skips and the next display resets.
			if (lawIndex > 0)
				lawIndex--;
			else
				lawIndex = this.displayedLaws.length - 1;
		}

		// Any other code skips both branches and only redraws the current law.
		displayLaw();
	}

	/**
	 * Displays the laws selected in the "displayedLaws" array.
	 */
	private void displayLaw()
	{
		// With no laws, both sides are drawn from an empty Structure, and a SyntaxException there
		// is only printed.
		if (displayedLaws != null && displayedLaws.length > 0)
		{
			if (lawIndex < 0 || lawIndex >= displayedLaws.length)
				lawIndex = 0;

			triggerDisplayer.drawStructure(displayedLaws[lawIndex].getTrigger());
			requisiteDisplayer.drawStructure(displayedLaws[lawIndex].getRequisite());
		}
		else
		{
			// HASN'T LAWS OR DISPLAYED LAWS IS EMPTY
			try {
				triggerDisplayer.drawStructure(new Structure(""));
				requisiteDisplayer.drawStructure(new Structure(""));
			} catch (SyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows only related laws to the entity received as parameter. Also changes the "Current" law being displayed
	 * to the first one related to the entity. If there are no related laws to the received entity, the displayer
	 * widgets "stop" displaying laws.
	 * @param selectedEntity An instance of a class of the Ontology.
	 */
	public void displayRelatedLaws(Entity selectedEntity)
	{
		List<Law> newLaws = new ArrayList<Law>();

		// The full set keeps its order and is never changed here, so displayAllLaws can restore
		// it.
		for (int i = 0; i < bruteDisplayedLaws.length; i++)
			if (bruteDisplayedLaws[i].involves(selectedEntity))
				newLaws.add(bruteDisplayedLaws[i]);

		displayedLaws = new Law[newLaws.size()];
		displayedLaws = newLaws.toArray(displayedLaws);

		lawIndex = 0;
		displayLaw();
	}

	/**
	 * Removes any filter on the laws and displays all of them, starting from the first one.
	 */
	public void displayAllLaws()
	{
		// Both fields then share one array; no copy is made.
		displayedLaws = bruteDisplayedLaws;

		lawIndex = 0;
		displayLaw();
	}

	/**
	 * Updates all of the laws that this displayer has to show. It is a common practice to invoke this method whenever
	 * the ontology changes in order to update your laws.
	 * @param bruteLaws An array with the current Laws of the active Ontology.
	 */
	public void setLaws(Law [] bruteLaws)
	{
		// The caller's array is shared, not copied. With an empty array, displayLaw draws empty
		// structures, so no law of the previous ontology stays on screen.
		displayedLaws = bruteLaws;
		bruteDisplayedLaws = bruteLaws;

		lawIndex = 0;
		displayLaw();
	}
}
