package app.schema.validate;

/**
 * Base of the token datatypes; each reports its own type code.
 */
abstract class TokenBase extends XmlNode {
}
