package app.geometry.util;

import a.a.a.x5.b.a.alloc.Slot;
import app.imaging.IntRect;

/**
 * Implemented by classes that support the ability to estimate stored image data size.
 */
public interface ImageSizeEstimator extends ItemProcessor, Slot
{
    /**
     * Calculates approximate memory size of the data that will be transferred from source to destination.
     * 
     * @return Total bytes that will be stored.
     */
    long estimateTotalBytes();

    /**
     * Calculates approximate memory size of the data that will be transferred from source to destination for the specific row region.
     * 
     * @param sourceBounds Source region of the image whose data can be stored.
     * @return Total bytes that will be stored for specific image region.
     */
    long estimateRowBytes(IntRect sourceBounds);

    /**
     * Calculates approximate memory size of the data that will be transferred from source to destination for specified image region.
     * 
     * @param sourceBounds Source region of the image whose data can be stored.
     * @return Total bytes that will be stored for specific image region.
     */
    long estimateRegionBytes(IntRect sourceBounds);
}
