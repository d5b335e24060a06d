/*
 * A relative path is resolved against the working directory before it is converted.
 */
package app.io4;

/** File path helpers. */
public final class FileUtil {

	private FileUtil() {
	}

	/** The "file:" URI of a local path. */
	public static String toUri(String path) {
		return new java.io.File(path).toURI().toString();
	}
}
