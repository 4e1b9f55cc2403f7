package dorlaro.ontology;

import java.util.ArrayList;
import java.util.List;

import dorlaro.exception.IndexException;

/**
 * Ontology.
 *
 *
 */
public class Ontology {

	/**
	 * The last entity without parents becomes the root. If every entity has a parent, the root
	 * stays an unnamed placeholder with no descendants. Depth and width are computed once here and
	 * are not refreshed.
	 */
	protected Ontology(SuoKifFile file) {
		this.entityArray = file.getEntities();
		this.lawArray = file.getLaws();
		this.rootEntity = new Entity("");

		for (int entityIndex = 0; entityIndex < entityArray.length; entityIndex++){
			if(entityArray[entityIndex].getParentNames().length == 0){
				this.rootEntity = entityArray[entityIndex];
			}
		}

		analyzeDepthAndWidth();
	}

	/**
	 * Tells if the ontology contains the entity or not.
	 *
	 * @param entityName The name of the entity.
	 * @return True if it is contained.
	 */
	public boolean contains(String entityName){
		for (int i = 0; i< entityArray.length ; i++){
			if (entityArray[i].getName().equals(entityName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Analyzes both max depth and max width.
	 */
	private void analyzeDepthAndWidth(){
		maxDepth = getDepth(this.rootEntity);
		maxWidth = getWidth(maxDepth);
	}

	/**
	 * Calculates how deep is the ontology tree for
	 * the given parent.
	 *
	 * @param parent The given entity to check from.
	 * @return An integer indicating the depth.
	 * Root element has depth = 1.
	 */
	private int getDepth(Entity parent){
		// A leaf has depth 1, so root -> A -> B gives 3 for the root.
		List<String> descendants =
				parent.getInmediateDescendantsNames();

		if(descendants.size() == 0){
			return 1;
		}

		// Descendants that are all absent leave the entity a leaf.
		int max = 1;

		for (int i = 0; i < descendants.size() ; i++) {
			Entity descendant;
			try {
				// Descendant names absent from the ontology are skipped rather than failing the
				// whole calculation.
				descendant = getTreeElement(descendants.get(i));
				int depth = 1 + getDepth(descendant);
				max = Math.max(depth, max);
			} catch (IndexException e) {
			}

		}

		return max;
	}

	public Structure[] getRequisitesFor(Structure usersOne){
		List<Structure> structureList = new ArrayList<Structure>();
		Structure newRequisite;

		for (int i = 0; i < lawArray.length; i++){
			// If it fits, it is triggered
			if(usersOne.contains(lawArray[i].getTrigger())){
				newRequisite = lawArray[i].getRequisite();
				// Drop requisites already covered by the new one.
				for (int j = 0; j < structureList.size(); j++){
					if(newRequisite.contains(structureList.get(j))){
						structureList.remove(j);
						j--;
					}
				}
				structureList.add(newRequisite);

			}
		}
		Structure[] structureArray = new Structure[structureList.size()];
		structureArray = structureList.toArray(structureArray);
		return structureArray;
	}

	/**
	 * @return The maximum number of elements by level
	 * in the ontology tree.
	 */
	public int getMaxWidth(){
		return this.maxWidth;
	}

	/**
	 * @return The maximum depth of the ontology tree.
	 */
	public int getMaxDepth(){
		return this.maxDepth;
	}

	private int maxDepth = -1;
	private int maxWidth = -1;


	/**
	 * Each entity is bucketed by the depth of its own subtree, so all leaves share bucket 0. For
	 * root -> A -> B the depths are 3, 2 and 1, one per bucket, giving width 1. Another parentless
	 * entity's subtree may be deeper than the root's, but no subtree is deeper than the entity
	 * count.
	 */
	private int getWidth(int depth){
		int[] entitiesPerLevel = new int[Math.max(depth, entityArray.length)];

		for (int j = 0; j < entitiesPerLevel.length; j++) {
			entitiesPerLevel[j] = 0;
		}

		// Count entities per level
		for (int i = 0; i < entityArray.length; i++) {
			int newDepth = getDepth(entityArray[i]);
			entitiesPerLevel[newDepth-1] = entitiesPerLevel[newDepth-1]+1;
		}

		int width = Integer.MIN_VALUE;

		for (int i = 0; i < entitiesPerLevel.length; i++) {
			width = Math.max(width, entitiesPerLevel[i]);
		}

		return width;
	}

	/**
	 * Gets all parents of a specifc entity.
	 *
	 * @param mainOne The entity to get the parents from.
	 * @return List of all parents.
	 */
	public Entity[] getAllParentsOff(Entity mainOne) {
		List<Entity> parentList = new ArrayList<Entity>();
		List<String> parentNamesList = mainOne.getInmediateParentsNames();

		// Entities with no parents yield an empty array.
		if (parentNamesList.size() == 0) {
			Entity[] parentArray = new Entity[0];
			return parentArray;
		}

		for (int i = 0; i < parentNamesList.size(); i++) {
			try {

				Entity inmediateParent = getTreeElement(parentNamesList
						.get(i));

				// contains uses identity because Entity does not override equals(Object). An
				// ancestor reached through two paths is listed once.
				if (!parentList.contains(inmediateParent)) {
					parentList.add(inmediateParent);
				}

				Entity[] grandParents = getAllParentsOff(inmediateParent);

				for (int j = 0; j < grandParents.length; j++) {
					if (!parentList.contains(grandParents[j])) {
						parentList.add(grandParents[j]);
					}
				}

			} catch (IndexException e) {
				// Unknown parent names are reported and skipped, and the remaining parents are
				// still collected.
				e.printStackTrace();
			}
		}

		Entity[] parentArray = new Entity[parentList.size()];
		return parentList.toArray(parentArray);
	}

	/**
	 * Gets all parents of a specifc entity.
	 *
	 * @param mainOneName The entity name to get the parents from.
	 * @return List of all parents.
	 */
	public Entity[] getAllParentsOff(String mainOneName){
		Entity mainOne;

		// An unknown name falls back to the root, so the root's ancestors are returned.
		try {
			mainOne = getTreeElement(mainOneName);
		} catch (IndexException e) {
			mainOne = rootEntity;
		}

		return getAllParentsOff(mainOne);
	}

	/**
	 * Compares ontologies.
	 *
	 * @param ont
	 *            The other ontology to compare with.
	 * @return True if both ontologies have the same root element.
	 */
	public boolean equals(Ontology ont) {
		// Ontologies are equal when their root entities share a name.
		return this.rootEntity.equals(ont.getRootElement());
	}

	/**
	 * Gets the literal names of each element of the tree.
	 */
	public String[] getTreeNames() {
		int n = this.entityArray.length;

		String[] listNames = new String[n];

		int nameIndex = 0;

		for (; nameIndex < n; nameIndex++) {
			listNames[nameIndex] = entityArray[nameIndex]
					.getLiteralName();
		}

		return listNames;
	}

	/**
	 * @return The tree in the form of an array:
	 *         <p>
	 *         Order 0..n
	 */
	public Entity[] getTree() {
		// Returns the internal array, not a copy.
		return this.entityArray;
	}

	public Law[] getLaws(){
		return this.lawArray;
	}

	/**
	 * @param elementIndex
	 *            The element index according to the order it was added.
	 * @return The element in the position.
	 */
	public Entity getTreeElement(int elementIndex)
			throws IndexException {

		// Valid indices run from 0 to size-1; anything else throws IndexException.
		if (elementIndex < this.entityArray.length && elementIndex >=0) {
			return entityArray[elementIndex];
		}
		throw new IndexException();
	}

	/**
	 * @param name The entity name to find in ontology.
	 * @return The entity.
	 */
	public Entity getTreeElement(String name) throws IndexException {

		int entityCount = entityArray.length;
		// Linear scan, and the first entity with the name wins.
		for (int entityIndex = 0; entityIndex < entityCount; entityIndex++) {

			Entity entity = this.entityArray[entityIndex];

			if (entity.getName().equals(name)) {
				return entity;
			}
		}
		throw new IndexException();
	}

	/**
	 * @return The root element of the ontology tree.
	 */
	public Entity getRootElement() {
		return rootEntity;
	}

	@Override
	public String toString() {
		return rootEntity.getName();
	}

	/**
	 * @return Size of the ontology tree.
	 */
	public int getSize() {
			return this.entityArray.length;
	}

	/**
	 * Goes through the ontology tree to get all inmediate
	 * and further descendants.
	 *
	 * @param mainOne The staring entity.
	 * @return The full array of descendants.
	 */
	public Entity[] getAllDescendantsOff(Entity mainOne){
		List<Entity> descendantList = new ArrayList<Entity>();
		List<String> descendantNamesList = mainOne.getInmediateDescendantsNames();

		if (descendantNamesList.size() == 0) {
			Entity[] descendantArray = new Entity[0];
			return descendantArray;
		}

		for (int i = 0; i < descendantNamesList.size(); i++) {
			try {

				Entity inmediateDescendant = getTreeElement(descendantNamesList
						.get(i));

				if (!descendantList.contains(inmediateDescendant)) {
					descendantList.add(inmediateDescendant);
				}

				Entity[] grandDescendants = getAllDescendantsOff(inmediateDescendant);

				for (int j = 0; j < grandDescendants.length; j++) {
					if (!descendantList.contains(grandDescendants[j])) {
						descendantList.add(grandDescendants[j]);
					}
				}

			} catch (IndexException e) {
				e.printStackTrace();
			}
		}

		Entity[] descendantArray = new Entity[descendantList.size()];
		return descendantList.toArray(descendantArray);
	}

	/**
	 * Goes through the ontology tree to get all inmediate
	 * and further descendants.
	 *
	 * @param mainOneName The staring entity.
	 * @return The full array of descendants.
	 */
	public Entity[] getAllDescendantsOff(String mainOneName){
		Entity mainOne;

		try {
			mainOne = getTreeElement(mainOneName);
		} catch (IndexException e) {
			// An unknown name falls back to the root, so every descendant of the root is returned.
			mainOne = rootEntity;
		}
		return getAllDescendantsOff(mainOne);
	}

	/**
	 * Tells if a potential parent is parent of a potential child.
	 *
	 * @param trialParent The parent.
	 * @param descendant The child.
	 * @return True if its a real parent, false if not.
	 */
	public boolean isParentOf(String trialParent, String descendant){
		// Checks all ancestors, not just direct parents. An unknown descendant returns false here
		// instead of reaching the root fallback in getAllParentsOff.
		if(contains(descendant)){

			Entity[] trueParents = getAllParentsOff(descendant);

			for (int i = 0; i < trueParents.length ; i++){
				if(trialParent.equals(trueParents[i].getName())){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Tree stored in a list of entities.
	 */
	private Entity[] entityArray;

	/**
	 * List of laws in the ontology.
	 */
	private Law[] lawArray;

	/**
	 * Root element of the tree.
	 */
	private Entity rootEntity;

}
