package dorlaro.ontology;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents ontology elements.
 *
 *
 */
public class Entity {

	/**
	 * Creates an entity with the given name.
	 *
	 * @param name The name of the entity.
	 */
	protected Entity(String name) {
		// An entity's tree links and relation domains are all held by name, never by reference to
		// another Entity.
		this.name = name;
	}

	/**
	 * Sets the originator domain.
	 *
	 * @param name The name of the domain.
	 */
	public void setOriginatorDomain(String name) {
		originatorDomain = name;
	}
	/**
	 * Sets the receiver domain.
	 *
	 * @param name Name of the domain
	 */
	public void setReceiverDomain(String name) {
		receiverDomain = name;
	}
	/**
	 * Tells if this entity represents a relation or not.
	 *
	 * @return true if it represents a relation.
	 */
	public boolean isARelation() {
		// An entity counts as a relation only when both originator and receiver domains are set.
		// Plain classes leave both null.
		boolean hasOriginatorDomain = (originatorDomain != null && !originatorDomain.isEmpty());
		boolean hasReceiverDomain = (receiverDomain != null && !receiverDomain.isEmpty());
		if (hasOriginatorDomain && hasReceiverDomain) {
			return true;
		}
		return false;
	}
	/**
	 * @return The domain of the originator instance
	 * involved in the relation.
	 */
	public String getOriginatorDomain() {
		return originatorDomain;
	}
	/**
	 * @return The domain of the receiver instance
	 * involved in the relation.
	 */
	public String getReceiverDomain() {
		return receiverDomain;
	}
	/**
	 * @return A list of the names of all inmediate descendants in the tree structure.
	 */
	public List<String> getInmediateDescendantsNames() {
		// Returns the live list, so callers that add or remove names change this entity's tree
		// links directly.
		return descendantNames;
	}
	/**
	 * @return A list of the names of all inmediate parents in the tree structure.
	 */
	public List<String> getInmediateParentsNames() {
		return parentNames;
	}
	/**
	 * @param inpDocumentation The documentation of the element.
	 */
	public void setDocumentation(String inpDocumentation) {
		documentation = inpDocumentation;
	}
	/**
	 * @return The documentation of the element.
	 */
	public String getDocumentation() {
		return documentation;
	}
	/**
	 * Comparisson in terms of strings.
	 *
	 * @param otherEntity The other element to compare with.
	 * @return True if other instance is the same than this instance.
	 */
	public boolean equals(Entity otherEntity) {
		// This overloads rather than overrides equals(Object), so List.contains and other
		// collections still compare entities by identity. Only names are compared, and otherEntity
		// must not be null.
		String otherEntityName = otherEntity.getName();
		if (otherEntityName.equals(name)) {
			return true;
		}
		return false;
	}

	/**
	 * @return The element's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param inputName The name of a direct parent element.
	 */
	public void addParentName(String inputName) {
		boolean alreadyAdded =false;

		// Duplicate names are skipped, so the list keeps each parent once, in insertion order.
		for (int i = 0; i < parentNames.size();i++){
			if (inputName.equals(parentNames.get(i))){
				alreadyAdded =true;
				break;
			}
		}

		if (alreadyAdded==false){
			parentNames.add(inputName);
		}
	}

	/**
	 * @param inputName The name of a direct descendant element.
	 */
	public void addDescendantName(String inputName) {
		boolean alreadyAdded =false;

		// Same duplicate rule as for parents.
		for (int i = 0; i < descendantNames.size();i++){
			if (inputName.equals(descendantNames.get(i))){
				alreadyAdded =true;
				break;
			}
		}

		if (alreadyAdded==false){
			descendantNames.add(inputName);
		}
	}

	/**
	 * @return The list of parent names of this element.
	 */
	public String[] getParentNames() {
		// Returns a fresh array, so changes to it do not reach the parent list.
		String[] parentArray = new String[parentNames.size()];
		parentArray = parentNames.toArray(parentArray);
		return parentArray;
	}

	/**
	 * @param inputName The name of this element
	 * written in natural language.
	 */
	public void setLiteralName(String inputName) {
		literalName = inputName;
	}

	/**
	 * @return The name of this element written in
	 * natural language.
	 */
	public String getLiteralName() {
		return literalName;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Tells if this entity is parent of the given entity.
	 *
	 * @param otherEntity The entity to check with.
	 * @return True if this is parent of the given entity.
	 */
	public boolean isParentOf(Entity otherEntity) {
		// Matches by toString(), which returns the name. Only direct descendants are checked, not
		// grandchildren.
		String otherEntityName = otherEntity.toString();

		int numberOfElements = descendantNames.size();
		for (int i = 0; i < numberOfElements; i++) {
			if (otherEntityName.equals(descendantNames.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells if this entity is descendent of the given entity.
	 *
	 * @param otherEntity The entity to check with.
	 * @return True if this is descendent of the given entity.
	 */
	public boolean isDescendantOf(Entity otherEntity) {
		String otherEntityName = otherEntity.toString();

		// Only direct parents are checked. Ontology.isParentOf walks the full ancestry.
		int numberOfElements = parentNames.size();
		for (int i = 0; i < numberOfElements; i++) {
			if (otherEntityName.equals(parentNames.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells if this entity is descendent of the given entity.
	 *
	 * @param otherEntityName The entity name to check with.
	 * @return True if this is descendent of the given entity.
	 */
	public boolean isDescendantOf(String otherEntityName) {
		int numberOfElements = parentNames.size();
		for (int i = 0; i < numberOfElements; i++) {
			if (otherEntityName.equals(parentNames.get(i))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Name of the element.
	 */
	private String name = "";
	/**
	 * The name of this element in
	 * natural language.
	 */
	private String literalName = "";

	private String documentation = "";

	/**
	 * List of names of the direct parent elements.
	 */
	private List<String> parentNames = new ArrayList<String>();

	/**
	 * List of names of the direct descendant elements.
	 */
	private List<String> descendantNames = new ArrayList<String>();

	/**
	 * For relations.
	 * Originator domain.
	 */
	private String originatorDomain;
	/**
	 * For relations.
	 * Receiver domain.
	 */
	private String receiverDomain;
}
