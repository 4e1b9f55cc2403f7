package dorlaro.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GridTest {

	@Test
	public void positionsAreDistinctUntilTheGridIsFilled() {
		Grid grid = new Grid(20, new Rectangle(0, 0, 800, 600));
		Set<Rectangle> given = new HashSet<>();
		Rectangle central = grid.getMostCentralPosition();
		assertEquals(new Rectangle(320, 300, 80, 75), central);
		given.add(central);
		given.add(grid.getUpperPosition());
		given.add(grid.getLowerPosition());
		given.add(grid.getNearestPositionTo(300, 200));
		assertEquals(4, given.size());
		while (given.size() < 20) {
			assertFalse(grid.isFilled());
			assertTrue(given.add(grid.getMostCentralPosition()));
		}
		assertTrue(grid.isFilled());
	}
}
