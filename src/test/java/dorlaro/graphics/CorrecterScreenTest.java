package dorlaro.graphics;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import dorlaro.GuiTest;

public class CorrecterScreenTest extends GuiTest {

	@Test
	public void documentButtonWritesOneLatexItemPerEntity() throws Exception {
		CorrecterScreen editor = open(CorrecterScreen::new);
		String[] roots = {"Robot", "Skill", "Device", "Relation"};
		try {
			click(button(editor.getContentPane(), "DOCUMENT"));
			String robot = new String(Files.readAllBytes(Paths.get("RobotDocumentation.kif")), "UTF-8");
			assertTrue(robot.contains("\\item \\textbf{WheeledRobot} - A mobile robot that rolls on wheels.\n"));
			assertTrue(robot.contains("\\item \\textbf{LeggedRobot} - \n"));
			assertTrue(robot.split("\\\\item").length - 1 == 6);
			for (String root : roots) {
				assertTrue(Files.exists(Paths.get(root + "Documentation.kif")));
			}
		} finally {
			for (String root : roots) {
				Files.deleteIfExists(Paths.get(root + "Documentation.kif"));
			}
		}
	}
}
