/*
 * Holds a directed link of a named relation type from an originator instance to a receiver
 * instance, and lets callers rename or reclass either end by matching its instance name. The
 * constructor keeps the given Instance objects themselves, so both change methods alter instances
 * the caller may still hold. Equality looks at names only.
 */
package dorlaro.ontology;

/**
 * Represents an instance of a relation.
 *
 *
 */
public class Relation {

	public Relation(String relation,Instance originator,Instance receiver) {
		this.originator = originator;
		this.receiver = receiver;
		this.relationType = relation;
	}

	public void changeInstanceName(String oldOne, String newOne){
		String originatorName = this.originator.getInstanceName();
		String receiverName = this.receiver.getInstanceName();

		// When both ends carry the old name, only the originator is renamed, because the else
		// branch is then skipped.
		if (originatorName.equals(oldOne)){
			this.originator.setInstanceName(newOne);
		}
		else if (receiverName.equals(oldOne)){
			this.receiver.setInstanceName(newOne);
		}
	}

	public void changeInstanceClass(String instanceName, String newClass){
		String originatorName = this.originator.getInstanceName();
		String receiverName = this.receiver.getInstanceName();

		// The same precedence holds here: if both ends match, only the originator changes class.
		if (originatorName.equals(instanceName)){
			this.originator.setClassName(newClass);
		}
		else if (receiverName.equals(instanceName)){
			this.receiver.setClassName(newClass);
		}
	}

	public String getOriginatorName(){
		return originator.getInstanceName();
	}

	public String getReceiverName(){
		return receiver.getInstanceName();
	}

	public String getOriginatorClass(){
		return originator.getClassName();
	}

	public String getReceiverClass(){
		return receiver.getClassName();
	}

	public Instance getOriginator(){
		return originator;
	}

	public Instance getReceiver(){
		return receiver;
	}

	/**
	 * Classes are not compared, so two relations whose instances share names but differ in class
	 * count as equal.
	 */
	public boolean equals(Relation otherOne){
		if(this.getOriginatorName().equals(otherOne.getOriginatorName())
				&& this.getReceiverName().equals(otherOne.getReceiverName())
				&& this.getRelationName().equals(otherOne.getRelationName())){
			return true;
		}
		else{
			return false;
		}
	}

	public String getRelationName(){
		return relationType;
	}

	@Override
	public String toString() {
		return originator.getInstanceName() + "  " + relationType
				+ "  " + receiver.getInstanceName();
	}

	// originator --- relationType ---> receiver
	Instance originator;
	Instance receiver;
	String relationType;
}
