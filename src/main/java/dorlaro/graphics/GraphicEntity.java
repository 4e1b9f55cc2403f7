package dorlaro.graphics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;

/**
 * A label showing an entity name, whose font is rescaled to the label width on every resize. The
 * instance name is stored but never displayed.
 */
public class GraphicEntity extends JLabel{
	private static final long serialVersionUID = 1L;
	private String instanceName;
	private String entityName;
	
	
	public GraphicEntity(String entity, String instance){
		super(entity);
		this.entityName = entity;
		this.instanceName = instance;
		this.addComponentListener(new ComponentListener(){
	          @Override
	          public void componentHidden(ComponentEvent e){}

	          @Override
	          public void componentMoved(ComponentEvent e){}

	          @Override
	          public void componentResized(ComponentEvent e){
		              //resize the font according to the size of the area at hand.
	        	   resizeFontToFit();
		          }


	          @Override
	          public void componentShown(ComponentEvent e) {}
	     });
	}
	
	
	public GraphicEntity(String entity){
		super(entity);
		this.entityName = entity;
		// Without an instance, the instance name is the empty string, never null.
		this.instanceName = "";
		this.addComponentListener(new ComponentListener(){
	          @Override
	          public void componentHidden(ComponentEvent e){}

	          @Override
	          public void componentMoved(ComponentEvent e){}

	          @Override
	          public void componentResized(ComponentEvent e){
		              //resize the font according to the size of the area at hand.
	        	   resizeFontToFit();
		          }


	          @Override
	          public void componentShown(ComponentEvent e) {}
	     });
	}
	
	public String getEntityName(){
		return this.entityName;
	}
	
	public String getInstanceName(){
		return this.instanceName;
	}
	
	/**
	 * Creates a new monospaced font scaled from the actual one and
	 * sets it to fit the width of the area at hand.
	 */
	 private void resizeFontToFit(){
         //Get the actual font and its metrics:
         Font actualFont = this.getFont();
         FontMetrics metrics = this.getFontMetrics(this.getFont());
         //This is the actual width of the label,
         //to be compared with the total width of the text.
         float canvasWidth = this.getWidth();
         int showedTextWidth = metrics.stringWidth(this.entityName);
         int characterSize = actualFont.getSize();
         //An empty name has no width to fit, so the font is kept.
         if (showedTextWidth == 0) return;
         
         //The factor to scale the font so the text fills 70% of the width;
         //the size stays at least 1, so the text can still be measured at the next resize:
         float factor = (7*canvasWidth)/(10*showedTextWidth);
         characterSize = Math.max((int)(characterSize * factor), 1);
   
         Font font = new Font("Monospaced", Font.PLAIN, characterSize);
         this.setFont(font);
	 }
}
