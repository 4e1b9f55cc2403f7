package dorlaro.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import org.junit.Test;

import dorlaro.GuiTest;

public class ExplorerScreenTest extends GuiTest {

	private ExplorerScreen explorer;

	private void openExplorer() throws Exception {
		explorer = open(() -> new ExplorerScreen(shippedOntologies()));
	}

	private ButtonCross cross(String centralText) {
		return find(explorer.getContentPane(), ButtonCross.class,
				c -> !find(c, CustomizedButton.class, b -> b.getText().equals(centralText)).isEmpty()).get(0);
	}

	/** The top button of a cross: of its two "+", the one nearer the top. */
	private CustomizedButton top(Container cross) {
		return find(cross, CustomizedButton.class, b -> b.getText().equals("+") && b.getY() == 0).get(0);
	}

	private CustomizedButton right(Container cross) {
		return find(cross, CustomizedButton.class, b -> b.getText().equals("+") && b.getY() > 0).get(0);
	}

	@Test
	public void sizeCrossChangesTheCellHeightAndSResetsIt() throws Exception {
		openExplorer();
		int height = cell(explorer.ontologyDisplayer, "Robot").getHeight();
		click(top(cross("S")));
		assertTrue(cell(explorer.ontologyDisplayer, "Robot").getHeight() > height);
		click(button(cross("S"), "S"));
		assertEquals(height, cell(explorer.ontologyDisplayer, "Robot").getHeight());
	}

	@Test
	public void separationCrossMovesTheColumnsApart() throws Exception {
		openExplorer();
		int step = cell(explorer.ontologyDisplayer, "MobileRobot").getX() - cell(explorer.ontologyDisplayer, "Robot").getX();
		click(right(cross("Z")));
		assertTrue(cell(explorer.ontologyDisplayer, "MobileRobot").getX() - cell(explorer.ontologyDisplayer, "Robot").getX() > step);
	}

	@Test
	public void switchingToAnOntologyWithoutLawsClearsTheLawPanel() throws Exception {
		openExplorer();
		LawDisplayer laws = find(explorer.getContentPane(), LawDisplayer.class, l -> true).get(0);
		assertTrue(find(laws, InstanceCell.class, c -> true).size() > 0);
		click(button(explorer.getContentPane(), "Device"));
		assertEquals(0, find(laws, InstanceCell.class, c -> true).size());
	}
}
