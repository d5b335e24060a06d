/*
 * Empty class with no members, used as StyledObject's brush type.
 */
package imaging.sdk.lib.core.internal.impl.unsupported;

public class Brush {
}
