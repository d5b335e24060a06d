/*
 * Error for using a disposed object; it carries the object's name, which getMessage adds when
 * present.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class ObjectDisposedException extends InvalidOperationException
{
	private String objectName;


    private ObjectDisposedException()
    {
		this(null, "Cannot access a disposed object.");
    }

    public ObjectDisposedException(String objectName)
    {
		this(objectName, "Cannot access a disposed object.");
    }

    public ObjectDisposedException(String objectName, String message)
    {
        super(message);
		this.objectName = objectName;
    }

    /**
     * Adds a second line only for a non-empty name: the name "stream" gives the base message, then
     * a newline, then "Object name: 'stream'.".
     */
    @Override
    public String getMessage()
    {
        String objectName = this.objectName;
        if ((objectName == null) || (objectName.length() <= 0))
            return super.getMessage();
        return
            super.getMessage() +
			 '\n' +
            StringUtil.format("Object name: '{0}'.", this.objectName);
    }
}
