/*
 * An empty class with only a public no-argument constructor; its instances hold no state.
 */
package a.a.a.x5.b.a.addressing;

/**
 * One element of a certificate chain (X509ChainElement), as ElementIterator hands them out. Nothing
 * in the library reads its certificate or status, so it carries none.
 */
public class PatternSource {
	public PatternSource() {
	}
}
