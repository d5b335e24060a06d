/*
 * Collects kerning pair lines from text. It is set up to match a StartKernPairs pattern and
 * EndKernPairs delimiters ending in CR LF, CR or LF. A TextLineScanner child hands lines to
 * accept, which stores each line's text as a NamedValueHolder with index 0.
 */
package font.table;

import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

class KernPairTable extends ParserBase {
    private MetricList kernPairs;

    public KernPairTable(final DataBlock scanner, final ParserBase holder) {
        super(scanner,holder);
        this.patterns = new byte[][] { TextEncoding.getInstance().encode("StartKernPairs") };
        this.delimiters = new byte[][] { TextEncoding.getInstance().encode("EndKernPairs\r\n"),
                TextEncoding.getInstance().encode("EndKernPairs\r"), TextEncoding.getInstance().encode("EndKernPairs\n") };
        super.setChildren(new TokenScanner[] { new TextLineScanner(scanner,this) });
    }

    @Override
    public final void accept(Object param1) {
        TextLineScanner line = ValueConverter.coerceTo(param1,TextLineScanner.class);
        if (line != null) {
            NamedValueHolder pair = new NamedValueHolder();
            pair.setValue(line.getText());
            pair.setIndex( 0);
            this.kernPairs.getEntries().add(pair);
        }
        super.accept(param1);
    }

    @Override
    public final void reset() {
        // accept appends to kernPairs, so reset must run before the first line arrives, and each
        // reset discards the pairs collected so far.
        this.kernPairs = new MetricList();
        super.reset();
    }

    @Override
    protected final void onByte(int value) {
        super.onByte(value);
    }

    public final MetricList getKernPairs() {
        return this.kernPairs;
    }

}
