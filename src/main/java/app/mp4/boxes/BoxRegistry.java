/*
 * Maps numeric box codes to node types and produces a node for a code on request. The constructor
 * fills the table for version 1700, and populate can be called again to rebuild it for another
 * version. getBox looks up a code and returns what ReflectionUtil.invokeVarargs yields for the
 * mapped type, or null for an unknown code. The node types produced here serve as keys in
 * BoxConverters and ConverterTable.
 */
package app.mp4.boxes;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import app.render.buffer.FrameBuffer;
import a.a.a.x5.b.a.convert.ValueConverter;
import pdf.cos.objects.PdfArrayList;
import pdf.cos.objects.PdfBoundingBox;
import pdf.cos.objects.PdfByteString;
import pdf.cos.objects.PdfComment;
import pdf.cos.objects.PdfContentStream;
import pdf.cos.objects.PdfFieldList;
import pdf.cos.objects.PdfFillObject;
import pdf.cos.objects.PdfFormField;
import pdf.cos.objects.PdfGroup;
import pdf.cos.objects.PdfGroupContainer;
import pdf.cos.objects.PdfHeader;
import pdf.cos.objects.PdfImageData;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfLinkList;
import pdf.cos.objects.PdfLongObject;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfNameObject;
import pdf.cos.objects.PdfNode;
import pdf.cos.objects.PdfPageNumber;
import pdf.cos.objects.PdfPathObject;
import pdf.cos.objects.PdfPoint;
import app.imaging.engine.core.objects.PdfPropertyObject;
import pdf.cos.objects.PdfRecord;
import pdf.cos.objects.PdfReference;
import pdf.cos.objects.PdfResourceCollection;
import pdf.cos.objects.PdfShapeObject;
import pdf.cos.objects.PdfSizeObject;
import pdf.cos.objects.PdfStrokeObject;
import pdf.cos.objects.PdfStyleObject;
import pdf.cos.objects.PdfTextObject;
import pdf.cos.objects.PdfTrailer;
import pdf.cos.objects.PdfTransform;

/**
 * A class representing box registry.
 */
public class BoxRegistry {
    /**
     * Instance state, so each registry can hold a different version's layout; several codes may
     * share one type, but each code maps to only one type.
     */
    private final HashDictionary<Integer, TypeInfo> boxes = new HashDictionary<>();

    /**
     * Creates a new BoxRegistry instance.
     */
    public BoxRegistry() {
        // 1700 is at least 400, so a new registry numbers the six versioned entries from 1 to 6.
        populate(1700);
    }

    /**
     * Fills the registry; from version 400 on the numbered entries start at 1 instead of 0.
     * @param version the version to register the boxes for.
     */
    public final void populate(int version) {
        // Clearing first means a second populate replaces the previous layout instead of merging
        // with it; switching from 1700 to 300 would otherwise leave code 6 mapped to PdfTrailer.
        this.boxes.clear();
        this.boxes.add(1853059702, ValueConverter.typeOf(PdfHeader.class));
        this.boxes.add(1734763373, ValueConverter.typeOf(PdfPoint.class));
        // PdfRecord is registered under two codes, PdfLongObject under three and PdfSizeObject
        // under two, so different codes can produce nodes of the same type.
        this.boxes.add(1684826470, ValueConverter.typeOf(PdfRecord.class));
        this.boxes.add(1819044198, ValueConverter.typeOf(PdfRecord.class));
        this.boxes.add(1819571567, ValueConverter.typeOf(PdfStyleObject.class));
        this.boxes.add(1953657441, ValueConverter.typeOf(PdfLongObject.class));
        this.boxes.add(2003989089, ValueConverter.typeOf(PdfLongObject.class));
        this.boxes.add(2020766305, ValueConverter.typeOf(PdfLongObject.class));
        this.boxes.add(2020565602, ValueConverter.typeOf(PdfBoundingBox.class));
        this.boxes.add(1633972076, ValueConverter.typeOf(PdfSizeObject.class));
        this.boxes.add(1784835948, ValueConverter.typeOf(PdfSizeObject.class));
        this.boxes.add(1952739440, ValueConverter.typeOf(PdfIndexedPoints.class));
        this.boxes.add(1684435572, ValueConverter.typeOf(PdfResourceCollection.class));
        this.boxes.add(544238946, ValueConverter.typeOf(PdfImageData.class));
        this.boxes.add(1818850406, ValueConverter.typeOf(PdfLinkList.class));
        this.boxes.add(1953394534, ValueConverter.typeOf(PdfNameObject.class));
        this.boxes.add(1684959347, ValueConverter.typeOf(PdfPageNumber.class));
        this.boxes.add(1953264755, ValueConverter.typeOf(PdfFormField.class));
        this.boxes.add(1836284020, ValueConverter.typeOf(PdfFieldList.class));
        this.boxes.add(1952542838, ValueConverter.typeOf(PdfByteString.class));
        this.boxes.add(1718644066, ValueConverter.typeOf(PdfContentStream.class));
        // This code, like 37 and 20 below, is the same for every version.
        this.boxes.add(11000, ValueConverter.typeOf(PdfTransform.class));
        this.boxes.add(1347635524, ValueConverter.typeOf(PdfPropertyObject.class));
        this.boxes.add(1936157798, ValueConverter.typeOf(PdfComment.class));
        this.boxes.add(1684235113, ValueConverter.typeOf(PdfReference.class));
        this.boxes.add(1685681267, ValueConverter.typeOf(PdfGroupContainer.class));
        this.boxes.add(1635017845, ValueConverter.typeOf(PdfArrayList.class));
        this.boxes.add(1919183221, ValueConverter.typeOf(PdfGroup.class));
        // The small codes shift by one between layouts: code 2 gives PdfTextObject at version 400
        // but PdfPathObject at version 399, code 0 exists only below 400, and code 6 exists only
        // from 400 on.
        if(version >= 400) {
            this.boxes.add(1, ValueConverter.typeOf(PdfMatrixObject.class));
            this.boxes.add(2, ValueConverter.typeOf(PdfTextObject.class));
            this.boxes.add(3, ValueConverter.typeOf(PdfPathObject.class));
            this.boxes.add(4, ValueConverter.typeOf(PdfStrokeObject.class));
            this.boxes.add(5, ValueConverter.typeOf(FrameBuffer.class));
            this.boxes.add(6, ValueConverter.typeOf(PdfTrailer.class));
        }
        else {
            this.boxes.add(0, ValueConverter.typeOf(PdfMatrixObject.class));
            this.boxes.add(1, ValueConverter.typeOf(PdfTextObject.class));
            this.boxes.add(2, ValueConverter.typeOf(PdfPathObject.class));
            this.boxes.add(3, ValueConverter.typeOf(PdfStrokeObject.class));
            this.boxes.add(4, ValueConverter.typeOf(FrameBuffer.class));
            this.boxes.add(5, ValueConverter.typeOf(PdfTrailer.class));
        }

        // These two entries are added after the versioned block and are the same for every
        // version.
        this.boxes.add(37, ValueConverter.typeOf(PdfShapeObject.class));
        this.boxes.add(20, ValueConverter.typeOf(PdfFillObject.class));
    }

    /**
     * Gets box by specified code.
     * @param code the code to use for search.
     * @return the box or null value.
     */
    public final PdfNode getBox(int code) {
        // Unknown codes return null rather than throwing, so callers must check the result before
        // using it as a node.
        return this.boxes.containsKey(code)? (PdfNode)ReflectionUtil.invokeVarargs(this.boxes.getValue(code)):null;
    }
}
