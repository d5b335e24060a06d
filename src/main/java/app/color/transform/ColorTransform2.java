/*
 * Builds a color transform from an ICC profile reader. `create` picks the lookup tag for the
 * requested intent and direction, falling back to the intent-0 tag when that one is absent. It
 * then checks the profile's color space or PCS against an accepted set and asks `ClutInterpolator`
 * for the concrete subclass. After that it stores the profile, direction and original intent on
 * the result. `init` must run afterwards: for intents 3 and 0 it may set up a per-channel scale
 * and offset. Subclasses call `applyIfForward` and `applyIfInverse` around their work so that
 * adjustment runs only in the matching direction.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;

abstract class ColorTransform2 {

    /**
     * The tag signature is the base signature plus the lookup intent. For example, intent 2 asks
     * for base+2, and a missing tag falls back to the base tag. If no tag exists in either case,
     * only two color spaces get a table-less transform. Any other color space throws
     * `ArgumentNullException`, and a null result from `ClutInterpolator` throws
     * `InvalidTransformException`.
     */
    public static ColorTransform2 create(IccProfileReader profile, boolean inverse, int intent) {
        // 意图3查找标签时按意图1处理，保存的仍是原始意图
        int tagIntent;
        if (intent == 3) {
            tagIntent = 1;
        } else {
            tagIntent = intent;
        }
        TagType clut = null;
        ColorTransform2 rlt = null;
        if (inverse) {
            // 1093812784 为 'A2B0' 标签
            clut = profile.getTag((int) ((tagIntent & 0xFFFFFFFFL) + 1093812784L));
            if (clut == null) {
                clut = profile.getTag(1093812784);
            }
            // Passed to `ClutInterpolator.createTransform`. It stays 1 for the first group of
            // color spaces, becomes 2 for the second group, and any unlisted space throws
            // `NotSupportedException` before a transform is built.
            int colorTableCount = 1;
            if (clut != null) {
                switch (profile.getHeader().colorSpace) {
                    case 860048466:
                    case 1129142560:
                    case 1212961568:
                    case 1213421088:
                    case 1281450528:
                    case 1282766368:
                    case 1380401696:
                    case 1482250784:
                    case 1497588338:
                    case 1501067552:
                        break;
                    case 876825682:
                    case 1129142603:
                        colorTableCount = 2;
                        break;
                    default:
                        throw new NotSupportedException(StringUtil.format("Not supported ColorSpace: {0}", profile.getHeader().colorSpace));
                }
                rlt = ClutInterpolator.createTransform(colorTableCount, clut);
            }
        } else {
            // 1110589744 为 'B2A0' 标签
            clut = profile.getTag((int) ((tagIntent & 0xFFFFFFFFL) + 1110589744L));
            if (clut == null) {
                clut = profile.getTag(1110589744);
            }
            if (clut != null) {
                // In this direction the header's PCS is checked instead of its color space, and
                // only two PCS values are accepted.
                switch (profile.getHeader().pcs) {
                    case 1281450528:
                    case 1482250784:
                        rlt = ClutInterpolator.createTransform(1, clut);
                        break;
                    default:
                        throw new NotSupportedException(StringUtil.format("Wrong ColorSpace: {0}", profile.getHeader().pcs));
                }
            }
        }

        // Reached when neither the intent-specific tag nor the fallback tag exists for the chosen
        // direction.
        if (clut == null) {
            switch (profile.getHeader().colorSpace) {
                case 1196573017:
                    rlt = ClutInterpolator.createTransform(6, null);
                    break;
                case 1380401696:
                    rlt = ClutInterpolator.createTransform(0, null);
                    break;
                default:
                    throw new ArgumentNullException();
            }
        }

        if (rlt == null) {
            throw new InvalidTransformException();
        }
        // These fields are private and are set only here, after `createTransform` returns, so they
        // hold their defaults while the subclass is being constructed.
        rlt.profile = profile;
        rlt.inverse = inverse;
        rlt.intent = intent;
        return rlt;
    }

    private IccProfileReader profile;
    private boolean inverse;
    private int intent;

    /**
     * Stays false unless `init` enables an adjustment; while false, `applyIfForward` and
     * `applyIfInverse` leave the input untouched.
     */
    private boolean matrixApplied = false;

    /**
     * Each channel is mapped as value*scale+offset, then passed through `clampBelowZero` in
     * `applyMatrixTrc`.
     */
    private float[] scale = new float[3];
    private float[] offset = new float[3];

    /**
     * When the PCS equals 1281450528, the values are converted out of Lab before the linear step
     * and back afterwards. `requiresXyzInput` selects the V4/V2 converter pair or the plain
     * Lab/XYZ pair. Each channel is clamped with `clampBelowZero` after scaling.
     */
    private void applyMatrixTrc(float[] input) {
        if (this.profile.getHeader().pcs == 1281450528) {
            if (requiresXyzInput()) {
                LabConverter.convertV4ToLab(input, false);
            } else {
                LabConverter.convertLabToXyz(input, false);
            }
        }
        input[0] = ClutInterpolator.clampBelowZero(input[0] * this.scale[0] + this.offset[0]);
        input[1] = ClutInterpolator.clampBelowZero(input[1] * this.scale[1] + this.offset[1]);
        input[2] = ClutInterpolator.clampBelowZero(input[2] * this.scale[2] + this.offset[2]);
        if (this.profile.getHeader().pcs == 1281450528) {
            if (requiresXyzInput()) {
                LabConverter.convertV2ToLab(input, false);
            } else {
                LabConverter.convertXyzToLab(input, false);
            }
        }
    }

    /**
     * Only intents 3 and 0 can enable the adjustment; every other intent leaves `matrixApplied`
     * false. Intent 3 throws `ColorTag` when the white point tag is missing or is not an
     * `XyzType`.
     */
    public void init() {
        switch (this.intent) {
            case 3:
                // 2004119668 为 'wtpt' 标签
                TagType absoluteTag = this.profile.getTag(2004119668);
                if (absoluteTag != null && absoluteTag instanceof XyzType) {
                    XyzType absType = (XyzType) absoluteTag;
                    if (!XyzValue.isSameValue(absType.getXyz(), this.profile.getHeader().illuminant)) {
                        this.matrixApplied = true;
                        // Each scale is the white point divided by the header illuminant. For
                        // example, 0.9 over 0.96 gives 0.9375, and the forward direction uses
                        // 1/0.9375, about 1.0667.
                        this.scale[0] = absType.getXyz().x / this.profile.getHeader().illuminant.x;
                        this.scale[1] = absType.getXyz().y / this.profile.getHeader().illuminant.y;
                        this.scale[2] = absType.getXyz().z / this.profile.getHeader().illuminant.z;
                        if (!this.inverse) {
                            this.scale[0] = 1 / this.scale[0];
                            this.scale[1] = 1 / this.scale[1];
                            this.scale[2] = 1 / this.scale[2];
                        }
                        this.offset[0] = 0;
                        this.offset[1] = 0;
                        this.offset[2] = 0;
                    }
                } else {
                    throw new ColorTag();
                }
                break;
            case 0:
                // 配置文件版本低于4.0时使用固定的缩放和偏移
                if ((this.profile.getHeader().version & 0xFFFFFFFFL) < 0x4000000L) {
                    this.matrixApplied = true;
                    this.scale[0] = 0.9965153f;
                    this.scale[1] = 0.9965269f;
                    this.scale[2] = 0.9965208f;
                    this.offset[0] = 0.0016800256f;
                    this.offset[1] = 0.0017365766f;
                    this.offset[2] = 0.0014350219f;
                    // The forward direction inverts the map v = s*x + o into x = v*(1/s) -
                    // o*(1/s), which is why each offset is multiplied by the already inverted
                    // scale.
                    if (!this.inverse) {
                        this.scale[0] = 1 / this.scale[0];
                        this.scale[1] = 1 / this.scale[1];
                        this.scale[2] = 1 / this.scale[2];
                        this.offset[0] = -this.offset[0] * this.scale[0];
                        this.offset[1] = -this.offset[1] * this.scale[1];
                        this.offset[2] = -this.offset[2] * this.scale[2];
                    }
                }
                break;
        }
    }

    public abstract void transform(float[] input);

    protected final void applyIfForward(float[] input) {
        if (this.matrixApplied && !this.inverse) {
            applyMatrixTrc(input);
        }
    }

    protected final void applyIfInverse(float[] input) {
        if (this.matrixApplied && this.inverse) {
            applyMatrixTrc(input);
        }
    }

    /**
     * With inverse set, the transform reads the device color space and writes the PCS; without it,
     * the roles swap. `getTargetSpace` mirrors this.
     */
    public final long getSourceSpace() {
        return this.inverse ? this.profile.getHeader().colorSpace : this.profile.getHeader().pcs;
    }

    public final long getTargetSpace() {
        return this.inverse ? this.profile.getHeader().pcs : this.profile.getHeader().colorSpace;
    }

    /**
     * 这个属性返回配置文件。
     */
    public final IccProfileReader getProfile() {
        return this.profile;
    }

    /**
     * 返回创建时的inverse标志。
     * 为True时使用AToBx标签，否则使用BToAx标签。
     */
    public final boolean isInverse() {
        return this.inverse;
    }

    /**
     * The default is false; subclasses override it to choose which Lab conversion pair
     * `applyMatrixTrc` uses.
     */
    public boolean requiresXyzInput() {
        return false;
    }

    /**
     * @param tagSignature 标签签名
     * @return 请求的曲线，不存在或不是曲线时抛出ColorTag
     */
    public final ToneCurve getCurve(int tagSignature) {
        TagType tag = this.profile.getTag(tagSignature);
        if (tag != null && tag instanceof ToneCurve) {
            return (ToneCurve) tag;
        }
        throw new ColorTag();
    }

    /**
     * @param tagSignature 标签签名
     * @return 2048点的反函数查找表
     */
    public final ToneCurve getCurveTable(int tagSignature) {
        // Samples `evaluateInverse` at 2048 evenly spaced inputs i/2047, covering 0 and 1
        // inclusive. For example, entry 1023 holds the inverse at about 0.49976. The table lives
        // in a new `CurveType` and does not come from reading a tag.
        ToneCurve src = getCurve(tagSignature);
        ToneCurve rlt = new CurveType();
        rlt.setTable(new float[2048]);
        for (int i = 0; i < 2048; i++) {
            rlt.getTable()[i] = src.evaluateInverse((float) i / 2047);
        }
        return rlt;
    }

}
