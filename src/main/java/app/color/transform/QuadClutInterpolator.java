/*
 * Extends ClutInterpolator to four input axes. computeOffsets fills sixteen corner offsets, and
 * interpolate blends the sixteen corners of the 4D cell that holds the input. Table layout, edge
 * handling and the call order (samples loaded, offsets computed, then interpolate) are the same as
 * for three axes.
 */
package app.color.transform;

//Uses quadrilinear interpolation over a 4D grid to calculate output values
final class QuadClutInterpolator extends ClutInterpolator
{
	public QuadClutInterpolator(byte gridPoints, byte inputChannels, byte gridSize, byte precision)
	{
		super(gridPoints, inputChannels, gridSize, precision);
	}

	@Override
	public final void computeOffsets()
	{
		// Corner index k adds the stride of each axis whose bit is set: bit 0 is the slowest axis
		// (n*g*g*g) and bit 3 the fastest (n). For g = 9 and n = 3 the strides are 2187, 243, 27
		// and 3.
		gridOffsets = new int[16];
		gridOffsets[0] = 0;

		// Compute strides across grid dimensions for 4D nLUT
		// Final stride is inputChannels (last dimension)
		gridOffsets[1] = (inputChannels & 255) * (gridSize & 255) * (gridSize & 255) * (gridSize & 255); // Cube 1
		gridOffsets[2] = (inputChannels & 255) * (gridSize & 255) * (gridSize & 255); // Cube 2
		gridOffsets[3] = gridOffsets[2] + gridOffsets[1]; // Cube 1 + Cube 2
		gridOffsets[4] = (inputChannels & 255) * (gridSize & 255); // Cube 3
		gridOffsets[5] = gridOffsets[4] + gridOffsets[1]; // Cube 3 + Cube 1
		gridOffsets[6] = gridOffsets[4] + gridOffsets[2]; // Cube 3 + Cube 2
		gridOffsets[7] = gridOffsets[4] + gridOffsets[3]; // Cube 3 + Cube 1 + Cube 2
		gridOffsets[8] = inputChannels & 255; // Cube 4
		gridOffsets[9] = gridOffsets[8] + gridOffsets[1]; // Cube 4 + Cube 1
		gridOffsets[10] = gridOffsets[8] + gridOffsets[2]; // Cube 4 + Cube 2
		gridOffsets[11] = gridOffsets[8] + gridOffsets[3]; // Cube 4 + Cube 1 + Cube 2
		gridOffsets[12] = gridOffsets[8] + gridOffsets[4]; // Cube 4 + Cube 3
		gridOffsets[13] = gridOffsets[8] + gridOffsets[5]; // Cube 4 + Cube 3 + Cube 1
		gridOffsets[14] = gridOffsets[8] + gridOffsets[6]; // Cube 4 + Cube 3 + Cube 2
		gridOffsets[15] = gridOffsets[8] + gridOffsets[7]; // Cube 4 + Cube 3 + Cube 1 + Cube 2
	}

	@Override
	public final void interpolate(float[] data)
	{
		// Always clamps four inputs, so data must hold at least four entries and at least
		// inputChannels for the outputs.
		for(int dim = 0; dim < 4; dim++)
		{
			data[dim] = ClutInterpolator.clampUnit(data[dim]);
		}

		// Grid points - 1
		byte p1 = (byte)((gridSize & 255) - 1);
		byte p2 = (byte)((gridSize & 255) - 1);
		byte p3 = (byte)((gridSize & 255) - 1);
		byte p4 = (byte)((gridSize & 255) - 1);

		// Scaled Index and weight
		float s1 = data[0] * (p1 & 255);
		float s2 = data[1] * (p2 & 255);
		float s3 = data[2] * (p3 & 255);
		float s4 = data[3] * (p4 & 255);

		// Integer index
		int cube1 = (int)s1;
		int cube2 = (int)s2;
		int cube3 = (int)s3;
		int cube4 = (int)s4;

		// Fractional weight
		float dX = s3 - cube3;
		float dY = s4 - cube4;
		int[] i1 = {cube1};
		float[] w1 = {s1 - cube1};
		adjustEdgeIndex(p1, i1, w1);
		cube1 = i1[0];
		float wx = w1[0];
		int[] i2 = {cube2};
		float[] w2 = {s2 - cube2};
		adjustEdgeIndex(p2, i2, w2);
		cube2 = i2[0];
		float wy = w2[0];
		int[] i3 = {cube3};
		float[] w3 = {dX};
		adjustEdgeIndex(p3, i3, w3);
		cube3 = i3[0];
		float wz = w3[0];
		int[] i4 = {cube4};
		float[] w4 = {dY};
		adjustEdgeIndex(p4, i4, w4);
		cube4 = i4[0];
		float ww = w4[0];

		// Base corner index of cube
		int baseIndex = cube1 * gridOffsets[1] + cube2 * gridOffsets[2] + cube3 * gridOffsets[4] + cube4 * gridOffsets[8];

		// Worked example: g = 9, n = 3 and inputs (1, 0.5, 0, 0.25) give s = (8, 4, 0, 2); the
		// first index drops to 7 with weight 1, so baseIndex = 7*2187 + 4*243 + 2*3 = 16287.
		int corners = 16;

		float loX = 1f - wx;
		float loY = 1f - wy;
		float loZ = 1f - wz;
		float loW = 1f - ww;

		// Corner weights; bit 0 of the corner selects X, bit 1 Y, bit 2 Z, bit 3 W
		float[] weights = new float[corners];
		float loWloZ = loW * loZ;
		float loWloZloY = loWloZ * loY;
		weights[0] = loWloZloY * loX;
		weights[1] = loWloZloY * wx;
		float loWloZhiY = loWloZ * wy;
		weights[2] = loWloZhiY * loX;
		weights[3] = loWloZhiY * wx;
		float loWhiZ = loW * wz;
		float loWhiZloY = loWhiZ * loY;
		weights[4] = loWhiZloY * loX;
		weights[5] = loWhiZloY * wx;
		float loWhiZhiY = loWhiZ * wy;
		weights[6] = loWhiZhiY * loX;
		weights[7] = loWhiZhiY * wx;
		float hiWloZ = loZ * ww;
		float hiWloZloY = hiWloZ * loY;
		weights[8] = hiWloZloY * loX;
		weights[9] = hiWloZloY * wx;
		float hiWloZhiY = hiWloZ * wy;
		weights[10] = hiWloZhiY * loX;
		weights[11] = hiWloZhiY * wx;
		float hiWhiZ = ww * wz;
		float hiWhiZloY = loY * hiWhiZ;
		weights[12] = hiWhiZloY * loX;
		weights[13] = hiWhiZloY * wx;
		float hiWhiZhiY = hiWhiZ * wy;
		weights[14] = loX * hiWhiZhiY;
		weights[15] = hiWhiZhiY * wx;

		// Interpolate output channels
		// Data points * weight for all corners
		for(int outChannel = 0; outChannel < (inputChannels & 255); outChannel++)
		{
			// Accumulates in float, unlike the double sum in the base class.
			float result = 0;

			// In that example only weights[1] is nonzero, so output j reads clutData[2187 + 16287
			// + j], the sample at grid point (8, 4, 0, 2); the weights always sum to 1 up to
			// rounding.
			for(int corner = 0; corner < corners; corner++)
			{
				result += clutData[gridOffsets[corner] + baseIndex + outChannel] * weights[corner];
			}

			result = ClutInterpolator.clampUnit(result);
			data[outChannel] = result;
		}
	}
}
