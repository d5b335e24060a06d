/*
 * Encodes raw image rows with the PNG predictors that PDF numbers 10 to 14 (None, Sub, Up,
 * Average, Paeth), or with 15 to choose a filter per row. The constructor checks the layout.
 * encode derives bytes per pixel and row length, then reads the source row by row. It filters each
 * byte against the current and prior raw rows through applyFilter, and writes a filter type byte
 * followed by the filtered row.
 */
package pdf.writer;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.InvalidStateException;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import a.a.a.x5.b.a.array.MathOps;

final class PngPredictorWriter {
	private int rowLength;
	private int bytesPerPixel;
	private byte[] currentRow;
	private byte[] priorRow;
	private int filterType;
	private int colors;
	private int columns;
	private int bitsPerComponent;
	private int predictorMode;

	public PngPredictorWriter(int predictor, int inColors, int inColumns, int inBitsPerComponent) {
		super();
		// Colors must be 1 to 4 and bits per component 1, 2, 4 or 8; columns is not checked.
		if(inColors <= 4) {
			if(inColors > 0) {
				if(inBitsPerComponent == 1 || inBitsPerComponent == 2 || inBitsPerComponent == 4 || inBitsPerComponent == 8) {
					this.colors = inColors;
					this.columns = inColumns;
					this.bitsPerComponent = inBitsPerComponent;
					this.predictorMode = predictor;
					return;
				}

				throw new ArgumentException("Invalid bpp.");
			}

			throw new ArgumentException("Invalid color.");
		}

		throw new ArgumentException("Invalid color.");
	}

	private byte applyFilter(int filter, int rawValue, int column) {
		if(filter == 1) {
			return this.averageFilter(rawValue, column);
		}

		byte result = 0;
		int stride = filter != 1 ? this.bytesPerPixel : this.bytesPerPixel;
		switch(filter) {
			case 10: {
				return ((byte)rawValue);
			}
			case 11: {
				int left = column - stride >= 0 ? this.currentRow[column - stride] & 0xFF : 0;
				// The remainder can be negative, but the byte cast wraps it: raw 5 with left 10
				// gives -5, stored as 251 unsigned. A missing left neighbour counts as 0.
				result = ((byte)((rawValue - left) % 0x100));
				return result;
			}
			case 12: {
				result = ((byte)((rawValue - (this.priorRow[column] & 0xFF)) % 0x100));
				return result;
			}
			case 13: {
				return this.averageFilter(rawValue, column);
			}
			case 14: {
				int left = column - stride >= 0 ? this.currentRow[column - stride] & 0xFF : 0;
				int upperLeft = column - stride < 0 ? 0 : this.priorRow[column - stride] & 0xFF;
				int above = this.priorRow[column] & 0xFF;
				// Paeth: left 10, above 20 and upper-left 15 give estimate 15 and distances 5, 5
				// and 0, so upper-left is subtracted. Ties favour left, then above.
				int estimate = left + above - upperLeft;
				int distanceLeft = MathOps.absInt(estimate - left);
				int distanceAbove = MathOps.absInt(estimate - above);
				int distanceUpperLeft = MathOps.absInt(estimate - upperLeft);
				if(distanceLeft <= distanceAbove && distanceLeft <= distanceUpperLeft) {
					left = left;
				}
				else if(distanceAbove <= distanceUpperLeft) {
					left = above;
				}
				else {
					left = upperLeft;
				}

				result = ((byte)((rawValue - left) % 0x100));
				return result;
			}
			default: {
				throw new InvalidStateException("Please report exception.");
			}
		}
	}

	private byte averageFilter(int rawValue, int column) {
		int stride = this.bytesPerPixel;
		return ValueConverter.toByte(MathOps.floor(rawValue - ((column - stride >= 0 ? this.currentRow[column - stride] & 0xFF : 0) + (this.priorRow[column] & 0xFF)) / 2) % 256.0, 14);
	}

