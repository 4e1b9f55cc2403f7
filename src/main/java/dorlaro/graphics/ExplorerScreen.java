/*
 * Lays out an exploration window over four ontologies passed in a fixed order (robot, skill,
 * device, relation) and keeps one of them drawn at a time. Every child is placed with absolute
 * bounds computed as fractions of the screen size, on a layered pane with no layout manager. The
 * four tab buttons call changeOntologyDisplayed, which redraws the ontology panel and refills the
 * law panel. A click on a drawn cell goes through treatSelectedCell, which highlights the cell and
 * its relatives, narrows the laws to that entity and writes a text description. The Return and
 * Build buttons queue a new frame on the event thread and dispose this one, and only Build hands
 * the four ontologies onward.
 */
package dorlaro.graphics;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import dorlaro.exception.IndexException;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Law;
import dorlaro.ontology.Ontology;

/**
 * This is the window that shows the ontologies
 * To which this program gives access for exploration.
 * It contains an ontology displayer, an entity describer and a law displayer.
 * There are 4 ontologies to be explored.
 */
public class ExplorerScreen extends JFrame{

	private static final long serialVersionUID = 1L;
	/**
	 * Content pane with a null layout, so each child shows only where its setBounds puts it.
	 */
	private JLayeredPane thePanel;
	
	/**
	 * Package-private field that the size and zoom crosses reach through ExplorerScreen.this to
	 * change cell size and spacing.
	 */
	OntologyDisplayer ontologyDisplayer;
	
	/**
	 * Read once when the class loads; all child bounds are fractions of these values, e.g. on a
	 * 1920x1080 screen the ontology panel sits at x=384, y=54 and is 1440 wide and 648 high.
	 */
	public static final int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	public static final int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	
	/**
	 * These four fields keep the index order of the constructor's array, which
	 * changeScreenToBuilder rebuilds in the same positions.
	 */
	private Ontology robotOntology;
	private Ontology skillOntology;
	private Ontology deviceOntology;
	private Ontology relationOntology;

	private int levelToDraw = 0;
	private LawDisplayer lawDisplayer;
	private KifCodeDisplayer entityDescriber;
	
	/**
	 * Prompt shown while nothing is selected, and restored after a click that does not resolve to
	 * an entity.
	 */
	private static final String standardMessageDescriber = "Please, click on any entity displayed to get more information about it"
			;
	
