/*
 * Checked exception that keeps a description and a literal in its own fields. It calls super()
 * with no message, so callers read the details through the getters.
 */
package dorlaro.exception;

public class SyntaxException extends Exception
{

	// fields
	private static final long serialVersionUID = 1L;
	private String descriptionOfError;
	/**
	 * The constructor always overwrites this empty default, even with null.
	 */
	private String literalToSearch = "";

	public SyntaxException(String whatHappened, String literalToSearch) 
	{
		super();
		this.descriptionOfError = whatHappened;
		this.literalToSearch    = literalToSearch;
	}


	// accessors
	
	public String getDescription() {
		return descriptionOfError;
	}
	
	public String getWrongText() {
		return literalToSearch;
	}
}
