/*
 * Lets the user pick a robot type and a set of skills from two ontologies, then shows the
 * requisites those choices imply. The components are spread over four layers of the pane, one per
 * view. Each view is shown by hiding every child and then making its own layer visible. Buttons in
 * the general view open the robot tree, the skill tree or the requisite browser. Every return to
 * the general view goes through displayGeneralCape, which runs processSelection: it turns the
 * current choices into KIF-style statements, asks both ontologies for requisites and rewrites the
 * summary text. The selected robot, the requisite array with its index, and the skill displayer's
 * cell states are the shared state these steps read and write.
 */
package dorlaro.graphics;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import dorlaro.exception.IndexException;
import dorlaro.exception.SyntaxException;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Ontology;
import dorlaro.ontology.Structure;

/**
 * Built lazily: the constructor only stores the ontologies, and nothing can be shown until
 * setBounds gives the pane a size.
 */
public class RequisiteSelector extends JLayeredPane
{
    private static final long serialVersionUID = 1L;
    /**
     * Source of the robot type tree, its ancestors and the requisites driven by the robot; it must
     * be non-null, because the constructor reads its root at once.
     */
    private Ontology robotOntology;
    private Ontology skillOntology;
    /**
     * Layer numbers for the four views. Each is passed to setLayer and add, and
     * getComponentsInLayer uses it to find the components of one view.
     */
    private static final int GENERAL_CAPE = 100;
    private static final int ROBOT_CAPE = 200;
    private static final int SKILL_CAPE = 300;
    private static final int REQUISITE_CAPE = 400;
    private CustomizedButton robotTypeSelector;
    private CustomizedButton skillSelector;
    private CustomizedButton requisiteCapeSelector;
    /**
     * Read-only text area holding the summary written by createDisplayerText.
     */
    private KifCodeDisplayer robotChainPane;
    private JScrollPane robotChainScroller;
    private StructureDisplayer requisiteDisplayer;
    private OntologyDisplayer robotDisplayer;
    private OntologyDisplayer skillDisplayer;
    private JScrollPane robotDisplayerScroller;
    private JScrollPane skillDisplayerScroller;
    /**
     * Requisites from the last processSelection, skill ones first and robot ones after; null until
     * the general view is first shown.
     */
    private Structure[] displayedRequisites;
    /**
     * Only used to tell the two arrow buttons apart in switchRequisite; any other value leaves the
     * index unchanged.
     */
    private static final int LEFT_CODE =  2000;
    private static final int RIGHT_CODE =  500;


    /**
     * The ontologies are stored, but no component is created here, so the getters that read the
     * skill displayer depend on setBounds having run.
     */
    public RequisiteSelector(Ontology robotOne, Ontology skillOne) {
        super();
        robotOntology = robotOne;
        skillOntology = skillOne;
        selectedRobot = robotOntology.getRootElement();
    }

