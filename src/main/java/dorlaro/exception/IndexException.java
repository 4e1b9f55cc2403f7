/*
 * Checked exception without a message or cause, so only its type carries meaning.
 */
package dorlaro.exception;

public class IndexException extends Exception 
{
	public IndexException() 
	{ 
		super();
	}
}
