/*
 * Supplies the name and numeric code of each BelvaTra record type so that BitFlags can translate
 * between them. BelvaTraRecordType passes its own class and Short.class to this constructor from
 * its static initializer, and the constructor fills the table with addEntry calls in ascending
 * order of code.
 */
package app.emf;

import app.fax.tasks.BitFlags;

/**
 * Names record types for BelvaTraRecordType, which registers them with Short values. The values
 * must therefore stay at or below 32767.
 */
final class BelvaTraRecordTypeMap extends BitFlags.WideFlags {
    /**
     * The codes form one unbroken run, each one above the previous, from 16385 for the header to
     * 16442, which makes 58 codes. Every code lies between 16384 and 32767, so each one carries
     * the 16384 bit. They therefore work as whole codes, not as separate bits that can be
     * combined.
     */
    BelvaTraRecordTypeMap(Class owner, Class subclass) {
        super(owner, subclass);
        this.addEntry("BelvaTraHeader", 16385L);
        this.addEntry("BelvaTraEndOfFile", 16386L);
        this.addEntry("BelvaTraComment", 16387L);
        this.addEntry("BelvaTraGetDC", 16388L);
        this.addEntry("BelvaTraMultiFormatStart", 16389L);
        this.addEntry("BelvaTraMultiFormatSection", 16390L);
        this.addEntry("BelvaTraMultiFormatEnd", 16391L);
        this.addEntry("BelvaTraObject", 16392L);
        this.addEntry("BelvaTraClear", 16393L);
        this.addEntry("BelvaTraFillRects", 16394L);
        this.addEntry("BelvaTraDrawRects", 16395L);
        this.addEntry("BelvaTraFillPolygon", 16396L);
        this.addEntry("BelvaTraDrawLines", 16397L);
        this.addEntry("BelvaTraFillEllipse", 16398L);
        this.addEntry("BelvaTraDrawEllipse", 16399L);
        this.addEntry("BelvaTraFillPie", 16400L);
        this.addEntry("BelvaTraDrawPie", 16401L);
        this.addEntry("BelvaTraDrawArc", 16402L);
        this.addEntry("BelvaTraFillRegion", 16403L);
        this.addEntry("BelvaTraFillPath", 16404L);
        this.addEntry("BelvaTraDrawPath", 16405L);
        this.addEntry("BelvaTraFillClosedCurve", 16406L);
        this.addEntry("BelvaTraDrawClosedCurve", 16407L);
        this.addEntry("BelvaTraDrawCurve", 16408L);
        this.addEntry("BelvaTraDrawBeziers", 16409L);
        this.addEntry("BelvaTraDrawImage", 16410L);
        this.addEntry("BelvaTraDrawImagePoints", 16411L);
        this.addEntry("BelvaTraDrawString", 16412L);
        this.addEntry("BelvaTraSetRenderingOrigin", 16413L);
        this.addEntry("BelvaTraSetAntiAliasMode", 16414L);
        this.addEntry("BelvaTraSetTextRenderingHint", 16415L);
        this.addEntry("BelvaTraSetTextContrast", 16416L);
        this.addEntry("BelvaTraSetInterpolationMode", 16417L);
        this.addEntry("BelvaTraSetPixelOffsetMode", 16418L);
        this.addEntry("BelvaTraSetCompositingMode", 16419L);
        this.addEntry("BelvaTraSetCompositingQuality", 16420L);
        this.addEntry("BelvaTraSave", 16421L);
        this.addEntry("BelvaTraRestore", 16422L);
        this.addEntry("BelvaTraBeginContainer", 16423L);
        this.addEntry("BelvaTraBeginContainerNoParams", 16424L);
        this.addEntry("BelvaTraEndContainer", 16425L);
        this.addEntry("BelvaTraSetWorldTransform", 16426L);
        this.addEntry("BelvaTraResetWorldTransform", 16427L);
        this.addEntry("BelvaTraMultiplyWorldTransform", 16428L);
        this.addEntry("BelvaTraTranslateWorldTransform", 16429L);
        this.addEntry("BelvaTraScaleWorldTransform", 16430L);
        this.addEntry("BelvaTraRotateWorldTransform", 16431L);
        this.addEntry("BelvaTraSetPageTransform", 16432L);
        this.addEntry("BelvaTraResetClip", 16433L);
        this.addEntry("BelvaTraSetClipRect", 16434L);
        this.addEntry("BelvaTraSetClipPath", 16435L);
        this.addEntry("BelvaTraSetClipRegion", 16436L);
        this.addEntry("BelvaTraOffsetClip", 16437L);
        this.addEntry("BelvaTraDrawDriverString", 16438L);
        this.addEntry("BelvaTraStrokeFillPath", 16439L);
        this.addEntry("BelvaTraSerializableObject", 16440L);
        this.addEntry("BelvaTraSetTSGraphics", 16441L);
        // The last code, 16442, leaves room in the Short range for codes up to 32767.
        this.addEntry("BelvaTraSetTSClip", 16442L);
    }
}