    /**
     * The graphics are built at the first placing only, so a later move or resize keeps the
     * components and the robot and skill choices.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The parent call comes first, so getWidth and getHeight, which the draw methods read,
        // already hold the new size.
        super.setBounds(x, y, width, height);
        // robotTypeSelector is created by drawGeneralCape, so a non-null value marks that the
        // graphics already exist.
        if (robotTypeSelector == null) initializeGraphics();
    }

    public void initializeGraphics() {
        setBackground(ColorPalette.SCREEN_BACKGROUND);
        selectedRobot = robotOntology.getRootElement();
        // All four draws must run before displayGeneralCape, because its processSelection reads
        // robotTypeSelector, skillDisplayer and robotChainPane.
        drawGeneralCape();
        drawSkillCape();
        drawRobotCape();
        drawRequisiteCape();
        // Showing the general view also computes the first requisites and summary from the root
        // robot and the skill displayer's starting state.
        displayGeneralCape();
    }

    private void drawGeneralCape() {
        final int height = getHeight();
        final int width = getWidth();
        // Robot type selector on top left, 25% wide, 10% high
        Rectangle robotTypeSelectorLoc =
            new Rectangle(2 * width / 100, 2 * height / 100,
                          25 * width / 100, 10 * height / 100);
        // Starts with empty text; processSelection writes the selected robot's name each time the
        // general view is shown. For a 1000 by 600 pane the button sits at (20, 12) and is 250 by
        // 60; integer division truncates, so small sizes can round down to zero.
        robotTypeSelector = new CustomizedButton("");
        // Only mouseClicked acts; a click opens the robot tree view.
        robotTypeSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                displayRobotListToChoose();
            }
        });
        robotTypeSelector.setBounds(robotTypeSelectorLoc);
        setLayer(robotTypeSelector, GENERAL_CAPE);
        // add(Component, int) takes a position, not a layer, so the setLayer call just before it
        // is what places the button in the general layer.
        add(robotTypeSelector, GENERAL_CAPE);

        // skill list selector on top, 25% wide, 10% high
        Rectangle skillSelectorLocation =
            new Rectangle(30 * width / 100, 2 * height / 100,
                          25 * width / 100, 10 * height / 100);
        skillSelector = new CustomizedButton("Skills");
        skillSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                displaySkillListToChoose();
            }
        });
        skillSelector.setBounds(skillSelectorLocation);
        // Hidden here, but displayGeneralCape shows every component of the general layer, so the
        // button becomes visible the first time that view is displayed.
        skillSelector.setVisible(false);
        setLayer(skillSelector, GENERAL_CAPE);
        add(skillSelector, GENERAL_CAPE);

        // Requisite Selector on top, 25% wide, 10% high
        Rectangle requisiteCapeSelectorLocation =
            new Rectangle(57 * width / 100, 2 * height / 100,
                          25 * width / 100, 10 * height / 100);
        requisiteCapeSelector = new CustomizedButton("Requisites");
        requisiteCapeSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                displayRequisiteCape();
            }
        });
        requisiteCapeSelector.setBounds(requisiteCapeSelectorLocation);
        requisiteCapeSelector.setVisible(false);
        setLayer(requisiteCapeSelector, GENERAL_CAPE);
        add(requisiteCapeSelector, GENERAL_CAPE);

        // robot chains on the rest, 85%
        Rectangle robotChainLoc =
            new Rectangle(2 * width / 100, 15 * height / 100,
                          96 * width / 100, 85 * height / 100);
        // For a 1000 by 600 pane the text area starts at (20, 90) and is 960 by 510, which reaches
        // the bottom edge.
        this.robotChainPane = new KifCodeDisplayer();
        robotChainPane.setEditable(false);
        // Starts at the viewport size, while its preferred height follows the text. Horizontal
        // scrolling is off, so only vertical overflow can scroll.
        robotChainPane.setSize(robotChainLoc.getSize());
        this.robotChainScroller = new JScrollPane(robotChainPane);
        robotChainScroller.setBounds(robotChainLoc);
        robotChainScroller.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        robotChainScroller.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setLayer(robotChainScroller, GENERAL_CAPE);
        add(robotChainScroller, GENERAL_CAPE);
    }
    /**
     * Builds the skill tree view: DONE and CANCEL down the left 15%, and the tree in a scroller
     * over the remaining 85% of the width and the full height.
     */
    private void drawSkillCape() {
        final int height = getHeight();
        final int width = getWidth();
        // done button
        Rectangle doneButtonLocation =
            new Rectangle(5 * width / 100, 65 * height / 100,
                          10 * width / 100, 20 * height / 100);
        CustomizedButton doneButton = new CustomizedButton("DONE");
        doneButton.setVisible(false);
        // DONE keeps the cell states as they are and goes back, and the return recomputes
        // requisites from the new selection.
        doneButton.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                displayGeneralCape();
            }
            
        });
        doneButton.setBounds(doneButtonLocation);
        setLayer(doneButton, SKILL_CAPE);
        add(doneButton, SKILL_CAPE);
        
        // cancel button
        Rectangle cancelButtonLocation =
            new Rectangle(5 * width / 100, 85 * height / 100,
                          10 * width / 100, 10 * height / 100);
        CustomizedButton cancelButton = new CustomizedButton("CANCEL");
        cancelButton.setVisible(false);
        cancelButton.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                cancelSkillSelection();
            }
        });
        cancelButton.setBounds(cancelButtonLocation);
        setLayer(cancelButton, SKILL_CAPE);
        add(cancelButton, SKILL_CAPE);
        

        // the skill displayer
        Rectangle skillDisplayerLoc =
            new Rectangle(15 * width / 100, 0, 85 * width / 100, height);
        skillDisplayer = new OntologyDisplayer();
        // Clicks reach the displayer itself; selectSkill works out which cell lies under the
        // point.
        skillDisplayer.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                selectSkill(e.getPoint());
            }
        });
        skillDisplayerScroller = new JScrollPane(skillDisplayer);
        skillDisplayerScroller.setBounds(skillDisplayerLoc);
        skillDisplayerScroller.setVerticalScrollBarPolicy(
                                                          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        skillDisplayerScroller.setHorizontalScrollBarPolicy(
                                                            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        skillDisplayerScroller.setVisible(false);
        setLayer(skillDisplayerScroller, SKILL_CAPE);
        add(skillDisplayerScroller, SKILL_CAPE);

        // The tree is drawn once here, and only CANCEL redraws it, so the skill states persist
        // between visits to this view.
        skillDisplayer.drawOntology(skillOntology);
    }

    /**
     * The robot tree covers the whole pane and has no buttons; the user leaves by clicking the
     * robot that is already selected.
     */
    private void drawRobotCape() {
        final int height = getHeight();
        final int width = getWidth();
        // the robot displayer
        Rectangle robotDisplayerLoc =
            new Rectangle(0, 0, width, height);
        robotDisplayer = new OntologyDisplayer();
        robotDisplayer.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                selectRobot(e.getPoint());
            }
        });
        robotDisplayerScroller = new JScrollPane(robotDisplayer);
        robotDisplayerScroller.setBounds(robotDisplayerLoc);
        robotDisplayerScroller.setVerticalScrollBarPolicy(
                                                          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        robotDisplayerScroller.setHorizontalScrollBarPolicy(
                                                            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        robotDisplayerScroller.setVisible(false);
        setLayer(robotDisplayerScroller, ROBOT_CAPE);
        add(robotDisplayerScroller, ROBOT_CAPE);

        // This first drawing is replaced each time the view opens, because
        // displayRobotListToChoose draws the tree again.
        robotDisplayer.drawOntology(robotOntology);
    }

    /**
     * Builds the requisite browser: arrow and close buttons in the top 10% strip, with the
     * structure view below it.
     */
    private void drawRequisiteCape() {
        final int height = getHeight();
        final int width = getWidth();
        // requisite displayer on bottom, 90%
        Rectangle requisiteDisplayerLoc =
            new Rectangle((int) (0.02 * width), (int) (0.10 * height),
                          (int) (0.98 * width), (int) (0.9 * height));
        this.requisiteDisplayer = new StructureDisplayer();
        JScrollPane requisiteDisplayerScroller =
            new JScrollPane(this.requisiteDisplayer);
        requisiteDisplayerScroller.setBounds(requisiteDisplayerLoc);
        requisiteDisplayerScroller.setVerticalScrollBarPolicy(
                                                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        requisiteDisplayerScroller.setHorizontalScrollBarPolicy(
                                                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setLayer(requisiteDisplayerScroller, REQUISITE_CAPE);
        // These components are not hidden here; the displayGeneralCape at the end of
        // initializeGraphics hides them.
        add(requisiteDisplayerScroller, REQUISITE_CAPE);

        // right requisite selector on top, at 22%
        Rectangle rightRequisiteLoc =
            new Rectangle(22 * width / 100, 0,
                          10 * width / 100, 10 * height / 100);
        // For width 1000 the right arrow spans x 220 to 320, just right of the left arrow at 120
        // to 220.
        CustomizedButton rightRequisiteSelector = new CustomizedButton(">");
        rightRequisiteSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                switchRequisite(RIGHT_CODE);
            }
        });
        rightRequisiteSelector.setBounds(rightRequisiteLoc);
        setLayer(rightRequisiteSelector, REQUISITE_CAPE);
        add(rightRequisiteSelector, REQUISITE_CAPE);

        // close button on top right, 5%
        Rectangle closeRequisiteButtonLoc =
            new Rectangle(95 * width / 100, 0,
                          5 * width / 100, 10 * height / 100);
        CustomizedButton closeRequisiteButtonSelector = new CustomizedButton("X");
        closeRequisiteButtonSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                displayGeneralCape();
            }
        });
        closeRequisiteButtonSelector.setBounds(closeRequisiteButtonLoc);
        setLayer(closeRequisiteButtonSelector, REQUISITE_CAPE);
        add(closeRequisiteButtonSelector, REQUISITE_CAPE);

        // left requisite selector on top, at 12%
        Rectangle leftRequisiteLoc =
            new Rectangle(12 * width / 100, 0,
                          10 * width / 100, 10 * height / 100);
        CustomizedButton leftRequisiteSelector = new CustomizedButton("<");
        leftRequisiteSelector.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseClicked(MouseEvent e) {
                switchRequisite(LEFT_CODE);
            }
        });
        leftRequisiteSelector.setBounds(leftRequisiteLoc);
        setLayer(leftRequisiteSelector, REQUISITE_CAPE);
        add(leftRequisiteSelector, REQUISITE_CAPE);

    }

    /**
     * Position in displayedRequisites of the structure being drawn; reset to 0 whenever a new
     * array is stored.
     */
    private int requisiteIndex = 0;
    private Rectangle choosedSkillListLoc;
    /**
     * Current robot type. It starts as the robot ontology's root and falls back to the root if a
     * clicked name cannot be looked up.
     */
    private Entity selectedRobot;


    /**
     * Moves the index one step with wrap-around: with three requisites, right from 2 goes to 0 and
     * left from 0 goes to 2. With no requisites the index stays as it is, and the view is shown
     * either way.
     */
    private void switchRequisite(int code) {
        if(this.displayedRequisites != null && displayedRequisites.length > 0) {
            if(code == RIGHT_CODE) {
                this.requisiteIndex++;
                if(requisiteIndex >= this.displayedRequisites.length) {
                    requisiteIndex = 0;
                }
            } else if (code == LEFT_CODE) {
                this.requisiteIndex--;
                if(requisiteIndex < 0) {
                    requisiteIndex = this.displayedRequisites.length - 1;
                }
            }
        }
        displayRequisiteCape();
    }

    /**
     * The index restarts at 0, so it always lies inside the new array, or is 0 when the array is
     * empty.
     */
    private void setRequisitesToDisplay(Structure[] inputRequisites) {
        this.displayedRequisites = inputRequisites;
        this.requisiteIndex = 0;
    }

    /**
     * Clicking the robot that is already selected confirms it and returns to the general view.
     * Clicking another robot makes it the selection, updates the button label and highlights it
     * along with its ancestors.
     */
    private void selectRobot(Point p) {
        try {
            // getComponentAt gives the child under the point. A click on anything that is not a
            // TreeCell raises ClassCastException, which is caught below so the click is ignored.
            final TreeCell robotCell = (TreeCell)
                this.robotDisplayer.getComponentAt(p);
            final String robotName = robotCell.getName();
            if(selectedRobot.getName().equals(robotName)) {
                displayGeneralCape();
            } else {
                // Clears the previous highlighting before the new cell is activated and its
                // ancestors are marked.
                this.robotDisplayer.neutralizeAll();
                selectedRobot = robotOntology.getTreeElement(robotName);
                this.robotTypeSelector.setText(selectedRobot.getName());
                this.robotDisplayer.activateCell(selectedRobot.getName());
                this.robotDisplayer.markAllParentsOf(selectedRobot.getName());
            }
        }  catch(ClassCastException e) {
            // nothing to do here
        } catch (IndexException e) {
            // A name the ontology cannot resolve resets the selection to the root; the tree and
            // the label keep whatever the earlier steps had already set.
            selectedRobot = robotOntology.getRootElement();
        }
    }
    
    /**
     * A skill click toggles the cell. An unmarked cell is activated and its ancestors are marked;
     * an activated cell that is not marked is unmarked and its ancestors are neutralized. A click
     * that passes neither test leaves the cell unchanged.
     */
    private void selectSkill(Point p) {
        try {
            final TreeCell selectedCell = (TreeCell)
                this.skillDisplayer.getComponentAt(p);
            if(selectedCell.isUnmarked()) {
                selectedCell.activateIt();
                final Entity selectedEntity =
                    skillOntology.getTreeElement(selectedCell.getName());
                final Entity[] parents =
                    this.skillOntology.getAllParentsOff(selectedEntity);
                // Ancestors are passed by name, because the displayer's marking calls take cell
                // names.
                final String[] parentNames = new String[parents.length];
                for(int i = 0; i < parents.length; i++) {
                    parentNames[i] = parents[i].getName();
                }
                this.skillDisplayer.markCell(parentNames);
            } else if(!selectedCell.isMarked() && selectedCell.isActivated()) {
                selectedCell.unmarkIt();
                final Entity selectedEntity =
                    skillOntology.getTreeElement(selectedCell.getName());
                final Entity[] parents =
                    this.skillOntology.getAllParentsOff(selectedEntity);
                final String[] parentNames = new String[parents.length];
                for(int i = 0; i < parents.length; i++) {
                    parentNames[i] = parents[i].getName();
                }
                this.skillDisplayer.neutralizeCell(parentNames);
                // Runs after the ancestors are neutralized, the same refresh that follows
                // reactivation in cancelSkillSelection.
                this.skillDisplayer.refreshMarks();
            }
        }  catch(ClassCastException e) {
            // nothing to do here
        } catch (IndexException e) {
            e.printStackTrace();
        }
    }

    /**
     * Term name used for the robot in every statement that processSelection builds.
     */
    private String robotName = "myRobot";
    /**
     * Hides every direct child regardless of layer, so each view can then reveal only its own
     * layer.
     */
    private void hideEverything() {
        final Component[] componentArray = getComponents();
        for(int i = 0; i < componentArray.length; i++) {
            componentArray[i].setVisible(false);
        }
    }

    /**
     * Recomputes the requisites and the summary before showing the view, so every return from
     * another view reflects the latest robot and skill choices.
     */
    private void displayGeneralCape() {
        processSelection();
        this.hideEverything();
        final Component[] generalComponents = getComponentsInLayer(GENERAL_CAPE);
        for(int i = 0; i < generalComponents.length; i++) {
            generalComponents[i].setVisible(true);
        }
    }

    /**
     * Names of the skills that were selected when the skill cape was opened, brought back by
     * CANCEL.
     */
    private String[] skillNamesBeforeCape = new String[0];

    /**
     * Saves the selected skill names before showing the tree, so CANCEL can restore them after
     * later clicks.
     */
    private void displaySkillListToChoose() {
        final TreeCell[] selectedCells = this.skillDisplayer.getSelectedCells();
        skillNamesBeforeCape = new String[selectedCells.length];
        for(int i = 0; i < selectedCells.length; i++) {
            skillNamesBeforeCape[i] = selectedCells[i].getName();
        }
        hideEverything();
        final Component[] componentArray = getComponentsInLayer(SKILL_CAPE);
        for(int i = 0; i < componentArray.length; i++) {
            componentArray[i].setVisible(true);
        }
    }


    /**
     * Redraws the tree from the ontology, reactivates the names saved on opening and refreshes the
     * marks. It then returns to the general view, which recomputes requisites from the restored
     * state.
     */
    private void cancelSkillSelection() {
        this.skillDisplayer.drawOntology(skillOntology);
        this.skillDisplayer.activateCell(skillNamesBeforeCape);
        this.skillDisplayer.refreshMarks();
        displayGeneralCape();
    }

    /**
     * The tree is redrawn on every opening, with the current robot activated and its ancestors
     * marked, so the view always starts from the present selection.
     */
    private void displayRobotListToChoose() {
        hideEverything();
        final Component[] componentArray = getComponentsInLayer(ROBOT_CAPE);
        for(int i = 0; i < componentArray.length; i++) {
            componentArray[i].setVisible(true);
        }
        this.robotDisplayer.drawOntology(robotOntology);
        this.robotDisplayer.activateCell(selectedRobot.getName());
        this.robotDisplayer.markAllParentsOf(selectedRobot.getName());   
    }

    /**
     * Shows the requisite at the current index. When there are no requisites, or none have been
     * computed yet, the structure view keeps whatever it last drew.
     */
    private void displayRequisiteCape() {
        hideEverything();
        final Component[] componentArray =
            getComponentsInLayer(REQUISITE_CAPE);
        for(int i = 0; i < componentArray.length; i++) {
            componentArray[i].setVisible(true);
        }
        if(displayedRequisites != null &&
           requisiteIndex >= 0 &&
           requisiteIndex < displayedRequisites.length) {
            requisiteDisplayer.drawStructure(
                displayedRequisites[requisiteIndex]);
        }
    }

    /**
     * Builds the summary in sections: the robot type, its ancestors, the selected skills, needed
     * skills not yet activated, and skills held as marked cells. Each section is written only when
     * its array is non-empty, and every name carries the &% prefix in the text given to the KIF
     * code displayer.
     */
    private void createDisplayerText() {
        final TreeCell[] neededCells = this.skillDisplayer.getNecesaryCells();
        final TreeCell[] selectedCells = this.skillDisplayer.getSelectedCells();
        final TreeCell[] markedCells = this.skillDisplayer.getMarkedCells();

        String robotText = "Your creation will be a &%" + this.selectedRobot.getName();
        final Entity[] parents = this.robotOntology.getAllParentsOff(selectedRobot);
        if(parents.length > 0) {
            robotText += "\nIt is a descendant of:";
            for(int i = 0; i < parents.length; i++) {
                robotText += "\n-&%" + parents[i].getName();
            }
        }
        if(selectedCells.length > 0) {
            robotText += "\n\nIt is able to perform:";
            for(int i = 0; i < selectedCells.length; i++) {
                robotText += "\n-&%" + selectedCells[i].getName();
            }
        }
        // The heading depends only on the array length, so it is written even when every needed
        // cell is already activated and no names follow it.
        if(neededCells.length > 0) {
            robotText += "\n\nIt is not able to perform the next skills, "
                + "yet it should be:";
            for(int i = 0; i < neededCells.length; i++) {
                if(!neededCells[i].isActivated()) {
                    robotText += "\n-&%" + neededCells[i].getName();
                }
            }
        }
        if(markedCells.length > 0) {
            robotText += "\nIt is,indirectly, able to perform:";
            for(int i = 0; i < markedCells.length; i++) {
                robotText += "\n-&%" + markedCells[i].getName();
            }
        }
        this.robotChainPane.setText(robotText);
        // Setting the value to the maximum scrolls to the end; the scroll bar's model keeps the
        // value no higher than the maximum minus the visible extent.
        JScrollBar vertical = this.robotChainScroller.getVerticalScrollBar();
        vertical.setValue( vertical.getMaximum() );
    }

    /**
     * Turns the current choices into statements, asks each ontology for the requisites they imply,
     * and stores the combined list for the requisite view.
     */
    private void processSelection() {
        final Entity robotTypeDesired = this.getRobotTypeSelected();
        this.robotTypeSelector.setText(robotTypeDesired.getName());
        final Entity[] indirectRobotTypes = this.getIndirectRobotTypes();
        // For a selected type with two ancestors, the text reads (instance myRobot  T)(instance
        // myRobot0  A0)(instance myRobot1  A1). The ancestors are stated about the numbered terms
        // myRobot0 and myRobot1, not about myRobot.
        String robotTypeText = "(instance " + robotName + "  "
            + robotTypeDesired.getName() + ")";
        for(int i = 0; i < indirectRobotTypes.length; i++) {
            robotTypeText += "(instance " + robotName + i + "  "
                + indirectRobotTypes[i].getName() + ")";
        } 
        try {
            final Structure robotTypeStructure = new Structure(robotTypeText);
            // now the requisites
            final Structure[] requisitesBecauseOfRobot =
                robotOntology.getRequisitesFor(robotTypeStructure);
            // one more time for the skills
            final Entity[] selectedSkills = this.skillDisplayer.getSelectedEntities();
            final Entity[] markedSkills = this.skillDisplayer.getMarkedEntities();
            // The skill text always opens by stating that the robot is an instance of Robot, so it
            // is non-empty even when no skill is chosen.
            String selectedSkillsText = "(instance " + robotName + " Robot)";
            // The two variable prefixes keep the loops apart, since both count from 0. Selected
            // skills become ?stSkill0, ?stSkill1 and so on, marked ones become ?mkSkill0 and so
            // on, and each is tied to the robot by robotAbleTo.
            String skillName = "?stSkill";
            for(int i = 0; i < selectedSkills.length; i++) {
                selectedSkillsText 
                    += "\n(instance " + skillName + i + "  "
                    + selectedSkills[i].getName() + ")";
                selectedSkillsText
                    += "\n(robotAbleTo " + robotName + " "
                     + skillName + i + ")";
            }
            skillName = "?mkSkill";
            for(int i = 0; i < markedSkills.length; i++) {
                selectedSkillsText 
                    += "\n(instance " + skillName + i + "  "
                    + markedSkills[i].getName() + ")";
                selectedSkillsText 
                    += "\n(robotAbleTo " + robotName + " "
                    + skillName + i + ")";
            }
            final Structure skillsStructure = new Structure(selectedSkillsText);
            final Structure[] requisitesBecauseOfSkill =
                skillOntology.getRequisitesFor(skillsStructure);
            // Skill requisites come first and robot ones after, which is the order the arrow
            // buttons step through.
            final List<Structure> totalRequisites = new ArrayList<Structure>();
            for(int k = 0; k < requisitesBecauseOfSkill.length; k++) {
                totalRequisites.add(requisitesBecauseOfSkill[k]);
            }
            for(int k = 0; k < requisitesBecauseOfRobot.length; k++) {
                totalRequisites.add(requisitesBecauseOfRobot[k]);
            }
            Structure[] totalRequisitesArray =
                new Structure[totalRequisites.size()];
            // The array is sized to the list, so toArray fills it and returns that same array.
            totalRequisitesArray = totalRequisites.toArray(totalRequisitesArray);
            // Storing the array resets the index to 0, so after any change the requisite view
            // opens on the first entry.
            this.setRequisitesToDisplay(totalRequisitesArray);
            // now draw the final product
            createDisplayerText();
        } catch (SyntaxException e) {
            // A text that Structure cannot parse leaves the previous requisites and summary in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored array itself, which is null before the general view has first been shown.
     */
    public Structure[] getDisplayedRequisites() {
        return this.displayedRequisites;
    }

    public Entity getRobotTypeSelected() {
        return this.selectedRobot;
    }
    /**
     * Reads the skill displayer, so the graphics must already be built.
     */
    public Entity[] getActivatedSkills() {
        return this.skillDisplayer.getSelectedEntities();
    }
    /**
     * Computed afresh from the robot ontology on each call.
     */
    public Entity[] getIndirectRobotTypes() {
        return this.robotOntology.getAllParentsOff(selectedRobot);
    }
    /**
     * Skills the displayer holds as marked, which include the ancestors of selected skills.
     */
    public Entity[] getIndirectSkills() {
        return this.skillDisplayer.getMarkedEntities();
    }
}
