/*
 * Builds a chain of per-profile color transforms and runs pixels through it. Each appended profile
 * reverses direction: the first is read from its device space to its PCS, the next from PCS back
 * to its device space, and so on. While appending, the code checks that adjacent color spaces
 * connect and sizes three shared float buffers: inputBuffer to the first source channel count,
 * outputBuffer to the last target channel count, and workBuffer to the larger. convertPixel copies
 * doubles into inputBuffer and calls applyTransforms, which runs the chain in workBuffer and uses
 * LabConverter to adapt PCS encodings between steps.
 */
package a.a.a.x5.b.a.icc;

import app.collections.ObjectArrayList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io.files.Stream;

public class ColorTransform2 {
    /**
     * True when the next profile added is read from its device space to its PCS; it flips after
     * every successfully added profile.
     */
    private boolean inputSide;
    private int renderingIntent;
    private ObjectArrayList transforms;
    private float[] workBuffer;
    private float[] inputBuffer;
    private float[] outputBuffer;

    // 1061109567 ('????') means the rendering intent is not set yet.
    public ColorTransform2() {
        this(true, 1061109567);
    }

    /**
     * Builds a two-profile chain: the input profile maps device to PCS, and the output profile
     * maps PCS back to its own device space.
     */
    public ColorTransform2(Stream inputProfile, Stream outputProfile) {
        this(true, 1061109567);
        addProfileStream(inputProfile);
        addProfileStream(outputProfile);
    }

    /**
     * reserved sets the direction of the first profile. The buffers start at three channels and
     * are resized as profiles are added.
     */
    public ColorTransform2(boolean reserved, int renderingIntent) {
        inputSide = reserved;
        this.renderingIntent = renderingIntent;
        transforms = new ObjectArrayList();
        workBuffer = new float[3];
        inputBuffer = new float[3];
        outputBuffer = new float[3];
    }

    public void addProfile(IccProfileReader profile) {
        if (profile == null) {
            throw new NullArgumentException("profile");
        }
        int profileClass = profile.getHeader().deviceClass;
        // Only input ('scnr'), display ('mntr') and output ('prtr') device profiles are accepted.
        if (profileClass != 1935896178
                && profileClass != 1835955314
                && profileClass != 1886549106) {
            throw new UnsupportedFormatException(StringUtil.formatMessage("Type of profile {0} is not supported", ProfileElement.profileClassName(profileClass)));
        } else {
            int sourceColorSpace;
            int targetColorSpace;
            // Swapping the spaces for the reverse direction makes each transform's target space
            // line up with the next one's source space.
            if (inputSide) {
                sourceColorSpace = profile.getHeader().colorSpace;
                targetColorSpace = profile.getHeader().pcs;
            } else {
                sourceColorSpace = profile.getHeader().pcs;
                targetColorSpace = profile.getHeader().colorSpace;
            }

            // An unset intent is taken from the header of the first profile if that profile is
            // read input side. If it is still unset, it falls back to 0. Once it is set, later
            // profiles never change it.
            if (renderingIntent == 1061109567) {
                if (inputSide) {
                    renderingIntent = profile.getHeader().renderingIntent;
                }

                if (renderingIntent == 1061109567) {
                    renderingIntent = 0;
                }
            }

            if (transforms.size() > 0) {
                ColorTransform lastTransform = (ColorTransform) transforms.get(transforms.size() - 1);
                int lastTargetSpace = lastTransform.getTargetSpace();
                // Adjacent spaces connect if they are equal, if both are XYZ or Lab (LabConverter
                // converts between them at run time), or if both are gray or RGB. For example, an
                // XYZ output may feed a Lab input.
                if (lastTargetSpace != sourceColorSpace
                        && (!ProfileElement.isXyzOrLab(lastTargetSpace) || !ProfileElement.isXyzOrLab(sourceColorSpace))
                        && (!ProfileElement.isGrayOrRgb(lastTargetSpace) || !ProfileElement.isGrayOrRgb(sourceColorSpace))) {
                    throw new ColorSpaceMismatchException();
                }
            }

            // Only the first profile sets the input width, because later profiles read the
            // previous transform's output rather than caller data.
            if (transforms.size() == 0 && inputBuffer.length != ValueConverter.toIntByType(Byte.valueOf(ProfileElement.colorSpaceChannels(sourceColorSpace)), 6)) {
                inputBuffer = new float[ProfileElement.colorSpaceChannels(sourceColorSpace)];
            }

            // Every profile overwrites the output width, so after the last profile it matches the
            // chain's final target space.
            if (outputBuffer.length != ValueConverter.toIntByType(Byte.valueOf(ProfileElement.colorSpaceChannels(targetColorSpace)), 6)) {
                outputBuffer = new float[ProfileElement.colorSpaceChannels(targetColorSpace)];
            }

            // workBuffer carries the pixel in from src and out to dst, so it must be as wide as
            // the wider end. It only ever grows.
            if (workBuffer.length < MathOps.maxInt(inputBuffer.length, outputBuffer.length)) {
                workBuffer = new float[MathOps.maxInt(inputBuffer.length, outputBuffer.length)];
            }

            // The transform is created and prepared before it is added and before the direction
            // flips, so if either step throws, the chain length and inputSide stay unchanged.
            ColorTransform currentTransform = ColorTransform.create(profile, inputSide, renderingIntent);
            currentTransform.prepare();
            transforms.add(currentTransform);
            inputSide = !inputSide;
        }
    }

