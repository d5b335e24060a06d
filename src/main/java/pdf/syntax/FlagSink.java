/*
 * Receives one boolean flag; ObjectSerializer passes its flagged state through it.
 */
package pdf.syntax;

public interface FlagSink {

    void setFlag(boolean flag);
}
