package dorlaro.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dorlaro.exception.OntologyException;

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

	private static String ontologyError(SuoKifFile kif) {
		try {
			kif.correctData();
			return null;
		} catch (OntologyException e) {
			return e.getDescription();
		}
	}

	@Test
	public void eachChargeStartsFromNoEntitiesLawsOrRoot() throws Exception {
		String good = "(rootParentName Robot)\n(subclass Mobile Robot)\n"
				+ "(forall (?R) (=> (instance ?R Mobile) (exists (?W) (and (instance ?W Wheel) (robotPart ?W ?R)))))\n";
		SuoKifFile kif = charged(good);
		kif.chargeData();
		assertEquals(1, kif.getLaws().length);
		assertEquals(2, kif.getEntities().length);

		kif.setFileText(good + "(subclass Orphan Nothing)\n");
		kif.chargeData();
		assertEquals("There is no parentName for the entity named Nothing", ontologyError(kif));
		kif.setFileText(good);
		kif.chargeData();
		assertEquals(null, ontologyError(kif));

		kif.setFileText(good.replace("(rootParentName Robot)", ""));
		kif.chargeData();
		assertTrue(ontologyError(kif).startsWith("There is no root parent"));
	}

	@Test
	public void aCommentedLineKeepsItsLineBreak() throws Exception {
		SuoKifFile kif = charged("(rootParentName B)\n(subclass A B) ; a note\n(subclass C B)\n");
		assertEquals("(rootParentName B)\n(subclass A B) \n(subclass C B)\n", kif.getFileText());
		assertEquals(3, kif.getEntities().length);
	}
}
