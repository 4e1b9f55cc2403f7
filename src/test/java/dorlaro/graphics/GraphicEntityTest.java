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
	}
}
