/*
 * Color space backed by an ICC profile stream, with kind 128, whose PDF object is the stream
 * itself. Its component count comes from the alternate space. That space is resolved on first use
 * from the stream's Alternate entry, or from the N entry when Alternate is missing or null, and it
 * is cached for later calls.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfNull;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import app.pdf.core.model.structure.ColorSpaceNames;
import app.colorcache.ColorCache;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentNullException;
import app.convert.InvalidOperationException;
import app.color.transform.ColorTransform;

public class IccBasedColorSpace extends ColorSpaceBase
{
    private ColorSpace2 colorSpace;
    private ColorTransform iccTransform = null;
    private Object lock = new Object();
    private ColorCache converter = null;
    private PdfStream stream;

    private IccBasedColorSpace(PdfStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }
        this.stream = stream;
    }

    public IccBasedColorSpace(PdfStream stream, Named colorName)
    {
        this(stream);
        this.colorName = colorName;
    }

    @Override
    public final PdfObject getObject()
    {
        return stream;
    }

    @Override
    public final int getComponentCount()
    {
        return getAlternateSpace().getComponentCount();
    }

    @Override
    public final int getKind()
    {
        return 128;
    }

    // number of color components (N entry)
    public final NumberObject getDictionary()
    {
        // Reads N as a number; getAlternateSpace uses its integer value only when no Alternate is
        // given.
        return stream.getEntryByName("N").asNumber();
    }

    public final ColorSpace2 getAlternateSpace()
    {
        if (colorSpace == null)
        {
            PdfObject alternativeEntry = stream
                    .getEntryByName("Alternate");

            if ((alternativeEntry == null)
                    || (alternativeEntry instanceof PdfNull))
            {
                // no alternate given: pick a device space from N
                switch (getDictionary().getIntValue())
                {
                // The ids 1, 2 and 4 passed below equal the kinds reported by
                // DeviceGrayColorSpace, IccRgbColorSpace and CmykColorSpace, so N values of 1, 3
                // and 4 are paired with those kinds.
                case 1:
                {
                    colorSpace = PdfObjectFactory
                            .createNamedColorSpace(1);
                    break;
                }
                case 3:
                {
                    colorSpace = PdfObjectFactory
                            .createNamedColorSpace(2);
                    break;
                }
                case 4:
                {
                    colorSpace = PdfObjectFactory
                            .createNamedColorSpace(4);
                    break;
                }
                default:
                {
                    // Any other N, such as 2, throws here and leaves the field null, so the next
                    // call tries again.
                    throw new InvalidOperationException(
                            "N shall be 1, 3, or 4");
                }
                }
                return colorSpace;
            }
            else if (alternativeEntry.asNamed() == null)
            {
                // An Alternate given as an array is built by the factory with a null second
                // argument.
                if (alternativeEntry.toArray() != null)
                {
                    colorSpace = PdfObjectFactory.createColorSpaceFromArray(
                            alternativeEntry.toArray(), null);
                }
                return colorSpace;
            }
            else
            {
                // A named Alternate is turned into a kind id, and the color space is then created
                // from that id.
                int colorSpaceKind = ColorSpaceNames
                        .toColorSpaceId(alternativeEntry.asNamed());

                // 4096 marks an unknown color space name
                if (colorSpaceKind == 4096)
                {
                    throw new InvalidOperationException(
                            "Name of alternate color unknown.");
                }

                colorSpace = PdfObjectFactory
                        .createNamedColorSpace(colorSpaceKind);
            }

        }
        // Reached only for a named Alternate, or on a later call once the field is set.
        return colorSpace;
    }
}
