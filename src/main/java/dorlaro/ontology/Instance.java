package dorlaro.ontology;

/**
 * Named instance of a given class.
 *
 *
 */
public class Instance {
	/**
	 * Both fields are mutable, and Relation holds instances by reference, so a change here shows
	 * in every relation sharing this object.
	 */
	public Instance(String inputInstanceName,String inputClassName) {
		this.instanceName = inputInstanceName;
		this.className = inputClassName;
	}

	public void setInstanceName(String newName) {
		this.instanceName = newName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setClassName(String newName) {
		this.className = newName;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public String toString() {
		// For example "dog1 as instance of Dog".
		return instanceName + " as instance of " + className;
	}

	/**
	 * Tells us if the other one has the same class.
	 * @param otherOne The instance to compare with.
	 * @return True if both have the same class.
	 */
	public boolean isEquivalent(Instance otherOne){
		// Only class names count, so two differently named instances of one class are equivalent.
		return getClassName().equals(otherOne.getClassName());
	}

	/**
	 * Tells us if the other one has the same class and same name.
	 * @param otherOne The instance to compare with.
	 * @return True if both have the same class and name.
	 */
	public boolean isEqual(Instance otherOne){
		boolean equivalence = isEquivalent(otherOne);
		boolean sameInstance = getInstanceName().equals(otherOne.getInstanceName());
		if (equivalence && sameInstance){
			return true;
		}
		else{
			return false;
		}
	}

	private String instanceName;
	private String className;
}
