package dorlaro.graphics;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Hands out grid cells for boxes and marks each one as taken, so two requests never get the same
 * cell. The occupancy array's first index has 5 entries and its second has inputNSquares / 5,
 * rounded up.
 */
public class Grid
{
    /**
     * This boolean array tells what coordinates are occupied by a box already.
     */
    private boolean[][] coordinateOccupied;

    /**
     * Dimension of a single cell of the grid.
     */
    private Rectangle cellLocation = new Rectangle(0,0,0,0);

    /**
     * Holds the dimension of the printing canvas.
     */
    private Rectangle canvasDimension;

    /**
     * Builder method. Uses the number of trigger boxes and the size of the canvas to calculate the
     * dimension of the single cells.
     * @param inputNSquares Number of trigger boxes representable.
     * @param inputCanvasDimension Dimension of the canvas.
     */
    public Grid(int inputNSquares, Rectangle inputCanvasDimension)
    {
        canvasDimension = inputCanvasDimension;

        int canvasWidth  = canvasDimension.width;
        int canvasHeight = canvasDimension.height;
        int widthSquares = 5;
        // Rounded up, so every box has a cell: 12 boxes give 3, and 1 to 5 boxes give 1.
        int heightSquares = (inputNSquares + widthSquares - 1)/widthSquares;

        // Cells take half the canvas on each axis because positions are later doubled, which
        // leaves a cell-sized gap after each cell. Example: an 800x600 canvas with 20 boxes has 4
        // cells along the second index, so height is 300 / 4 = 75 and width is 400 / 5 = 80.
        cellLocation.height = (int)(0.5 * canvasHeight) / heightSquares;
        cellLocation.width  = (int)(0.5 * canvasWidth)  / widthSquares;

        coordinateOccupied = new boolean[widthSquares][heightSquares];
    }

    /**
     * Finds a free coordinate nearest to that given and marks it as occupied.
     * @param closeToRow The int value of the row coordinate.
     * @param closeToColumn The int value of the column coordinate.
     * @return A Point object representing the free coordinate near the given row and column.
     */
    protected Point getUnoccupiedCoordinate(int closeToRow, int closeToColumn)
    {
        int lastRowIndex    = coordinateOccupied.length - 1;
        int lastColumnIndex = coordinateOccupied[0].length - 1;
        int maxIndex    = Math.max(lastRowIndex, lastColumnIndex);
        int distance    = -1;
        int firstRow    = 0;
        int lastRow     = 0;
        int firstColumn = 0;
        int lastColumn  = 0;
        Point coordinate = new Point(0,0);
        boolean found = false;

        // Start with the close coordinate received and increase the search area
        // until finding a free slot, checking the border of each area.
        while (distance < maxIndex && !found)
        {
            distance++;

            // Each pass checks only the border of the square of radius distance around the target,
            // clamped to the array; distance 0 checks the target itself. The targets must already
            // lie inside the array, because the clamps keep only the outer edges in range.
            firstRow    = Math.max(closeToRow - distance, 0);
            lastRow     = Math.min(closeToRow + distance, lastRowIndex);
            firstColumn = Math.max(closeToColumn - distance, 0);
            lastColumn  = Math.min(closeToColumn + distance, lastColumnIndex);

            // Columns are walked in ascending order, and in each column the last row is tried
            // before the first. Only after that are the two side columns walked.
            for (int mover = firstColumn; mover <= lastColumn; mover++)
            {
                if (! coordinateOccupied[lastRow][mover] && ! found)
                {
                    coordinate = new Point(lastRow, mover);
                    coordinateOccupied[lastRow][mover] = true;
                    found = true;

                    return coordinate;
                }

                if (! coordinateOccupied[firstRow][mover] && ! found)
                {
                    coordinate = new Point(firstRow, mover);
                    coordinateOccupied[firstRow][mover] = true;
                    found = true;

                    return coordinate;
                }
            }

            for (int mover = firstRow; mover <= lastRow; mover++)
            {
                if (! coordinateOccupied[mover][firstColumn] && ! found)
                {
                    coordinate = new Point(mover, firstColumn);
                    coordinateOccupied[mover][firstColumn] = true;
                    found = true;

                    return coordinate;
                }

                if (! coordinateOccupied[mover][lastColumn] && ! found)
                {
                    coordinate = new Point(mover, lastColumn);
                    coordinateOccupied[mover][lastColumn] = true;
                    found = true;

                    return coordinate;
                }
            }
        }

        // This is reached only when every cell is taken: the initial (0,0) comes back and nothing
        // is marked.
        return coordinate;
    }

