/*
 * Checks that a Law parsed from a forall/implies text yields a trigger with one instance and a
 * requisite with two instances and a robotPart relation, and that texts with too few or too many
 * consequents fail.
 */
package dorlaro.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import dorlaro.exception.SyntaxException;

public class LawTest {

	@Test
	public void aLawHasExactlyATriggerAndARequisite() throws Exception {
		Law law = new Law("(forall (?R) (=> (instance ?R Robot) (exists (?W) (and (instance ?W Wheel) (robotPart ?W ?R)))))");
		assertEquals(1, law.getTrigger().getInstances().length);
		assertEquals(2, law.getRequisite().getInstances().length);
		assertEquals("robotPart", law.getRequisite().getRelations()[0].getRelationName());

		for (String wrong : new String[] {
				"(forall (?R) (=> (instance ?R Robot)))",
				"(forall (?R) (=> (instance ?R Robot) (instance ?W Wheel) (instance ?M Motor)))"}) {
			try {
				new Law(wrong);
				fail(wrong);
			} catch (SyntaxException e) {
				// The exception carries the whole law text it was given.
				assertEquals(wrong, e.getWrongText());
			}
		}
	}
}
