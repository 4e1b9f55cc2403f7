package dorlaro.graphics;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLayeredPane;

/**
 * Five buttons laid out in a cross: above, below, left, right and centre. Each button calls its
 * own method when clicked, and the screens override those methods.
 */
public abstract class ButtonCross extends JLayeredPane {

	private static final long serialVersionUID = 1L;
	private String superiorText;
	private String inferiorText;
	private String leftText;
	private String rightText;
	private String centralText;

	public ButtonCross(String superiorText, String inferiorText, String leftText, String rightText, String centralText) {
		this.superiorText = superiorText;
		this.inferiorText = inferiorText;
		this.leftText = leftText;
		this.rightText = rightText;
		this.centralText = centralText;
	}

	public abstract void superiorClicked();
	public abstract void inferiorClicked();
	public abstract void leftClicked();
	public abstract void rightClicked();
	public abstract void centralClicked();

	/**
	 * Sets the bounds and builds the five buttons inside them, each a third of the width and height.
	 */
	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);
		int width = getWidth() / 3;
		int height = getHeight() / 3;
		addButton(superiorText, new Rectangle(width, 0, width, height), this::superiorClicked);
		addButton(inferiorText, new Rectangle(width, 2 * height, width, height), this::inferiorClicked);
		addButton(leftText, new Rectangle(0, height, width, height), this::leftClicked);
		addButton(rightText, new Rectangle(2 * width, height, width, height), this::rightClicked);
		addButton(centralText, new Rectangle(width, height, width, height), this::centralClicked);
	}

	private void addButton(String text, Rectangle location, Runnable action) {
		CustomizedButton button = new CustomizedButton(text);
		button.setBounds(location);
		button.addMouseListener(new MouseListener() {
			@Override public void mouseClicked(MouseEvent e) {action.run();}
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}
		});
		add(button);
	}
}
