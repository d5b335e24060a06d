/*
 * Applies a square convolution kernel to a 32-bit, four-bytes-per-pixel bitmap and builds a
 * Gaussian kernel for it. applyKernel copies the locked pixel bytes into a managed array, unlocks
 * the source and computes each interior pixel into a second array. It then writes that array into
 * a new bitmap of the same size. Each channel is weighted, scaled, offset, clamped to 0..255 and
 * stored; alpha is also multiplied by alphaFactor.
 */
package app.image.filter;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.memory.NativeMemory;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.IntRect;
import app.pdf.graphics.ColorInfo;

public final class ConvolutionFilter {
    public static Bitmap2 applyKernel(Bitmap2 bitmap,
                                      double[][] kernel,
                                      float alphaFactor,
                                      double multiplier,
                                      int bias) {

        ColorInfo readDescriptor = bitmap.lockRegion(
                new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                1,
                2498570);

        // The source and result buffers have the same size, stride times rows, so each offset
        // means the same pixel in both.
        byte[] inputBytes = new byte[readDescriptor.getStride() * readDescriptor.getRowCount()];
        byte[] resultBytes = new byte[readDescriptor.getStride() * readDescriptor.getRowCount()];

        NativeMemory.readBytes(readDescriptor.getData(),
                inputBytes,
                0,
                readDescriptor.getStride() * readDescriptor.getRowCount());

        // The source is unlocked straight after the copy, and all further reads use inputBytes.
        bitmap.unlockRegion(readDescriptor);

        // The radius comes from the first row; a 5-wide kernel gives (5-1)/2 = 2.
        final int kernelRadius = (kernel[0].length - 1) / 2;

        // Pixels within radius of an edge are skipped so that every sample stays inside the
        // buffer; their result bytes stay at 0 in all four channels.
        for (int y = kernelRadius; y < bitmap.getHeight() - kernelRadius; y++) {
            for (int x = kernelRadius; x < bitmap.getWidth() - kernelRadius; x++) {
                // Each pixel takes 4 bytes, so x << 2 is x * 4.
                final int pixelOffset = y * readDescriptor.getStride() + (x << 2);

                double redSum = 0.0;
                double greenSum = 0.0;
                double blueSum = 0.0;
                double alphaSum = 0.0;

                for (int ky = -kernelRadius; ky <= kernelRadius; ky++) {
                    for (int kx = -kernelRadius; kx <= kernelRadius; kx++) {
                        // Shifting by kx << 2 moves whole pixels sideways, and ky * stride moves
                        // whole rows.
                        final int sampleOffset = pixelOffset + (kx << 2) + ky * readDescriptor.getStride();

                        redSum += (inputBytes[sampleOffset] & 0xFF) * kernel[ky + kernelRadius][kx + kernelRadius];
                        greenSum += (inputBytes[sampleOffset + 1] & 0xFF) * kernel[ky + kernelRadius][kx + kernelRadius];
                        blueSum += (inputBytes[sampleOffset + 2] & 0xFF) * kernel[ky + kernelRadius][kx + kernelRadius];
                        alphaSum += (inputBytes[sampleOffset + 3] & 0xFF) * kernel[ky + kernelRadius][kx + kernelRadius];
                    }
                }

                // The multiplier and bias are applied before clamping; multiplier 1 and bias 0
                // leave the weighted sum unchanged.
                double finalRed = multiplier * redSum + (double) bias;
                double finalGreen = multiplier * greenSum + (double) bias;
                double finalBlue = multiplier * blueSum + (double) bias;
                double finalAlpha = multiplier * alphaSum + (double) bias;

                if (finalRed > 255.0) {
                    finalRed = 255.0;
                } else if (finalRed < 0.0) {
                    finalRed = 0.0;
                }

                if (finalGreen > 255.0) {
                    finalGreen = 255.0;
                } else if (finalGreen < 0.0) {
                    finalGreen = 0.0;
                }

                if (finalBlue > 255.0) {
                    finalBlue = 255.0;
                } else if (finalBlue < 0.0) {
                    finalBlue = 0.0;
                }

                if (finalAlpha > 255.0) {
                    finalAlpha = 255.0;
                } else if (finalAlpha < 0.0) {
                    finalAlpha = 0.0;
                }

                resultBytes[pixelOffset] = ValueConverter.doubleToSignedByte(finalRed);
                resultBytes[pixelOffset + 1] = ValueConverter.doubleToSignedByte(finalGreen);
                resultBytes[pixelOffset + 2] = ValueConverter.doubleToSignedByte(finalBlue);
                // alphaFactor is applied after clamping, so it scales the already limited alpha
                // value.
                resultBytes[pixelOffset + 3] = ValueConverter.doubleToSignedByte(finalAlpha * (double) alphaFactor);
            }
        }

        Bitmap2 resultImage = new Bitmap2(bitmap.getWidth(), bitmap.getHeight());

        ColorInfo writeDescriptor = resultImage.lockRegion(
                new IntRect(0, 0, resultImage.getWidth(), resultImage.getHeight()),
                2,
                2498570);

        // The result is written with the source's stride and row count, because resultBytes was
        // laid out with them.
        NativeMemory.writeBytes(resultBytes,
                0,
                writeDescriptor.getData(),
                readDescriptor.getStride() * readDescriptor.getRowCount());

        resultImage.unlockRegion(writeDescriptor);

        return resultImage;
    }

    /**
     * Builds a size by size kernel of Gaussian weights centered on the middle cell, then scales
     * the weights so that they sum to 1.
     */
    public static double[][] createGaussianKernel(int size, double sigma) {
        final double[][] matrix = new double[size][size];
        final int half = size / 2;

        // This is 1 / (2 pi sigma squared), the peak of a two-dimensional Gaussian; normalization
        // later cancels it out.
        final double norm = 1.0 / (6.283185307179586 * MathOps.pow(sigma, 2.0));

        double sum = 0.0;
        for (int y = -half; y <= half; y++) {
            for (int x = -half; x <= half; x++) {
                matrix[y + half][x + half] = norm * MathOps.exp(-(x * x + y * y) / (2.0 * sigma * sigma));
                sum += matrix[y + half][x + half];
            }
        }

        // Skip normalization when the sum is zero, too small or not a number
        if (sum == 0.0 || !(Math.abs(sum) >= 1.0E-10)) {
            return matrix;
        }

        // With size 3 and sigma 1, the raw weights are 1 at the center, 0.6065 at the edges and
        // 0.3679 at the corners, summing to 4.8976, so the center becomes 0.2042.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                matrix[y][x] *= 1.0 / sum;
            }
        }

        return matrix;
    }
}
