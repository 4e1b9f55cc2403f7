/*
 * Drives the builder screen over the four shipped ontologies. A robot type and skills chosen in
 * the selector feed the Autobuild button, device classes are placed by clicking the device tree
 * and then the creation panel, and pairs of instances are joined by clicking them in turn. The
 * helpers reach each cell through the creation panel by position, as a user's clicks would, and
 * read the result back from the panel's instances and relations.
 */
package dorlaro.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

import dorlaro.GuiTest;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Relation;

public class AutobuilderScreenTest extends GuiTest {

	private AutobuilderScreen builder;
	private RequisiteSelector selector;
	private OntologyDisplayer devices;
	private StructureDisplayer creation;

	@Before
	public void openBuilder() throws Exception {
		builder = open(() -> new AutobuilderScreen(shippedOntologies()));
		selector = find(builder.getContentPane(), RequisiteSelector.class, s -> true).get(0);
		devices = find(builder.getContentPane(), OntologyDisplayer.class, d -> d.getOntologyDisplayed().contains("Device")).get(0);
		// Takes the structure displayer whose third ancestor is the content pane, so structure
		// displayers nested elsewhere in the screen are not picked.
		creation = find(builder.getContentPane(), StructureDisplayer.class, s -> s.getParent().getParent().getParent() == builder.getContentPane()).get(0);
	}

	private void autobuild(String robotType, String... skills) throws Exception {
		RequisiteSelectorTest.chooseRobot(selector, robotType);
		RequisiteSelectorTest.chooseSkills(selector, skills);
		click(button(builder.getContentPane(), "Autobuild"));
	}

	private InstanceCell instance(String className) {
		return find(creation, InstanceCell.class, c -> c.getClassName().equals(className)).get(0);
	}

	/**
	 * Writes each relation as "(name originator receiver)", the same form the exported design
	 * uses, so assertions can match plain strings.
	 */
	private List<String> relations() {
		List<String> names = new ArrayList<>();
		for (Relation relation : creation.getRelations()) {
			names.add("(" + relation.getRelationName() + " " + relation.getOriginatorName() + " " + relation.getReceiverName() + ")");
		}
		return names;
	}

	private void clickInstance(InstanceCell cell) throws Exception {
		// Clicks two pixels inside the cell's top-left corner, sending the event to the panel
		// rather than to the cell, so the panel works out the cell from the point.
		click(creation, new Point(cell.getX() + 2, cell.getY() + 2));
	}

	private InstanceCell place(String deviceClass, Point where) throws Exception {
		clickCell(devices, deviceClass);
		click(creation, where);
		// The new cell is found by its top-left corner, which lands exactly on the clicked point.
		return find(creation, InstanceCell.class, c -> c.getX() == where.x && c.getY() == where.y).get(0);
	}

	@Test
	public void autobuildPlacesTheRequiredDevicesTheRobotAndItsSkills() throws Exception {
		autobuild("WheeledRobot", "Navigation", "Grasping");
		List<String> classes = instancesIn(creation);
		assertTrue(classes.contains("myRobot WheeledRobot"));
		for (String device : new String[] {"?C Camera", "?P Battery", "?G Gripper", "?M Motor", "?W Wheel"}) {
			assertTrue(device, classes.contains(device));
		}
		// One robot, the five devices and one cell per chosen skill: 1 + 5 + 2 = 8.
		assertEquals(8, classes.size());
		List<String> relations = relations();
		assertTrue(relations.contains("(powers ?P ?G)") && relations.contains("(powers ?P ?M)") && relations.contains("(connectedTo ?C ?P)"));
		for (Entity skill : selector.getActivatedSkills()) {
			InstanceCell skillCell = instance(skill.getName());
			assertTrue(relations.contains("(robotAbleTo myRobot " + skillCell.getInstanceName() + ")"));
		}
	}

	@Test
	public void aDeviceClassIsPlacedWhereTheCreationPanelIsClicked() throws Exception {
		InstanceCell camera = place("Camera", new Point(300, 200));
		assertEquals("Camera", camera.getClassName());
		// The instance name is the class name with a count, here 1 for the first cell placed.
		assertEquals("?Camera1", camera.getInstanceName());
		assertEquals(1, creation.getInstances().length);
	}