	public final ByteArraySource encode(ByteArraySource src) {
		// Reserves ceil(length / (colors * columns)) bytes beyond the source for row prefixes; 300
		// bytes at 3 colors and 10 columns reserves 310.
		ByteArraySource output = new ByteArraySource(((int)src.getLength()) + FixedPointMath.ceilingToInt(((double)src.getLength()) / ((double)(this.colors * this.columns))));
		src.setPosition(0);
		output.setPosition(0);
		// Components under 8 bits are packed, and a pixel spans at least one byte. For example,
		// 3 colors at 4 bits gives 2 bytes per pixel.
		this.bytesPerPixel = FixedPointMath.ceilingToInt(((double)(this.colors * this.bitsPerComponent)) / 8.0);
		// Partial bytes round up: 5 columns of 3 colors at 4 bits is 7.5 bytes, so the row is 8.
		this.rowLength = FixedPointMath.ceilingToInt(((double)this.columns) * this.colors * this.bitsPerComponent / 8.0);
		this.currentRow = new byte[this.rowLength];
		this.priorRow = new byte[this.rowLength];
		int i = 0;
		while(true) {
			if(i >= this.bytesPerPixel) {
				break;
			}

			this.priorRow[i] = 0;
			++i;
		}

		byte[] filteredRow = new byte[this.rowLength];
		while(src.getPosition() < src.getLength()) {
			int column;
			for(column = 0; column < this.rowLength; ++column) {
				int read = src.readByte();
				// At end of input the row stops early but is still filtered and written at full
				// rowLength.
				if(read == -1) {
					break;
				}

				this.currentRow[column] = ((byte)read);
			}

			int predictorMode = this.predictorMode;
			// Mode 15 tries every PNG filter and keeps the one with the lowest mean output.
			if(predictorMode == 15) {
				double minimumSum = Double.POSITIVE_INFINITY;
				byte[] trial = new byte[this.rowLength];
				predictorMode = 1;
				// Tries filters 10 through 14 on a copy, but applyFilter reads neighbours from
				// currentRow, so every trial sees raw bytes. The lowest mean unsigned output wins,
				// and the earlier filter keeps a tie.
				for(i = 10; i != 15; ++i) {
					double sum;
					if(this.rowLength >= 0) {
						System.arraycopy(this.currentRow, 0, trial, 0, this.rowLength);
					}

					for(column = 0; column < this.rowLength; ++column) {
						trial[column] = this.applyFilter(i, trial[column] & 0xFF, column);
					}

					sum = 0.0;
					for(column = 0; column < this.rowLength; ++column) {
						sum += ((double)(trial[column] & 0xFF));
					}

					if(sum / ((double)this.rowLength) < minimumSum) {
						predictorMode = i;
						minimumSum = sum / ((double)this.rowLength);
					}
				}
			}

			this.filterType = predictorMode;
			for(column = 0; column < this.rowLength; ++column) {
				filteredRow[column] = this.applyFilter(this.filterType, this.currentRow[column] & 0xFF, column);
			}

			if(this.rowLength >= 0) {
				// This copy must follow filtering and precede the next read, because the next
				// row's Up, Average and Paeth filters read priorRow.
				System.arraycopy(this.currentRow, 0, this.priorRow, 0, this.rowLength);
			}

			// Each row is prefixed with its PNG filter type byte.
			switch(this.filterType) {
				case 10: {
					i = 0;
					break;
				}
				case 11: {
					i = 1;
					break;
				}
				case 12: {
					i = 2;
					break;
				}
				case 13: {
					i = 3;
					break;
				}
				case 14: {
					i = 4;
					break;
				}
				default: {
					throw new ArgumentException("Unsupported predictor type");
				}
			}

			output.writeByte(((byte)i));
			output.writeBlock(filteredRow, 0, this.rowLength);
		}

		return output;
	}
}
