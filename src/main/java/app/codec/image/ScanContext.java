/*
 * Holds scan-level data shared during decoding: scan headers with a cursor, table dictionaries
 * keyed by a table id byte, the frame header, a bit writer, a color-transform segment and several
 * counts. Values are stored and returned by reference, with no checks or copies, so every holder
 * of the instance sees changes made through them.
 */
package app.codec.image;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.MutableDictionary;
import app.pdf.state.FontState;

/**
 * Provides information about a scan.
 */
public class ScanContext {
	/**
	 * Starts empty, so getCurrentItem needs items added, or a list set, before it is called.
	 */
	private GrowableList<ScanHeader> items = new GrowableList<ScanHeader>();
	private BitWriter context;
	/**
	 * Both dictionaries are null until set; the AC map holds QuantTable values and the DC map
	 * holds HuffmanTable values.
	 */
	private MutableDictionary<Byte, QuantTable> acTables;
	private MutableDictionary<Byte, HuffmanTable> dcTables;
	private int lineCount;
	private int stride;
	private int mcuCount;
	/**
	 * This class has no setter for it, so it stays 0.
	 */
	private int restartInterval;
	private FrameHeader2 mode;
	private FontState transform;

	/**
	 * Public cursor read by getCurrentItem. setItems does not reset it, so callers must keep it
	 * below the size of the current list.
	 */
	public int index = 0;
	private int blockCount;

	/**
	 * Gets the MCU count.
	 */
	public int getMcuCount() {
		return this.mcuCount;
	}

	/**
	 * Sets the MCU count.
	 * 
	 * @param value
	 *            MCU count.
	 */
	public void setMcuCount(int value) {
		this.mcuCount = value;
	}

	/**
	 * Sets the scan writer.
	 * 
	 * @param context
	 *            Scan writer.
	 */
	public void setContext(BitWriter context) {
		this.context = context;
	}

	/**
	 * Sets current frame information.
	 * 
	 * @param data
	 *            Current frame information.
	 */
	public void setMode(FrameHeader2 data) {
		this.mode = data;
	}

	/**
	 * Sets data segment for YCCK color-transform.
	 * 
	 * @param data
	 *            Data segment.
	 */
	public void setTransform(FontState data) {
		this.transform = data;
	}

	/**
	 * Sets Huffman tables for reading DC coefficients.
	 * 
	 * @param tables
	 *            Huffman tables.
	 */
	public void setDcTables(MutableDictionary<Byte, HuffmanTable> tables) {
		this.dcTables = tables;
	}

	/**
	 * Sets scan information for the currently decoded scan.
	 * 
	 * @param info
	 *            Scan information.
	 */
	public void setItems(GrowableList<ScanHeader> info) {
		// Replaces the list reference; the previous list is not copied.
		this.items = info;
	}

	/**
	 * Gets Huffman tables for reading AC coefficients.
	 */
	public MutableDictionary<Byte, QuantTable> getAcTables() {
		return this.acTables;
	}

	/**
	 * Gets the scan writer.
	 */
	public BitWriter getContext() {
		return this.context;
	}

	/**
	 * Gets the restart interval.
	 */
	public int getRestartInterval() {
		return this.restartInterval;
	}

	/**
	 * Gets current scan information.
	 */
	public GrowableList<ScanHeader> getItems() {
		return this.items;
	}

	/**
	 * Gets the number of lines per scan.
	 */
	public int getLineCount() {
		return this.lineCount;
	}

	/**
	 * Gets the current scan component.
	 */
	public ScanHeader getCurrentItem() {
		// Example: with three headers and index 1, this returns the second header.
		return this.items.get(this.index);
	}

	/**
	 * Sets Huffman tables for reading AC coefficients.
	 * 
	 * @param tables
	 *            Huffman tables.
	 */
	public void setAcTables(MutableDictionary<Byte, QuantTable> tables) {
		this.acTables = tables;
	}

	/**
	 * Sets the scan stride.
	 * 
	 * @param value
	 *            Scan stride.
	 */
	public void setStride(int value) {
		this.stride = value;
	}

	/**
	 * Gets Huffman tables for reading DC coefficients.
	 */
	public MutableDictionary<Byte, HuffmanTable> getDcTables() {
		return this.dcTables;
	}

	public void setBlockCount(int value) {
		this.blockCount = value;
	}

	/**
	 * Gets the scan stride.
	 */
	public int getStride() {
		return this.stride;
	}

	/**
	 * Gets current frame information.
	 */
	public FrameHeader2 getMode() {
		return this.mode;
	}

	/**
	 * Gets data segment for YCCK color-transform.
	 */
	public FontState getTransform() {
		return this.transform;
	}

	/**
	 * Sets the number of lines per scan.
	 * 
	 * @param lineCount
	 *            Number of lines per scan.
	 */
	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

}