	@Test
	public void twoInstancesAreJoinedByARelationWhoseDomainsFit() throws Exception {
		InstanceCell battery = place("Battery", new Point(0, 0));
		InstanceCell gripper = place("Gripper", new Point(300, 200));
		clickInstance(battery);
		clickInstance(gripper);
		JList<?> offered = find(creation, JList.class, l -> true).get(0);
		assertEquals(2, offered.getModel().getSize());
		// The two offered relations come in no fixed order, so the index of powers is looked up.
		int powers = offered.getModel().getElementAt(0).toString().equals("powers") ? 0 : 1;
		assertEquals("powers", offered.getModel().getElementAt(powers).toString());

		// A second pair opens its own list before the first is answered; each list joins its own pair.
		clickInstance(gripper);
		clickInstance(battery);
		JList<?> reversed = find(creation, JList.class, l -> l != offered).get(0);
		// With the gripper clicked first, only connectedTo is offered.
		assertEquals(1, reversed.getModel().getSize());
		assertEquals("connectedTo", reversed.getModel().getElementAt(0).toString());
		onEdt(() -> offered.setSelectedIndex(powers));
		// Gripper2 because the gripper was the second instance placed.
		assertTrue(relations().contains("(powers ?Battery1 ?Gripper2)"));
		// Answering a list removes only that list; the other pair's list stays open.
		assertEquals(List.of(reversed), find(creation, JList.class, l -> true));
		onEdt(() -> reversed.setSelectedIndex(0));
		assertTrue(relations().contains("(connectedTo ?Gripper2 ?Battery1)"));
		assertTrue(find(creation, JList.class, l -> true).isEmpty());
	}

	@Test
	public void removeDeletesACellWithItsRelationsUntilClickedAgain() throws Exception {
		autobuild("WheeledRobot", "Navigation");
		click(button(builder.getContentPane(), "Remove"));
		clickInstance(instance("Battery"));
		assertTrue(find(creation, InstanceCell.class, c -> c.getClassName().equals("Battery")).isEmpty());
		// Each relation that named the battery went with it.
		assertFalse(relations().toString().contains("?P"));
		// A second click on Remove turns the mode off, so the camera then stays.
		click(button(builder.getContentPane(), "Remove"));
		clickInstance(instance("Camera"));
		assertEquals(1, find(creation, InstanceCell.class, c -> c.getClassName().equals("Camera")).size());
	}

	@Test
	public void sizeCrossResizesTheCells() throws Exception {
		InstanceCell camera = place("Camera", new Point(300, 200));
		int height = camera.getHeight();
		click(plus(find(builder.getContentPane(), ButtonCross.class, c -> true).get(0), true));
		assertTrue(camera.getHeight() > height);
	}

	@Test
	public void exportWritesTheDesign() throws Exception {
		autobuild("WheeledRobot", "Navigation");
		// Export writes this file into the working directory; it is deleted in finally so a failed
		// assertion leaves nothing behind.
		Path design = Paths.get("myRobot6StructureDesign.kif");
		try {
			click(button(builder.getContentPane(), "Export"));
			String text = read(design.toString());
			assertTrue(text.contains("\n\n(instance ?C Camera)\n\t(connectedTo ?C ?P)"));
			assertTrue(text.contains("\n\n(instance ?P Battery)\n\t(powers ?P ?M)"));
			assertTrue(text.contains("\n\n(instance ?W Wheel)\n\t(robotPart ?W myRobot)"));
			assertTrue(text.contains("\n\n(instance myRobot WheeledRobot)"));
			// Skill instances are left out of the design.
			assertFalse(text.contains("Navigation"));
		} finally {
			Files.deleteIfExists(design);
		}
	}

	@Test
	public void returnOpensTheExplorerAndExitClosesTheBuilder() throws Exception {
		click(button(builder.getContentPane(), "Return"));
		assertNotNull(frame(ExplorerScreen.class));
		// Each switch disposes the screen it leaves.
		assertFalse(builder.isDisplayable());

		builder = open(() -> new AutobuilderScreen(shippedOntologies()));
		click(button(builder.getContentPane(), "Exit"));
		assertFalse(builder.isDisplayable());
	}
}
