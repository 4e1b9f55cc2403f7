package dorlaro.graphics;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import dorlaro.exception.IndexException;
import dorlaro.ontology.Entity;
import dorlaro.ontology.Ontology;

/**
 * Esta es la componente que se encarga de dibujar la jerarquia en forma grafica
 * a partir de los datos enviados desde la clase Ontologia.
 * 
 */
public class OntologyDisplayer extends JLayeredPane {

    /** Para calacionar la clase con otras versiones. */
    private static final long serialVersionUID = 1L;

    /** Componente encargado de dibjar las flechas entre conceptos. */
    private ArrowComponent arrowsManager;

    /** Ontologia que se esta dibjando actualmente. */
    private Ontology actualOntology;

    /**
     * Se encarga de dibjar todo el modelo de ontologia que entrega la clase de
     * ontologia lo hace uno por uno!
     * 
     * @param inpOntology
     *            Ontologia de la clase que se desea dibjar en esta clase:
     */
    public void drawOntology(Ontology inpOntology) {
        actualOntology = inpOntology;
        // initializeGraphics removes every child and creates a fresh arrow component, so nothing
        // from an earlier drawing accumulates. Activation and marks live on the cells, so a redraw
        // loses them all. The current factors and cell size are read here, so they must be set
        // before this call.
        initializeGraphics();
        // Saco el elemento raiz de la ontologia:
        Entity rootEntity = actualOntology.getRootElement();
        // This must be reset before the recursion, because lastOccupiedY is the y of the next
        // child row. Without it, a redraw would start below the previous drawing's last row.
        lastOccupiedY = 0;
        // Empiezo a dibjar recursivamente:
        drawEntityNet(rootEntity, 0, 0);
    }

