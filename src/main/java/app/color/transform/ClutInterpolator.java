/*
 * Holds a color lookup table and interpolates outputs from a 3D grid. readHeader reads the grid
 * size and precision and then calls readClutData for the samples. computeOffsets precomputes each
 * cube corner's distance from a cell's base index, and interpolate blends the eight corners
 * trilinearly. The static helpers map ICC signatures to channel counts or class names, choose a
 * ColorTransform2 by type, and clamp values for the rest of the package. interpolate reads
 * gridOffsets, so computeOffsets must run first.
 */
package app.color.transform;

import app.convert.MathUtils;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;

//Color lookup table with 1 or 2 byte precision that interpolates output channels from grid points
class ClutInterpolator
{
	/**
	 * Samples with the first input axis varying slowest and the inputChannels values of one grid
	 * point stored together; null until readClutData fills it.
	 */
	protected float[] clutData;
	/**
	 * Entry k adds the stride of each axis whose bit is set in k.
	 */
	protected int[] gridOffsets;
	/**
	 * Count of values per grid point, which interpolate also uses as the number of outputs it
	 * writes.
	 */
	protected byte inputChannels;
	protected byte gridSize;  // number of grid points per dimension

	private byte gridPoints; // total dimensions or channels
	private byte precision;

	public ClutInterpolator(byte gridPoints, byte inputChannels, byte gridSize, byte precision)
	{
		this.gridPoints = gridPoints;
		this.inputChannels = inputChannels;
		this.gridSize = gridSize;
		this.precision = precision;
		clutData = null;
		gridOffsets = null;
	}

	//Creates the color transform for the given transformation type
	public static ColorTransform2 createTransform(int type, TagType colorData)
	{
		ColorTransform2 transform;

		// colorData is used only by types 1 and 2; any type not listed throws
		// NotSupportedException.
		switch(type)
		{
			case 0:
			{
				transform = new MatrixTransform();
			}
			break;

			case 1:
			case 2:
			{
				transform = new TransformPipeline(colorData);
			}
			break;

			case 6:
			{
				transform = new WhitePointTransform();
			}
			break;

			default:
			{
				throw new NotSupportedException(StringUtil.t("Not supported transformation type: {0}", type));
			}
		}

		return transform;
	}

	/**
	 * Callers pass gridSize minus one, so this fires only for an input of exactly 1.0: with 17
	 * grid points, 1.0 * 16 gives index 16, which becomes 15 with weight 1 so the upper corner
	 * stays at 16.
	 */
	protected static void adjustEdgeIndex(byte gridSize, int[] gridIndex, float[] axisWeight)
	{
		// If the index is at the last grid point, adjust to interpolate properly
		if(gridIndex[0] == (gridSize & 255))
		{
			gridIndex[0]--;
			axisWeight[0] = 1f;
		}
	}

	/**
	 * Only the first three entries are clamped.
	 */
	public static void clampAll(float[] data)
	{
		for(int i = 0; i < 3; i++)
		{
			data[i] = ClutInterpolator.clampUnit(data[i]);
		}
	}

	public static byte getColorSpaceChannels(int cspace)
	{
		byte channels = 0;

		switch(cspace)
		{
			case 1196573017: // 'GRAY'
			{
				channels = 1;
			}
			break;

			case 1482250784: // 'XYZ '
			case 1281450528: // 'Lab '
			case 1380401696: // 'RGB '
			{
				channels = 3;
			}
			break;

			case 1129142603: // 'CMYK'
			{
				channels = 4;
			}
			break;

			default:
				throw new NotSupportedException(StringUtil.t("Not supported ColorSpace: {0}", cspace));
		}

		return channels;
	}

	/**
	 * Get description of profile class from signature
	 *
	 * @param profileClass profile class signature
	 * @return description as String
	 */
	public static String getProfileClassName(int profileClass)
	{
		String profileClassName = null;

		switch(profileClass)
		{
			case 1935896178: // 'scnr'
			{
				profileClassName = "InputClass";
			}
			break;

			case 1835955314: // 'mntr'
			{
				profileClassName = "DisplayClass";
			}
			break;

			case 1886549106: // 'prtr'
			{
				profileClassName = "OutputClass";
			}
			break;

			case 1818848875: // 'link'
			{
				profileClassName = "LinkClass";
			}
			break;

			case 1936744803: // 'spac'
			{
				profileClassName = "ColorSpaceClass";
			}
			break;

			case 1852662636: // 'nmcl'
			{
				profileClassName = "NamedColorClass";
			}
			break;

			case 1633842036: // 'abst'
			{
				profileClassName = "AbstractClass";
			}
			break;

			default:
			{
				throw new NotSupportedException("Invalid ProfileClassSignature");
			}
		}

		return profileClassName;
	}

	/**
	 * Open interval: 0.99 and 1.01 themselves return false.
	 */
	public static boolean isNearOne(float data)
	{
		return data > 0.99f && data < 1.01f;
	}

	public static float clampBelowZero(float data)
	{
		if(data < 0f)
		{
			data = 0f;
		}

		return data;
	}

	public static float clampUnit(float data)
	{
		if(data < 0f)
		{
			data = 0f;
		}

		if(data > 1f)
		{
			data = 1f;
		}

		return data;
	}

	// True for 'XYZ ' and 'Lab '
	public static boolean isRgbOrGray(long value)
	{
		boolean result = false;

		// ColorTransform.loadProfile uses this to let a stage ending in one of these spaces be
		// followed by one starting in the other.
		if(value == 1482250784L || value == 1281450528L)
		{
			result = true;
		}

		return result;
	}