    /**
     * Retrieves a valid location nearest to the central area of the Grid.
     * @return The desired location.
     */
    public Rectangle getMostCentralPosition()
    {
        int nSquares = coordinateOccupied.length;
        // Each index takes the middle of its own dimension, so with 5 by 4 the target is (2,2).
        int X = nSquares / 2;
        int Y = coordinateOccupied[0].length / 2;

        Point unoccupied = getUnoccupiedCoordinate(X, Y);
        X = (int)unoccupied.getX();
        Y = (int)unoccupied.getY();

        // Multiply twice X and Y by the size of the cell in its respective dimension.
        Y *= cellLocation.height * 2;
        X *= cellLocation.width * 2;

        // The first index maps to x and the second to y. With an 80x75 cell, point (1,3) gives x
        // 160 and y 450.
        Rectangle location = new Rectangle(X, Y, (int)cellLocation.getWidth(), (int)cellLocation.getHeight());

        return location;
    }

    /**
     * Retrieves a valid location nearest to the upper area of the Grid.
     * @return The desired location.
     */
    public Rectangle getUpperPosition()
    {
        int widthSquares = coordinateOccupied.length;
        int X = widthSquares / 2;   // The middle location
        int Y = 0;                  // The desired upper location

        Point unoccupied = getUnoccupiedCoordinate(X, Y);
        X = (int)unoccupied.getX();
        Y = (int)unoccupied.getY();

        // Multiply twice X and Y by the size of the cell in its respective dimension.
        Y *= cellLocation.height * 2;
        X *= cellLocation.width * 2;

        Rectangle location = new Rectangle(X, Y, (int)cellLocation.getWidth(), (int)cellLocation.getHeight());

        return location;
    }

    /**
     * Retrieves a valid location nearest to the lower area of the Grid.
     * @return The desired location.
     */
    public Rectangle getLowerPosition()
    {
        int widthSquares = coordinateOccupied.length;
        int X = widthSquares / 2;                  // The middle location
        int Y = coordinateOccupied[0].length - 1;   // The desired lower location

        Point unoccupied = getUnoccupiedCoordinate(X, Y);
        X = (int)unoccupied.getX();
        Y = (int)unoccupied.getY();

        // Multiply twice X and Y by the size of the cell in its respective dimension.
        Y *= cellLocation.height * 2;
        X *= cellLocation.width * 2;

        Rectangle location = new Rectangle(X, Y, (int)cellLocation.getWidth(), (int)cellLocation.getHeight());

        return location;
    }

    /**
     * Retrieves a valid location nearest to the given coordinates.
     * @param closeToX The row coordinate near to search for.
     * @param closeToY The column coordinate near to search for.
     * @return The desired location.
     */
    public Rectangle getNearestPositionTo(int closeToX, int closeToY)
    {
        // Calculate the axis index and call the real location function.
        double cellStepWidth  = cellLocation.getWidth() * 2;
        double cellStepHeight = cellLocation.getHeight() * 2;

        // A pixel belongs to the cell that starts at or before it, since cells are placed at twice
        // the cell size. For example, x 300 with 80-wide cells is floor(1.875) = 1. The cell size
        // was rounded down, so the last pixels of the canvas are kept in the last cell.
        int row = Math.min((int)Math.floor(closeToX/cellStepWidth), coordinateOccupied.length - 1);
        int col = Math.min((int)Math.floor(closeToY/cellStepHeight), coordinateOccupied[0].length - 1);

        Point unoccupied = getUnoccupiedCoordinate(row, col);
        int X = (int)unoccupied.getX();
        int Y = (int)unoccupied.getY();

        // Multiply twice X and Y by the size of the cell in its respective dimension.
        Y *= cellLocation.height * 2;
        X *= cellLocation.width * 2;

        Rectangle location = new Rectangle(X, Y, (int)cellLocation.getWidth(), (int)cellLocation.getHeight());

        return location;
    }

    /**
     * This is true once every cell is marked; after that getUnoccupiedCoordinate only returns the
     * unmarked (0,0).
     */
    public boolean isFilled()
    {
        int rowCount = coordinateOccupied.length;
        int columnCount = coordinateOccupied[0].length;
        int rowIndex;
        int columnIndex;

        for(rowIndex = 0; rowIndex < rowCount; rowIndex++)
            for(columnIndex = 0; columnIndex < columnCount; columnIndex++)
				if(!coordinateOccupied[rowIndex][columnIndex])
					return false;

        return true;
    }

    /**
     * Each successful position request marks one cell, so this count grows by one per request.
     */
    public int getOccupiedPositionCount(){
    	int counter = 0;

    	for(int i = 0; i < coordinateOccupied.length; i++)
    		for(int j = 0; j < coordinateOccupied[0].length; j++)
    			if(coordinateOccupied[i][j])
    				counter++;

    	return counter;
    }
}
