package dorlaro.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dorlaro.GuiTest;

public class RequisiteSelectorTest extends GuiTest {

	@Test
	public void cancelKeepsTheSkillsChosenBefore() throws Exception {
		AutobuilderScreen builder = open(() -> new AutobuilderScreen(shippedOntologies()));
		RequisiteSelector selector = find(builder.getContentPane(), RequisiteSelector.class, s -> true).get(0);
		OntologyDisplayer skills = find(selector, OntologyDisplayer.class, d -> d.getOntologyDisplayed().contains("Skill")).get(0);
		KifCodeDisplayer summary = find(selector, KifCodeDisplayer.class, k -> true).get(0);
		click(button(selector, "Skills"));
		clickCell(skills, "Navigation");
		click(button(selector, "DONE"));
		String summaryBefore = summary.getText();
		Object[] requisitesBefore = selector.getDisplayedRequisites();

		click(button(selector, "Skills"));
		clickCell(skills, "Grasping");
		click(button(selector, "CANCEL"));
		assertFalse(cell(skills, "Grasping").isActivated());
		assertTrue(cell(skills, "Navigation").isActivated());
		assertEquals(summaryBefore, summary.getText());
		assertArrayEquals(requisitesBefore, selector.getDisplayedRequisites());
		assertTrue(button(selector, "Skills").isVisible());
	}
}
