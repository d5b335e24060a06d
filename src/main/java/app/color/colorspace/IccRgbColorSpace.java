/*
 * RGB space with kind 2 and three components, whose PDF object is its name. Its convert method
 * runs each pixel through an ICC transform that all instances share and that is built once on
 * first use, with a per-instance cache in front of it.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.PdfObject;
import app.colorcache.ColorCache;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.color.transform.ColorTransform;

public final class IccRgbColorSpace extends ColorSpaceBase
{
    private static volatile ColorTransform iccTransform;
    private static Object lock = new Object();
    private ColorCache converter = null;

    @Override
    public final PdfObject getObject()
    {
        return super.getColorName();
    }

    @Override
    public final int getComponentCount()
    {
        return 3;
    }

    @Override
    public final int getKind()
    {
        return 2;
    }

    public final void convert(double[] input, double[] output)
    {
        if (iccTransform == null)
        {
            synchronized (lock)
            {
                if (iccTransform == null)
                {
                    ColorTransform transform = new ColorTransform();
                    // The rendering intent is set before any profile is loaded. CmykColorSpace sets none.
                    transform.setRenderingIntent(1061109567);
                    transform.loadProfile(TypeLoader
                            .getInstance()
                            .getResource(
                                    "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
                    // The sRGB profile goes in before the SWOP profile, the reverse of the order
                    // in CmykColorSpace.
                    transform.loadProfile(TypeLoader
                            .getInstance()
                            .getResource(
                                    "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
                    // The transform is published to the volatile field only after setup finishes,
                    // so threads that skip the lock never see a partly configured transform.
                    iccTransform = transform;
                }
            }
        }
        if (converter == null)
        {
            converter = new ColorCache(4);
        }
        // A miss runs the transform and stores the result, so a repeated input is answered from
        // the cache.
        if (!converter.fetch(input, output))
        {
            iccTransform.transformPixel(input, output);
            converter.store(input, output);
        }
    }
}
