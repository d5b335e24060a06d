/*
 * Base of all tag readers: each subclass reads the signature first, checks it and then parses the
 * body. create maps a signature to a new subclass instance, and read must be called on that
 * instance afterwards.
 */
package icc.tags;

import app.convert.UnsupportedFormatException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import color.transform.ColorMath;
import icc.profile.BinaryReader;

public abstract class TagType {

    /**
     * Set by read from the first word of the stream, and compared by each subclass's
     * checkSignature.
     */
    protected int signature;

    public abstract void read(BinaryReader reader);

    /**
     * Each call returns a new, unread instance. An unknown signature throws
     * UnsupportedFormatException, with the signature formatted by ColorMath.tagTypeName in the
     * message.
     */
    public static TagType create(int signature) {
        TagType tagType;
        switch (signature) {
            case 1885434465:
                tagType = new ParametricCurveTag();
                return tagType;
            case 1482250784:
                tagType = new XyzTag();
                return tagType;
            case 1668641398:
                tagType = new CurveTag();
                return tagType;
            case 1667785060:
            case 1936077618:
                tagType = new MatrixTag();
                return tagType;
            case 1835430962:
                tagType = new Lut8V2Tag();
                return tagType;
            case 1936287520:
                tagType = new Sf32Tag();
                return tagType;
            case 1835430961:
                tagType = new Lut8Tag();
                return tagType;
            case 1833058592:
                tagType = new LutAtoBTag();
                return tagType;
            case 1832993312:
                tagType = new Lut16Tag();
                return tagType;
        }
        throw new UnsupportedFormatException(StringUtil.formatMessage(
                "Tag type {0} is not supported", new Object[]{
                        ColorMath.tagTypeName(signature)}));
    }
}
