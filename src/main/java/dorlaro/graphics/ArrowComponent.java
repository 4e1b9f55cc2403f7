package dorlaro.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Draws arrows over a filled background. Each arrow is a straight line or a chain of horizontal
 * and vertical segments, with a filled pointer and an optional label.
 */
public class ArrowComponent extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * paintComponent matches these chain codes by exact value; any other value draws a straight
     * line.
     */
    static final int STRAIGHT = 60;// code for no chain: straight line
    static final int XSQUARED = 160;// code for x axis first chain
    static final int YSQUARED = 260;// code for y axis first chain
    static final int thirdXSQUARED = 360;// code for third chain type: x, y, x, y
    static final int thirdYSQUARED = 460;// code for fourth chain type: y, x, y, x

    /**
     * Immutable record of one arrow. (x1, y1) is the start, and in every chain type the pointer
     * tip sits at (x2, y2).
     */
    private static class Arrow {

        final int             x1;
        final int             y1;
        final int             x2;
        final int             y2;
        final int        chainType;
        final Color          color;
        final String          name;

        public Arrow(
                int       x1,
                int       y1,
                int       x2,
                int       y2,
                Color    theColor,
                int      chainType, // straight or one of the squared chain types
                String graphicName  // label drawn next to the arrow
                )
        {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.chainType = chainType;
            this.color = theColor;
            this.name  = graphicName;
        }
    }

    private final List<Arrow> arrows = new ArrayList<Arrow>();

    // methods

    public void addArrow(int x1, int y1, int x2, int y2)
    {
        addArrow(x1, y1, x2, y2, standardArrowColor, STRAIGHT, ""); // simplify adding arrows
    }

    public void addArrow(int x1, int y1, int x2, int y2,
            Color    theColor,
            int      chainType,
            String graphicName)
    {
        // Arrows keep insertion order, so later ones paint over earlier ones.
        arrows.add(new Arrow(x1, y1, x2, y2, theColor, chainType, graphicName));
        repaint();
    }

    public void clearArrows()
    {
        arrows.clear();
        repaint();
    }

    // set parameters

    private int arrowWidth = 2;  // adjust arrow width: more = larger

    /**
     * Example: width 3 gives a pointer 12 long and 6 to each side of its axis. Until this is
     * called, the pointer keeps 10 by 5.
     */
    public void setArrowWidth(int newWidth) // pointer size scales with the arrow width
    {
        arrowWidth = newWidth;
        pointerLength = 4 * arrowWidth;
        pointerWidth  = 2 * arrowWidth;
    }

    private int  pointerLength = 10;
    private int  pointerWidth  = 5;
    private Color backgroundColor = ColorPalette.WIDGET_BACKGROUND;
    private Color standardArrowColor = ColorPalette.ARROW_COLOR;

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backgroundColor);
        int arrowCount = arrows.size();

        Stroke theStroke = new BasicStroke(arrowWidth);

        // Label size follows pointer length: 10 gives 13 points, and 8 gives 10 after integer
        // division.
        Font fontUsed = new Font("Dialog",   Font.ITALIC, (13 * pointerLength)/10);
        g2.setFont(fontUsed);

        g2.setStroke(theStroke); // arrowwidth

        // Uses the background color set above, so it must run before the loop switches to arrow
        // colors.
        g2.fillRect(0, 0, getWidth(), getHeight());

        for (int arrowIndex = 0; arrowIndex < arrowCount; arrowIndex++)
        {

            Arrow arrow = arrows.get(arrowIndex);
            int chainType = arrow.chainType;

            // The line, pointer and label of this arrow all use its own color.
            g2.setColor(arrow.color); // individual colors


            if (chainType == XSQUARED) // first axis x towards second axis y
            { // declare temporary variables
                // Horizontal at y1 to x2, then vertical to y2, with the pointer aimed along the
                // vertical leg. If y1 equals y2, the pointer collapses to a point. The label
                // baseline is kept at least pointerLength from the top so text near the upper edge
                // stays visible.
                int middleX; // 1st arrow x coordinate middle point position
                // Midpoint as an offset from x1: x1 10 and x2 50 give 30. Here it only places the
                // label.
                middleX = (arrow.x2 - arrow.x1)/2 + arrow.x1;
                // draw "line" from pr1 towards y: horizontal
                g2.drawLine(arrow.x1,
                            arrow.y1,
                            arrow.x2,
                            arrow.y1);
                // pointer
                g2.fillPolygon(getTriangle(new Point(arrow.x2, arrow.y2), new Point(arrow.x2, arrow.y1)));
                // write name: 1st line: starts at middle point
                g2.drawString(arrow.name,middleX, Math.max(pointerLength, arrow.y1 -5));
                // connect to the final point 2 with a vertical line: x coordinate is kept
                g2.drawLine(arrow.x2, arrow.y1, arrow.x2, arrow.y2);
            } // end x axis first quad chain
            else if (chainType ==YSQUARED) // draw second axis first type chain: y axis towards x axis
            { // declare temporary variables

                // Vertical at x1 to y2, then horizontal to x2, with the pointer aimed along the
                // horizontal leg. If x1 equals x2, the pointer collapses to a point.
                int middleX; // middle x axis position
                middleX = (arrow.x2 - arrow.x1)/2 + arrow.x1;
                // write name: 1st line: say starts at halfway
                g2.drawString(arrow.name,middleX, Math.max(pointerLength, arrow.y2 -5));
                // pointer
                g2.fillPolygon(getTriangle(new Point(arrow.x2, arrow.y2), new Point(arrow.x1, arrow.y2))); // triangle
                // vertical line from the start, then horizontal line to the end
                g2.drawLine(arrow.x1,arrow.y1,
                        arrow.x1,arrow.y2);
                g2.drawLine(arrow.x1,arrow.y2,
                        arrow.x2,arrow.y2);
            } // end second axis first quad chain
            else
                if (chainType ==thirdXSQUARED) // draw third type
                { // declare temporary variables
                    // Four legs: horizontal to middleX, vertical to middleY, horizontal to x2,
                    // vertical to y2. The label starts pointerLength right of the leftmost of
                    // middleX and x2.
                    int middleX;
                    int middleY;
                    middleY = (arrow.y2 - arrow.y1)/2 + arrow.y1; // middle y coordinate
                    middleX = (arrow.x2 - arrow.x1)/2 + arrow.x1; // midle x axis position
                    // write name: 1st line: say starts at halfway
                    g2.drawString(arrow.name,
                        Math.min(middleX, arrow.x2) + pointerLength , Math.max(pointerLength, middleY -5));
                    // draw from initial
                    g2.drawLine(arrow.x1,arrow.y1,
                            middleX, arrow.y1);
                    // middle y coordinate
                    g2.drawLine(middleX,arrow.y1,
                            middleX,middleY);
                    // middle line horizontal: half hezight
                    g2.drawLine(middleX, middleY,
                            arrow.x2, middleY);
                    // last line vertical line
                    g2.drawLine(arrow.x2, middleY,
                            arrow.x2, arrow.y2);
                    // pointer : arrow.x2 is the designaed cordinate
                    g2.fillPolygon(getTriangle(new Point(arrow.x2, arrow.y2), new Point(arrow.x2, middleY))); // triangle
                } // end x axis third quad chain
                else
                    if (chainType == thirdYSQUARED) // draw fourth type
                    { // declare temporary variables
                        // Four legs: vertical to middleY, horizontal to middleX, vertical to y2,
                        // horizontal to x2. The pointer follows the last horizontal leg.
                        int middleX;
                        int middleY;
                        middleX = (arrow.x2 - arrow.x1)/2 + arrow.x1;  // middle coordinate x
                        middleY = (arrow.y2 - arrow.y1)/2 + arrow.y1;  // middle coordinate y
                        // write name: 1st line: say starts at halfway
                        g2.drawString(arrow.name,
                                Math.min(middleX, arrow.x1), Math.max(pointerLength, middleY -5));
                        // draw from initial point vertically
                        g2.drawLine(arrow.x1,arrow.y1,
                                arrow.x1,middleY);
                        // middle y coordinate
                        g2.drawLine(arrow.x1, middleY,
                                middleX,middleY);
                        // middle line vertical
                        g2.drawLine(middleX,middleY,
                                middleX, arrow.y2);
                        // last line horizontal line
                        g2.drawLine( middleX, arrow.y2,
                                arrow.x2, arrow.y2);
                        // pointer : arrow.x2 is the designated cordinate
                        g2.fillPolygon(getTriangle(new Point(arrow.x2, arrow.y2), new Point(middleX, arrow.y2))); // triangle
                    }
                    else // draw line straightforward from first to second point
                    {
                        // pointer : arrow.x2 is the designated cordinate
                        g2.fillPolygon(getTriangle(new Point(arrow.x2, arrow.y2), new Point(arrow.x1, arrow.y1))); // triangle
                        // terminal line
                        g2.drawLine(arrow.x1, arrow.y1,
                                arrow.x2, arrow.y2);
                    }
        }
    }

    /**
     * dir runs from the tip back toward lastPoint, and its length is truncated to int. Multiplying
     * before dividing keeps small offsets from rounding to zero. Example: tip (100, 50), lastPoint
     * (0, 50), length 10 and width 5 give base (90, 50) and corners (90, 45) and (90, 55).
     */
    private Polygon getTriangle(Point actualPoint,Point lastPoint)  // builds the pointer triangle with its tip at actualPoint,
    { // pointing away from lastPoint.  Size: pointerLength, pointerWidth
        int x2 = actualPoint.x;
        int y2 = actualPoint.y;
        int x1 = lastPoint.x;
        int y1 = lastPoint.y;

        int dirX = x1 - x2;
        int dirY = y1 - y2;
        int mod = (int)Math.sqrt(dirX*dirX + dirY*dirY);  // get module
        // Equal points give mod 0. Because dir is then also 0, all three corners equal the tip and
        // nothing visible is filled.
        if (mod==0)  // prevents div. by zero
        {mod = 1;}
        int triangleBaseX = x2 + dirX * pointerLength / mod;  // base of the triangle, pointerLength back from the tip
        int triangleBaseY = y2 + dirY * pointerLength / mod;
        // The corners sit pointerWidth to either side of the base, along the perpendicular (dirY,
        // -dirX).
        int triangleRightX = triangleBaseX + dirY * pointerWidth / mod;
        int triangleRightY = triangleBaseY -dirX * pointerWidth / mod;  // right
        int triangleLeftX = triangleBaseX - dirY * pointerWidth / mod;   // left
        int triangleLeftY = triangleBaseY + dirX * pointerWidth / mod;   // left direction

        int[] xCoordinates = {x2, triangleLeftX, triangleRightX};
        int[] yCoordinates = {y2, triangleLeftY, triangleRightY};
        Polygon pol = new Polygon(xCoordinates, yCoordinates, 3);
        return pol;

    }

}
