/*
 * Adds nothing to DataBlockBase; its only state is the inherited data rectangle.
 */
package app.protocol.records;

public class ExtraAttributes extends DataBlockBase {
}
