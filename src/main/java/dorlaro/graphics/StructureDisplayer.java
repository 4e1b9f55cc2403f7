/*
 * Shows a structure of ontology instances as InstanceCell components on a layered pane, with the
 * relation arrows painted on one ArrowComponent layer beneath them. Two model lists,
 * actualInstances and actualRelations, are kept beside the child components, and most methods
 * update both; cells are matched to instances and relations by instance name. drawStructure clears
 * everything and lays the cells out on a diagonal, and asimilateStructure merges another structure
 * into the current one. The add and remove paths rebuild the whole arrow layer from the stored
 * relations through removeAllRelationOf. Arrows take their endpoints from cell bounds when a
 * relation is drawn, so resizing cells leaves existing arrows where they were.
 */
package dorlaro.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLayeredPane;

import dorlaro.ontology.Instance;
import dorlaro.ontology.Ontology;
import dorlaro.ontology.Relation;
import dorlaro.ontology.Structure;

/**
 * A class that represents a JLayeredPane were some Instances
 * can be added (paints them in a new InstanceCell component).
 * It supports the addition of a Relations between InstanceCells
 * that has an Arrow draw between them. It also has methods to incrament the size
 * of the InstanceCells and other graphic functionalities.
 */


public class StructureDisplayer extends JLayeredPane {
    private static final long serialVersionUID = 1L;
    /**
     * The single layer holding every arrow; it is replaced rather than cleared whenever the arrows
     * are rebuilt.
     */
    private   ArrowComponent arrowsManager;
    
