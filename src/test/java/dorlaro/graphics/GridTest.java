/*
 * Checks that a grid hands out distinct cell rectangles until its stated number of boxes is used
 * up, and that it then reports itself filled.
 */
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
		// For 20 boxes over 800 by 600, each cell is 80 wide and 75 high.
		assertEquals(new Rectangle(320, 300, 80, 75), central);
		given.add(central);
		Rectangle upper = grid.getUpperPosition();
		assertEquals(new Rectangle(320, 0, 80, 75), upper);
		given.add(upper);
		Rectangle lower = grid.getLowerPosition();
		assertEquals(new Rectangle(320, 450, 80, 75), lower);
		given.add(lower);
		Rectangle nearest = grid.getNearestPositionTo(650, 460);
		// This is the cell holding the point: 650 falls in 640 to 720 and 460 falls in 450 to 525.
		assertEquals(new Rectangle(640, 450, 80, 75), nearest);
		given.add(nearest);
		assertEquals(4, given.size());
		while (given.size() < 20) {
			assertFalse(grid.isFilled());
			assertTrue(given.add(grid.getMostCentralPosition()));
		}
		assertTrue(grid.isFilled());
	}

	@Test
	public void everyBoxGetsACellOfItsOwnWhateverTheirCount() {
		// Counts other than 20 also give distinct cells.
		for (int boxes : new int[] {3, 12}) {
			Grid grid = new Grid(boxes, new Rectangle(0, 0, 800, 600));
			Set<Rectangle> given = new HashSet<>();
			for (int i = 0; i < boxes; i++) {
				assertTrue(given.add(grid.getMostCentralPosition()));
			}
		}
	}
}
