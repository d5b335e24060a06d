/*
 * Keeps the mutable state of the scan being decoded: configuration, frame and scan headers, color
 * data, entropy buffer, coefficient blocks, restart settings, dimensions and table maps. Nothing
 * is derived or checked; each setter stores its argument and each getter returns the stored
 * reference. The two table dictionaries are created here and never replaced, so decoders fill them
 * in place and every reader of this state sees the same entries.
 */
package app.codec.image;

import app.image.decoder.ComponentData;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.slots.SlotTable;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.decode.Thresholds;

/**
 * Maintains the state of the current scan.
 */
public class ScanState {
	private BufferedInput config;
	private FrameHeader2 mode;
	private ScanHeader scanInfo;
	private ComponentData colorModel;
	private SlotTable transform;
	private Thresholds imageInfo;
	private ByteArraySource buffer;
	private boolean restartEnabled;
	private int[][] matrix;
	private int restartInterval;
	private int componentCount;
	private boolean finished;
	private int height;
	private int width;
	/**
	 * Created once with the instance, keyed by Integer table id; the class offers no way to
	 * replace it.
	 */
	private HashDictionary<Integer, HuffmanTable> tables = new HashDictionary<Integer, HuffmanTable>();
	private HashDictionary<Integer, QuantTable> otherTables = new HashDictionary<Integer, QuantTable>();

	/**
	 * Initializes a new instance of the <see cref="ScanState"/> class.
	 * 
	 * @param config
	 *            Configuration.
	 */
	public ScanState(BufferedInput config) {
		// Only config is set here; the other references stay null, counts and dimensions stay 0
		// and flags stay false until their setters run.
		this.config = config;
	}

	/**
	 * Gets additional settings.
	 */
	public Thresholds getImageInfo() {
		return this.imageInfo;
	}

	/**
	 * Interval between restart markers in MCU blocks.
	 */
	public int getRestartInterval() {
		return this.restartInterval;
	}

	/**
	 * Huffman tables.
	 */
	public HashDictionary<Integer, HuffmanTable> getTables() {
		// Returns the live dictionary, so entries the caller adds persist in this state.
		return this.tables;
	}

	/**
	 * Sets the interval of restarts.
	 * 
	 * @param restartInterval
	 *            Interval between restart markers in MCU blocks.
	 */
	public void setRestartInterval(int restartInterval) {
		// Stored separately from restartEnabled; setting one does not change the other.
		this.restartInterval = restartInterval;
	}

	/**
	 * Sets the configuration.
	 * 
	 * @param value
	 *            Configuration.
	 */
	public void setConfig(BufferedInput value) {
		this.config = value;
	}

	/**
	 * Sets the scan information.
	 * 
	 * @param scanInfo
	 *            Scan information.
	 */
	public void setScanInfo(ScanHeader scanInfo) {
		this.scanInfo = scanInfo;
	}

	/**
	 * Sets the frame information.
	 * 
	 * @param mode
	 *            Current frame information.
	 */
	public void setMode(FrameHeader2 mode) {
		this.mode = mode;
	}

	/**
	 * Sets the color-model of the scan.
	 * 
	 * @param colorModel
	 *            Color-model.
	 */
	public void setColorModel(ComponentData colorModel) {
		this.colorModel = colorModel;
	}

	/**
	 * Sets the color-transform data segment.
	 * 
	 * @param transform
	 *            Data segment.
	 */
	public void setTransform(SlotTable transform) {
		this.transform = transform;
	}

	/**
	 * Sets addition settings.
	 * 
	 * @param imageInfo
	 *            Additional settings.
	 */
	public void setImageInfo(Thresholds imageInfo) {
		this.imageInfo = imageInfo;
	}

	/**
	 * Sets the decoder buffer.
	 * 
	 * @param value
	 *            Decoder buffer.
	 */
	public void setBuffer(ByteArraySource value) {
		this.buffer = value;
	}

	/**
	 * Sets a value indicating whether restart is enabled.
	 * 
	 * @param restartEnabled
	 *            Value to set.
	 */
	public void setRestartEnabled(boolean restartEnabled) {
		this.restartEnabled = restartEnabled;
	}

	/**
	 * Sets an array holding decoded scan units as blocks of IDCT coefficients.
	 * 
	 * @param matrix
	 *            An array holding decoded scan units as blocks of IDCT
	 *            coefficients.
	 */
	public void setMatrix(int[][] matrix) {
		// Stores the caller's array itself, so later writes through either reference are shared.
		this.matrix = matrix;
	}

	/**
	 * Gets the number of components in a scan.
	 */
	public int getComponentCount() {
		return this.componentCount;
	}

	/**
	 * An array holding decoded scan units as blocks of IDCT coefficients.
	 */
	public int[][] getMatrix() {
		return this.matrix;
	}

	/**
	 * Scan tables for quantized coefficients.
	 */
	public HashDictionary<Integer, QuantTable> getOtherTables() {
		// Also returns the live dictionary, just as getTables does.
		return this.otherTables;
	}

	/**
	 * Configuration.
	 */
	public BufferedInput getConfig() {
		return this.config;
	}

	/**
	 * The scan width.
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * The scan height.
	 */
	public int getHeight() {
		return this.height;
	}

	/**
	 * Sets the number of components in a scan.
	 * 
	 * @param value
	 *            Count of components.
	 */
	public void setComponentCount(int value) {
		this.componentCount = value;
	}

	/**
	 * Sets a value indicating whether the current scan has completed.
	 * 
	 * @param value
	 *            Indicates whether the current scan has completed.
	 */
	public void setFinished(boolean value) {
		// Nothing in this class resets the flag between scans; only an explicit setFinished(false)
		// clears it.
		this.finished = value;
	}

	/**
	 * Scan buffer for entropy-coded segments.
	 */
	public ByteArraySource getBuffer() {
		return this.buffer;
	}

	/**
	 * Sets scan width.
	 * 
	 * @param width
	 *            Scan width.
	 */
	public void setWidth(int width) {
		// Width and height are independent of componentCount and the frame header; keeping them
		// consistent is up to the caller.
		this.width = width;
	}

	/**
	 * Sets scan height.
	 * 
	 * @param height
	 *            Scan height.
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Gets a value indicating whether the current scan has completed.
	 */
	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * Current frame information.
	 */
	public FrameHeader2 getMode() {
		return this.mode;
	}

	/**
	 * Color-transform.
	 */
	public SlotTable getTransform() {
		return this.transform;
	}

	/**
	 * Gets the current infomration about the scan.
	 */
	public ScanHeader getScanInfo() {
		return this.scanInfo;
	}
}
