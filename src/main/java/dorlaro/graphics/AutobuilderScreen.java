/*
 * Builds a full-screen editor where a robot design is put together from four ontologies: a
 * requirement selector and a device tree sit at the top, and a column of buttons and a scrollable
 * structure canvas sit below. Clicking a device tree cell picks a device, and a later click on
 * empty canvas drops an instance of it. Clicking two instance cells in turn opens a list of the
 * relation types whose domains fit both cells, and choosing one draws that relation. Autobuild
 * rebuilds the canvas from the selected requirements, robot type and skills, and Export writes the
 * design as KIF text. The click handlers share state through lastClicked, flyingDevice, erasing
 * and the relation list fields.
 */
package dorlaro.graphics;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import dorlaro.exception.IndexException;
import dorlaro.exception.SyntaxException;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Instance;
import dorlaro.ontology.Ontology;
import dorlaro.ontology.Relation;
import dorlaro.ontology.Structure;

public class AutobuilderScreen extends JFrame{
	
	private static final long serialVersionUID = 1L;
	private Ontology robotOntology;
	private Ontology skillOntology;
	private Ontology deviceOntology;
	private Ontology relationOntology;
	private JLayeredPane thePanel;
	/**
	 * Read once when the class loads, so every bound below follows the screen size at that moment.
	 * The percentages use integer division, so on a 1920 by 1080 screen 2% of the width is
	 * 2*1920/100 = 38, truncated from 38.4.
	 */
	public static final int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	public static final int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	
	/**
	 * First cell of a pending pair of canvas clicks; it is cleared once a second, different cell
	 * is clicked and the relation list opens.
	 */
	private InstanceCell lastClicked; 
	private OntologyDisplayer deviceDisplayer;
	private RequisiteSelector requisiteSelector;
	private JList<Entity> relationMouseShower; 
	private JScrollPane relationMouseScroller;
	private StructureDisplayer creationDisplayer;
	/**
	 * Device picked in the tree. Each later click on empty canvas places it again, and it stays
	 * set until another tree cell is picked.
	 */
	private TreeCell flyingDevice;
	