	/**
	 * Create the frame.
	 */
	public ExplorerScreen(Ontology[] inputOntologies){
		setBackground(ColorPalette.SCREEN_BACKGROUND);
		// The array needs at least four elements, or these reads throw
		// ArrayIndexOutOfBoundsException; the index decides which tab button shows which ontology.
		this.robotOntology = inputOntologies[0];
		this.skillOntology = inputOntologies[1]; 
		this.deviceOntology = inputOntologies[2]; 
		this.relationOntology = inputOntologies[3]; 
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Child bounds below are computed from the screen size, not from this initial frame size.
		setBounds(0, 0, 423, 394);
		this.thePanel = new JLayeredPane();
		this.thePanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		
		this.setContentPane(thePanel);
		// Without a layout manager the setBounds calls below are the only thing that positions
		// each child.
		this.thePanel.setLayout(null);
		
		// The integer expressions multiply before dividing, so no precision is lost early: a
		// 1080-high screen gives y=270 and height 432, and a 1920-wide screen gives width 345.
		Rectangle entityDescriberLoc = new Rectangle(0,25*screenHeight/100,18*screenWidth/100,40*screenHeight/100);
		this.entityDescriber = new KifCodeDisplayer();
		this.entityDescriber.setEditable(false);
		this.entityDescriber.setText(standardMessageDescriber);
		this.entityDescriber.setBounds(entityDescriberLoc);
		// The describer becomes the scroll pane's view, so the scroller's bounds decide where the
		// text appears on screen.
		JScrollPane entityDescriberScroller = new JScrollPane(this.entityDescriber);
		entityDescriberScroller.setBounds(entityDescriberLoc);
		entityDescriberScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		entityDescriberScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.thePanel.add(entityDescriberScroller);
		
		Rectangle returnDescriberLoc = new Rectangle(1*screenWidth/100,67*screenHeight/100,18*screenWidth/100,25*screenHeight/100);
		KifCodeDisplayer returnHelper = new KifCodeDisplayer();
		returnHelper.setEditable(false);
		returnHelper.setText("Please, click the "
				+ "\"Return\" button if not satisfied with the ontology and in desire to modify it."
				+ "This will open the code displayer to implement any modification.\n"
				+ "To work with the ontology, click on \"Build.\" ");
		returnHelper.setBounds(returnDescriberLoc);
		this.thePanel.add(returnHelper);
		
		//Instantiation of the return button and its action listener
		Rectangle returnButtonLoc = new Rectangle((int)(0.01 * screenWidth),(int)  (0.92 * screenHeight),(int) (0.08 * screenWidth),(int)(0.05 * screenHeight));
		// The Return button is placed at 1% of the screen width, and Build at 11%; both sit at 92%
		// of the height.
		CustomizedButton returnButton = new CustomizedButton("Return");
		returnButton.setBounds(returnButtonLoc);
		
		// Acts on mouseClicked, which AWT delivers only when press and release happen with no
		// pointer movement in between.
		returnButton.addMouseListener( new MouseListener() {
			            @Override
		                public void mouseClicked(MouseEvent event) {
			            	    changeScreenToCorrecter();
		                    }
		                
		                @Override
		                public void mouseEntered(MouseEvent event) {}

		                @Override
		                public void mouseExited(MouseEvent event) {}

		                @Override
		                public void mousePressed(MouseEvent event) {}

		                @Override
		                public void mouseReleased(MouseEvent event) {}
	            });

		// Layer 1 is above the default layer 0 used by the panels, so the button paints over any
		// panel that overlaps it.
		this.thePanel.add(returnButton,(Integer) 1);
		
		//Instantiation of the "Build" button and its action listener
		Rectangle buildButtonLoc = new Rectangle((int)(0.11 * screenWidth),(int)  (0.92 * screenHeight),(int) (0.08 * screenWidth),(int)(0.05 * screenHeight));
		CustomizedButton buildButton = new CustomizedButton("Build");
		buildButton.setBounds(buildButtonLoc);
		buildButton.addMouseListener( new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
            	changeScreenToBuilder();
                }
            
            @Override
            public void mouseEntered(MouseEvent event) {}

            @Override
            public void mouseExited(MouseEvent event) {}

            @Override
            public void mousePressed(MouseEvent event) {}

            @Override
            public void mouseReleased(MouseEvent event) {}
      });
		this.thePanel.add(buildButton,(Integer) 1);

		//Generation of the panel in which the ontology is painted
		Rectangle ontologyDisplayerLoc = new Rectangle((int) (0.2* screenWidth),(int)  (0.05 * screenHeight),(int) (0.75 * screenWidth),(int)(0.6 * screenHeight));
		this.ontologyDisplayer = new OntologyDisplayer();
		// The listener sits on the displayer itself, so event points are in displayer coordinates,
		// the same space that getComponentAt and getEntityAt expect.
		ontologyDisplayer.addMouseListener(new MouseListener() {
			            @Override
		                public void mouseClicked(MouseEvent event) {
		                        treatSelectedCell(event.getPoint());
		                    }
		                @Override
		                public void mouseEntered(MouseEvent event) {}

		                @Override
		                public void mouseExited(MouseEvent event) {}

		                @Override
		                public void mousePressed(MouseEvent event) {}

		                @Override
		                public void mouseReleased(MouseEvent event) {}
	            });
		
		// Bounds go on the scroller only; the displayer's own preferred size decides when the
		// scroll bars appear.
		JScrollPane ontologyDisplayerScroller = new JScrollPane(ontologyDisplayer);
		ontologyDisplayerScroller.setBounds(ontologyDisplayerLoc);
		// A null background makes the scroll pane take its parent's background.
		ontologyDisplayerScroller.setBackground(null);
		ontologyDisplayerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		ontologyDisplayerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.thePanel.add(ontologyDisplayerScroller);
		

		//Generation of the panel where the laws of the ontology are displayed
		Rectangle lawDisplayerLoc = new Rectangle((int) (0.2* screenWidth),(int)  (0.67 * screenHeight),(int) (0.75 * screenWidth),(int)(0.3 * screenHeight));
		this.lawDisplayer = new LawDisplayer();
		lawDisplayer.setBounds(lawDisplayerLoc);
		this.thePanel.add(lawDisplayer);
		
		//Instantiation of the buttons to change the ontology shown
		//Robot ontology
		Rectangle changerToRobotLoc = new Rectangle((int) (0.2* screenWidth),0,(int) (0.07 * screenWidth),(int)(0.05 * screenHeight));
		CustomizedButton changerToRobot = new CustomizedButton("Robot");
		changerToRobot.setBounds(changerToRobotLoc);
		changerToRobot.setFocusPainted(false);
		changerToRobot.addMouseListener( new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
            	// The field is read when the click happens, not when the listener is created.
            	changeOntologyDisplayed(robotOntology);
                }
            
            @Override
            public void mouseEntered(MouseEvent event) {}

            @Override
            public void mouseExited(MouseEvent event) {}

            @Override
            public void mousePressed(MouseEvent event) {}

            @Override
            public void mouseReleased(MouseEvent event) {}
      });
		this.thePanel.add(changerToRobot);
				
		//Skill ontology
		Rectangle changerToSkillLoc = new Rectangle((int) (0.27* screenWidth),0,(int) (0.07 * screenWidth),(int)(0.05 * screenHeight));
		CustomizedButton changerToSkill = new CustomizedButton("Skill");
		changerToSkill.setBounds(changerToSkillLoc);
		changerToSkill.setFocusPainted(false);
				changerToSkill.addMouseListener(new MouseListener() {
		            @Override
		            public void mouseClicked(MouseEvent event) {
		            	changeOntologyDisplayed(skillOntology);
		                }
		            
		            @Override
		            public void mouseEntered(MouseEvent event) {}

		            @Override
		            public void mouseExited(MouseEvent event) {}

		            @Override
		            public void mousePressed(MouseEvent event) {}

		            @Override
		            public void mouseReleased(MouseEvent event) {}
		        });
		this.thePanel.add(changerToSkill);
		
		//Device ontology
		Rectangle changerToDeviceLoc = new Rectangle((int) (0.34* screenWidth),0,(int) (0.07 * screenWidth),(int)(0.05 * screenHeight));
		CustomizedButton changerToDevice = new CustomizedButton("Device");
		changerToDevice.setBounds(changerToDeviceLoc);
		changerToDevice.setFocusPainted(false);
		changerToDevice.addMouseListener( new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
            	changeOntologyDisplayed(deviceOntology); 
                }
            
            @Override
            public void mouseEntered(MouseEvent event) {}

            @Override
            public void mouseExited(MouseEvent event) {}

            @Override
            public void mousePressed(MouseEvent event) {}

            @Override
            public void mouseReleased(MouseEvent event) {}
      });
		this.thePanel.add(changerToDevice);	

		//Relation ontology
		Rectangle changerToRelationLoc = new Rectangle((int) (0.41* screenWidth),0,(int) (0.07 * screenWidth),(int)(0.05 * screenHeight));
		CustomizedButton changerToRelation = new CustomizedButton("Relation");
		changerToRelation.setBounds(changerToRelationLoc);
		changerToRelation.setFocusPainted(false);
		changerToRelation.addMouseListener( new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent event) {
            	changeOntologyDisplayed(relationOntology); 
                }
            
            @Override
            public void mouseEntered(MouseEvent event) {}

            @Override
            public void mouseExited(MouseEvent event) {}

            @Override
            public void mousePressed(MouseEvent event) {}

            @Override
            public void mouseReleased(MouseEvent event) {}
      });
		this.thePanel.add(changerToRelation);	

		//Button cross to change the size of the cells of the displayed ontology
		Rectangle sizeCrossLoc = new Rectangle(9*screenWidth/100, 5*screenHeight/100,10*screenWidth/100, 10*screenHeight/100);
		// Upper and lower clicks change the cell height, left and right clicks change the cell
		// width, and the centre restores the default size.
		ButtonCross sizeCross = new ButtonCross("+", "-", "-", "+", "S"){
			@Override
			public void inferiorClicked(){
				ExplorerScreen.this.ontologyDisplayer.decreaseCellHeigth();
			}
			
			@Override
			public void superiorClicked(){
				ExplorerScreen.this.ontologyDisplayer.increaseCellHeigth();
			}
			
			@Override
			public void leftClicked(){
				ExplorerScreen.this.ontologyDisplayer.decreaseCellWidth();
			}
			
			@Override
			public void rightClicked(){
				ExplorerScreen.this.ontologyDisplayer.increaseCellWidth();
			}
			
			@Override
			public void centralClicked(){
				ExplorerScreen.this.ontologyDisplayer.resetCellSize();
			}
		};
		sizeCross.setBounds(sizeCrossLoc);
		// JFrame.add forwards to the content pane, so the cross goes on thePanel's default layer.
		this.add(sizeCross);

		//Button cross to change the separation between the entities of the displayed ontology
		Rectangle zoomCrossLoc = new Rectangle(5*screenWidth/100, 12*screenHeight/100,10*screenWidth/100, 10*screenHeight/100);
		// Uses the same mapping as the size cross, applied to the spacing between cells instead of
		// their size.
		ButtonCross zoomCross = new ButtonCross("+", "-", "-", "+", "Z"){
			@Override
			public void inferiorClicked(){
				ExplorerScreen.this.ontologyDisplayer.decreaseHeigthSeparation();
			}
			
			@Override
			public void superiorClicked(){
				ExplorerScreen.this.ontologyDisplayer.increaseHeigthSeparation();
			}
			
			@Override
			public void leftClicked(){
				ExplorerScreen.this.ontologyDisplayer.decreaseWidthSeparation();
			}
			
			@Override
			public void rightClicked(){
				ExplorerScreen.this.ontologyDisplayer.increaseWidthSeparation();
			}
			
			@Override
			public void centralClicked(){
				ExplorerScreen.this.ontologyDisplayer.resetSeparation();
			}
		};
		zoomCross.setBounds(zoomCrossLoc);
		this.add(zoomCross);
		

		//The initialization is completed by displaying the robot ontology
		this.changeOntologyDisplayed(this.robotOntology);
	}
	
	/**
	 * Draws the given ontology and shows its laws.
	 * @param newOne - ontology to show
	 */
	public void changeOntologyDisplayed(Ontology newOne){
		// The drawing is replaced first, then the law panel gets this ontology's full law list.
		this.ontologyDisplayer.drawOntology(newOne);
		
		Law[] laws = newOne.getLaws();
		lawDisplayer.setLaws(laws);
	}
	
	/**
	 * Treats the reaction of an eventual click on the displayed ontology:
	 * marks the related cells and describes the clicked entity.
	 * @param p - point clicked in the ontology displayer
	 */
	private void treatSelectedCell(Point p){
		// Container.getComponentAt returns the displayer itself for a point inside it that is on
		// no child, and null only for a point outside its bounds.
		Component componentClicked = this.ontologyDisplayer.getComponentAt(p);
		// Marks from the previous selection are cleared before new ones are set, whichever branch
		// runs below.
		this.ontologyDisplayer.neutralizeAll();
		String textToDisplay = "";
		if(componentClicked != null){
			// An IndexException from any call in this block is handled below like a click on
			// nothing.
			try{
				// A click on empty space returns the displayer, not a TreeCell, so this cast
				// throws and the catch resets the view.
				TreeCell clickedCell = (TreeCell) componentClicked;
					ontologyDisplayer.activateCell(clickedCell.getName());
				// The entity is looked up again from the point, separately from the cell name used
				// to activate it.
				Entity clickedEntity = this.ontologyDisplayer.getEntityAt(p);
				lawDisplayer.displayRelatedLaws(clickedEntity);
				Entity[] allDescendants = null;
				Entity[] allParents = null;
				// The ontologies are checked in the order device, skill, robot, relation, and the
				// first one that contains the name supplies the full ancestor and descendant
				// lists.
				if(deviceOntology.contains(clickedEntity.getName())){
					allDescendants = deviceOntology.getAllDescendantsOff(clickedEntity);
					allParents = deviceOntology.getAllParentsOff(clickedEntity);
					
				}
				else if(skillOntology.contains(clickedEntity.getName())){
					allDescendants = skillOntology.getAllDescendantsOff(clickedEntity);
					allParents = skillOntology.getAllParentsOff(clickedEntity);
				}
				else if(robotOntology.contains(clickedEntity.getName())){
					allDescendants = robotOntology.getAllDescendantsOff(clickedEntity);
					allParents = robotOntology.getAllParentsOff(clickedEntity);
				}
				else if(relationOntology.contains(clickedEntity.getName())){
					allDescendants = relationOntology.getAllDescendantsOff(clickedEntity);
					allParents = relationOntology.getAllParentsOff(clickedEntity);
				}
					// The heading and every listed name below carry the same "&%" prefix before
					// the entity name.
					textToDisplay = "&%"+ clickedEntity.getName() + " \n\nDocumentation - " + clickedEntity.getDocumentation() + "\n\n";
					List<String> parentNames = clickedEntity.getInmediateParentsNames();
						// Direct parents are both marked in the displayer and listed; the full
						// ancestor list from the matching ontology follows them.
						if( parentNames.size() > 0){
							
							textToDisplay += "It is a direct descendant from:";
							
						for(int i =0; i < parentNames.size(); i++){
							ontologyDisplayer.markCell(parentNames.get(i));
							textToDisplay +=  "\n - &%" + parentNames.get(i);
						}
						 textToDisplay +=  "\nAll its parents are:";
						 for(int i =0; i < allParents.length; i++){
								textToDisplay +=  "\n -   &%" + allParents[i].getName();
							}
					}
					
					// Direct children are marked and listed in the same way, followed by all
					// descendants.
					List<String> descendantNames = clickedEntity.getInmediateDescendantsNames();
					if( descendantNames.size() > 0 ){
					
						textToDisplay +=  "\nIt is a direct parent of:";
						 for(int i =0; i < descendantNames.size(); i++){
								ontologyDisplayer.markCell(descendantNames.get(i));
								textToDisplay +=  "\n -   &%" + descendantNames.get(i);
							}
						 textToDisplay +=  "\nAll its decendants are:";
						 for(int i =0; i < allDescendants.length; i++){
								textToDisplay +=  "\n -   &%" + allDescendants[i].getName();
							}
					}
					// Relations also get their originator and receiver domains appended.
					if(clickedEntity.isARelation()){
						textToDisplay += "\n\nIt is a relation between a &%" + clickedEntity.getOriginatorDomain() + " and a &%" + clickedEntity.getReceiverDomain() + ".";
					}
					// The describer is updated only once the whole text is built, so an exception
					// above leaves the text for the catch to reset.
					this.entityDescriber.setText(textToDisplay);	
				}
		catch(ClassCastException | IndexException e){
					// This is the same reset as a click outside the displayer: all laws and the
					// standard prompt, with the cell that an IndexException left activated cleared.
					this.ontologyDisplayer.neutralizeAll();
					this.lawDisplayer.displayAllLaws();
					this.entityDescriber.setText(standardMessageDescriber);
				}
						
		}else{
			// Reached only for a point outside the displayer's bounds, where getComponentAt
			// returns null.
			this.lawDisplayer.displayAllLaws();
			this.entityDescriber.setText(standardMessageDescriber);
		}
		
	}
	
	
	public void changeScreenToBuilder(){
		// Same index order as the constructor's input, so the next screen receives each ontology
		// in the position this one read it from. The array is final so the Runnable can capture
		// it.
		final Ontology[] dataToOtherScreen = new Ontology[4];
		dataToOtherScreen[0] = this.robotOntology;
		dataToOtherScreen[1] = this.skillOntology;
		dataToOtherScreen[2] = this.deviceOntology;
		dataToOtherScreen[3] = this.relationOntology;
		try {
			// When called from a click handler, this already runs on the event thread, so dispose
			// below runs before the queued Runnable, and the new frame appears after this one
			// closes.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						AutobuilderScreen frame = new AutobuilderScreen(dataToOtherScreen);
						frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
						// setUndecorated must come before the frame becomes displayable, which is
						// why it precedes setVisible; afterwards it would throw
						// IllegalComponentStateException.
						frame.setUndecorated(true);
						frame.setVisible(true);
						frame.repaint();
					} catch (Exception e) {
						// A failure while building the next frame is only printed; by then this
						// window has already been disposed.
						e.printStackTrace();
					}
				}
			});
			
			// Disposes this frame right after queuing the next one.
			this.dispose();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
    /**
     * Unlike changeScreenToBuilder, this hands no ontologies to the next screen; the frame is
     * opened the same way and this one is disposed right after queuing it.
     */
    public void changeScreenToCorrecter(){
    	try {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						CorrecterScreen frame = new CorrecterScreen();
						frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
						frame.setUndecorated(true);
						frame.setVisible(true);
						frame.repaint();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			this.dispose();
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
}
