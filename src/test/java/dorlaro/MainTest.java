/*
 * Starts the program through main and checks that a visible editor appears, that all four shipped
 * files pass the check and that its explore button shows.
 */
package dorlaro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dorlaro.graphics.CorrecterScreen;

public class MainTest extends GuiTest {

	@Test
	public void startOpensTheEditorWithTheFourShippedFilesCorrect() throws Exception {
		Main.main(new String[0]);
		// main only queues the screen's creation; this waits until it has run.
		onEdt(() -> {});
		CorrecterScreen editor = frame(CorrecterScreen.class);
		assertNotNull(editor);
		assertTrue(editor.isVisible());
		assertTrue(CorrecterScreen.robotFile.isCorrect() && CorrecterScreen.skillFile.isCorrect()
				&& CorrecterScreen.deviceFile.isCorrect() && CorrecterScreen.relationFile.isCorrect());
		assertTrue(button(editor, "EXPLORE").isVisible());
	}
}
