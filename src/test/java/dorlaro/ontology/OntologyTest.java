/*
 * Builds ontologies from SUO-KIF text written to temporary files and checks tree navigation and
 * requisite selection. The navigation test uses a class that has two parents and a set of entities
 * with no declared root. The requisite test checks which law requisites are returned for a
 * structure's instance types.
 */
package dorlaro.ontology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OntologyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Goes through SuoKifFileTest.charged, so each ontology is parsed from a real temporary file
	 * rather than from the string directly.
	 */
	private Ontology ontology(String text) throws Exception {
		return SuoKifFileTest.charged(folder, text).extractOntology();
	}

	private static List<String> names(Entity[] entities) {
		List<String> names = new ArrayList<>();
		for (Entity entity : entities) {
			names.add(entity.getName());
		}
		return names;
	}

	@Test
	public void ancestorsAndDescendantsFollowTheWholeTree() throws Exception {
		Ontology tree = ontology("(rootParentName Device)\n(subclass Actuator Device)\n(subclass Sensor Device)\n"
				+ "(subclass Motor Actuator)\n(subclass Servo Motor)\n(subclass Servo Sensor)\n");
		assertEquals("Device", tree.getRootElement().getName());
		// The longest chain, Device, Actuator, Motor and Servo, counts as four levels.
		assertEquals(4, tree.getMaxDepth());
		// Servo's parents come back with its whole Motor branch up to Device before its second
		// parent, Sensor.
		assertEquals(List.of("Motor", "Actuator", "Device", "Sensor"), names(tree.getAllParentsOff("Servo")));
		assertEquals(List.of("Motor", "Servo"), names(tree.getAllDescendantsOff("Actuator")));
		// An unknown name yields 4 descendants, as many as the entities below the root Device.
		assertEquals(4, tree.getAllDescendantsOff("NoSuchDevice").length);
		assertTrue(tree.isParentOf("Device", "Servo"));
		assertFalse(tree.isParentOf("Servo", "Device"));
		assertFalse(tree.isParentOf("Device", "NoSuchDevice"));

		Ontology twoTops = ontology("(subclass D C)\n(subclass E D)\n(subclass B A)\n");
		// With no rootParentName line, the tops C and A both exist, and the root reported is A.
		assertEquals("A", twoTops.getRootElement().getName());
		assertEquals(2, twoTops.getMaxDepth());
		assertEquals(2, twoTops.getMaxWidth());
	}

	@Test
	public void requisitesComeFromLawsOfAncestorTypesAndDropThoseCovered() throws Exception {
		Ontology robots = ontology("(rootParentName Robot)\n(subclass Mobile Robot)\n(subclass Rover Mobile)\n"
				+ "(forall (?R) (=> (instance ?R Mobile) (exists (?W) (and (instance ?W Wheel) (robotPart ?W ?R)))))\n"
				+ "(forall (?R) (=> (instance ?R Mobile) (exists (?W ?M) (and (instance ?W Wheel) (instance ?M Motor) (robotPart ?W ?R)))))\n"
				+ "(forall (?R) (=> (instance ?R Rover) (exists (?C) (and (instance ?C Camera)))))\n"
				+ "(forall (?R) (=> (instance ?R Robot) (exists (?B) (and (instance ?B Battery)))))\n");
		Law[] laws = robots.getLaws();
		// Only laws[1] and laws[2] are expected. laws[0] is dropped because its Wheel and
		// robotPart requisite is contained in laws[1]'s. The Battery law on the root Robot is also
		// absent from the result.
		Structure[] requisites = robots.getRequisitesFor(new Structure("(instance myRobot Rover)(instance myRobot0 Mobile)"));
		assertArrayEquals(new Structure[] {laws[1].getRequisite(), laws[2].getRequisite()}, requisites);
	}
}