    public StructureDisplayer(){
        initializeGraphics();
    }
    /**
     * Empties the pane and both model lists, then sizes the pane from instanceCount, the
     * separation factors and the cell size. With the defaults (30, 110 and 90 by 45) the width is
     * (30*(110*90*2)/100)/2 = 2970 and the height 1485. The arrow layer spans that area on layer
     * -10000, far below the cells' layer 300, so arrows paint behind cells.
     */
    private void initializeGraphics(){     
        removeAll();
        revalidate();
        repaint();
        setBackground(ColorPalette.WIDGET_BACKGROUND);  
        actualInstances=new ArrayList<Instance>();
        actualRelations=new ArrayList<Relation>();
        int width= (instanceCount*(xFactor*cellWidth*2)/100)/2;         
        int height= (instanceCount*(yFactor*cellHeight*2)/100)/2;       
        setPreferredSize(new Dimension(width,height));
        arrowsManager =new ArrowComponent();        
        arrowsManager.setBounds(0,0,width,height);
        add(arrowsManager,new Integer(-10000));              
    }
    /**Variable used to set separation of cells. */
    private int yFactor=110;
    /**Variable used to set separation of cells. */
    private int xFactor=110;  
    /**Sets how the cells will be separated. Must be an int value
     * that moves the separation to a minimun of 0.*/
    public void setSeparation(int horizontalFactor, int verticalFactor){
        // Both factors must be positive or neither changes. A factor of 20 becomes 120, the
        // percent of a cell's size between successive cells in drawStructure, so 90 pixel wide
        // cells are 108 pixels apart. Only cell sizes are refreshed here; positions change on the
        // next drawStructure.
        if(horizontalFactor>0 && verticalFactor>0){ 
          xFactor=horizontalFactor+100;
          yFactor=verticalFactor+100;
          }   
        redrawCells();
    }
    /**
     * Stores the size for cells added later and for layout sums; shown cells keep their size until
     * redrawCells runs. No range is enforced, unlike the step methods below.
     */
    public void setCellSize(int width, int height){
    	this.cellWidth=width;
    	this.cellHeight=height;
    }
    private int cellWidth=90;
    private int cellHeight=45;    
    public int getCellWidth(){return cellWidth;}
    public int getCellHeight(){return cellHeight;}
    /**
     * Number of cell slots the pane is sized for; drawStructure sets it to one more than the
     * instances drawn, but at least minCount.
     */
    private int instanceCount=30;     
    /**Removes the InstanceCell at the given point and its associated
     * relations.*/
    public void removeInstance(Point p) {
        // When the component at the point is not an InstanceCell, for example the arrow layer, the
        // cast fails and the exception is swallowed, so nothing is removed.
        Component c=getComponentAt(p); 
        try{
          InstanceCell cell=(InstanceCell)c;
          removeInstance(cell);
        }catch(ClassCastException e){}
    }
    /**
     * Drops the model instance with the cell's name and the cell itself, then the relations naming
     * it, which also rebuilds the arrow layer.
     */
    public void removeInstance(InstanceCell cell){
    	String instanceName=cell.getInstanceName();
        for(int i=0;i<actualInstances.size();i++){
          if(actualInstances.get(i).getInstanceName().equals(instanceName))
              actualInstances.remove(i);
        }        
        remove(cell);
        removeAllRelationOf(instanceName);
    }    
    /**
     * Swaps in a fresh, empty arrow layer on the same -10000 layer. Its size uses a factor of 3
     * where initializeGraphics uses 2, so with the defaults it covers 4455 by 2227 instead of 2970
     * by 1485.
     */
    private void restartArrowManager(){    
        int width=(instanceCount*(xFactor*cellWidth*3)/100)/2;         
        int height=(instanceCount*(yFactor*cellHeight*3)/100)/2;      
        remove(arrowsManager);      
        arrowsManager =new ArrowComponent();        
        arrowsManager.setBounds(0,0,width,height);                
        add(arrowsManager,new Integer(-10000));              
    }
    /**Removes all the Relations associated to an instance.*/
    public void removeAllRelationOf(String instanceName){
        // Rebuilds all arrows: the layer is replaced first, then each surviving relation is drawn
        // again. Decrementing i after a removal keeps the loop on the element that slid into that
        // index.
        restartArrowManager();
        for(int i=0;i<actualRelations.size();i++){           
           if(actualRelations.get(i).getOriginatorName().equals(instanceName))
                actualRelations.remove(i--);
            else if(actualRelations.get(i).getReceiverName().equals(instanceName))
                actualRelations.remove(i--);
              else drawRelation(actualRelations.get(i));
         }
         invalidate();
         repaint();              
    }            
    /**
     * Resizes each InstanceCell child to the current cell size without moving it; other children
     * such as the arrow layer fail the cast and are skipped. Arrows are not recomputed.
     */
    private void redrawCells(){
        Component[] c=getComponents();         
        for(int i=0;i<c.length;i++){
          try{
            InstanceCell cell=(InstanceCell)c[i];            
            cell.setSize(new Dimension(cellWidth,cellHeight));
          }catch(java.lang.ClassCastException e){}
        }
    }    
    /**
     * Steps of 10, clamped after the change: width stays within 60 to 250, so 245 becomes 250. The
     * height methods below clamp the same way to 20 to 100.
     */
    public void increaseCellWidth(){
        int k=10;
        cellWidth=cellWidth+k;
        if(cellWidth<250){            
            redrawCells();
        }else{cellWidth=250;redrawCells();}
    }    
    public void decreaseCellWidth(){
        int k=10;
        cellWidth=cellWidth-k;
        if(cellWidth>60){           
            redrawCells();
        }else{cellWidth=60;redrawCells();}
    }
    public void increaseCellHeigth(){        
        cellHeight=cellHeight+10;
        if(cellHeight<100){            
            redrawCells();           
        }else{cellHeight=100;redrawCells();}
    }
    public void decreaseCellHeigth(){        
        cellHeight=cellHeight-10;
        if(cellHeight>20){            
            redrawCells();           
        }else{cellHeight=20;redrawCells();}
    }
    /**Returns the cell sizes to the original values.*/
    public void resetCellSize(){
        // Fixed values of 100 by 30, applied to the cells already shown.
        cellWidth=100;
        cellHeight=30;
        redrawCells();
    }   
    /**
     * Model list of shown instances in insertion order; cleared by initializeGraphics and kept in
     * step with the InstanceCell children by the add and remove methods.
     */
    private java.util.List<Instance> actualInstances=new ArrayList<Instance>();   
    /**
     * Used by asimilateStructure for class comparisons whenever an incoming class differs from an
     * existing one; null until setDataBaseOntology is called.
     */
    private Ontology dataBaseOntology;
    /**
     * The array is new, but it holds the same Instance objects as the model list, so changing them
     * changes the pane's model.
     */
    public Instance[] getInstances(){
        Instance[] instanceArray=new Instance[actualInstances.size()];
        instanceArray=actualInstances.toArray(instanceArray);
        return instanceArray;
    }
    public void setDataBaseOntology(Ontology ontology){
        dataBaseOntology=ontology;
    }
    /**Assimilates the structure given as a parameter with the actual
       Structure represented in this Panel */
    public void asimilateStructure(Structure input){  
        // The input is not copied: its instances are renamed in place, so the caller's Structure
        // ends up using this pane's names. Copies of the current instances, holding only name and
        // class, form the pool of candidates.
        Structure newOne=input;        
        Instance[] hisInstances= newOne.getInstances();
        java.util.List<Instance> myInstances=new ArrayList<Instance>();  
        int j=0;
        for(;j<actualInstances.size();j++){          
           Instance newInstance= new Instance(actualInstances.get(j).getInstanceName()
                  ,actualInstances.get(j).getClassName());          
           myInstances.add(newInstance);
        }        
        
        // Each incoming instance claims the first pooled instance whose class is equal, or for
        // which isParentOf holds with the incoming class first, and takes its name. Otherwise, if
        // isParentOf holds the other way round, the pooled instance also takes over the incoming
        // class everywhere. A claimed candidate leaves the pool, so two incoming instances never
        // map to one shown instance.
        for(int i=0;i<hisInstances.length;i++){
           boolean found=false;
           Instance hisInstance=hisInstances[i];          
           String oldName=hisInstance.getInstanceName();
           int m=0;
           while(m<myInstances.size()){          
             Instance myInstance=myInstances.get(m);
             if(myInstance.getClassName().equals(hisInstance.getClassName()) || 
                dataBaseOntology.isParentOf(hisInstance.getClassName(), myInstance.getClassName())){
                String newName=myInstance.getInstanceName();
                newOne.substituteInstanceName(oldName,newName);                
                myInstances.remove(m);
                found=true;                 
                break;
             }else if(dataBaseOntology.isParentOf(myInstance.getClassName(), hisInstance.getClassName())){                  
                 String newClassName=hisInstance.getClassName();
                 String newName=myInstance.getInstanceName();
                 changeInstanceClass(newName,newClassName);                 
                 newOne.substituteInstanceName(oldName,newName);                 
                 myInstances.remove(m);                                   
                 found=true;
                 break;
             }m++;
           }
           // Unmatched instances keep their name and go one diagonal step past the current count:
           // with 2 shown instances and 90 by 45 cells the position is (270, 135). The count grows
           // with each addition, so later ones land further along.
           if(!found) addInstanceInPos(hisInstance,new Point(cellWidth*(actualInstances.size()+1),
               cellHeight*(actualInstances.size()+1)));
        }        
        // Relations come from the renamed structure, so they point at shown names wherever a match
        // was found; they are added without a duplicate check.
        Relation[] relationArray=newOne.getRelations();
        for(int i=0;i<relationArray.length;i++){
          Relation relation=relationArray[i];
          addRelationBetween(relation.getRelationName(),relation.getOriginator(), relation.getReceiver());                    
        }
    }        
    /**
     * Lower bound for instanceCount in drawStructure; setInstanceCount sets this value, not
     * instanceCount itself.
     */
    private int minCount=6;
    public void setInstanceCount(int instanceCount){
        minCount=instanceCount;
    }
    /**Resets this Panel putting only the InstanceCells and Relations
       represented by the given Structure.*/
    public void drawStructure(Structure inpStructure){
        Instance[] instances=inpStructure.getInstances();
        instanceCount=inpStructure.getInstances().length;   
        
        // One spare slot, but no fewer than minCount: 3 instances with minCount 6 give 6, and 10
        // instances give 11.
        instanceCount=Math.max((instanceCount+1),minCount);
        initializeGraphics();          
        java.util.List<InstanceCell> cellList=new ArrayList<InstanceCell>();
        for(int i=0;i<instances.length;i++){     
          // Cell i sits i steps along a diagonal, each step the cell size scaled by the separation
          // percentage: with the defaults cell 2 is at (110*90*2/100, 110*45*2/100) = (198, 99).
          int y=(yFactor*cellHeight*i)/100;
          int x=(xFactor*cellWidth*i)/100;          
          InstanceCell cell=addInstanceInPos(instances[i],new Point(x,y));
          cellList.add(cell);
        }
        Relation[] relations=inpStructure.getRelations();
        for(int j=0;j<relations.length;j++){          
          addRelationBetween(relations[j].getRelationName(),(relations[j].getOriginator()), (relations[j].getReceiver()));          
        }
        
    }   
    public void changeInstanceClass(String instanceName, String newClass){
      // Updates the class in three places kept separately: the matching cells, the model instances
      // and every stored relation. Arrows are not redrawn.
      Component[] components=getComponents();
      for(int i=0;i<components.length;i++){
        try{
          InstanceCell cell=(InstanceCell)components[i];
          if(cell.getInstanceName().equals(instanceName)){
            cell.setClassName(newClass);
          }
        }catch(java.lang.ClassCastException e){}
      }
      for(int j=0;j<actualInstances.size();j++){
        if(actualInstances.get(j).getInstanceName().equals(instanceName)){          
          actualInstances.get(j).setClassName(newClass);
        }
      }
      for(int j=0;j<actualRelations.size();j++) {         
          actualRelations.get(j).changeInstanceClass(instanceName, newClass);          
      }
    } 
    private java.util.List<Relation> actualRelations =new ArrayList<Relation>();
    /**Gets the actual Relations represented in this Panel*/
    public Relation[] getRelations(){
      // Removes duplicates by Relation.equals while keeping first-seen order; each relation is
      // compared with all those kept so far, so the cost grows with the square of the count.
      java.util.List<Relation> newListOfRelations=new ArrayList<Relation>();
      for(int i=0;i<actualRelations.size();i++){
        boolean contained=false;
        for(int j=0;j<newListOfRelations.size();j++){
          if((newListOfRelations.get(j)).equals((actualRelations.get(i)))){
            contained =true;
            break;
          }
        }
        if(!contained){          
          Relation relation=actualRelations.get(i);           
          newListOfRelations.add(relation);
        }
      }
      Relation[] relationArray=new Relation[newListOfRelations.size()];
      relationArray=newListOfRelations.toArray(relationArray);
      return relationArray;
    }   
    public void addRelationBetween(String relationName, InstanceCell originatorCell, 
            InstanceCell receiverCell){
          addRelationBetween(relationName, originatorCell.getInstance(),receiverCell.getInstance());
    }
    public void addRelationBetween(String relationName, Instance originator, Instance receiver){
        // The relation is stored even when one of its cells is not on the pane; it then gets no
        // arrow until a later rebuild finds both cells.
        Relation relationToDraw=new Relation(relationName,originator,receiver);
        actualRelations.add(relationToDraw);
        drawRelation(relationToDraw);        
    }    
    private void drawRelation( Relation relationToDraw){               
        String originatorName=relationToDraw.getOriginatorName();
        String receiverName=relationToDraw.getReceiverName();
        // Finds the two cells by instance name. When originator and receiver share a name, the
        // else branch never matches, receiver stays null and no arrow is drawn.
        Component[] comp=getComponents();
        InstanceCell originator=null;
        InstanceCell receiver=null;        
        for(int j=0;j<comp.length;j++){
          try{
            InstanceCell cell=(InstanceCell)comp[j];            
            if(cell.getInstanceName().equals(originatorName))
                originator=cell;
            else if(cell.getInstanceName().equals(receiverName))
                receiver=cell;
          }catch(ClassCastException e){}
        }       
        if(originator!=null && receiver !=null){            
           Rectangle originatorPos=originator.getBounds();
           Rectangle receiverPos=receiver.getBounds();           
           int originX=-1;
           int originY=-1; 
           int receiverX=-1;
           int receiverY=-1;
           int type=0;
           // Endpoints are picked by which side the receiver lies on; equal x counts as not left
           // and equal y as not above. For a 90 by 45 originator at (0,0) and a receiver at
           // (200,100), the arrow runs from (90,33) to (222,100) with type XSQUARED.
           if(originatorPos.x<receiverPos.x){//El origen esta mas a la izquierda
              if(originatorPos.y<receiverPos.y){//El origen esta mas arriba
                  originX=originatorPos.x+originatorPos.width;
                  originY=originatorPos.y+(3*originatorPos.height)/4;
                  receiverX=receiverPos.x+(receiverPos.width)/4;
                  receiverY=receiverPos.y;       
                  type=ArrowComponent.XSQUARED;
                }else{//El origen esta más a la izquierda y abajo
                  originX=originatorPos.x+(3*originatorPos.width)/4;
                  originY=originatorPos.y;
                  receiverX=receiverPos.x;
                  receiverY=receiverPos.y+(3*receiverPos.height)/4;
                  type=ArrowComponent.YSQUARED;	
                }
             
            }else{
            	 
                if(originatorPos.y<receiverPos.y){//El origen esta arriba y mas a la derecha
                    originX=originatorPos.x+(originatorPos.width)/4;
                    originY=originatorPos.y+originatorPos.height;
                    receiverX=receiverPos.x+receiverPos.width;
                    receiverY=receiverPos.y+(receiverPos.height)/4;
                    type=ArrowComponent.YSQUARED;                   
                	
                }else{//El origen se consigue a la derecha y abajo
                  originX=originatorPos.x;
                  originY=originatorPos.y+(originatorPos.height)/4;
                  receiverX=receiverPos.x+(3*receiverPos.width)/4;
                  receiverY=receiverPos.y+receiverPos.height;
                  type=ArrowComponent.XSQUARED;
                }         
             }
        if(type!=ArrowComponent.STRAIGHT){arrowsManager.addArrow(originX,originY,receiverX, receiverY,
        ColorPalette.STRUCTURE_ARROW_COLOR,type,relationToDraw.getRelationName());}
      }
      arrowsManager.revalidate();
    }
    public InstanceCell addInstanceInPos(Instance instance, Point p){      
      // Cells go on layer 300, above the arrows. Adding an instance drops any stored relations
      // that name it and rebuilds the arrow layer, so its relations must be added after the cell.
      InstanceCell cellToAdd=new InstanceCell(instance);        
      cellToAdd.setBounds(p.x, p.y, cellWidth, cellHeight);      
      actualInstances.add(instance);
      add(cellToAdd,new Integer(300));      
      removeAllRelationOf(instance.getInstanceName());
      return cellToAdd;
    }    
    private InstanceCell getInstanceCell(String name){
        // Returns the first InstanceCell child with the given name, or null.
        Component[] comp=getComponents();
        for(int i=0;i<comp.length;i++){
            try{
                InstanceCell cell=(InstanceCell)comp[i];
                if(cell.getInstanceName().equals(name)) 
                    return cell;
            }catch(ClassCastException e){}
        }        
        return null;
    }
}
