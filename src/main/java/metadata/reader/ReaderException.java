package metadata.reader;

/**
 * Checked exception with no members, declared by ExifReader.open.
 */
public final class ReaderException extends Exception {
}
