/*
 * A CodeMapBase subclass that adds nothing; CodeMapBase.copy() returns this type.
 */
package app.text.encoding;

public class DefaultCodeMap extends CodeMapBase {

}
