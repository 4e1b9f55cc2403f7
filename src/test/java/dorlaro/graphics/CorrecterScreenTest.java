/*
 * Drives the code editor over the shipped ontology files. Each file button first saves the editor
 * text to the file shown, then loads its own file and checks it, with the verdict in the read-only
 * pane. Exploring is refused while a mistake is reported, and the document button writes one LaTeX
 * list per ontology.
 */
package dorlaro.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.text.StyleConstants;

import org.junit.Before;
import org.junit.Test;

import dorlaro.GuiTest;

public class CorrecterScreenTest extends GuiTest {

	/**
	 * Start of the check pane's text when no mistake is found.
	 */
	private static final String CORRECT = "Code checked, correct.";
	private CorrecterScreen editor;
	private KifCodeDisplayer code;
	private KifCodeDisplayer errors;

	@Before
	public void openEditor() throws Exception {
		editor = open(CorrecterScreen::new);
		// The code pane is told from the message pane by which one accepts edits.
		code = find(editor.getContentPane(), KifCodeDisplayer.class, k -> k.isEditable()).get(0);
		errors = find(editor.getContentPane(), KifCodeDisplayer.class, k -> !k.isEditable()).get(0);
	}

	@Test
	public void fileButtonWritesTheEditorTextAndShowsTheChosenFileChecked() throws Exception {
		// The editor opens on the relation file.
		assertTrue(code.getText().startsWith("(rootParentName Relation)"));
		String edited = code.getText() + "(subclass linkedTo DeviceRelation)\n";
		onEdt(() -> code.setText(edited));
		click(button(editor.getContentPane(), "SKILL"));
		// The relation text was saved before the skill file was loaded.
		assertEquals(edited, read(RESOURCES + "relationTree.kif"));
		assertEquals(read(RESOURCES + "skillsTree.kif"), code.getText());
		assertTrue(errors.getText().startsWith(CORRECT));
	}

	@Test
	public void aMistakeIsReportedAndKeepsTheExplorerClosedUntilMended() throws Exception {
		click(button(editor.getContentPane(), "ROBOT"));
		String good = code.getText();
		onEdt(() -> code.setText(good + "(subclass A)\n"));
		// A second press on the button of the file already shown saves the edit and checks it.
		click(button(editor.getContentPane(), "ROBOT"));
		assertTrue(errors.getText().startsWith("The subclass line shoud be written like"));
		click(button(editor.getContentPane(), "EXPLORE"));
		// With a mistake reported, EXPLORE opens no explorer and the editor stays.
		assertNull(frame(ExplorerScreen.class));
		assertTrue(editor.isDisplayable());

		onEdt(() -> code.setText(good));
		click(button(editor.getContentPane(), "ROBOT"));
		assertTrue(errors.getText().startsWith(CORRECT));
	}

	@Test
	public void aMissingRootLineAndAnUnclosedLastLineAreReported() throws Exception {
		click(button(editor.getContentPane(), "ROBOT"));
		String noRoot = code.getText().replace("(rootParentName Robot)\n", "");
		onEdt(() -> code.setText(noRoot));
		click(button(editor.getContentPane(), "ROBOT"));
		assertTrue(errors.getText().startsWith("There is no root parent"));

		click(button(editor.getContentPane(), "DEVICE"));
		String unclosed = code.getText() + "(subclass Lidar Sensor";
		onEdt(() -> code.setText(unclosed));
		click(button(editor.getContentPane(), "DEVICE"));
		assertTrue(errors.getText().contains("parenthesis problem"));
		int lidar = code.getText().indexOf("(subclass Lidar");
		// The unclosed line is painted in the error colour.
		assertEquals(ColorPalette.SUOKIF_ERROR, StyleConstants.getForeground(
				code.getStyledDocument().getCharacterElement(lidar).getAttributes()));
	}

	@Test
	public void exploreOpensTheExplorerAndExitClosesTheEditor() throws Exception {
		String edited = code.getText() + "(subclass linkedTo DeviceRelation)\n";
		onEdt(() -> code.setText(edited));
		// EXPLORE also saves the edit, so the new relation appears in the explorer's relation
		// tree.
		click(button(editor.getContentPane(), "EXPLORE"));
		ExplorerScreen explorer = frame(ExplorerScreen.class);
		assertNotNull(explorer);
		assertFalse(editor.isDisplayable());
		cell(explorer.ontologyDisplayer, "WheeledRobot");
		click(button(explorer.getContentPane(), "Relation"));
		cell(explorer.ontologyDisplayer, "connectedTo");
		cell(explorer.ontologyDisplayer, "linkedTo");

		CorrecterScreen another = open(CorrecterScreen::new);
		click(button(another.getContentPane(), "EXIT"));
		assertFalse(another.isDisplayable());
	}

	@Test
	public void documentButtonWritesOneLatexItemPerEntity() throws Exception {
		String[] roots = {"Robot", "Skill", "Device", "Relation"};
		try {
			click(button(editor.getContentPane(), "DOCUMENT"));
			String robot = read("RobotDocumentation.kif");
			assertTrue(robot.contains("\\item \\textbf{WheeledRobot} - A mobile robot that rolls on wheels.\n"));
			// An entity without documentation still gets an item, with nothing after the dash.
			assertTrue(robot.contains("\\item \\textbf{LeggedRobot} - \n"));
			// Splitting on the item mark gives one piece more than there are marks, so six
			// entities are listed.
			assertEquals(6, robot.split("\\\\item").length - 1);
			for (String root : roots) {
				assertTrue(Files.exists(Paths.get(root + "Documentation.kif")));
			}
		} finally {
			// Removed in finally so the files do not stay in the working directory after a
			// failure.
			for (String root : roots) {
				Files.deleteIfExists(Paths.get(root + "Documentation.kif"));
			}
		}
	}
}
