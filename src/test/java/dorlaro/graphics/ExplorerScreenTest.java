/*
 * Drives the explorer screen over the four shipped ontologies. The ontology buttons choose the
 * tree that is drawn, and two button crosses, told apart by their centre labels, resize the cells
 * and spread the columns. Clicking a cell describes it in the text pane, and the law panel steps
 * through the laws of the ontology shown.
 */
package dorlaro.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import dorlaro.GuiTest;

public class ExplorerScreenTest extends GuiTest {

	private ExplorerScreen explorer;
	private LawDisplayer laws;
	private KifCodeDisplayer describer;

	@Before
	public void openExplorer() throws Exception {
		explorer = open(() -> new ExplorerScreen(shippedOntologies()));
		laws = find(explorer.getContentPane(), LawDisplayer.class, l -> true).get(0);
		describer = find(explorer.getContentPane(), KifCodeDisplayer.class, k -> k.getText().startsWith("Please, click on any")).get(0);
	}

	/**
	 * A cross is found by the text of its centre button.
	 */
	private ButtonCross cross(String centralText) {
		return find(explorer.getContentPane(), ButtonCross.class,
				c -> !find(c, CustomizedButton.class, b -> b.getText().equals(centralText)).isEmpty()).get(0);
	}

	/** The instances drawn on the trigger or the requisite side of the law panel, which adds the trigger side first. */
	private String lawInstances(boolean trigger) {
		// Each side's instances are listed as a string, so an empty side reads "[]".
		return instancesIn(find(laws, StructureDisplayer.class, s -> true).get(trigger ? 0 : 1)).toString();
	}

	@Test
	public void sizeCrossChangesTheCellHeightAndSResetsIt() throws Exception {
		int height = cell(explorer.ontologyDisplayer, "Robot").getHeight();
		click(plus(cross("S"), true));
		assertTrue(cell(explorer.ontologyDisplayer, "Robot").getHeight() > height);
		// The centre button S puts the height back to where it began.
		click(button(cross("S"), "S"));
		assertEquals(height, cell(explorer.ontologyDisplayer, "Robot").getHeight());
	}

	@Test
	public void separationCrossMovesTheColumnsApart() throws Exception {
		// The horizontal step between a parent column and its child column.
		int step = cell(explorer.ontologyDisplayer, "MobileRobot").getX() - cell(explorer.ontologyDisplayer, "Robot").getX();
		// The right-hand plus of the Z cross, the one that lies below the top one.
		click(plus(cross("Z"), false));
		assertTrue(cell(explorer.ontologyDisplayer, "MobileRobot").getX() - cell(explorer.ontologyDisplayer, "Robot").getX() > step);
	}

	@Test
	public void ontologyButtonsDrawTheTreeAndLoadItsLaws() throws Exception {
		click(button(explorer.getContentPane(), "Skill"));
		cell(explorer.ontologyDisplayer, "Navigation");
		// The skill laws replace the robot laws on the trigger side.
		assertTrue(lawInstances(true).contains("Navigation"));
		click(button(explorer.getContentPane(), "Device"));
		cell(explorer.ontologyDisplayer, "Battery");
	}

	@Test
	public void switchingToAnOntologyWithoutLawsClearsTheLawPanel() throws Exception {
		assertTrue(lawInstances(true).contains("MobileRobot"));
		click(button(explorer.getContentPane(), "Relation"));
		// The relation ontology has no laws, so both sides are empty: "[]" + "[]".
		assertEquals("[][]", lawInstances(true) + lawInstances(false));
	}

	@Test
	public void clickOnAnEntityDescribesItAndKeepsItsLaws() throws Exception {
		clickCell(explorer.ontologyDisplayer, "MobileRobot");
		String text = describer.getText();
		assertTrue(text.startsWith("&%MobileRobot \n\nDocumentation - A robot that moves through its surroundings."));
		assertTrue(text.contains("It is a direct descendant from:\n - &%Robot\nAll its parents are:\n -   &%Robot"));
		assertTrue(text.contains("It is a direct parent of:\n -   &%WheeledRobot\n -   &%LeggedRobot\nAll its decendants are:"));
		// The chosen cell is activated, its relatives are marked and the others are unmarked.
		assertTrue(cell(explorer.ontologyDisplayer, "MobileRobot").isActivated());
		assertTrue(cell(explorer.ontologyDisplayer, "Robot").isMarked());
		assertTrue(cell(explorer.ontologyDisplayer, "LeggedRobot").isMarked());
		assertTrue(cell(explorer.ontologyDisplayer, "IndustrialArm").isUnmarked());
		click(button(laws, ">"));
		// With MobileRobot chosen, stepping on still shows a law that it triggers.
		assertTrue(lawInstances(true).contains("MobileRobot"));

		// A click on an empty corner of the tree clears the description.
		click(explorer.ontologyDisplayer, new Point(explorer.ontologyDisplayer.getWidth() - 2, explorer.ontologyDisplayer.getHeight() - 2));
		assertTrue(describer.getText().startsWith("Please, click on any"));
		click(button(laws, ">"));
		// Stepping on from the first law now reaches the WheeledRobot law.
		assertTrue(lawInstances(true).contains("WheeledRobot"));

		click(button(explorer.getContentPane(), "Relation"));
		clickCell(explorer.ontologyDisplayer, "powers");
		// A relation is described by the classes it joins.
		assertTrue(describer.getText().endsWith("It is a relation between a &%PowerSource and a &%Actuator."));
	}

	@Test
	public void aCellWithAnEmptyNameIsPainted() {
		TreeCell cell = new TreeCell("");
		cell.setSize(100, 30);
		// Passes if painting with an empty name throws nothing.
		cell.paint(new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void lawButtonsStepThroughTheLaws() throws Exception {
		assertTrue(lawInstances(true).contains("MobileRobot"));
		assertTrue(lawInstances(false).contains("?E Battery"));
		click(button(laws, ">"));
		// The second law has a WheeledRobot trigger and needs a wheel.
		assertTrue(lawInstances(true).contains("WheeledRobot"));
		assertTrue(lawInstances(false).contains("?W Wheel"));
		click(button(laws, "<"));
		assertTrue(lawInstances(true).contains("MobileRobot"));
	}

	@Test
	public void returnOpensTheEditorAndBuildTheBuilder() throws Exception {
		click(button(explorer.getContentPane(), "Return"));
		assertNotNull(frame(CorrecterScreen.class));
		assertFalse(explorer.isDisplayable());

		explorer = open(() -> new ExplorerScreen(shippedOntologies()));
		click(button(explorer.getContentPane(), "Build"));
		assertNotNull(frame(AutobuilderScreen.class));
		// Each switch disposes the screen it leaves.
		assertFalse(explorer.isDisplayable());
	}
}
