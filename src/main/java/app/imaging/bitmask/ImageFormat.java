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

	private static ImageFormat gifInstance;
	private static ImageFormat tiffInstance;
	private static ImageFormat emfInstance;
	private static ImageFormat wmfInstance;
	private static ImageFormat iconInstance;
	private static ImageFormat exifInstance;

	/**
	 * Graphics Interchange Format (GIF) image file.
	 */
	public static ImageFormat getGif() {
		synchronized (LOCK) {
			if(gifInstance == null) {
				gifInstance = new ImageFormat("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
			}
			return gifInstance;
		}
	}

	/**
	 * Tagged Image File Format (TIFF) image file.
	 */
	public static ImageFormat getTiff() {
		synchronized (LOCK) {
			if(tiffInstance == null) {
				tiffInstance = new ImageFormat("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
			}
			return tiffInstance;
		}
	}

	/**
	 * Enhanced Windows metafile image file.
	 */
	public static ImageFormat getEmf() {
		synchronized (LOCK) {
			if(emfInstance == null) {
				emfInstance = new ImageFormat("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
			}
			return emfInstance;
		}
	}

	/**
	 * Windows metafile image file.
	 */
	public static ImageFormat getWmf() {
		synchronized (LOCK) {
			if(wmfInstance == null) {
				wmfInstance = new ImageFormat("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
			}
			return wmfInstance;
		}
	}

	/**
	 * Windows icon image file.
	 */
	public static ImageFormat getIcon() {
		synchronized (LOCK) {
			if(iconInstance == null) {
				iconInstance = new ImageFormat("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
			}
			return iconInstance;
		}
	}

	/**
	 * Exchangeable Image File (Exif) format.
	 */
	public static ImageFormat getExif() {
		synchronized (LOCK) {
			if(exifInstance == null) {
				exifInstance = new ImageFormat("Exif", "b96b3cb2-0728-11d3-9d7b-0000f81ef32e");
			}
			return exifInstance;
		}
	}

	// The names other callers use for the formats above. A newly made in-memory image has the
	// default format, MemoryBMP.

	public static ImageFormat bmp() { return getBmp(); }

	public static ImageFormat jpeg() { return getJpeg(); }

	public static ImageFormat png() { return getPng(); }

	public static ImageFormat gif() { return getGif(); }

	public static ImageFormat tiff() { return getTiff(); }

	public static ImageFormat emf() { return getEmf(); }

	public static ImageFormat wmf() { return getWmf(); }

	public static ImageFormat icon() { return getIcon(); }

	public static ImageFormat getIco() { return getIcon(); }

	public static ImageFormat defaultFormat() { return getMemoryBmp(); }

	public static ImageFormat getDefault() { return getMemoryBmp(); }

	public final Guid id() {
		return getGuid();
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

	/**
	 * A format known only by its GUID; the name stays null. It equals the named format with the
	 * same GUID.
	 */
	public ImageFormat(Guid guid) {
		this.name = null;
		this.guid = guid;
	}

	/**
	 * True for the formats no image encoder exists for: EMF, WMF, Icon, Exif and MemoryBmp
	 * (compared by GUID).
	 */
	public final boolean isSaveUnsupported() {
		return this.equals(getEmf()) || this.equals(getWmf()) || this.equals(getIcon()) || this.equals(getExif())
			|| this.equals(getMemoryBmp());
	}

	private ImageFormat(String name, String guid) {
		this.name = name;
		this.guid = new Guid(guid);
	}
}
