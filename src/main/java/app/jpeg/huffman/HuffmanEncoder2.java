/*
 * Two-pass Huffman coding of one coefficient per scan component, with tables keyed by each
 * component's high selector. A counting pass needs allocateCounters first so the 257-entry count
 * arrays exist; then countDcCoefficient or countBlock tally magnitude categories, and buildTables
 * turns those tallies into tables. A writing pass needs selectTables first to fill huffTables from
 * the scan context; then writeDcCoefficient or writeBlock emit codes through the BitWriter, and
 * flush pads the output to a byte.
 */
package app.jpeg.huffman;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.codec.image.BitWriter;
import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import app.convert.NullArgumentException;

public class HuffmanEncoder2 {

    /**
     * One count array per table selector 0..3, indexed by magnitude category; a slot stays null
     * until allocateCounters meets a scan component that uses it.
     */
    private final long[][] symbolCounts;
    /**
     * Output tables indexed by selector, filled by selectTables and read by the write methods.
     */
    private final HuffmanTable[] huffTables = new HuffmanTable[4];
    private ScanContext encoderState;
    private BitWriter rawDataWriter;

    public HuffmanEncoder2(ScanContext encoder, BitWriter dataWriter) {
        symbolCounts = new long[4][];
        if (encoder == null) {
            throw new NullArgumentException("encoderState");
        }
        if (dataWriter == null) {
            throw new NullArgumentException("rawDataWriter");
        }
        encoderState = encoder;
        rawDataWriter = dataWriter;
    }

    /**
     * Writes the code for the magnitude category, then magnitude bits of signBits. For -5,
     * signBits is -6 and magnitude is 3 because 5 is 101; the low three bits of -6 are 010, the
     * complement of 101. A zero coefficient writes only the category-0 code.
     */
    private void writeCoefficient(short coefficient, HuffmanTable huffTable) {
        int a = coefficient;
        int signBits;
        int magnitude;

        // negative values are written as the one's complement of their magnitude
        if (a < 0) {
            signBits = a - 1;
            a = -a;
        } else {
            signBits = a;
        }

        for (magnitude = 0; a != 0; a >>= 1) {
            magnitude++;
        }

        rawDataWriter.writeBits(huffTable.getCodeBySymbol()[magnitude], huffTable.getLengthBySymbol()[magnitude]);

        if (magnitude != 0) {
            rawDataWriter.writeBits(signBits, magnitude);
        }
    }

    /**
     * Uses the same category rule as writeCoefficient but writes no sign bits: 1 falls in category
     * 1 and 6 in category 3. The array for this selector must already exist.
     */
    private static void countCoefficient(short dataUnit, long[] symbolCounts) {
        int a = dataUnit;

        if (a < 0) {
            a = -a;
        }

        int k = 0;
        while (a != 0) {
            k++;
            a >>= 1;
        }

        symbolCounts[k]++;
    }

    /**
     * Must run before any counting call. An existing array keeps its counts, so scans that share a
     * selector add to the same tallies.
     */
    public void allocateCounters() {
        ScanHeader currentSegment = encoderState.getCurrentItem();
        for (int i = 0; i < currentSegment.componentIndices.length; i++) {
            int componentIndex = currentSegment.componentIndices[i];
            int tableIndex = encoderState.getMode().getComponents()[componentIndex].getHighSelector() & 0xFF;

            if (symbolCounts[tableIndex] == null) {
                symbolCounts[tableIndex] = new long[257];
            }
        }
    }

    public void countDcCoefficient(short data) {
        // The table comes from frame component 0's high selector, not from the scan's component
        // list.
        FrameHeader frameComponent = encoderState.getMode().getComponents()[0];
        int tableIndex = frameComponent.getHighSelector() & 0xFF;

        countCoefficient(data, this.symbolCounts[tableIndex]);
    }