	/**
	 * The array must hold at least four ontologies, in the order robot, skill, device, relation;
	 * the Return button passes them on in the same order.
	 */
	public AutobuilderScreen(Ontology[] inputOntologies){
		this.robotOntology = inputOntologies[0];
		this.skillOntology = inputOntologies[1];
		this.deviceOntology = inputOntologies[2];
		this.relationOntology = inputOntologies[3];
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.thePanel = new JLayeredPane();
		this.thePanel.setBorder(new EmptyBorder(0,5,0,5));
		this.setContentPane(thePanel);
		// With no layout manager, a child appears only where its setBounds puts it, so every
		// component below is given explicit bounds.
		thePanel.setLayout(null);
		this.setBackground(ColorPalette.SCREEN_BACKGROUND);
		/*INICIA EL DIBUJO DE LOS REQUISITOS*/
		Rectangle requisiteSelectorLocation = new Rectangle(2*screenWidth/100, 2*screenHeight/100, 48*screenWidth/100, 40*screenHeight/100); 
		// The selector fills the top left, from 2% to 50% of the width and from 2% to 42% of the
		// height; on a 1920 by 1080 screen that is x 38, y 21, width 921, height 432.
		this.requisiteSelector = new RequisiteSelector(this.robotOntology, this.skillOntology);
		this.requisiteSelector.setBounds(requisiteSelectorLocation);
		this.thePanel.add(this.requisiteSelector, 1);
		/*INICIA EL DIBUJO DE LOS DEVICES*/
		Rectangle deviceDisplayerLoc = new Rectangle((int) (0.52*screenWidth),(int) (0.02*screenHeight),(int) (0.46*screenWidth), (int) (0.4*screenHeight));
		this.deviceDisplayer = new OntologyDisplayer();
		this.deviceDisplayer.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent e) {
				stickDeviceToMouse(e.getPoint());
			}
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}
		});
		this.deviceDisplayer.drawOntology(deviceOntology);
		JScrollPane deviceDisplayerScroller= new JScrollPane(deviceDisplayer);
		deviceDisplayerScroller.setBounds(deviceDisplayerLoc);
		deviceDisplayerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		deviceDisplayerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  	
		this.thePanel.add(deviceDisplayerScroller);
		/*DIBUJA EL BOTON DE AUTOBUILD*/
		Rectangle autobuildButtonLocation = new Rectangle(0,47*screenHeight/100,8*screenWidth/100,5*screenHeight/100);
		// The left button column is 8% of the screen wide, and its buttons are stacked by height:
		// autobuild at 47%, remove at 52%, return at 57%, the size cross at 65%, export at 79% and
		// exit at 92%.
		CustomizedButton autobuildButton = new CustomizedButton("Autobuild");
		autobuildButton.setBounds(autobuildButtonLocation);
		autobuildButton.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent arg0) {
				manageAutobuild();
			}
			@Override public void mouseEntered(MouseEvent arg0) {}
			@Override public void mouseExited(MouseEvent arg0) {}
			@Override public void mousePressed(MouseEvent arg0) {}
			@Override public void mouseReleased(MouseEvent arg0) {}	
		});
		this.add(autobuildButton);
		/*DIBUJA EL BOTON DE REMOVE*/
		Rectangle removeButtonLocation = new Rectangle(0,52*screenHeight/100,8*screenWidth/100,5*screenHeight/100);
		CustomizedButton removeButton = new CustomizedButton("Remove");
		removeButton.setBounds(removeButtonLocation);
		removeButton.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent arg0) {
				// Each click flips erase mode. While it is on, a canvas click removes the instance
				// under the pointer instead of pairing cells or placing a device, and the button
				// shows its alarm look.
				erasing = !erasing;
				removeButton.setAlarmMode(erasing);
			}
			@Override public void mouseEntered(MouseEvent arg0) {}
			@Override public void mouseExited(MouseEvent arg0) {}
			@Override public void mousePressed(MouseEvent arg0) {}
			@Override public void mouseReleased(MouseEvent arg0) {}	
		});
		this.add(removeButton);
		/*DIBUJA EL BOTON DE RETURN*/
		Rectangle returnButtonLocation = new Rectangle(0,57*screenHeight/100,8*screenWidth/100,5*screenHeight/100);
		CustomizedButton returnButton = new CustomizedButton("Return");
		returnButton.setBounds(returnButtonLocation);	
		returnButton.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent arg0) {
				Ontology[] ontologyArray = new Ontology[4];
				ontologyArray[0] = robotOntology;
				ontologyArray[1] = skillOntology;
				ontologyArray[2] = deviceOntology;
				ontologyArray[3] = relationOntology;
				try {
					// The explorer is built later on the event thread, so the dispose below runs
					// first and this frame closes before the new one appears.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								ExplorerScreen frame = new ExplorerScreen(ontologyArray);
								frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
								// setUndecorated only works on a frame that is not yet
								// displayable, so it has to come before setVisible.
								frame.setUndecorated(true);
								frame.setVisible(true);
								frame.repaint();
							} 
							catch (Exception e){e.printStackTrace();}
						}
					});
					dispose();
				} 
				catch (Throwable e){e.printStackTrace();}
			}
			@Override public void mouseEntered(MouseEvent arg0) {}
			@Override public void mouseExited(MouseEvent arg0) {}
			@Override public void mousePressed(MouseEvent arg0) {}
			@Override public void mouseReleased(MouseEvent arg0) {}
		});
		this.add(returnButton);
		/*DIBUJA LA CRUZ DE TAMAÑOS*/
		Rectangle sizeCrossLoc = new Rectangle(0,65*screenHeight/100,8*screenWidth/100,12*screenHeight/100);
		// The upper and lower arms raise or lower the canvas cell height, the left and right arms
		// narrow or widen the cell width, and the centre restores the default size.
		ButtonCross sizeCross = new ButtonCross("+", "-",  "-","+","S"){
			private static final long serialVersionUID = 1L;
			@Override public void inferiorClicked() {creationDisplayer.decreaseCellHeigth();}
			@Override public void superiorClicked() {creationDisplayer.increaseCellHeigth();}
			@Override public void leftClicked() {creationDisplayer.decreaseCellWidth();}
			@Override public void rightClicked() {creationDisplayer.increaseCellWidth();}
			@Override public void centralClicked() {creationDisplayer.resetCellSize();}
		};
		sizeCross.setBounds(sizeCrossLoc);
		this.add(sizeCross);
		/*DIBUJA EL BOTON DE EXPORTACION*/
		Rectangle exportButtonLoc = new Rectangle(0,79*screenHeight/100,8*screenWidth/100,5*screenHeight/100);
		CustomizedButton exportButton = new CustomizedButton("Export");
		exportButton.setBounds(exportButtonLoc);
		exportButton.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent e) {writeDesignOnFile();}
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}	
		});
		this.add(exportButton);
		/*DIBUJA EL BOTON DE EXIT*/
		Rectangle exitButtonLoc = new Rectangle(0,92*screenHeight/100,8*screenWidth/100,5*screenHeight/100);
		CustomizedButton exitButton = new CustomizedButton("Exit");
		exitButton.setBounds(exitButtonLoc);
		exitButton.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent e) {dispose();}
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}
		});
		this.add(exitButton);
		/*DIBUJA EL PANEL DE CREACION*/
		Rectangle creationDisplayerLocation = new Rectangle(8*screenWidth/100, 47*screenHeight/100, 90*screenWidth/100 , 50*screenHeight/100); 
		// The canvas looks up instance classes in the device ontology and fills the lower right
		// area, from 8% to 98% of the width and from 47% to 97% of the height.
		creationDisplayer = new StructureDisplayer();
		creationDisplayer.setDataBaseOntology(deviceOntology);
		creationDisplayer.setInstanceCount(30);
		creationDisplayer.addMouseListener(new MouseListener(){
			@Override public void mouseClicked(MouseEvent e) {
				// A canvas click does one of three things: it removes an instance in erase mode,
				// it pairs instance cells, or it places the flying device on empty space.
				if (erasing){creationDisplayer.removeInstance(e.getPoint());}
				else{
					Component c = creationDisplayer.getComponentAt(e.getPoint());
					if (c != null){
						try{
							// Any component that is not an instance cell counts as empty space and
							// drops the flying device at the click, and so does a point with no
							// component.
							InstanceCell clicked = ((InstanceCell) c);
							// The first cell clicked is held; clicking that same cell again keeps
							// it held and opens nothing.
							if (lastClicked==null){lastClicked = clicked;}
							else{
								if (!lastClicked.equals(clicked)){
									// The held cell becomes the relation originator and the newly
									// clicked cell becomes the receiver.
									displayPosibleRelations(lastClicked, clicked);
									lastClicked = null;}}}	
						catch (ClassCastException exception){unstickDeviceFromMouse(e.getPoint());}}
					else{unstickDeviceFromMouse(e.getPoint());}}}
			@Override public void mouseEntered(MouseEvent e) {}
			@Override public void mouseExited(MouseEvent e) {}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}
		});	
		this.creationDisplayerScroller = new JScrollPane(creationDisplayer);
		this.creationDisplayerScroller.setBounds(creationDisplayerLocation);
		this.creationDisplayerScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.creationDisplayerScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  	
		this.add(creationDisplayerScroller,200);
		/*DIBUJA EL SHOWER*/
		this.relationMouseShower = new JList<Entity>();
		this.relationMouseScroller = new JScrollPane(relationMouseShower);
	}
  
	/**
	 * Keeps each relation type whose originator domain names one of the entities getAllParentsOff
	 * returns for the originator's class, and whose receiver domain names one returned for the
	 * receiver's class. The kept types are shown as a list next to the receiver, and picking an
	 * item draws that relation. When nothing matches, no list appears and the click pair is simply
	 * dropped.
	 */
	private void displayPosibleRelations(final InstanceCell originator, final InstanceCell receiver) {
		int entityCount = this.relationOntology.getSize();
		Entity[] originatorParents = this.deviceOntology.getAllParentsOff(originator.getClassName());
		Entity[] receiverParents = this.deviceOntology.getAllParentsOff(receiver.getClassName());
		List<Entity> relationList = new ArrayList<Entity>();
		// Relation types are read by index up to the ontology size; an index that raises
		// IndexException is skipped rather than ending the search.
		for (int i = 0; i < entityCount; i++) {
			try{
				Entity relationType = this.relationOntology.getTreeElement(i);
				boolean originatorIsOk = false;
				boolean receiverIsOk = false;
				for (int index = 0; index < originatorParents.length; index++) {
					if (originatorParents[index].getName().equals(relationType.getOriginatorDomain())){
						originatorIsOk = true; break;}}
				for (int index = 0; index < receiverParents.length; index++) {
					if (receiverParents[index].getName().equals(relationType.getReceiverDomain())){
						receiverIsOk = true;}}
				if (receiverIsOk && originatorIsOk){relationList.add(relationType);}}
			catch (IndexException e) {}}
		if (relationList.size()>0){
			Entity[] relationArray = new Entity[relationList.size()];
			relationArray = relationList.toArray(relationArray);
			final JList<Entity> shower = new JList<Entity>(relationArray);
			final JScrollPane scroller = new JScrollPane(shower);
			this.relationMouseShower = shower;
			this.relationMouseShower.addListSelectionListener(new ListSelectionListener(){
				@Override public void valueChanged(ListSelectionEvent event) {
					// The listener reacts only once the selection settles, not on every
					// intermediate step while it is still adjusting. It reads its own list, and
					// hands its own scroller to drawRelation, even when a later pair opened another.
					if (shower.getValueIsAdjusting() == false) {
						Entity relationChoosed = shower.getSelectedValue();
						relationMouseScroller = scroller;
						drawRelation(relationChoosed.getName(), originator, receiver);
					}}
			});
			this.relationMouseScroller = scroller;
			// The list is 100 by 100 pixels and sits just right of the receiver, level with its
			// top, in canvas coordinates. For example, a receiver at x 40 that is 60 wide puts the
			// list at x 100.
			this.relationMouseScroller.setBounds(new Rectangle(receiver.getX()+receiver.getWidth(), receiver.getY(), 100, 100));
			this.relationMouseScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			this.relationMouseScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);  	
			// The list lives inside the canvas, so it scrolls with the cells, and revalidate makes
			// the canvas lay it out.
			this.creationDisplayer.add(relationMouseScroller,700);
			this.creationDisplayer.revalidate();}
	}
	
	/**
	 * Picks the device under the pointer: the whole tree is un-highlighted, the clicked cell is
	 * highlighted, and a fresh cell with the same name becomes the flying device. A click on
	 * anything other than a tree cell changes nothing.
	 */
	private void stickDeviceToMouse(Point p) {
		Component c = this.deviceDisplayer.getComponentAt(p);
		if (c != null){
			try{
				this.deviceDisplayer.neutralizeAll();
				TreeCell clickedCell = ((TreeCell) c);
				clickedCell.activateIt();
				this.flyingDevice = new TreeCell(clickedCell.getName());
			}
			catch(ClassCastException e){}}
	}

	/**
	 * Shared by every placed device and never reset, so the numbers keep rising across device
	 * types.
	 */
	private int counter = 0;
	private void unstickDeviceFromMouse(Point p) {
		if (flyingDevice != null){
			counter++;
			// The counter rises before use, so names start at 1. Placing a Motor and then a Sensor
			// yields ?Motor1 and ?Sensor2, each with its device name as its class.
			this.creationDisplayer.addInstanceInPos(new Instance("?"+flyingDevice.getName()+counter, flyingDevice.getName()),p);}
	}
	
	/**
	 * Adds the chosen relation, then hides and detaches whichever relation list the field
	 * currently holds. The list's listener first sets that field to its own scroller, so the list
	 * just used is the one that closes.
	 */
	private void drawRelation(String relation, InstanceCell originator, InstanceCell receiver) {
		this.creationDisplayer.addRelationBetween(relation,originator,receiver);
		this.relationMouseScroller.setVisible(false);
		this.creationDisplayer.remove(relationMouseScroller);
		this.creationDisplayer.invalidate();
		this.creationDisplayer.revalidate();
	}
	
	/**
	 * Name of the robot instance that autobuild creates. The export also uses it as the file
	 * prefix and as the target of robotPart lines, and leaves out the relations this instance
	 * originates.
	 */
	private String robotName = "myRobot";
	private JScrollPane creationDisplayerScroller;
	/**
	 * The export skips instances whose class is a skill. Every other instance gets an instance
	 * line, followed by each relation it originates, except relations from the robot itself. An
	 * instance with no relation, other than the robot, is tied to the robot with robotPart. The
	 * file is named from the robot name and the total instance count, e.g.
	 * myRobot5StructureDesign.kif, and it replaces any file of that name. A write failure is
	 * reported with its stack trace.
	 */
	private void writeDesignOnFile() {
		// Both arrays are read once at the start. The text is built by appending: each instance
		// begins after a blank line, and each relation goes on its own indented line.
		Instance[] instancesArray = this.creationDisplayer.getInstances(); Relation[] relationArray = this.creationDisplayer.getRelations();
		String text = "";
		for (int i = 0; i < instancesArray.length; i++) {
			if (!this.skillOntology.contains(instancesArray[i].getClassName())){
				// For an instance ?Motor1 of class Motor this gives (instance ?Motor1 Motor),
				// followed by its relations or by (robotPart ?Motor1 myRobot).
				text+=("\n\n(instance "+instancesArray[i].getInstanceName()+" "+instancesArray[i].getClassName()+")");
				boolean hasRelations = false;
				for (int j = 0; j < relationArray.length; j++) {
					if (relationArray[j].getOriginatorName().equals(instancesArray[i].getInstanceName()) 
							&& !relationArray[j].getOriginatorName().equals(this.robotName)){
						hasRelations = true;
						text+=("\n\t("+relationArray[j].getRelationName()+" "+relationArray[j].getOriginatorName()+" "+relationArray[j].getReceiverName()+")");}}
				if (!hasRelations && 
						!instancesArray[i].getInstanceName().equals(this.robotName) && 
						!this.skillOntology.contains(instancesArray[i].getClassName())){
					text+=("\n\t(robotPart "+instancesArray[i].getInstanceName()+" "+this.robotName+")");}}}
		try {
			// The path is relative, so the file lands in the working directory, and the count in
			// its name is the canvas instance total, skills included. Both a failure to open the
			// file and an unknown charset are IOException subclasses and are caught below.
			PrintWriter writer = new PrintWriter(this.robotName+this.creationDisplayer.getInstances().length+"StructureDesign.kif", "UTF-8");
			writer.println(text);writer.close();}
		catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * Rebuilds the canvas. It clears the canvas, passes every displayed requirement structure to
	 * asimilateStructure, and strips all robot and skill instances. It then adds the robot
	 * instance of the selected type at the origin and one instance per activated skill, each
	 * linked to the robot by robotAbleTo.
	 */
	private void manageAutobuild() {
		Entity robotType = this.requisiteSelector.getRobotTypeSelected();
		try {
			// An empty structure clears the canvas; a SyntaxException from it is ignored.
			this.creationDisplayer.drawStructure(new Structure(""));
		} catch (SyntaxException e) {}
		Structure[] requisites = this.requisiteSelector.getDisplayedRequisites();
		for (int i = 0; i < requisites.length; i++) {this.creationDisplayer.asimilateStructure(requisites[i]);}
		// The component array is taken before any cell is removed, so removals do not disturb the
		// loop. Components that are not instance cells fail the cast and are skipped.
		Component[] comps = this.creationDisplayer.getComponents();
		for (int c = 0; c < comps.length; c++) {
			try{
				InstanceCell cell = (InstanceCell) comps[c];
				if (this.robotOntology.contains(cell.getClassName()) || this.skillOntology.contains(cell.getClassName())){
					this.creationDisplayer.removeInstance(cell);}}
			catch(ClassCastException e){}}
		Entity[] skillsSelected = this.requisiteSelector.getActivatedSkills();
		InstanceCell robotCell = this.creationDisplayer.addInstanceInPos(new Instance(this.robotName, robotType.getName()), new Point(0,0));
		int cellWidth = this.creationDisplayer.getCellWidth();
		int cellHeight = this.creationDisplayer.getCellHeight();
		for (int i = 0; i < skillsSelected.length; i++) {
			// Skills sit in a row one cell height down, spaced by 10/6 of the cell width. With a
			// width of 60, skills 0, 1 and 2 land at x 100, 200 and 300, and their names carry the
			// index from 0, as in ?Grasp0.
			InstanceCell skillCell = this.creationDisplayer.addInstanceInPos(new Instance("?"+skillsSelected[i].getName()+i, skillsSelected[i].getName()), new Point(10*(i+1)*cellWidth/6,cellHeight));
			this.drawRelation("robotAbleTo", robotCell, skillCell);} 
		InstanceCell cell = this.creationDisplayer.addInstanceInPos(new Instance("x", "Name "), new Point(0,0));
		this.creationDisplayer.removeInstance(cell);
	}
	
	/**
	 * Erase mode flag, toggled by the Remove button and read by the canvas click handler.
	 */
	private boolean erasing = false;
}
