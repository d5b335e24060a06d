/*
 * A package-private table of five default short counts, shared inside this package.
 */
package image.lossless;

public final class Tables {
	static final short[] defaultCounts = {280, 256, 256, 256, 40};
}
