/*
 * Exercises Structure parsed from a sequence of instance and relation statements. The tests cover
 * renaming an instance, the containment check between structures, and the rule that relations may
 * only name instances declared earlier in the text.
 */
package dorlaro.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import dorlaro.exception.SyntaxException;

public class StructureTest {

	@Test
	public void substitutingANameRenamesTheInstanceAndItsRelations() throws Exception {
		Structure structure = new Structure("(instance ?B Battery)(instance ?G Gripper)(powers ?B ?G)");
		// Renaming must also reach relations, so powers then starts from ?P.
		structure.substituteInstanceName("?B", "?P");
		assertEquals("?P", structure.getInstances()[0].getInstanceName());
		assertEquals("?P", structure.getRelations()[0].getOriginatorName());
	}

	@Test
	public void containsNeedsADistinctInstanceOfEachClass() throws Exception {
		Structure two = new Structure("(instance a Wheel)(instance b Motor)");
		assertTrue(two.contains(new Structure("(instance x Motor)")));
		// Each required instance must match a distinct one: there is only one Wheel, a, so two
		// Wheels are not contained.
		assertFalse(two.contains(new Structure("(instance x Wheel)(instance y Wheel)")));
		assertFalse(two.contains(new Structure("(instance x Camera)")));
		// Matching classes is not enough; the required powers relation is absent.
		assertFalse(two.contains(new Structure("(instance x Wheel)(instance y Motor)(powers y x)")));
		Structure powered = new Structure("(instance a Wheel)(instance b Motor)(powers b a)");
		assertTrue(powered.contains(new Structure("(instance x Wheel)(instance y Motor)(powers y x)")));
		// Parsing kept exactly the one relation given.
		assertEquals(1, powered.getRelations().length);
	}

	@Test
	public void aRelationNeedsItsInstancesDeclaredFirst() {
		try {
			// b is not declared by an instance statement before powers refers to it.
			new Structure("(instance a Wheel)(powers a b)");
			fail();
		} catch (SyntaxException e) {
			assertTrue(e.getDescription().startsWith("Not found the instance b"));
		}
	}
}
