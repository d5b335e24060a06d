package tiff.tags;

import com.app.imaging.core.platform.system.SystemException;

/**
 * Declares no constructors, so it can only be created without a message.
 */
public final class TiffTagException extends SystemException {

}
