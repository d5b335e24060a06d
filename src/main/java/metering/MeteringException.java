/*
 * Signals a metering failure that carries a numeric error code, which sendPendingUsage reads to
 * tell server errors apart from others.
 */
package metering;

public class MeteringException extends RuntimeException {
	
	private int errorCode;
	
	public MeteringException(int errorCode, String message)
	{
		super (message);
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() { return errorCode; } 
	
	/**
	 * Gives, for example, "ErrorCode: 500 Text: " followed by the class name and message, with "
	 * Cause: …" in between when a cause is set.
	 */
	public String toString() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("ErrorCode: ").append(this.errorCode);
        
        if (getCause() != null) {
            sb.append(" Cause: ").append(getCause().toString());
        }
        
        sb.append(" Text: ").append(super.toString());
        
        return sb.toString();
    }
}
