package dorlaro.ontology;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StructureTest {

	@Test
	public void substitutingANameRenamesTheInstanceAndItsRelations() throws Exception {
		Structure structure = new Structure("(instance ?B Battery)(instance ?G Gripper)(powers ?B ?G)");
		structure.substituteInstanceName("?B", "?P");
		assertEquals("?P", structure.getInstances()[0].getInstanceName());
		assertEquals("?P", structure.getRelations()[0].getOriginatorName());
	}
}