    public void countBlock(short[] data) {
        ScanHeader currentSegment = encoderState.getCurrentItem();
        // Takes one coefficient per MCU position: data[mcu] is counted against the table of the
        // scan component at that position.
        for (int mcu = 0; mcu < encoderState.getMcuCount(); ++mcu) {
            int componentIndex = currentSegment.getScanComponents()[mcu];
            FrameHeader frameComponent = encoderState.getMode().getComponents()[componentIndex];

            int tableIndex = frameComponent.getHighSelector() & 0xFF;

            countCoefficient(data[mcu], symbolCounts[tableIndex]);
        }
    }

    public final void writeBlock(short[] data, int componentCount) {
        ScanHeader currentSegment = encoderState.getCurrentItem();
        int[] scanComponents = currentSegment.getScanComponents();
        FrameHeader[] frameComponents = encoderState.getMode().getComponents();

        // Unlike countBlock, the caller sets the bound, so componentCount must not exceed the
        // length of data or of the scan component list.
        for (int mcu = 0; mcu < componentCount; ++mcu) {
            int index = scanComponents[mcu];
            FrameHeader component = frameComponents[index];
            int selector = component.getHighSelector() & 0xFF;

            writeCoefficient(data[mcu], huffTables[selector]);
        }
    }

    public void writeDcCoefficient(short dataUnit) {
        FrameHeader frameComponent = encoderState.getMode().getComponents()[0];
        int tableIndex = frameComponent.getHighSelector() & 0xFF;

        writeCoefficient(dataUnit, huffTables[tableIndex]);
    }

    public HuffmanTable[] buildTables() {
        GrowableList<HuffmanTable> resultTables = new GrowableList<HuffmanTable>();
        // Marks selectors already built, so components that share a table yield a single entry, in
        // the order of first use.
        boolean[] doesTableExist = new boolean[4];

        ScanHeader currentSegment = encoderState.getCurrentItem();
        for (int i = 0; i < currentSegment.componentIndices.length; i++) {
            int componentIndex = currentSegment.componentIndices[i];
            byte componentId = encoderState.getMode().getComponents()[componentIndex].getHighSelector();
            int tableIndex = componentId & 0xFF;

            if (!doesTableExist[tableIndex]) {
                HuffmanTable newTable = HuffmanEncoder.buildHuffmanTable(this.symbolCounts[tableIndex]);
                // Class 0 marks these as DC tables; the id is the raw selector byte.
                newTable.setTableClass((byte) 0x00);
                newTable.setId(componentId);
                resultTables.add(newTable);
                doesTableExist[tableIndex] = true;
            }
        }
        return resultTables.toArray(new HuffmanTable[0]);
    }

    public void selectTables() {
        // For each scan component, stores the first table from the context's DC collection whose
        // id equals the component's high selector; with no match the slot keeps its previous
        // value.
        for (int mcu = 0; mcu < encoderState.getMcuCount(); ++mcu) {
            int componentIndex = encoderState.getCurrentItem().getScanComponents()[mcu];
            FrameHeader frameComponent = encoderState.getMode().getComponents()[componentIndex];
            Enumerator<HuffmanTable> table = encoderState.getDcTables().values().getEnumerator();
            try {
                while (table.hasNext()) {
                    HuffmanTable current2 = table.next();
                    if (current2 != null) {
                        if ((current2.getId() & 0xFF) == (frameComponent.getHighSelector() & 0xFF)) {
                            huffTables[frameComponent.getHighSelector() & 0xFF] = current2;
                            break;
                        }
                    }
                }
            }
            finally {
                // The enumerator is disposed only when it is a Disposable2, and the finally block
                // also runs after the early break.
                if (ValueConverter.isIteratorOf(table, Disposable2.class)) {
                    table.dispose();
                }
            }
        }
    }

    public void flush() {
        // Completes the last partial byte, so the entropy data ends on a byte boundary.
        rawDataWriter.padToByte();
    }
}
