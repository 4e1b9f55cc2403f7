/*
 * Checked exception that keeps a description and a code string in its own fields. It calls super()
 * with no message, so getMessage returns null and callers must use the getters.
 */
package dorlaro.exception;

public class OntologyException extends Exception
{

	// fields
	private static final long serialVersionUID = 1L;
	private String descriptionOfError;
	private String wrongCode;

	public OntologyException(String whatHappened, String wrongCode) 
	{
		super();
		this.descriptionOfError = whatHappened;
		this.wrongCode = wrongCode;
	}


	// accessors
	
	public String getDescription() {
		return descriptionOfError;
	}
	
	public String getWrongCode() {
		return wrongCode;
	}
}
