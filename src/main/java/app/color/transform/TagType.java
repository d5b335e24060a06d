/*
 * Base for parsed ICC tag data. `createType` maps a type signature to a new, unread instance of
 * one of seven supported classes, and `read` fills it from an `IccTagReader`. For any other
 * signature, `getName` supplies a readable name for the `NotSupportedException` message, and it
 * throws on its own for signatures it does not know. Subclasses store the signature they read in
 * `signature` and check it against their own constant.
 */
package app.color.transform;

import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * 表示ICC配置文件中的标签数据
 */
public abstract class TagType {

    /**
     * The returned object is empty; callers must call `read` or `setTable` before using it.
     */
    public static TagType createType(int key) {
        switch (key) {
            case 1668641398:
                return new CurveType();
            case 1482250784:
                return new XyzType();
            case 1885434465:
                return new ParametricCurveType();
            case 1835430961:
                return new Lut8Type();
            case 1835430962:
                return new Lut16Type();
            case 1832993312:
                return new LutAtoBType();
            case 1833058592:
                return new LutBtoAType();
            default:
                // When the signature is unknown even to `getName`, that call throws "Invalid
                // TagTypeSignature" first, so this message is never built.
                String format = StringUtil.format("Tag type {0} is not supported", getName(key));
                throw new NotSupportedException(format);
        }
    }

    /**
     * Names many types `createType` cannot build; it is used only to word the error text.
     */
    private static String getName(int key) {
        switch (key) {
            case 1667789421:
                return "ChromaticityType";
            case 1668051567:
                return "ColorantOrderType";
            case 1668051572:
                return "ColorantTableType";
            case 1668441193:
                return "CrdInfoType";
            case 1668641398:
                return "CurveType";
            case 1684108385:
                return "DataType";
            case 1685350765:
                return "DateTimeType";
            case 1684371059:
                return "DeviceSettingsType";
            case 1684628340:
                return "DictType";
            case 1835430962:
                return "Lut16Type";
            case 1835430961:
                return "Lut8Type";
            case 1832993312:
                return "LutAtoBType";
            case 1833058592:
                return "LutBtoAType";
            case 1835360627:
                return "MeasurementType";
            case 1835824483:
                return "MultiLocalizedUnicodeType";
            case 1836082548:
                return "MultiProcessElementType";
            case 1852009522:
                return "NamedColor2Type";
            case 1885434465:
                return "ParametricCurveType";
            case 1886610801:
                return "ProfileSequenceDescType";
            case 1886611812:
                return "ProfileSequceIdType";
            case 1919120178:
                return "ResponseCurveSet16Type";
            case 1936077618:
                return "S15Fixed16ArrayType";
            case 1935897198:
                return "ScreeningType";
            case 1936287520:
                return "SignatureType";
            case 1684370275:
                return "TextDescriptionType";
            case 1952807028:
                return "TextType";
            case 1969632050:
                return "U16Fixed16ArrayType";
            case 1650877472:
                return "UcrBgType";
            case 1969828150:
                return "UInt16ArrayType";
            case 1969828658:
                return "UInt32ArrayType";
            case 1969829428:
                return "UInt64ArrayType";
            case 1969827896:
                return "UInt8ArrayType";
            case 1986618743:
                return "ViewingConditionsType";
            case 1482250784:
                return "XyzType (XyzArrayType)";
            default:
                throw new NotSupportedException("Invalid TagTypeSignature");
        }
    }

    /**
     * Set by each subclass's `read` and compared with that subclass's expected constant.
     */
    protected int signature;

    public abstract void read(IccTagReader reader);

}
