/*
 * Paints a box with a text label whose fill shows one of three exclusive states, activated, marked
 * or neutral, plus a separate needed flag. Each change triggers a repaint, and the fill follows
 * activated, then marked, then needed, then neutral. Text size and border width come from the
 * current bounds at every paint, and the ankle points give the middle of the left and right edges
 * in the parent's coordinates.
 */
package dorlaro.graphics;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Cell that paints a name and shows whether it is
 * activated, marked, needed or neutral.
 */

public class TreeCell extends JComponent{
    private String nameToWrite;    
    public TreeCell(String name){
      nameToWrite=name;
    }
    /**
     * Static, so one value is shared by all TreeCells; each paint overwrites it from that cell's
     * height, and getLineWidth returns the value from the last cell painted.
     */
    private static int lineWidth=3;
    /**
     * Distinct codes, compared only with each other, so state holds exactly one of them.
     */
    private static final int MARKED = 5867;
	private static final int ACTIVATED = 2576;
	private static final int NEUTRAL = 2565;
    private int state=NEUTRAL;
    public void activateIt(){
    	state=ACTIVATED;
    	repaint();
    }
    public void markIt(){
    	state=MARKED;
    	repaint();
    }
    public void unmarkIt(){
    	state=NEUTRAL;
    	repaint();
    }
    private boolean needed=false;
    public void markAsNeeded(boolean need){
    	needed=need;
    	repaint();
    }
    @Override
    public String getName() {
		return nameToWrite;
	}
    public boolean isActivated(){
    	if(state==ACTIVATED) return true;
    	return false;
    }
    public boolean isMarked(){
    	if(state==MARKED) return true;
    	return false;
    }
    public boolean isNeeded(){
    	return needed;
    }
    public boolean isUnmarked(){
    	if(state==NEUTRAL) return true;
    	return false;
    }
    
    @Override
    protected void paintComponent(Graphics g){
        Graphics2D graphic=(Graphics2D)g;
        int numberOfChars= nameToWrite.length();       
        Rectangle size=getBounds();
        int width=(int) size.getWidth();
        int height= (int) size.getHeight();        
        // Text size is the smaller of 60 percent of the height and 1.6 times the width per
        // character: a 100 by 30 cell with 5 characters gives min(18, 32) = 18. An empty name
        // counts as one character.
        int textSize=Math.min(60*height/100,160*width/(100*Math.max(numberOfChars,1)));
        // For a 100 by 30 cell with text size 18, the text starts at x = 5 and its baseline at (30
        // + 9) / 2 = 19.
        int textX=(5*width)/100;        
        int textY=(height+textSize/2)/2;        
        
        // A tenth of the height but at least 1 pixel: a 30 pixel cell gets 3, and the border is
        // pulled in by half the stroke, to 99 by 29 for a 100 by 30 cell.
        lineWidth=Math.max(height/10,1);
        graphic.setStroke( new BasicStroke(lineWidth) );
        if(state==ACTIVATED) graphic.setColor(ColorPalette.TREE_CELL_ACTIVATED);
        else if (state==MARKED) graphic.setColor(ColorPalette.TREE_CELL_MARKED);
        else if (needed) graphic.setColor(ColorPalette.TREE_CELL_NEEDED);
        else graphic.setColor(ColorPalette.TREE_CELL_NEUTRAL);
        graphic.fillRect(0, 0, width, height);
        
        Font font= new Font("Dialog",Font.BOLD,textSize);
        graphic.setColor(ColorPalette.TREE_CELL_LINES);
        graphic.setFont(font);        
        graphic.drawRect(0,0, width-lineWidth/2,height-lineWidth/2);
        graphic.setColor(ColorPalette.TREE_CELL_TEXT);
        graphic.drawString(nameToWrite, textX, textY);        
    }
    
    protected int getLineWidth(){return lineWidth;}
    public Point getLeftAnklePoint(){
      // Built from getBounds, so the point is in the parent's coordinates: bounds (10, 20, 100,
      // 30) give (10, 35) here and (110, 35) on the right side.
      java.awt.Rectangle bound=getBounds();
      Point p=new Point(bound.x, bound.y+bound.height/2);
      return p;    
    }
    public Point getRightAnklePoint(){
      java.awt.Rectangle bound=getBounds();
      Point p=new Point(bound.x+bound.width, bound.y+bound.height/2);
      return p;    
    }    
}
