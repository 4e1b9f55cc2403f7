package dorlaro.graphics;

import static dorlaro.GuiTest.onEdt;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GraphicEntityTest {

	@Test
	public void fontFollowsTheWidth() throws Exception {
		GraphicEntity label = new GraphicEntity("Battery", "?B");
		onEdt(() -> label.setSize(100, 40));
		int narrow = label.getFont().getSize();
		onEdt(() -> label.setSize(400, 40));
		assertTrue(label.getFont().getSize() > narrow);

		// A tiny width shrinks the font, and the next resize still scales it to the width.
		onEdt(() -> label.setSize(1, 40));
		onEdt(() -> label.setSize(400, 40));
		assertTrue(label.getFont().getSize() > narrow && label.getFont().getSize() < 400);

		GraphicEntity empty = new GraphicEntity("");
		onEdt(() -> empty.setSize(100, 40));
		assertTrue(empty.getFont().getSize() > 0 && empty.getFont().getSize() < 400);
	}
}
