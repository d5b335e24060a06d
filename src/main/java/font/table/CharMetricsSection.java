/*
 * Parses the block from "StartCharMetrics" to "EndCharMetrics" and the line break after it. A
 * CharLineParser child reads each line in the block. accept turns each finished line into a
 * NamedValueHolder with index 0 and adds it to the MetricList. reset must run before accept,
 * because metrics is only created in reset.
 */
package font.table;

import encoding.unicode.TextEncoding;
import app.value.ValueConverter;

class CharMetricsSection extends ParserBase {
    private MetricList metrics;
    
    public CharMetricsSection(DataBlock listener, ParserBase parent) {
        super(listener, parent);
        
        patterns = new byte[][] { TextEncoding.getDefault().toBytes("StartCharMetrics") };
        delimiters = new byte[][] {
            TextEncoding.getDefault().toBytes("EndCharMetrics\r\n"),
            TextEncoding.getDefault().toBytes("EndCharMetrics\r"),
            TextEncoding.getDefault().toBytes("EndCharMetrics\n")
        };
        
        super.setChildren(new TokenScanner[] { new CharLineParser(listener, this) });
    }
    
    @Override
    public final void accept(Object obj) {
        // Only CharLineParser results add an entry. Any other object goes straight to the base
        // class.
        CharLineParser scanner = ValueConverter.coerceTo(obj, CharLineParser.class);
        if (scanner != null) {
            NamedValueHolder entry = new NamedValueHolder();
            entry.setValue(scanner.getText());
            entry.setIndex(0);
            
            metrics.getEntries().add(entry);
        }
        
        super.accept(obj);
    }
    
    @Override
    public final void reset() {
        // A fresh list for each section, so entries from an earlier section are not mixed in.
        metrics = new MetricList();
        super.reset();
    }
    
    @Override
    protected final void onByte(int index) {
        super.onByte(index);
    }
    
    public final MetricList getMetrics() {
        return metrics;
    }
}