	// True for 'CMYK' and '4CLR'
	public static boolean isLabOrXyz(long value)
	{
		boolean result = false;

		if(value == 1129142603L || value == 876825682L)
		{
			result = true;
		}

		return result;
	}

	/**
	 * For g = gridSize and n = inputChannels the strides are n*g*g, n*g and n; with g = 17 and n =
	 * 3 they are 867, 51 and 3, so entry 7 is 921.
	 */
	public void computeOffsets()
	{
		// Compute offsets based on number of output channels
		gridOffsets = new int[8];
		gridOffsets[0] = 0;

		gridOffsets[1] = (inputChannels & 255) * (gridSize & 255) * (gridSize & 255);
		gridOffsets[2] = (inputChannels & 255) * (gridSize & 255);
		gridOffsets[3] = gridOffsets[1] + gridOffsets[2];
		gridOffsets[4] = inputChannels & 255;
		gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
		gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
		gridOffsets[7] = gridOffsets[6] + gridOffsets[1];
	}

	/**
	 * Only the first of sixteen grid-size bytes is used, for every axis; fewer than two points
	 * throws because each axis needs an upper neighbour. The samples follow the three skipped
	 * bytes, so readClutData must be called next.
	 */
	public final void readHeader(IccTagReader reader)
	{
		byte[] inDims = reader.readBytes(16);
		precision = reader.readUInt8();
		reader.readBytes(3);
		gridSize = inDims[0];

		if((gridSize & 255) < 2)
		{
			throw new InvalidProfileException();
		}

		readClutData(reader);
	}

	/**
	 * Reads data[0..2] as inputs and overwrites data[0..inputChannels-1], so data must be at least
	 * that long.
	 */
	public void interpolate(float[] data)
	{
		for(int dim = 0; dim < (gridPoints & 255); dim++)
		{
			data[dim] = ClutInterpolator.clampUnit(data[dim]);
		}

		// Grid points - 1
		byte p1 = (byte)((gridSize & 255) - 1);
		byte p2 = (byte)((gridSize & 255) - 1);
		byte p3 = (byte)((gridSize & 255) - 1);

		// Scaled Index and weight
		float s1 = data[0] * (p1 & 255);
		float s2 = data[1] * (p2 & 255);
		float s3 = data[2] * (p3 & 255);

		// Integer index
		int cube1 = (int)s1;
		int cube2 = (int)s2;
		int cube3 = (int)s3;

		// Fractional weight
		int[] i1 = {cube1};
		float[] w1 = {s1 - cube1};
		adjustEdgeIndex(p1, i1, w1);
		cube1 = i1[0];
		float dX = w1[0];
		int[] i2 = {cube2};
		float[] w2 = {s2 - cube2};
		adjustEdgeIndex(p2, i2, w2);
		cube2 = i2[0];
		float dY = w2[0];
		int[] i3 = {cube3};
		float[] w3 = {s3 - cube3};
		adjustEdgeIndex(p3, i3, w3);
		cube3 = i3[0];
		float dZ = w3[0];

		// Base corner index of cube
		int baseIndex = cube1 * gridOffsets[1] + cube2 * gridOffsets[2] + cube3 * gridOffsets[4];

		// Worked example: g = 17, n = 3 and inputs (0.5, 0, 1) give s = (8, 0, 16); the third
		// index drops to 15 with weight 1, so baseIndex = 8*867 + 15*3 = 6981 and only weights[4]
		// is nonzero.
		int corners = 8;
		float wx = 1f - dX;
		float wy = 1f - dY;
		float wz = 1f - dZ;

		// Corner weights; bit 0 of the corner selects X, bit 1 Y, bit 2 Z
		float[] weights = new float[corners];
		float wzwy = wz * wy;
		weights[0] = wzwy * wx;
		weights[1] = wzwy * dX;
		float wzdy = wz * dY;
		weights[2] = wzdy * wx;
		weights[3] = wzdy * dX;
		float wydz = wy * dZ;
		weights[4] = wydz * wx;
		weights[5] = wydz * dX;
		float dzdy = dZ * dY;
		weights[6] = wx * dzdy;
		weights[7] = dzdy * dX;

		// Writing data[out] does not disturb later outputs because the inputs were already copied
		// into s1, s2 and s3.
		for(int out = 0; out < (inputChannels & 255); out++)
		{
			double result = 0;

			for(int vtx = 0; vtx < corners; vtx++)
			{
				result += clutData[gridOffsets[vtx] + baseIndex + out] * weights[vtx];
			}

			result = ClutInterpolator.clampUnit((float)result);
			data[out] = (float)result;
		}
	}

	public final void readClutData(IccTagReader reader)
	{
		// The count is computed in double, e.g. 17^3 * 3 = 14739, so an oversized header is
		// rejected rather than overflowing int; only precisions 1 and 2 load samples.
		double count = MathUtils.pow(gridSize & 255, gridPoints & 255) * (inputChannels & 255);

		if(count > Integer.MAX_VALUE)
		{
			throw new InvalidProfileException();
		}

		int size = (int)count;

		switch(precision)
		{
			case 1:
			{
				clutData = reader.readUInt8Array(size);
			}
			break;

			case 2:
			{
				clutData = reader.readUInt16Array(size);
			}
			break;
		}
	}
}
