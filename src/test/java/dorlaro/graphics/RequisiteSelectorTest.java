/*
 * Drives the requisite selector of the builder screen. The robot type and skills are chosen in the
 * selector's own trees, its summary pane names them with their ancestors, and its requisite view
 * steps through the requirements of that choice. The builder tests also use the static helpers to
 * make a choice as a user would.
 */
package dorlaro.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import dorlaro.GuiTest;

public class RequisiteSelectorTest extends GuiTest {

	private RequisiteSelector selector;
	private OntologyDisplayer robots;
	private OntologyDisplayer skills;
	private KifCodeDisplayer summary;

	@Before
	public void openBuilder() throws Exception {
		AutobuilderScreen builder = open(() -> new AutobuilderScreen(shippedOntologies()));
		selector = find(builder.getContentPane(), RequisiteSelector.class, s -> true).get(0);
		robots = tree(selector, "Robot");
		skills = tree(selector, "Skill");
		summary = find(selector, KifCodeDisplayer.class, k -> true).get(0);
	}

	/** The selector's tree of the ontology that holds that entity. */
	static OntologyDisplayer tree(RequisiteSelector selector, String entity) {
		// Trees are told apart by an entity each one contains.
		return find(selector, OntologyDisplayer.class, d -> d.getOntologyDisplayed().contains(entity)).get(0);
	}

	/** Chooses the robot type as a user does: the robot button, then two clicks on the type. */
	static void chooseRobot(RequisiteSelector selector, String type) throws Exception {
		// The robot button bears the name of the type chosen so far.
		click(button(selector, selector.getRobotTypeSelected().getName()));
		clickCell(tree(selector, "Robot"), type);
		clickCell(tree(selector, "Robot"), type);
	}

	static void chooseSkills(RequisiteSelector selector, String... names) throws Exception {
		click(button(selector, "Skills"));
		for (String name : names) {
			clickCell(tree(selector, "Skill"), name);
		}
		// DONE confirms the skills; CANCEL would drop the clicks made since Skills was pressed.
		click(button(selector, "DONE"));
	}

	/** The instances drawn in the requisite cape. */
	private String requisiteInstances() {
		return instancesIn(selector).toString();
	}

	@Test
	public void robotTypeIsNamedWithItsAncestors() throws Exception {
		chooseRobot(selector, "WheeledRobot");
		assertEquals("WheeledRobot", selector.getRobotTypeSelected().getName());
		assertTrue(button(selector, "WheeledRobot").isVisible());
		// Ancestors are listed from the nearest up to the root.
		assertEquals("Your creation will be a &%WheeledRobot\nIt is a descendant of:\n-&%MobileRobot\n-&%Robot", summary.getText());

		// Placing the selector again keeps its components and the choice.
		onEdt(() -> selector.setBounds(selector.getBounds()));
		assertEquals("WheeledRobot", selector.getRobotTypeSelected().getName());
		assertEquals(1, find(selector, KifCodeDisplayer.class, k -> true).size());
	}

	@Test
	public void chosenSkillsAreListedWithTheirAncestors() throws Exception {
		int height = summary.getPreferredSize().height;
		chooseSkills(selector, "Navigation", "Grasping");
		// The summary pane grows to fit the added lines.
		assertTrue(summary.getPreferredSize().height > height);
		String text = summary.getText();
		assertTrue(text.contains("\n\nIt is able to perform:\n-&%"));
		assertTrue(text.contains("\n-&%Navigation") && text.contains("\n-&%Grasping"));
		// Ancestors of the chosen skills are listed apart as indirect abilities.
		String indirect = text.substring(text.indexOf("It is,indirectly, able to perform:"));
		assertTrue(indirect.contains("-&%Locomotion") && indirect.contains("-&%Manipulation") && indirect.contains("-&%Skill"));
	}

	@Test
	public void requisitesOfTheTypeAndSkillsAreSteppedThrough() throws Exception {
		chooseRobot(selector, "WheeledRobot");
		chooseSkills(selector, "Navigation");
		// WheeledRobot with Navigation gives three requisites, shown one at a time.
		assertEquals(3, selector.getDisplayedRequisites().length);
		click(button(selector, "Requisites"));
		assertTrue(requisiteInstances().contains("Camera"));
		click(button(selector, ">"));
		// The second requisite holds both the battery and the motor.
		assertTrue(requisiteInstances().contains("Battery") && requisiteInstances().contains("Motor"));
		click(button(selector, ">"));
		assertTrue(requisiteInstances().contains("?W Wheel"));
		click(button(selector, "<"));
		click(button(selector, "<"));
		assertTrue(requisiteInstances().contains("Camera"));
		// X closes the requisite view and brings back the Skills button.
		click(button(selector, "X"));
		assertTrue(button(selector, "Skills").isVisible());
	}

	@Test
	public void cancelKeepsTheSkillsChosenBefore() throws Exception {
		chooseSkills(selector, "Navigation");
		String summaryBefore = summary.getText();
		Object[] requisitesBefore = selector.getDisplayedRequisites();

		click(button(selector, "Skills"));
		clickCell(skills, "Grasping");
		click(button(selector, "CANCEL"));
		// CANCEL undoes the Grasping click but keeps Navigation from the earlier, confirmed
		// choice.
		assertFalse(cell(skills, "Grasping").isActivated());
		assertTrue(cell(skills, "Navigation").isActivated());
		assertEquals(summaryBefore, summary.getText());
		// The summary and requisites are as they were before the cancelled choice.
		assertArrayEquals(requisitesBefore, selector.getDisplayedRequisites());
		assertTrue(button(selector, "Skills").isVisible());
	}
}
