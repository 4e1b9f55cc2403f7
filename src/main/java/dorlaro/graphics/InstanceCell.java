package dorlaro.graphics;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import dorlaro.ontology.Instance;

/**
 * Graphically represents and instance in a rectangle. Upper line there's the instance name and on the bottom its
 * class and a border around to differentiate this kind of object from other objects.
 * As the instance and class name aren't directly accesible as String, they must be retrieved from a Instance object.
 *
 */
public class InstanceCell extends JComponent
{
	/**
	 * Instance associated in this cell. The name and the class of the instance are the texts printed.
	 */
	private Instance representedInstance;

	/**
	 * Single parameter builder. Only associates the instance of the cell.
	 * @param instance The instance to associate to this cell.
	 */
	public InstanceCell(Instance instance)
	{
		// The cell keeps the Instance itself, and setClassName passes the new name on to it
		// instead of storing a copy here.
		representedInstance = instance;
	}

	/**
	 * Retrieves the represented instance.
	 * @return The current instance which this cell represents in the screen.
	 */
	public Instance getInstance()
	{
		return representedInstance;
	}

	/**
	 * Retrieves the name of the instance represented in this cell.
	 * @return A string with the name of the representing instance.
	 */
	public String getInstanceName()
	{
		return representedInstance.getInstanceName();
	}

	/**
	 * Sets the class name of the representing instance.
	 * @param newName The new class name to set to the instance.
	 */
	public void setClassName(String newName)
	{
		representedInstance.setClassName(newName);
	}

	/**
	 * Retrieves the class name of the instance.
	 * @return The class name to which belongs the represented instance.
	 */
	public String getClassName()
	{
		return representedInstance.getClassName();
	}

	/**
	 * Method which paints the instance cell: the background, a border and the texts.
	 */
	@Override
	protected void paintComponent(Graphics g)
    {
        Graphics2D graphic = (Graphics2D) g;
        Rectangle size = getBounds();
        int width      = (int)size.getWidth();
        int height     = (int)size.getHeight();
        // Sizes scale with the cell height: a 40 px cell gets a 10 pt font, a 4 px border and text
        // baselines at 16 and 30.
        int textSize   = height/4;

        // The border is kept at least 1 px wide for cells under 10 px high.
        graphic.setStroke(new BasicStroke(Math.max(height / 10, 1)));

        // Fill the cell background and draw its border
        graphic.setColor(ColorPalette.INSTANCE_CELL_BACKGROUND);
        graphic.fillRect(0,0,width,height);
        graphic.setColor(ColorPalette.INSTANCE_CELL_LINES);
        graphic.drawRect(0,0,width,height);

        // Text fontface
        Font font = new Font("Serif", Font.BOLD, textSize);
        graphic.setColor(ColorPalette.INSTANCE_CELL_TEXT);
        graphic.setFont(font);
        // Concatenating with "" turns a null name into the text "null", since drawString throws on
        // a null string. Both lines start 10% in from the left.
        graphic.drawString("" + representedInstance.getInstanceName(), (width * 10 / 100), (height * 40 / 100));
        graphic.drawString("" + representedInstance.getClassName(), (width * 10 / 100), (height * 75 / 100));
    }
}
