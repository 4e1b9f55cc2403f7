package dorlaro.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SuoKifFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SuoKifFile charged(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		SuoKifFile kif = new SuoKifFile(file.getPath());
		kif.chargeData();
		return kif;
	}

	@Test
	public void domainStatementsGiveTheRelationBothDomains() throws Exception {
		SuoKifFile kif = charged("(rootParentName Relation)\n(subclass connectedTo Relation)\n"
				+ "(domain connectedTo 1 Device)\n(domain connectedTo 2 Device)\n");
		Entity relation = kif.extractOntology().getTreeElement("connectedTo");
		assertTrue(relation.isARelation());
		assertEquals("Device", relation.getOriginatorDomain());
		assertEquals("Device", relation.getReceiverDomain());
	}
}
