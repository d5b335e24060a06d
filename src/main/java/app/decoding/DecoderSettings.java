/*
 * Plain mutable holder with no checks: a new instance has kind 0, outputOwned false and every
 * string and stream null, so a hook that sets nothing leaves kind 0 and no output stream.
 */
package app.decoding;

import app.io.files.Stream;

/**
 * What a TextDecoder's attach hook gets for one font the SVG writer meets: the font file's path
 * and stream (input), and what the hook decides: kind (0 nothing, 1 linked through dataUri, with
 * the font copied to output when that is set, 2 embedded), and whether output is disposed after
 * the copy.
 */
public class DecoderSettings {
    private String fontPath;
    private Stream input;
    private Stream output;
    /**
     * False unless a hook sets it, so by default output is not marked for disposal after the copy.
     */
    private boolean outputOwned;
    private String dataUri;
    /**
     * Only 0, 1 and 2 have a described meaning; the setter stores any int unchecked.
     */
    private int kind;

    public String getFontPath() {
        return this.fontPath;
    }

    public void setFontPath(String value) {
        this.fontPath = value;
    }

    /** The font file's stream. */
    public Stream getInput() {
        return this.input;
    }

    /** Sets the font file's stream (getInput). */
    public void setSource(Stream value) {
        this.input = value;
    }

    public Stream getOutput() {
        return this.output;
    }

    public void setOutput(Stream value) {
        this.output = value;
    }

    public boolean isOutputOwned() {
        return this.outputOwned;
    }

    public void setOutputOwned(boolean value) {
        this.outputOwned = value;
    }

    public String getDataUri() {
        return this.dataUri;
    }

    public void setDataUri(String value) {
        this.dataUri = value;
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }
}
