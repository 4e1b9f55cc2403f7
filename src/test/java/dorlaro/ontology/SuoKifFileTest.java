/*
 * Tests SuoKifFile, which writes text to a path, parses it with chargeData, and reports ontology
 * errors through correctData. chargeData raises SyntaxException for malformed lines. correctData
 * then raises OntologyException for a missing root, an unknown parent or a cycle. Repeated charges
 * of the same object are checked so that parsed state does not carry over between loads.
 */
package dorlaro.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dorlaro.exception.OntologyException;
import dorlaro.exception.SyntaxException;

public class SuoKifFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SuoKifFile charged(String text) throws Exception {
		return charged(folder, text);
	}

	/**
	 * Shared with OntologyTest: writes the text as UTF-8 to a fresh temporary file and charges it
	 * before returning, so callers get parsed data.
	 */
	static SuoKifFile charged(TemporaryFolder folder, String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		SuoKifFile kif = new SuoKifFile(file.getPath());
		kif.chargeData();
		return kif;
	}

	@Test
	public void domainStatementsGiveTheRelationBothDomains() throws Exception {
		SuoKifFile kif = charged("(rootParentName Relation)\n(subclass connectedTo Relation)\n"
				+ "(domain connectedTo 1 Device)\n(domain connectedTo 2 Device)\n"
				+ "(documentation connectedTo EnglishLanguage \"A subclass of relation with a domain on each side.\")\n");
		Entity relation = kif.extractOntology().getTreeElement("connectedTo");
		assertEquals("A subclass of relation with a domain on each side.", relation.getDocumentation());
		assertTrue(relation.isARelation());
		assertEquals("Device", relation.getOriginatorDomain());
		assertEquals("Device", relation.getReceiverDomain());
	}

	/**
	 * Maps a passing correctData to null and a failure to its description, letting tests compare
	 * error messages directly.
	 */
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
		// Charging twice keeps 1 law and 2 entities, Robot and Mobile, so each charge starts from
		// nothing rather than adding to the last load.
		kif.chargeData();
		assertEquals(1, kif.getLaws().length);
		assertEquals(2, kif.getEntities().length);

		// setFileText rewrites the file itself, so the next chargeData reads the new text.
		kif.setFileText(good + "(subclass Orphan Nothing)\n");
		kif.chargeData();
		// After the orphan is removed again, the error is gone, showing the earlier entities were
		// cleared.
		assertEquals("There is no parentName for the entity named Nothing", ontologyError(kif));
		kif.setFileText(good);
		kif.chargeData();
		assertEquals(null, ontologyError(kif));

		kif.setFileText(good.replace("(rootParentName Robot)", ""));
		kif.chargeData();
		assertTrue(ontologyError(kif).startsWith("There is no root parent"));

		// The parent directory missing does not exist, so writing fails with a
		// FileNotFoundException wrapped in UncheckedIOException.
		SuoKifFile unwritable = new SuoKifFile(new File(folder.getRoot(), "missing/tree.kif").getPath());
		try {
			unwritable.setFileText(good);
			fail();
		} catch (UncheckedIOException e) {
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}

	@Test
	public void aCommentedLineKeepsItsLineBreak() throws Exception {
		SuoKifFile kif = charged("(rootParentName B)\n(subclass A B) ; a note\n(subclass C B)\n");
		// Text from the semicolon to the line end is removed, but the space before it and the
		// newline remain, keeping the line count.
		assertEquals("(rootParentName B)\n(subclass A B) \n(subclass C B)\n", kif.getFileText());
		assertEquals(3, kif.getEntities().length);
	}

	@Test
	public void mistakesAreReportedWithTheirLine() throws Exception {
		// Each case pairs a malformed text with the expected start of its syntax error
		// description.
		String[][] syntaxCases = {
				{"(rootParentName A)\n(subclass B A\n(subclass C A)\n", "There is a parenthesis problem"},
				{"(rootParentName A)\n(subclass B)\n", "The subclass line shoud be written like"},
				{"(rootParentName A B)\n", "This line shoud be written like (rootParentName <rootName>)"},
				{"(rootParentName A)\n(domain r 1)\n", "The domain statement"}};
		for (String[] syntaxCase : syntaxCases) {
			try {
				charged(syntaxCase[0]);
				fail(syntaxCase[0]);
			} catch (SyntaxException e) {
				assertTrue(e.getDescription(), e.getDescription().startsWith(syntaxCase[1]));
			}
		}
		// Once parsing succeeds, the ontology errors are checked: no root, unknown parent C, a
		// valid tree returning null, and the cycle B to C to B.
		assertTrue(ontologyError(charged("(subclass B A)\n")).startsWith("There is no root parent"));
		assertEquals("There is no parentName for the entity named C", ontologyError(charged("(rootParentName A)\n(subclass B A)\n(subclass D C)\n")));
		assertEquals(null, ontologyError(charged("(rootParentName A)\n(subclass B A)\n")));
		assertEquals("The entity B is its own ancestor", ontologyError(charged("(rootParentName A)\n(subclass B A)\n(subclass C B)\n(subclass B C)\n")));
	}
}
