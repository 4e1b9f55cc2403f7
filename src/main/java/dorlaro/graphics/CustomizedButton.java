/*
 * Draws a flat button: paintComponent fills its whole area with a colour picked from the model
 * state, then JButton paints the text over it, with the content-area fill turned off.
 */
package dorlaro.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

public class CustomizedButton extends JButton {
	public CustomizedButton(){
		this(null);
	}
	
	private static final Color textColor = new Color(0xCC,0xCC,0xCC);
	public CustomizedButton(String text){
		super(text);
		super.setContentAreaFilled(false);
		super.setForeground(ColorPalette.LIGHT_TEXT);
		setFocusPainted(false);
		setMargin(new Insets(0,0,0,0));
	}
	
	@Override
	protected void paintComponent(Graphics g){
		// Pressed wins over alarm mode; otherwise alarm mode replaces both the hover and idle
		// colours.
		if (getModel().isPressed()) {
			g.setColor(ColorPalette.BUTTON_PRESSED);
		} else if (getModel().isRollover()) {
			if(alarmMode){
				g.setColor(ColorPalette.BUTTON_ALARM);
			}
			else{
				g.setColor(ColorPalette.BUTTON_HOVER);
			}
		} else{
			if(alarmMode){
				g.setColor(ColorPalette.BUTTON_ALARM);
			}
			else{
				g.setColor(ColorPalette.BUTTON_BACKGROUND);
			}			
		}
		g.fillRect(0,	0, getWidth(), getHeight());
		super.paintComponent(g);
	}
	private boolean alarmMode=false;
	public void setAlarmMode(boolean val){
		alarmMode=val;
		// Repaints at once so the new colour shows without waiting for a mouse event.
		repaint();
	}
}
