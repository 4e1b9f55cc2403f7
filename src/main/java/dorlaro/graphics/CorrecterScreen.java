/*
 * Lets the user edit and check four SUO-KIF ontology files (robot, skill, device, relation) in one
 * shared editor, with the first error of the open file shown and its text highlighted. The four
 * files live in static fields, and actualFile points at the one whose text the editor shows. Each
 * switch writes the editor text back into that file and rechecks it before the next file is loaded
 * and checked. A check copies the file text into the editor, runs chargeData then correctData, and
 * sets the file's correct flag. Explore and document both commit the editor, recheck every file
 * from robot onward, and go on only if all four pass.
 */
package dorlaro.graphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import dorlaro.exception.IndexException;
import dorlaro.exception.OntologyException;
import dorlaro.exception.SyntaxException;
import dorlaro.ontology.Ontology;
import dorlaro.ontology.SuoKifFile;

public class CorrecterScreen extends JFrame {

	private static final long serialVersionUID = 1L;
	static public SuoKifFile robotFile;
	static public SuoKifFile skillFile;
	static public SuoKifFile relationFile;
	static public SuoKifFile deviceFile;
	/**
	 * Points at the file the editor is bound to; changeFile and checkAllOntologies reassign it,
	 * and checkFile reads and flags it.
	 */
	static public SuoKifFile actualFile;
	
	private JLayeredPane thePanel;
	private KifCodeDisplayer errorDisplayer;
	private KifCodeDisplayer codeDisplayer;
	private KifCodeDisplayer docDisplayer;
	
