/*
 * Holds the per-image decode state shared between the decoders: the sample vector, a short array,
 * four int tables, and links to header, tile, raw-info and frame objects. RawDecoders replaces the
 * vector and fills tables C and D as [n][2] pairs. clear drops every reference at once, so later
 * getters return null until the fields are set again.
 */
package a.a.a.x5.b.a.decode;

import app.buffer.RecordInfo;
import app.grid.ShortVector;

import java.util.Arrays;

public class RawImage {
	/**
	 * Replaced by applyBlackLevels; unpackRawData and decodePacked expect it to be set already.
	 */
	private ShortVector          image    = null;

	private short[]              shorts   = null;

	private RecordInfo           recordInfo = null;

	private int[][]              tableA   = null;

	private int[][]              tableB   = null;

	/**
	 * C and D hold [n][2] pairs written by RawDecoders; nothing here checks their shape.
	 */
	private int[][]              tableC   = null;

	private int[][]              tableD   = null;
	
	private DecoderState         header   = null;

	private SampleState tile = null;
	
	private DecoderState2 rawInfo = null;

	public void setHeader(final DecoderState header) {
		this.header = header;
	}

	public void setTile(final SampleState tile) {
		this.tile = tile;
	}

	public void setRawInfo(final DecoderState2 rawInfo) {
		this.rawInfo = rawInfo;
	}

	public void setImage(final ShortVector image) {
		this.image = image;
	}

	public void setFrame(final RecordInfo frame) {
		recordInfo = frame;
	}

	public void setShorts(final short[] shorts) {
		this.shorts = shorts;
	}

	public void setTableA(final int[][] tableA) {
		this.tableA = tableA;
	}

	public short[] getShorts() {
		return shorts;
	}

	public DecoderState2 getRawInfo() {
		return rawInfo;
	}

	/**
	 * Each table's rows are nulled before the field is dropped, so any other holder of the same
	 * outer array also sees null rows afterwards.
	 */
	public void clear() {
		if (tableB != null) {
			Arrays.fill(tableB, null);
			tableB = null;
		}
		if (tableA != null) {
			Arrays.fill(tableA, null);
			tableA = null;
		}
		rawInfo = null;
		tile = null;
		recordInfo = null;
		if (tableC != null) {
			Arrays.fill(tableC, null);
			tableC = null;
		}
		if (tableD != null) {
			Arrays.fill(tableD, null);
			tableD = null;
		}
		shorts = null;
		image = null;
		header = null;
	}

	public ShortVector getImage() {
		return image;
	}

	public void setTableB(final int[][] tableB) {
		this.tableB = tableB;
	}

	public void setTableC(final int[][] tableC) {
		this.tableC = tableC;
	}

	public int[][] getTableA() {
		return tableA;
	}

	public void setTableD(final int[][] tableD) {
		this.tableD = tableD;
	}

	public int[][] getTableB() {
		return tableB;
	}

	public int[][] getTableC() {
		return tableC;
	}

	public int[][] getTableD() {
		return tableD;
	}

	public RecordInfo getFrame() {
		return recordInfo;
	}

	public DecoderState getHeader() {
		return header;
	}

	public SampleState getTile() {
		return tile;
	}
}
