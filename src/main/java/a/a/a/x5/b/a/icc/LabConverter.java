/*
 * Converts between Lab and XYZ connection-space encodings, in place, on the first three elements
 * of a float buffer. XYZ is stored with toPcsScale, which maps 1.0 to 32768/65535. Lab is stored
 * as L/100, (a+128)/255 and (b+128)/255, and an alternate Lab range is scaled by 65280/65535.
 * convertBetween picks a conversion from the previous transform's target space, the next
 * transform's source space and each one's usesMatrixCorrection flag. unpackLabInput applies the
 * final rescale after the last step.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.array.MathOps;

final class LabConverter {
    /**
     * X, Y, Z of the reference white used in both directions. Because Y is 1, labToXyz does not
     * scale the Y channel.
     */
    private static float[] whitePoint = new float[]{0.9642F, 1.0F, 0.8249F};

    /**
     * Maps 1.0 to about 0.50001; fromPcsScale undoes it up to float rounding.
     */
    public static float toPcsScale(float v) {
        return v * 32768.0F / 65535.0F;
    }

    // 1281450528 is the 'Lab ' color space signature.
    public static void unpackLabInput(float[] dstBuf, ColorTransform lastTransform) {
        // Only a Lab result from a transform flagged by usesMatrixCorrection is changed; any other
        // result is left as the chain produced it.
        if (lastTransform.getTargetSpace() == 1281450528 && lastTransform.usesMatrixCorrection()) {
            legacyLabToV4(dstBuf, true);
        }

    }

    // Adapts the PCS values between two chained transforms ('Lab ' = 1281450528, 'XYZ ' = 1482250784).
    public static void convertBetween(float[] dstBuf, ColorTransform prevTransform, ColorTransform transform) {
        int nextSourceColorSpace = transform.getSourceSpace();
        // With no previous transform, the unset marker is used. It matches neither Lab nor XYZ, so
        // a first Lab step gets only the range change, and only when that step
        // usesMatrixCorrection.
        int prevColorSpace = prevTransform != null ? prevTransform.getTargetSpace() : 1061109567;
        boolean nextCurrentTange = transform.usesMatrixCorrection();
        boolean previousTange = prevTransform != null ? prevTransform.usesMatrixCorrection() : false;
        switch (nextSourceColorSpace) {
            case 1281450528:
                switch (prevColorSpace) {
                    case 1281450528:
                        // Lab to Lab converts only when the two sides disagree on
                        // usesMatrixCorrection; when they agree, the values pass unchanged.
                        if (previousTange && !nextCurrentTange) {
                            legacyLabToV4(dstBuf, true);
                            return;
                        }

                        if (!previousTange && nextCurrentTange) {
                            toLegacyLabRange(dstBuf);
                            return;
                        }
                        break;
                    case 1482250784:
                        // XYZ into Lab always goes through xyzToLab, with the extra 65280/65535
                        // scaling when the next transform usesMatrixCorrection.
                        if (nextCurrentTange) {
                            xyzToLegacyLab(dstBuf, true);
                            return;
                        }

                        xyzToLab(dstBuf, true);
                        return;
                    default:
                        if (nextCurrentTange) {
                            toLegacyLabRange(dstBuf);
                        }
                        break;
                }
                break;
            case 1482250784:
                // Lab into XYZ first undoes the alternate range when the previous transform was
                // flagged. Pairs not handled here, such as XYZ to XYZ, leave the buffer untouched.
                if (prevColorSpace == 1281450528) {
                    if (previousTange) {
                        labV2ToXyz(dstBuf, true);
                        return;
                    }

                    labToXyz(dstBuf, true);
                    return;
                }
        }

    }

    /**
     * Example: stored L 0.5 and a, b 128/255 give L=50 and a=b=0, so fY=fX=fZ=66/116≈0.569, which
     * cubes to about 0.184. That gives X≈0.9642·0.184≈0.178, Y≈0.184 and Z≈0.8249·0.184≈0.152,
     * each then multiplied by 32768/65535.
     */
    public static void labToXyz(float[] labValues, boolean preserveInRange) {
        labValues[0] = labValues[0] * 100.0F;
        labValues[1] = (labValues[1] * 255.0F - 128.0F);
        labValues[2] = (labValues[2] * 255.0F - 128.0F);
        float fY = (labValues[0] + 16.0F) / 116.0F;
        float fX = fY + labValues[1] / 500.0F;
        float fZ = fY - labValues[2] / 200.0F;
        float xWP = whitePoint[0];
        float zWP = whitePoint[2];
        labValues[0] = xWP * labFInverse(fX);
        labValues[1] = labFInverse(fY);
        labValues[2] = zWP * labFInverse(fZ);
        scaleArrayToPcs(labValues);
        if (preserveInRange) {
            ProfileElement.clampAll(labValues);
        }

    }

    public static float fromPcsScale(float v) {
        return v * 65535.0F / 32768.0F;
    }

    /**
     * The input is clamped, then rescaled so that 32768/65535 becomes 1.0 again, and written in
     * the same Lab encoding that labToXyz reads. For example, the reference white gives L=100 and
     * a=b=0, stored as 1.0, 128/255, 128/255.
     */
    public static void xyzToLab(float[] xyzValues, boolean preserveInRange) {
        if (preserveInRange) {
            ProfileElement.clampAll(xyzValues);
        }

        // The increment sits inside the index, so element i is replaced by its own rescaled value
        // before i advances.
        for (int i = 0; i < 3; xyzValues[i] = fromPcsScale(xyzValues[i++])) {
        }

        float FX = labF(xyzValues[0] / whitePoint[0]);
        float FY = labF(xyzValues[1] / whitePoint[1]);
        float FZ = labF(xyzValues[2] / whitePoint[2]);
        xyzValues[0] = 116.0F * FY - 16.0F;
        xyzValues[1] = 500.0F * (FX - FY);
        xyzValues[2] = 200.0F * (FY - FZ);
        xyzValues[0] /= 100.0F;
        xyzValues[1] = (xyzValues[1] + 128.0F) / 255.0F;
        xyzValues[2] = (xyzValues[2] + 128.0F) / 255.0F;
        if (preserveInRange) {
            ProfileElement.clampAll(xyzValues);
        }

    }

    /**
     * Uses the cube root above 0.008856; below that it uses the linear segment 7.787·x + 16/116,
     * which keeps near-black values continuous with the cube-root part.
     */
    private static float labF(float X) {
        double Y0 = (double)X;
        return (float)(Y0 > 0.008856 ? MathOps.pow(Y0, 0.3333333333333333) : Y0 * 7.787037037037037 + 0.13793103448275862);
    }

    public static void scaleArrayToPcs(float[] xyzValues) {
        for (int i = 0; i < 3; xyzValues[i] = toPcsScale(xyzValues[i++])) {
        }

    }

    /**
     * Undoes the 65280/65535 range first, so labToXyz always receives the same Lab encoding.
     */
    public static void labV2ToXyz(float[] labValues, boolean preserveInRange) {
        legacyLabToV4(labValues, preserveInRange);
        labToXyz(labValues, preserveInRange);
    }

    /**
     * For example, 1.0 becomes about 0.99611; legacyLabToV4 multiplies by the inverse ratio.
     */
    private static void toLegacyLabRange(float[] labValues) {
        labValues[0] = labValues[0] * 65280.0F / 65535.0F;
        labValues[1] = labValues[1] * 65280.0F / 65535.0F;
        labValues[2] = labValues[2] * 65280.0F / 65535.0F;
    }

    /**
     * Inverse of labF: it cubes values above about 0.2069 and maps the linear segment back with (y
     * − 16/116)/7.787. Anything at or below 16/116 returns 0, so no component comes out negative.
     */
    private static float labFInverse(float Y) {
        double Y0 = (double)Y;
        if (Y0 > 0.20689303448275861) {
            return Y * Y * Y;
        } else {
            return Y0 > 0.13793103448275862 ? (float)((Y0 - 0.13793103448275862) / 7.787037037037037) : 0.0F;
        }
    }

    public static void xyzToLegacyLab(float[] xyzValues, boolean preserveInRange) {
        xyzToLab(xyzValues, preserveInRange);
        toLegacyLabRange(xyzValues);
    }

    private static void legacyLabToV4(float[] labValues, boolean preserveInRange) {
        labValues[0] = labValues[0] * 65535.0F / 65280.0F;
        labValues[1] = labValues[1] * 65535.0F / 65280.0F;
        labValues[2] = labValues[2] * 65535.0F / 65280.0F;
        if (preserveInRange) {
            ProfileElement.clampAll(labValues);
        }

    }
}