    /**
     * reset runs after addProfile, so the transform built from the profile has already been
     * created and prepared by then.
     */
    public void addProfileStream(Stream reader) {
        if (reader == null) {
            throw new NullArgumentException("stream");
        } else {
            IccProfileReader profile = new IccProfileReader();
            profile.read(reader);
            addProfile(profile);
            profile.reset();
        }
    }

    /**
     * With an empty chain, values are copied through and lengths are not compared. Otherwise src
     * and dst must have the widths set by the first and last profiles, for example 3 and 4 for a
     * 3-channel source with a 4-channel target, and a mismatch throws.
     */
    public void convertPixel(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new NullArgumentException("srcPixel");
        } else if (dstPixel == null) {
            throw new NullArgumentException("dstPixel");
        } else if (transforms.size() == 0) {
            for (int i = 0; i < srcPixel.length; ++i) {
                dstPixel[i] = srcPixel[i];
            }

        } else if (srcPixel.length != inputBuffer.length) {
            throw new IccTagTable();
        } else if (dstPixel.length != outputBuffer.length) {
            throw new IccTagTable();
        } else {
            // Values are narrowed to float because every buffer in the chain is float.
            for (int i = 0; i < srcPixel.length; ++i) {
                inputBuffer[i] = (float) srcPixel[i];
            }

            applyTransforms(inputBuffer, outputBuffer);

            for (int i = 0; i < dstPixel.length; ++i) {
                dstPixel[i] = outputBuffer[i];
            }

        }
    }

    public void applyTransforms(float[] src, float[] dst) {
        if (src == null) {
            throw new NullArgumentException("srcPixel");
        } else if (dst == null) {
            throw new NullArgumentException("dstPixel");
        } else if (transforms.size() == 0) {
            for (int i = 0; i < src.length; ++i) {
                dst[i] = src[i];
            }

        } else if (src.length != inputBuffer.length) {
            throw new IccTagTable();
        } else if (dst.length != outputBuffer.length) {
            throw new IccTagTable();
        } else {
            // src is copied into workBuffer so each transform can work in place without touching
            // the caller's array.
            for (int i = 0; i < src.length; ++i) {
                workBuffer[i] = src[i];
            }

            ColorTransform previousTransform = null;

            // Before each step, convertBetween adapts the buffer from the previous step's target
            // encoding to the current step's source. The first step passes a null predecessor,
            // which convertBetween treats as an unset space.
            for (ColorTransform currentTransform : (Iterable<ColorTransform>) transforms) {
                LabConverter.convertBetween(workBuffer, previousTransform, currentTransform);
                currentTransform.transform(workBuffer);
                previousTransform = currentTransform;
            }

            // After the last step, a Lab result from a transform whose usesMatrixCorrection is
            // true is rescaled by 65535/65280 before it is returned.
            LabConverter.unpackLabInput(workBuffer, previousTransform);

            // Only dst.length values are copied out, so any extra workBuffer slots left from a
            // wider input are dropped.
            for (int i = 0; i < dst.length; ++i) {
                dst[i] = workBuffer[i];
            }

        }
    }

    public int getOutputChannels() {
        return outputBuffer.length;
    }
}