    /**
     * Devuelve las celdas que se encuentran seleccionadas al momento de hacer
     * el pedido de las celdas seleccionadas.
     * 
     * @return Vector con celdas seleccionadas en ese momento.
     */
    public TreeCell[] getSelectedCells() {
        List<TreeCell> treeList = new ArrayList<TreeCell>();
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            try {
                // The arrow component and DeadEnd markers fail the cast and are skipped. With no
                // activated cells the result is an empty array.
                TreeCell cell = (TreeCell) componentArray[i];
                if (cell.isActivated()) {
                    treeList.add(cell);
                }
            }
            catch (ClassCastException cce) {

            }
        }
        TreeCell[] treeArray = new TreeCell[treeList.size()];
        return treeList.toArray(treeArray);
    }

    /**
     * Devuelve las entidades en el modelo que equivalen a las celdas de dibjo
     * que se encuentran seleccionadas.
     * 
     * @return Vector de entidades que se encuentran seleccionadas.
     */
    public Entity[] getSelectedEntities() {
        TreeCell[] activatedCells = getSelectedCells();
        List<Entity> activatedEntities = new ArrayList<Entity>();
        for (int i = 0; i < activatedCells.length; i++) {
            try {
                // Cells whose names the ontology cannot resolve are skipped, so this array can be
                // shorter than getSelectedCells().
                activatedEntities.add(actualOntology.getTreeElement(activatedCells[i]
                        .getName()));
            }
            catch (IndexException ie) {

            }
        }
        Entity[] entityArray = new Entity[activatedEntities.size()];
        entityArray = activatedEntities.toArray(entityArray);
        return entityArray;
    }

    /**
     * Devuelve las entidades en el modelo que equivalen a las celdas de dibjo
     * que se encuentran en una marca. El valor de las marcas se utlariza para
     * indicar otro aspecto de la entidad de ontologia.
     * 
     * @return Vector de entidades que se encuentran marcadas.
     */
    public Entity[] getMarkedEntities() {
        TreeCell[] markedCells = getMarkedCells();
        List<Entity> markedEntities = new ArrayList<Entity>();
        for (int i = 0; i < markedCells.length; i++) {
            try {
                // Unresolved names are skipped here too, so the result can be shorter than
                // getMarkedCells().
                markedEntities.add(actualOntology.getTreeElement(markedCells[i]
                        .getName()));
            }
            catch (IndexException ie) {

            }
        }
        Entity[] entityArray = new Entity[markedEntities.size()];
        entityArray = markedEntities.toArray(entityArray);
        return entityArray;
    }

    /**
     * Devuelve la ontologia que almacena al momento de llamarse.
     * 
     * @return La ontologia que contiene esta componente.
     */
    public Ontology getOntologyDisplayed() {
        return actualOntology;
    }

    /**
     * Devuelve las celd^s no marcadas pero si indicadad como necesarias. La
     * marca de necesario indica una cierta parentesco de los elementos que se
     * indican como tal con otros que si fueron selecciosnados.
     * 
     * @return Vector de celdas que se marcaron como necesarias pero no como
     *         seleccionadas.
     */
    public TreeCell[] getNecesaryCells() {
        List<TreeCell> treeList = new ArrayList<TreeCell>();
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                // A cell qualifies only if it is flagged as needed and is neither marked nor
                // activated. A needed cell that is also marked appears in getMarkedCells instead.
                if (cell.isNeeded() && !cell.isMarked()
                        && !cell.isActivated()) {
                    treeList.add(cell);
                }
            }
            catch (ClassCastException cce) {

            }
        }
        TreeCell[] treeArray = new TreeCell[treeList.size()];
        return treeList.toArray(treeArray);
    }

    /**
     * Devuelve las celdas marcadas al momento de llamar a esta rutina.
     * 
     * @return Vector con todas las celdas marcadas al momento de llamar a esta
     *         funcion.
     */
    public TreeCell[] getMarkedCells() {
        List<TreeCell> treeList = new ArrayList<TreeCell>();
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                if (cell.isMarked()) {
                    treeList.add(cell);
                }
            }
            catch (ClassCastException cce) {

            }
        }
        TreeCell[] treeArray = new TreeCell[treeList.size()];
        return treeList.toArray(treeArray);
    }

    /** Proporcion de altura que se utilizara al crear los elementos. */
    private int yFactor = 120;

    /** Proporcion del ancho que se utilizara al crear los elementos. */
    private int xFactor = 170;

    /**
     * Se encarga de encender las marcas de aquellos elementos que figuran como
     * padres de las celdas activadas.
     */
    public void refreshMarks() {
        List<TreeCell> treeList = new ArrayList<TreeCell>();
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            /*
             * Para revisar si este objeto (el del vector es de tipo celda,
             * activado y tiene marcas para colocar):
             */
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                if (cell.isActivated()) {
                    // Marks are only turned on here. Marks from earlier calls, including those on
                    // parents of cells no longer activated, stay set until neutralizeCell or
                    // neutralizeAll clears them.
                    markAllParentsOf(cell.getName());
                }
            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Se encarga de aumentar el tama~o de formato entre los diferentes conceptos
     * en la existenciade este objeto.
     */
    public void increaseWidthSeparation() {
        final int k = 10;
        xFactor += k;
        // Both branches redraw. Together with decreaseWidthSeparation, this keeps xFactor within
        // 100..300. Like every resize method here, it needs a prior drawOntology, since it redraws
        // actualOntology.
        if (xFactor < 300) {
            drawOntology(actualOntology);
        }
        else {
            xFactor = 300;
            drawOntology(actualOntology);
        }
    }

    /**
     * Disminuye al tamano de separacion entre los diversos conceptos siempre y
     * cuando este no sea menor al tama~o permitido.
     */
    public void decreaseWidthSeparation() {
        final int k = 10;
        xFactor -= k;
        if (xFactor > 100) {
            drawOntology(actualOntology);
        }
        else {
            xFactor = 100;
            drawOntology(actualOntology);
        }
    }

    /**
     * Aumenta al separacion vertical entre los distintos conceptos hasta el
     * valos maximo aceptado.
     */
    public void increaseHeigthSeparation() {
        yFactor += 10;
        // Together with decreaseHeigthSeparation, this keeps yFactor within 100..300 and redraws
        // either way.
        if (yFactor < 300) {
            drawOntology(actualOntology);
        }
        else {
            yFactor = 300;
            drawOntology(actualOntology);
        }
    }

    /**
     * Disminuye la separacion vertical entre los diferentes conceptos dentro de
     * una ontologia siempre y cuando no sea menor al tama~o minimo de separacion
     * permitido.
     */
    public void decreaseHeigthSeparation() {
        yFactor -= 10;
        if (yFactor > 100) {
            drawOntology(actualOntology);
        }
        else {
            yFactor = 100;
            drawOntology(actualOntology);
        }
    }

    /**
     * Resetea la separacion entre los elementos a los valores por default.
     * (170,120).
     */
    public void resetSeparation() {
        xFactor = 170;
        yFactor = 120;
        drawOntology(actualOntology);
    }

    /**
     * Aumenta el ancho de la celtda visual, aumentand el mismo tamano del
     * recuadro del concepto.
     */
    public void increaseCellWidth() {
        final int k = 10;
        cellWidth += k;
        // Together with decreaseCellWidth, this keeps cellWidth within 60..250 and redraws either
        // way.
        if (cellWidth < 250) {
            drawOntology(actualOntology);
        }
        else {
            cellWidth = 250;
            drawOntology(actualOntology);
        }
    }

    /**
     * Disminuye le ancho de la celtda visual, disminuye el mismo tamano del
     * recuadro del concepto.
     */
    public void decreaseCellWidth() {
        final int k = 10;
        cellWidth -= k;
        if (cellWidth > 60) {
            drawOntology(actualOntology);
        }
        else {
            cellWidth = 60;
            drawOntology(actualOntology);
        }
    }

    /**
     * Aumenta el altura de la celtda visual, aumentand el mismo tamano del
     * recuadro del concepto.
     */
    public void increaseCellHeigth() {
        cellHeight += 10;
        // Together with decreaseCellHeigth, this keeps cellHeight within 20..100 and redraws
        // either way.
        if (cellHeight < 100) {
            drawOntology(actualOntology);
        }
        else {
            cellHeight = 100;
            drawOntology(actualOntology);
        }
    }

    /**
     * Disminuye al altura de la celtda visual, disminuye el mismo tamano del
     * recuadro del concepto.
     */
    public void decreaseCellHeigth() {
        cellHeight -= 10;
        if (cellHeight > 20) {
            drawOntology(actualOntology);
        }
        else {
            cellHeight = 20;
            drawOntology(actualOntology);
        }
    }

    /**
     * Resetea e tamano del recuadro del concepto a valores por default. (100,30).
     */
    public void resetCellSize() {
        cellWidth = 100;
        cellHeight = 30;
        drawOntology(actualOntology);
    }

    /**
     * Devuelve el objeto de tipo entidad que se encuentre en el punto que se le
     * indica en los parametros de esta rutina.
     * 
     * @param p
     *            Punto en la pantalla que se desea revisar.
     * @return Objeto que se encuentra en la posicion que se pedira.
     * @throws IndexException
     *             Excepciones de esta clase se dispara en caso de que no se
     *             encuentre ninguna celda en el punto que se pide.
     */
    public Entity getEntityAt(Point p) throws IndexException {
        try {
            // The arrow component spans the whole pane and comes last in the order. A point that
            // misses every cell therefore lands on the arrow component, a DeadEnd or the pane
            // itself. The failed cast turns each of these into an IndexException.
            Component component = getComponentAt(p);
            TreeCell cell = (TreeCell) component;
            Entity entity = actualOntology.getTreeElement(cell
                    .getName());
            return entity;
        }
        catch (ClassCastException cce) {
            IndexException e = new IndexException();
            throw e;
        }
        catch (IndexException ie) {
            throw ie;
        }
    }

    /**
     * Ultima suma de tamano en Y con los diferentes objetos que se han dibjado
     * hasta el momento en la esta instancia de la ontologia.
     */
    private int lastOccupiedY = 0;

    /**
     * Se encarga de dibjar recursivamente a todos los hijos de una entidad pero
     * conservando el espacio para no cerrar los espacio de los otros arboles.
     * 
     * @param parent
     *            Entidad que se desea dibjar en un primer momento y luuego sus
     *            descendientes imediatos.
     * @param parentX
     *            Posicion en X del elemento padre, para poner los hijos.
     * @param parentY
     *            Posicion en Y del elemento padre, para poner los hijos.
     * @return Celda visual del conceto que se mando dibjar.
     */
    public TreeCell drawEntityNet(Entity parent, int parentX, int parentY) {
        // Defino el elemento padre y recibo su cela:
        TreeCell parentCell = drawEntity(parent, parentX, parentY);
        // Defino el grosor de las flechas
        arrowsManager.setArrowWidth(2);
        // Hago una flecha desde el punto en el centro a derecha de la celda
        // al centro a la izquierda de la proxima celda
        final int originalAnkleX = parentCell.getRightAnklePoint().x;
        final int originalAnkleY = parentCell.getRightAnklePoint().y;
        // Extraigo los nombres de los descendientes de los elemento padre
        List<String> descendants = parent.getInmediateDescendantsNames();
        /*
         * Asigmento para podeder dar la localidad en X en la que se utilizara
         * para los hijos del concepto actual:
         */
        final int descendantX = parentX + xFactor * cellWidth / 100;
        // Children sit one column step to the right, xFactor * cellWidth / 100. With the defaults
        // that is 170 pixels, so a node at level k has x = 170k.
        if (descendants.size() > 0) {
            for (int i = 0; i < descendants.size(); i++) {
                try {
                    TreeCell descendantCell = drawEntityNet(actualOntology
                            .getTreeElement(descendants.get(i)),
                            descendantX, lastOccupiedY);
                    // Trazo una flecha desde el padre a del centro
                    if (i == 0) {
                        // The first child's arrow starts at the parent's right anchor. Each later
                        // child i of n starts cellWidth * xFactor * (n - i) / (300 * n) pixels to
                        // its right. With n = 3 and the defaults, i = 1 gives 34000 / 900 = 37 and
                        // i = 2 gives 18, since integer division truncates.
                        arrowsManager.addArrow(originalAnkleX, originalAnkleY,
                                descendantCell.getLeftAnklePoint().x,
                                descendantCell.getLeftAnklePoint().y,
                                ColorPalette.ARROW_COLOR,
                                ArrowComponent.thirdYSQUARED, "");

                    }
                    else {
                        /*
                         * Si la flecha no es la primera sale de un punto
                         * desplazado en X respecto a la anterior:
                         */
                        arrowsManager.addArrow(originalAnkleX + cellWidth
                                * xFactor * (descendants.size() - i)
                                / (300 * descendants.size()), originalAnkleY,
                                descendantCell.getLeftAnklePoint().x,
                                descendantCell.getLeftAnklePoint().y,
                                ColorPalette.ARROW_COLOR,
                                ArrowComponent.thirdYSQUARED, "");

                    }
                    // The row counter advances once after each child's whole subtree returns, by
                    // cellHeight * yFactor / 100. With the defaults that is 30 * 120 / 100 = 36. A
                    // child's first descendant is therefore drawn on the child's own row. A child
                    // whose name the ontology cannot resolve adds no row and gets no arrow.
                    lastOccupiedY += cellHeight * yFactor / 100;
                }
                catch (IndexException ie) {

                }

            }
        }
        else {
            /*
             * Si no tiene ninguna celda desendiente, la celda se vuelve el
             * elemento final en el arbol por lo que se pondra un nodo de fin
             * de arbol:
             */
            DeadEnd last = new DeadEnd(descendantX
                    / (xFactor * cellWidth / 100));
            // The depth passed above is descendantX divided by the column step. Every x is a
            // multiple of that step, so it equals the leaf's level plus one. For example, a leaf
            // at x = 340 with a 170 step gives 510 / 170 = 3. The step must not be zero, which
            // needs xFactor * cellWidth of at least 100. The marker starts at the leaf cell's
            // right anchor, is centred on it vertically, and is a fifth of a cell wide.
            last
                    .setBounds(new Rectangle(originalAnkleX, originalAnkleY
                            - cellHeight / 2, cellWidth / 5, cellHeight));
            // Position 1 puts the marker just behind the leaf cell added at position 0 a moment
            // before. Like every child here it stays in the default layer.
            add(last, 1);
        }
        return parentCell;
    }

    /**
     * Se encarga de dibjar y devolver el la celda que representa el objeto que
     * se desea en esta instancia de entidad.
     * 
     * @param entityToDraw
     *            Entidad que se desaba representar graficamente.
     * @param x
     *            Posicion de esta celda en X.
     * @param y
     *            Posicion de esta celda en Y.
     * @return Celda q eu se formo a partir de esta entidad.
     */
    public TreeCell drawEntity(Entity entityToDraw, int x, int y) {
        TreeCell newCell = new TreeCell(entityToDraw.getName());
        // JLayeredPane has no layout manager by default, so these bounds place the cell directly.
        // Its size comes from the current cellWidth and cellHeight.
        newCell.setBounds(new Rectangle(x, y, cellWidth, cellHeight));
        // An int argument is a position inside the default layer, not a layer. Position 0 is
        // painted last and found first by getComponentAt, so each new cell lies above the arrow
        // component and the end markers.
        add(newCell, 0);
        return newCell;
    }

    /**
     * Establece el tamano de las celdas que se haran visibles en la pantalla a
     * partir de ahora.
     * 
     * @param width
     *            Ancho de la celda que se va a crear.
     * @param height
     *            Altura de la celda que se va a crear.
     */
    public void setCellSize(int width, int height) {
        // This takes effect only at the next drawOntology. It does not keep the 60..250 and
        // 20..100 ranges the step methods hold. A width of 0 gives a zero column step, which the
        // end-marker depth divides by.
        cellWidth = width;
        cellHeight = height;
    }

    /**
     * Funcion que se encarga de acutalizar las imagenes delpanel en cierto
     * momento.
     */
    private void actualizeGraphics() {
        revalidate();
        repaint();
    }

    /** Ancho de cada celda al momento de crearlas graficamente. */
    private int cellWidth = 100;

    /** Alto de cada celda al momento de crearlas graficamente. */
    private int cellHeight = 30;

    /**
     * Activa la celda con el nombre que se le indica en los parametros.
     * 
     * @param name
     *            Nombre de la celda que se desea activar.
     */
    public void activateCell(String name) {
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            /*
             * Para revisar si este objeto (el del vector es de tipo celda,
             * estableciendo si ya fue seleccionado o no:
             */
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                // Every cell with this name is activated, not just the first. The name must not be
                // null, because equals is called on it.
                if (name.equals(cell.getName())) {
                    cell.activateIt();
                }
            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Activa las celdas del vector con nombres que se le devera enviar.
     * 
     * @param names
     *            Nombres de las celdas que se desean activar.
     */
    public void activateCell(String[] names) {
        for (int i = 0; i < names.length; i++) {
            activateCell(names[i]);
        }
    }

    /**
     * Marca la celda con la marca para de equivalencia util.
     * 
     * @param name
     *            Nombre de la celda que se desea marcar.
     */
    public void markCell(String name) {
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            /*
             * Para revisar si este objeto (el del vector es de tipo celda,
             * estableciendo si ya fue seleccionado o no:
             */
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                // Matching works as in activateCell: all cells with the name are marked, and the
                // name must not be null.
                if (name.equals(cell.getName())) {
                    cell.markIt();
                }
            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Marca las celdas en el arreglo de entradas.
     * 
     * @param names
     *            Nombres de los objetos que se desean marcar como equivalenciar
     *            utiles.
     */
    public void markCell(String[] names) {
        for (int i = 0; i < names.length; i++) {
            markCell(names[i]);
        }
    }

    /**
     * Marca la celda com necesari, lo q indica que tiene relacion con otras
     * celdas marcadas.
     * 
     * @param name
     *            Nombre de la celda de equivalencia utilizable que se desea
     *            marcar.
     */
    public void markAsNecesaryCell(String name) {
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            /*
             * Para revisar si este objeto (el del vector es de tipo celda,
             * estableciendo si ya fue seleccionado o no:
             */
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                // This sets only the needed flag. It does not change the mark or the activation.
                if (name.equals(cell.getName())) {
                    cell.markAsNeeded(true);
                }
            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Marca como necesarias las celdas con los nombres que se le indiquen.
     * 
     * @param names
     *            Nombre de las celdas que se desea marcar como necesarias.
     */
    public void markAsNecesaryCell(String[] names) {
        for (int i = 0; i < names.length; i++) {
            markAsNecesaryCell(names[i]);
        }
    }

    /**
     * Apaga la marca en una celda que se haya indicado como de equivalencia
     * util.
     * 
     * @param name
     *            Nombre d ela celda a la cual se deseaq uitar la marca que se
     *            haya encedido.
     */
    public void neutralizeCell(String name) {
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            /*
             * Para revisar si este objeto (el del vector es de tipo celda,
             * estableciendo si ya fue seleccionado o no:
             */
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                if (name.equals(cell.getName())) {
                    // Only the mark is cleared. The needed flag and the activation stay as they
                    // are.
                    cell.unmarkIt();
                }
            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Nutraliza las marcas de las celdas con nombres que se le indiquen. Estas
     * marcas son de equivalencia util.
     * 
     * @param names
     *            Nombres de todas las celdas que se indican en este vector, se
     *            neutralizaran sus marcas.
     */
    public void neutralizeCell(String[] names) {
        for (int i = 0; i < names.length; i++) {
            neutralizeCell(names[i]);
        }
    }

    /**
     * Apaga todas las marcas en toas las celdas del panel actual.
     */
    public void neutralizeAll() {
        Component[] componentArray = getComponents();
        for (int i = 0; i < componentArray.length; i++) {
            try {
                TreeCell cell = (TreeCell) componentArray[i];
                // Only the mark is cleared on each cell. Activation and the needed flag are left
                // as they are.
                cell.unmarkIt();

            }
            catch (ClassCastException cce) {

            }
        }
    }

    /**
     * Marca todos los padres que tenga la entidasd que se le indica en sus
     * parametros. En caso de que esta celda no este presente en la pantallas
     * pues no se pintra, pero si se buscara el token.
     * 
     * @param name
     *            Nombe de la celda cuyos padres se desenan marcar.
     */
    public void markAllParentsOf(String name) {
        try {
            Entity newEntity = actualOntology.getTreeElement(name);
            // A name the ontology cannot resolve is ignored silently here, whereas
            // markAllDescendantsOf prints the stack trace. Parents that have no cell on screen
            // simply match nothing in markCell.
            Entity[] parents = actualOntology.getAllParentsOff(newEntity);
            for (int parentIndex = 0; parentIndex < parents.length; parentIndex++) {
                markCell(parents[parentIndex].getName());
            }
        }
        catch (IndexException e) {

        }
    }

    /**
     * Marca todos los descendientes que tenga la entidasd que se le indica en
     * sus parametros. En caso de que esta celda no este presente en la
     * pantallas pues no se pintra, pero si se buscara el token.
     * 
     * @param name
     *            Nombe de la celda cuyos hijos desendientes se desenan marcar.
     */
    public void markAllDescendantsOf(String name) {
        try {
            Entity newEntity = actualOntology.getTreeElement(name);

            Entity[] descendants = actualOntology
                    .getAllDescendantsOff(newEntity);
            for (int descendantIndex = 0; descendantIndex < descendants.length; descendantIndex++) {
                // Descendants with no cell on screen match nothing in markCell and are passed
                // over.
                markCell(descendants[descendantIndex].getName());
            }
        }
        catch (IndexException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instancia un grafico nuevo con las caracteristicas necesarioas para poder
     * es dinsmato de la ontogida.
     */
    private void initializeGraphics() {
        /*
         * Para cambiar el tamaño altura y anchura de los pixels que
         * posee el panel:
         */
        int width = (actualOntology.getMaxDepth() * 2) * (xFactor * cellWidth)
                / 100;
        // Multiplying before dividing keeps the fraction of xFactor * cellWidth / 100. With the
        // defaults, maxDepth 4 gives 4 * 2 * 17000 / 100 = 1360 pixels wide. Likewise, maxWidth 5
        // gives 5 * 2 * 3600 / 100 = 360 pixels high.
        int height = (actualOntology.getMaxWidth() * 2) * (yFactor * cellHeight)
                / 100;

        setBackground(ColorPalette.WIDGET_BACKGROUND);
        setPreferredSize(new Dimension(width, height));
        removeAll();
        revalidate();
        repaint();
        arrowsManager = new ArrowComponent();
        // The arrow layer gets the same area as the preferred size, so arrows outside it are
        // clipped.
        arrowsManager.setBounds(0, 0, width, height);
        // The pane is empty when this is added, and every later cell or marker is inserted ahead
        // of it. The arrow layer therefore always ends up last in the order: it is painted beneath
        // everything, and getComponentAt returns it only where nothing else lies.
        add(arrowsManager, 1);
    }

    /**
     * Se encarga de dibjar este panel (rellenando el fondo inclusive).
     * 
     * @param g
     *            Gphics para poder trabajar.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(ColorPalette.WIDGET_BACKGROUND);
        // This is drawn after super.paint, so the outline lies over any child that reaches the
        // pane's edges.
        g2.drawRect(0, 0, getWidth(), getHeight());
    }
    
    /**
     * Clase interna que dibuja el nodo de fin de arbol con su profundidad.
     * 
     */
    public class DeadEnd extends JComponent {
        
        /** Dato para poder descubrir cual es el final el arbol. */
        private int depth;

        /**
         * Crea un nuevo objeto de ontologia final.
         * 
         * @param depth
         *            Entero con la profundidad de este final de arbol.
         */
        public DeadEnd(int depth) {
            this.depth = depth;
        }

        /**
         * Se encarga de dibujar el recuadro con la profundidad en el panel que
         * se designe como grafics.
         * 
         * @param g
         *            Grafics que se utilizara para dibjar el componentes en la
         *            pantalla de uno en uno.
         */
        protected void paintComponent(Graphics g) {
            Graphics2D graphic = (Graphics2D) g;
            // getBounds also carries the position in the parent, but only the width and height are
            // used. Drawing starts at the marker's own origin.
            Rectangle size = getBounds();
            int width = (int) size.getWidth();
            int height = (int) size.getHeight();
            int textSize = height / 2;
            // The text size is half the height, capped at three quarters of the width. For a 20 by
            // 30 marker both limits are 15. The stroke is a tenth of the height, but at least one
            // pixel.
            textSize = Math.min(textSize, 15 * width / 20);
            graphic.setStroke(new BasicStroke(Math.max(height / 10, 1)));
            graphic.setColor(ColorPalette.TREE_CELL_NEUTRAL);
            graphic.fillRect(0, 0, width, height);
            graphic.setColor(ColorPalette.TREE_CELL_LINES);
            graphic.drawRect(0, 0, width, height);
            Font font = new Font("Serif", Font.BOLD, textSize);
            graphic.setColor(ColorPalette.TREE_CELL_TEXT);
            graphic.setFont(font);
            // The text starts at 40% of the width, with its baseline at 70% of the height.
            graphic.drawString(depth + "", (width * 40 / 100),
                    (height * 70 / 100));
        }
    }
}
