/*
 * Adds no members: it exposes the XmlChars character tests under another class name.
 */
package xml.schema.model;

/**
 * The XML character classes ({@link XmlChars}) under the name some of this package's classes use.
 */
final class NameChecker extends XmlChars {
    private NameChecker() {
    }
}
