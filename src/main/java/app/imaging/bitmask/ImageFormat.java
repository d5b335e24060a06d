package app.imaging.bitmask;

import a.a.a.x5.b.a.array.Guid;

/**
 * Represents an Image Format
 */
public final class ImageFormat {
	/**
	 * Each format is created once, on first request, under LOCK.
	 */
	private static ImageFormat pngInstance;
	private static ImageFormat jpegInstance;
	private static ImageFormat bmpInstance;
	private static ImageFormat memoryBmpInstance;
	
	private String name;
	/**
	 * Replaced by the private constructor, the only way instances are made.
	 */
	private Guid guid = new Guid();
	/**
	 * One lock is shared by all four factory getters.
	 */
	private static Object LOCK = new Object();

	/**
	 * Bitmap image file.
	 */
	public static ImageFormat getBmp() {
		synchronized (LOCK) {
			if(bmpInstance == null) {
				bmpInstance = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
			}
		
			return bmpInstance;
		}
	}

	/**
	 * JPEG image file.
	 */
	public static ImageFormat getJpeg() {
		synchronized (LOCK) {
			if(jpegInstance == null) {
				jpegInstance = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
			}
		
			return jpegInstance;
		}
	}

	/**
	 * In-memory bitmap format.
	 */
	public static ImageFormat getMemoryBmp() {
		synchronized (LOCK) {
			if(memoryBmpInstance == null) {
				memoryBmpInstance = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
			}
		
			return memoryBmpInstance;
		}
	}
	
	/**
	 * Portable Network Graphics (PNG) image file.
	 */
	public static ImageFormat getPng() {
		synchronized (LOCK) {
			if(pngInstance == null) {
				pngInstance = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
			}
		
			return pngInstance;
		}
	}

    /**
    * Returns the GUID of this image format.
    */
	public final Guid getGuid() {
		return guid;
	}

    /**
    * Indicates whether the specified object is an <see cref='ImageFormat'/> and
    * is equivalent to this <see cref='ImageFormat'/>.
    */
	@Override
	public final boolean equals(Object o) {
		// Equality and hashCode use the GUID alone; the name is ignored.
		ImageFormat value = (o instanceof ImageFormat) ? (ImageFormat)o : null;
		
		return (value != null) && value.getGuid().equals(this.guid);
	}

	@Override
	public final int hashCode() {
		return guid.hashCode();
	}

    /**
    * Converts this <see cref='ImageFormat'/> to a human-readable string.
    */
	@Override
	public final String toString() {
		// Falls back to the GUID only when name is null.
		return (name != null) ? this.name : "[ImageFormat: " + guid.toString() + "]";
	}

	private ImageFormat(String name, String guid) {
		this.name = name;
		this.guid = new Guid(guid);
	}
}