	private CustomizedButton doneButton;
	/**
	 * Read once when the class loads; every bound below is a fraction of these two values, so the
	 * layout follows the size the default toolkit reports, not the frame's own size.
	 */
	public final static int screenWidth =(int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	public final static int screenHeight=(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	private JScrollPane codeDisplayerScroller;
	private static final String correctSyntaxisMessage="Code checked, correct. Please, click on the \"Explore\" button to see the ontology and use it. \nIf it's not the case, please click on \"Exit\" to save any change made";
	
	private static final String robotButtonString="ROBOT";
	private static final String skillButtonString="SKILL";
	private static final String deviceButtonString="DEVICE";
	private static final String relationButtonString="RELATION";
	private static final String exitButtonString="EXIT";
	private static final String exploreButtonString="EXPLORE";
	private static final String documentationButtonString="DOCUMENT";
	
	private Color backgroundColor;
	private Color textColor;
	
	/**
	 * Create the frame.
	 */
	public CorrecterScreen() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		thePanel = new JLayeredPane();
		thePanel.setBorder(new EmptyBorder(0,5,0,5));
		setContentPane(thePanel);
		// With no layout manager, each child appears only where its own setBounds puts it.
		thePanel.setLayout(null);
		// Graphics must be built first: initializeVariables ends in checks that write to the code
		// and error displayers and toggle the explore button, and those fields would still be null
		// otherwise.
		initializeGraphics();
		initializeVariables();
		
		
	}
	
	private void initializeVariables(){
		String devicePath="src/rawResources/deviceTree.kif";
		String relationPath="src/rawResources/relationTree.kif";
		String robotPath="src/rawResources/robotTree.kif";
		String skillPath="src/rawResources/skillsTree.kif";
		robotFile = new SuoKifFile(robotPath);
		deviceFile= new SuoKifFile(devicePath);
		relationFile = new SuoKifFile(relationPath);
		skillFile = new SuoKifFile(skillPath);
		actualFile = new SuoKifFile(robotPath);
		// checkAllOntologies at once repoints actualFile at robotFile, so the robot tree is the
		// first file checked and shown.
		checkAllOntologies();
	}
	
	private void initializeGraphics(){
		backgroundColor = ColorPalette.SCREEN_BACKGROUND;
		textColor = ColorPalette.LIGHT_TEXT;
		setBackground(backgroundColor);
		// On a 1920x1080 screen this gives x=120, y=54, width 1152, height 972, so the editor ends
		// at 95% of the height and leaves a 120-pixel column on the left for the file buttons.
		Rectangle codeDisplayerLoc = new Rectangle((int)(0.0625*screenWidth), (int)(0.05*screenHeight), (int)(0.6*screenWidth), (int)(0.9*screenHeight));
		codeDisplayer= new KifCodeDisplayer();
		codeDisplayer.setBounds(codeDisplayerLoc);
		JPanel noWrap = new JPanel(new BorderLayout());
		noWrap.add(codeDisplayer);
		codeDisplayerScroller=new JScrollPane(noWrap);
		codeDisplayerScroller.setBounds(codeDisplayerLoc);
		codeDisplayerScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		codeDisplayerScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		thePanel.add(codeDisplayerScroller,1);
		
		// Starts at 70% of the width and ends at 90% of the height, where the button row begins;
		// its right edge at 95% lines up with the right edge of the explore button.
		Rectangle errorDisplayerLoc = new Rectangle((int)(0.7*screenWidth), (int)(0.65*screenHeight), (int)(0.25*screenWidth), (int)(0.25*screenHeight));
		errorDisplayer= new KifCodeDisplayer();
		errorDisplayer.setEditable(false);
		errorDisplayer.setBounds(errorDisplayerLoc);
		JPanel errorNoWrap = new JPanel(new BorderLayout());
		errorNoWrap.add(errorDisplayer);
		JScrollPane errorDisplayerScroller=new JScrollPane(errorNoWrap);
		errorDisplayerScroller.setBounds(errorDisplayerLoc);
		errorDisplayerScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		errorDisplayerScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		thePanel.add(errorDisplayerScroller,1);
		
		// The three bottom buttons sit at 70%, 79% and 88% of the width, each 7% wide, which
		// leaves a 2% gap between them.
		Rectangle closeButtonLoc= new Rectangle((int)(0.7*screenWidth), (int)(0.9*screenHeight), (int)(0.07*screenWidth), (int)(0.05*screenHeight));
		CustomizedButton closeButton=new CustomizedButton(exitButtonString);
		closeButton.setBounds(closeButtonLoc);
		closeButton.setVisible(true);
		closeButton.setFocusPainted(false);
		// mouseClicked fires only when press and release happen at the same spot, and activating a
		// button from the keyboard sends no mouse event, so these buttons answer mouse clicks
		// only.
		closeButton.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				// dispose closes this frame directly; the EXIT_ON_CLOSE operation set in the
				// constructor runs only when the window is closed through its own frame controls.
				dispose();
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(closeButton,1);
		
		Rectangle documentationButtonLoc= new Rectangle((int)(0.79*screenWidth), (int)(0.9*screenHeight), (int)(0.07*screenWidth), (int)(0.05*screenHeight));
		CustomizedButton documentationButton=new CustomizedButton(documentationButtonString);
		documentationButton.setBounds(documentationButtonLoc);
		documentationButton.setFocusPainted(false);
		documentationButton.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				printDocumentation();
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(documentationButton,1);
		
		Rectangle doneButtonLoc= new Rectangle((int)(0.88*screenWidth), (int)(0.9*screenHeight), (int)(0.07*screenWidth), (int)(0.05*screenHeight));
		doneButton = new CustomizedButton(exploreButtonString);
		doneButton.setBounds(doneButtonLoc);
		// Stays hidden until checkFile finds all four files flagged correct.
		doneButton.setVisible(false);
		doneButton.setFocusPainted(false);
		doneButton.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeScreenToExplorer();
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(doneButton,1);
		
		// The file buttons stack in the left margin at 5%, 10%, 15% and 20% of the height (robot,
		// skill, device, relation), each 5% tall, so on a 1080-pixel screen they start at 54, 108,
		// 162 and 216 with no gaps.
		Rectangle changerToDeviceLoc=new Rectangle(0,(int)(0.15*screenHeight),(int)(0.0625*screenWidth),(int)(0.05*screenHeight));
		CustomizedButton changerToDevice=new CustomizedButton(deviceButtonString);
		changerToDevice.setBounds(changerToDeviceLoc);
		changerToDevice.setFocusPainted(false);
		changerToDevice.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeFile(deviceFile);
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(changerToDevice);

		Rectangle changerToRobotLoc=new Rectangle(0,(int)(0.05*screenHeight),(int)(0.0625*screenWidth),(int)(0.05*screenHeight));
		CustomizedButton changerToRobot=new CustomizedButton(robotButtonString);
		changerToRobot.setBounds(changerToRobotLoc);
		changerToRobot.setFocusPainted(false);
		changerToRobot.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeFile(robotFile);
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(changerToRobot);

		Rectangle changerToSkillLoc=new Rectangle(0,(int)(0.1*screenHeight),(int)(0.0625*screenWidth),(int)(0.05*screenHeight));
		CustomizedButton changerToSkill=new CustomizedButton(skillButtonString);
		changerToSkill.setBounds(changerToSkillLoc);
		changerToSkill.setFocusPainted(false);
		changerToSkill.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeFile(skillFile);
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(changerToSkill);

		Rectangle changerToRelationLoc=new Rectangle(0,(int)(0.2*screenHeight),(int)(0.0625*screenWidth),(int)(0.05*screenHeight));
		CustomizedButton changerToRelation=new CustomizedButton(relationButtonString);
		changerToRelation.setBounds(changerToRelationLoc);
		changerToRelation.setFocusPainted(false);
		changerToRelation.addMouseListener(new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent arg0) {
				changeFile(relationFile);
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {}

			@Override
			public void mouseExited(MouseEvent arg0) {}

			@Override
			public void mousePressed(MouseEvent arg0) {}

			@Override
			public void mouseReleased(MouseEvent arg0) {}
			
		});
		thePanel.add(changerToRelation);
		
		

	}
	private void checkAllOntologies(){
		// Starts from robotFile whatever was open. Each later file is reached only while the
		// previous one is correct, so the chain stops on the first failing file, which stays in
		// the editor with its error shown. Files past that point keep whatever flag they had
		// before.
		actualFile=robotFile;
		checkFile();
		if(actualFile.isCorrect()) changeFile(skillFile);
		if(actualFile.isCorrect()) changeFile(deviceFile);
		if(actualFile.isCorrect()) changeFile(relationFile);
	}
	/**
	 * Writes one file per ontology, named from its toString() plus "Documentation.kif", with one
	 * LaTeX list item per element. The editor text is committed first. Nothing is written unless
	 * all four files check correct.
	 */
	private void printDocumentation(){
		// Without this commit, the checks below would overwrite the editor with the stored text
		// and drop unsaved edits.
		actualFile.setFileText(codeDisplayer.getText());
		checkAllOntologies();
		if(!robotFile.isCorrect()||!skillFile.isCorrect()||!deviceFile.isCorrect()||!relationFile.isCorrect()) return;
		// Same order as the explorer data: robot, skill, device, relation at indexes 0 to 3.
		Ontology[] ontologiesToPrint=new Ontology[4];
		ontologiesToPrint[0]=robotFile.extractOntology();
		ontologiesToPrint[1]=skillFile.extractOntology();
		ontologiesToPrint[2]=deviceFile.extractOntology();
		ontologiesToPrint[3]=relationFile.extractOntology();
		String text="";
		Ontology thePrinted;
		for(int i=0;i<ontologiesToPrint.length;i++){
			thePrinted=ontologiesToPrint[i];
			// Reset for each ontology so each output file holds only its own items.
			text="";
			for(int ontologyIndex=0; ontologyIndex<thePrinted.getSize(); ontologyIndex++){
				try {
					// An element named Gripper with documentation "Holds objects" yields the line
					// \item \textbf{Gripper} - Holds objects.
					text+="\\item \\textbf{"+thePrinted.getTreeElement(ontologyIndex).getName()+"} - "+thePrinted.getTreeElement(ontologyIndex).getDocumentation()+"\n";
				} catch (IndexException e) {
					// Only the element at the failing index is left out; the loop goes on with the
					// next one.
					e.printStackTrace();
				}
			}
			try {
				// The relative name resolves against the working directory, and an existing file
				// is truncated. A failure here is printed and the loop moves on to the next
				// ontology.
				PrintWriter writer=new PrintWriter(thePrinted.toString()+"Documentation.kif","UTF-8");
				writer.println(text);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private void actualizeOntology(){
		// checkFile then reloads the editor from the text just stored, so the editor keeps the
		// same text but now shows this file's check result.
		actualFile.setFileText(codeDisplayer.getText());
		checkFile();
	}
	private void changeScreenToExplorer(){
		// The editor text is committed first, then every file is checked again from its stored
		// text. The explorer opens only if all four pass.
		actualFile.setFileText(codeDisplayer.getText());
		checkAllOntologies();
		if(!robotFile.isCorrect()||!skillFile.isCorrect()||!deviceFile.isCorrect()||!relationFile.isCorrect()) return;
		// Final so the Runnable below can capture it; ExplorerScreen receives the ontologies as
		// robot, skill, device, relation.
		final Ontology[] dataToOtherScreen=new Ontology[4];
		dataToOtherScreen[0]=robotFile.extractOntology();
		dataToOtherScreen[1]=skillFile.extractOntology();
		dataToOtherScreen[2]=deviceFile.extractOntology();
		dataToOtherScreen[3]=relationFile.extractOntology();
		try{
			// Called from a mouse handler on the event thread, invokeLater queues the new frame
			// for later, so dispose below runs first and this frame closes before the explorer is
			// built.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						ExplorerScreen frame = new ExplorerScreen(dataToOtherScreen);
						frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
						// Must come before setVisible, because changing decoration on a
						// displayable frame throws.
						frame.setUndecorated(true);
						frame.setVisible(true);
						frame.repaint();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dispose();
		}
		catch(Throwable Excep){
			Excep.printStackTrace();
		}
	}
	private void checkFile(){
		// The editor is filled from the file first, so any highlight applied below refers to the
		// text on screen.
		codeDisplayer.setText(actualFile.getFileText());
		// Cleared up front so that an exception from either step leaves the file marked incorrect.
		actualFile.setFileAsCorrect(false);
		try {
			// correctData runs only after chargeData succeeds, and an exception from either one
			// skips the success lines.
			actualFile.chargeData();
			actualFile.correctData();
			errorDisplayer.setText(correctSyntaxisMessage);
			actualFile.setFileAsCorrect(true);
			codeDisplayer.deleteHighlight();
		} catch (SyntaxException e) {
			errorDisplayer.setText(e.getDescription());
			
			codeDisplayer.deleteHighlight();
			// A syntax error reports its wrong text, while an ontology error below reports its
			// wrong code; the old highlight is cleared first either way.
			codeDisplayer.highlightLine(e.getWrongText());
		} catch (OntologyException e){
			errorDisplayer.setText(e.getDescription());
			codeDisplayer.deleteHighlight();
			codeDisplayer.highlightLine(e.getWrongCode());
		}
		// The explore button shows only while all four files are flagged correct.
		doneButton.setVisible(robotFile.isCorrect()&&skillFile.isCorrect()&&relationFile.isCorrect()&&deviceFile.isCorrect());
	}
	private void changeFile(SuoKifFile inpFile){
		// Clicking the button of the file already open does not skip work: it commits the editor
		// and rechecks, so it acts as a check button.
		if(inpFile.equals(actualFile)){
			actualizeOntology();
			actualFile.setFileText(codeDisplayer.getText());
		}
		else{
			// The file being left is committed and checked first, so its flag reflects the edited
			// text; checking the new file then refreshes the explore button against all four
			// flags.
			actualizeOntology();
			actualFile.setFileText(codeDisplayer.getText());
			actualFile = inpFile;
			checkFile();
		}
	}

}
