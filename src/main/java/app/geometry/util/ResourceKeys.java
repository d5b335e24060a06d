/*
 * Keeps one table of byte values in a public static array whose contents any code that can see
 * this class is able to change.
 */
package app.geometry.util;

public class ResourceKeys {
    public static final byte[][] keyBytes = new byte[][]{{(byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 45, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 45, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 45, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 45, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48, (byte) 48}};
}
