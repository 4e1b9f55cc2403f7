/*
 * Builds the editor screen on the Swing event thread and shows it maximised, without window
 * decorations.
 */
package dorlaro;

import java.awt.EventQueue;

import javax.swing.JFrame;

import dorlaro.graphics.CorrecterScreen;

/**
 * Starts the program with the ontology editor.
 */
public class Main {
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CorrecterScreen frame = new CorrecterScreen();
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
				// Must precede setVisible, as Swing rejects it on a frame that is already
				// displayable.
				frame.setUndecorated(true);
				frame.setVisible(true);
			}
		});
	}
}
