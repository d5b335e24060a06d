package image.lossless;

import app.image.codec2.BitReader;
import app.image.buffer.PixelBuffer;
import app.huffman.HuffmanDecoder;

/**
 * tiles stays null until allocateTiles runs. The context starts as an empty PixelBuffer.
 */
public class TileGrid {
	private int depth;
	private int columns;
	private int[] samples;
	private int rows;
	private int level;
	private HuffmanDecoder[][] tiles;
	private int bands;
	private PixelBuffer context = new PixelBuffer();
	private final BitReader source;
	
	public TileGrid(BitReader reader) {
		source = reader;
	}
	
	/**
	 * Sets the level.
	 *
	 * @param newLevel the new level
	 */
	public void setLevel(int newLevel) {
		level = newLevel;
	}

	/**
	 * Reallocates the current buffer in place. setContext replaces it instead.
	 */
	public void adjustContext(final int w, final int h) {
		context.allocate(w, h, 0);
	}
	
	public void setContext(PixelBuffer buf) {
		context = buf;
	}

	/**
	 * Sets the samples.
	 *
	 * @param vals the new samples
	 */
	public void setSamples(int[] vals) {
		samples = vals;
	}

	/**
	 * Gets the samples.
	 *
	 * @return the samples
	 */
	public int[] getSamples() {
		return samples;
	}

	
	public int getLevel() {
		return level;
	}

	public PixelBuffer getContext() {
		return context;
	}

	/**
	 * Sets the columns.
	 *
	 * @param value the new columns
	 */
	public void setColumns(int value) {
		columns = value;
	}
	
	/**
	 * Sets the rows.
	 *
	 * @param value the new rows
	 */
	public void setRows(int value) {
		rows = value;
	}
	
	/**
	 * Sets the bands.
	 *
	 * @param value the new bands
	 */
	public void setBands(int value) {
		bands = value;
	}
	
	public HuffmanDecoder[][] getTiles() {
		return tiles;
	}
	
	public int getColumns() {
		return columns;
	}
	
	/**
	 * Sets the depth.
	 *
	 * @param depth the new depth
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * Gets the rows.
	 *
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Rows come from the rows field but columns from the argument, not the columns field, so
	 * setRows must come first.
	 */
	public void allocateTiles(final int columnCount) {
		// Zero rows gives an empty grid. A negative count throws NegativeArraySizeException.
		tiles = new HuffmanDecoder[rows][];
		int row = 0;
		
		while (row < rows) {
			tiles[row] = new HuffmanDecoder[columnCount];
			int col = 0;
			while (col < columnCount) {
				// Every decoder shares the one BitReader given to the constructor.
				tiles[row][col] = new HuffmanDecoder(source);
				col++;
			}
			
			row++;
		}
	}

	public int getDepth() {
		return depth;
	}

}
