/*
 * A ParserBase that splits text into lines, with "\r\n", "\r" and "\n" as delimiters, "CC" as its
 * single pattern and no child scanners. Bytes are collected into a text buffer as they arrive.
 * Each time a line is reported, the buffer text is saved as the last line for getText.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class LineSplitter extends ParserBase
{
    /**
     * Initializes a new instance of the LineSplitter class.
     * @param scanner The scanner providing the text to split.
     * @param parent The parent scanner.
     */
    public LineSplitter(DataBlock scanner, ParserBase parent)
    {
        super(scanner, parent);
        super.patterns = new byte[][] { TextEncoding.getDefault().getBytes("CC") };
        super.delimiters = new byte[][] {
            TextEncoding.getDefault().getBytes("\r\n"),
            TextEncoding.getDefault().getBytes("\r"),
            TextEncoding.getDefault().getBytes("\n") };
        super.setChildren(new TokenScanner[] {});
    }

    /** The text of the last parsed line. */
    private String text4;

    /** An internal buffer to accumulate the characters of the current line. */
    private TextBuilder buffer;

    /**
     * Accepts the event value.
     * @param event The value provided by the event.
     */
    @Override public final void accept(Object event)
    {
        super.accept(event);
    }

    /**
     * Resets the scanner to its initial state.
     */
    @Override public final void reset()
    {
        // buffer is created only here, so reset must run before the first onByte.
        this.text4 = null;
        this.buffer = new TextBuilder();
        super.reset();
    }

    /**
     * Notifies listeners that a line of text has been successfully parsed.
     */
    @Override protected final void notifyListener()
    {
        // The text is stored before the base class notifies, so a listener that calls getText sees
        // the new line.
        this.text4 = buffer.toString();
        super.notifyListener();
    }

    /**
     * Handles a single byte from the input text, appending it to the current line buffer.
     * @param b The index of the byte to process.
     */
    @Override protected final void onByte(int b)
    {
        // Each byte is decoded on its own with the default encoding, so a character made of
        // several bytes is not decoded as a unit.
        buffer.append(TextEncoding.getDefault().getString(new byte[] {this.text[b]}));
        super.onByte(b);
    }

    /**
     * Gets the text of the last parsed line.
     * @return The last line of text as a string.
     */
    public final String getText()
    {
        return this.text4;
    }
}
