/*
 * Has no members and a private constructor, so no other class can create an instance of it.
 */
package pdf.stream.monitor;

/**
 * A licence applied to a document. No licence is ever applied in this build, so documents keep a
 * null licence and stay in evaluation mode.
 */
public final class License extends Placeholder {

    private License() {
    }
}
