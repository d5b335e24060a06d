/*
 * Declares the named record-type codes for one flag set by passing the holder and value types up
 * to BitFlags.WideFlags, then pairing each name with a numeric code through addEntry.
 * BelvaTraRecordTypeHolder builds this object in its static initializer with Short.class as the
 * value type and hands it to BitFlags.register. Every code here lies between 16385 and 16442, well
 * under the signed 16-bit maximum of 32767, so each fits that Short value type. Codes are written
 * as long literals.
 */
package metafile;

import app.fax.tasks.BitFlags;

final class BelvaTraRecordTypeEnum extends BitFlags.WideFlags {

    BelvaTraRecordTypeEnum(Class holderType, Class valueType) {
        // The superclass call must come before any addEntry call, as Java requires of a
        // constructor body.
        super(holderType, valueType);

        // Codes run gaplessly from 16385 (0x4001) to 16442 (0x403A). Each is 16384 plus its
        // position from 1; e.g. BelvaTraDrawImage is 16384 + 26 = 16410.
        addEntry("BelvaTraHeader", 16385L);
        // The high byte of every code is 0x40 and the low byte is its position, e.g. 16386 is
        // 0x4002, so masking a code with 255 gives 2 here.
        addEntry("BelvaTraEndOfFile", 16386L);
        addEntry("BelvaTraComment", 16387L);
        addEntry("BelvaTraGetDC", 16388L);
        addEntry("BelvaTraMultiFormatStart", 16389L);
        addEntry("BelvaTraMultiFormatSection", 16390L);
        addEntry("BelvaTraMultiFormatEnd", 16391L);
        addEntry("BelvaTraObject", 16392L);
        addEntry("BelvaTraClear", 16393L);
        addEntry("BelvaTraFillRects", 16394L);
        addEntry("BelvaTraDrawRects", 16395L);
        addEntry("BelvaTraFillPolygon", 16396L);
        addEntry("BelvaTraDrawLines", 16397L);
        addEntry("BelvaTraFillEllipse", 16398L);
        addEntry("BelvaTraDrawEllipse", 16399L);
        addEntry("BelvaTraFillPie", 16400L);
        addEntry("BelvaTraDrawPie", 16401L);
        addEntry("BelvaTraDrawArc", 16402L);
        addEntry("BelvaTraFillRegion", 16403L);
        addEntry("BelvaTraFillPath", 16404L);
        addEntry("BelvaTraDrawPath", 16405L);
        addEntry("BelvaTraFillClosedCurve", 16406L);
        addEntry("BelvaTraDrawClosedCurve", 16407L);
        addEntry("BelvaTraDrawCurve", 16408L);
        addEntry("BelvaTraDrawBeziers", 16409L);
        addEntry("BelvaTraDrawImage", 16410L);
        addEntry("BelvaTraDrawImagePoints", 16411L);
        addEntry("BelvaTraDrawString", 16412L);
        addEntry("BelvaTraSetRenderingOrigin", 16413L);
        addEntry("BelvaTraSetAntiAliasMode", 16414L);
        addEntry("BelvaTraSetTextRenderingHint", 16415L);
        addEntry("BelvaTraSetTextContrast", 16416L);
        addEntry("BelvaTraSetInterpolationMode", 16417L);
        addEntry("BelvaTraSetPixelOffsetMode", 16418L);
        addEntry("BelvaTraSetCompositingMode", 16419L);
        addEntry("BelvaTraSetCompositingQuality", 16420L);
        addEntry("BelvaTraSave", 16421L);
        addEntry("BelvaTraRestore", 16422L);
        addEntry("BelvaTraBeginContainer", 16423L);
        addEntry("BelvaTraBeginContainerNoParams", 16424L);
        addEntry("BelvaTraEndContainer", 16425L);
        addEntry("BelvaTraSetWorldTransform", 16426L);
        addEntry("BelvaTraResetWorldTransform", 16427L);
        addEntry("BelvaTraMultiplyWorldTransform", 16428L);
        addEntry("BelvaTraTranslateWorldTransform", 16429L);
        addEntry("BelvaTraScaleWorldTransform", 16430L);
        addEntry("BelvaTraRotateWorldTransform", 16431L);
        addEntry("BelvaTraSetPageTransform", 16432L);
        addEntry("BelvaTraResetClip", 16433L);
        addEntry("BelvaTraSetClipRect", 16434L);
        addEntry("BelvaTraSetClipPath", 16435L);
        addEntry("BelvaTraSetClipRegion", 16436L);
        addEntry("BelvaTraOffsetClip", 16437L);
        addEntry("BelvaTraDrawDriverString", 16438L);
        addEntry("BelvaTraStrokeFillPath", 16439L);
        addEntry("BelvaTraSerializableObject", 16440L);
        addEntry("BelvaTraSetTSGraphics", 16441L);
        // The last code, 16442 (0x403A), is position 58, so the list holds 58 entries.
        addEntry("BelvaTraSetTSClip", 16442L);
    }
}
