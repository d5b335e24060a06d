/*
 * RowWriter that sends pixel blocks to the target given to its constructor: a TIFF image reader, a
 * GIF image, a PSD layer, a raster image or a cache handle. Each constructor sets one field, and
 * writeRows tests the fields in the order TIFF, GIF, PSD, raster, cache, so the constructor's
 * target is the one written. The PSD path doesn't write at a position. It splits each int into
 * three byte planes and stores them as the layer's channel blocks.
 */
package image.pages;

import a.a.a.x5.b.a.scene.CacheHandle;
import app.engine.drawing.ConvertUtil;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;
import a.a.a.x5.gif.GifImage;
import app.tiff.field.TiffImageReader;

public class TileSinkWriter implements RowWriter {
    private CacheHandle encoder;
    private GifImage bitmapSink;
    private PsdLayer tileEncoder;
    private RasterImageBase rawSink;
    private TiffImageReader bufferSink;

    public TileSinkWriter(CacheHandle cacheHandle) {
        this.encoder = cacheHandle;
    }

    public TileSinkWriter(GifImage gifImage) {
        this.bitmapSink = gifImage;
    }

    public TileSinkWriter(PsdLayer psdLayer) {
        this.tileEncoder = psdLayer;
    }

    public TileSinkWriter(RasterImageBase rasterImageBase) {
        this.rawSink = rasterImageBase;
    }

    public TileSinkWriter(TiffImageReader tiffImageReader) {
        this.bufferSink = tiffImageReader;
    }

    @Override
    public void writeRows(IntRect intRect, int[] iArr, IntPoint intPoint, IntPoint intPoint2) {
        TiffImageReader tiffImageReader = this.bufferSink;
        if (tiffImageReader != null) {
            // The TIFF and GIF targets get a copy of the rectangle, while the raster target
            // further down receives the caller's own rectangle.
            tiffImageReader.writePixels(intRect.copy(), iArr);
        } else if (this.bitmapSink != null) {
            this.bitmapSink.writePixels(intRect.copy(), iArr);
        } else {
            int i = 0;
            if (this.tileEncoder != null) {
                // split the pixels into one channel block per color component
                LayerInfoBlock[] layerInfoBlockArr = new LayerInfoBlock[3];
                layerInfoBlockArr[0] = new LayerInfoBlock();
                layerInfoBlockArr[1] = new LayerInfoBlock();
                layerInfoBlockArr[2] = new LayerInfoBlock();
                // Each plane holds one byte per pixel of intRect. The loop runs over iArr, so iArr
                // must not be longer than width times height.
                byte[] bArr = new byte[(intRect.width() * intRect.height())];
                byte[] bArr2 = new byte[(intRect.width() * intRect.height())];
                byte[] bArr3 = new byte[(intRect.width() * intRect.height())];
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    // 0x00336699 splits into 0x33, 0x66 and 0x99; the top byte is dropped.
                    bArr[i2] = (byte) (iArr[i2] >> 16);
                    bArr2[i2] = (byte) (iArr[i2] >> 8);
                    bArr3[i2] = (byte) iArr[i2];
                }
                layerInfoBlockArr[0].setData(bArr);
                layerInfoBlockArr[1].setData(bArr2);
                layerInfoBlockArr[2].setData(bArr3);
                while (i < 3) {
                    // Blocks get keys 0, 1 and 2, in the same order as the planes above.
                    layerInfoBlockArr[i].setKey((short) i);
                    i++;
                }
                // Each call hands the layer a fresh set of three blocks built only from this
                // call's pixels.
                this.tileEncoder.setAdditionalInfo(layerInfoBlockArr);
            } else if (this.rawSink != null) {
                this.rawSink.writePixels(intRect, iArr);
            } else if (this.encoder != null) {
                // The cache target takes a rectangle of the type produced by
                // ConvertUtil.toIntRect.
                this.encoder.putPixels(iArr, ConvertUtil.toIntRect(intRect));
            }
        }
    }
}
