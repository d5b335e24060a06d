/*
 * Keeps the image XObjects of a resource dictionary as a 1-based list plus a map from resource
 * name to list element. The constructor collects existing image streams. buildImage re-encodes an
 * input bitmap as a DCTDecode image, with an SMask built from any alpha channel, and either
 * appends it under a fresh ImN name or replaces the n-th image. getImage converts raw list
 * elements to ImageEntry on first access. Each delete method removes resources, list entries and
 * map keys, and also deletes items of document.parent selected by an Annotation3.NameFilter. List
 * and map must hold the very same objects, because lookups between them compare with ==.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.Identifier;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.exceptions.ArrayCopyHelper;
import app.filter.FilterChain;
import app.filter.Filter;
import a.a.a.x5.c.a.bitmap.BitmapImage;
import a.a.a.x5.c.a.bitmap.BitmapImage2;
import a.a.a.x5.c.a.bitmap.Rectangle;
import app.imaging.bitmask.BitfieldRaster;
import app.imaging.bitmask.ImageFormat;
import app.io4.FileStream;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.stream.FilteredStream;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.ValueConverter;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageCollection implements ElementCollection<ImageEntry>
{
	private ResourceCache document;
	/**
	 * Public number n maps to images.itemAt(n - 1). Elements start as createPdfImageWrapper
	 * results and are replaced by ImageEntry objects in getImage.
	 */
	private ExtendedList images;
	/**
	 * Maps each resource key to the identical object held in images; getImage and delete(int) find
	 * names by == against list elements.
	 */
	private HashMap nameIndex;
	private PdfDictionary resources;
	/**
	 * Returned by getSyncRoot.
	 */
	private Object lock = new Object();

	ImageCollection(ResourceCache document, PdfDictionary resources)
	{
		this.document = document;
		this.resources = resources;
		this.images = new GrowableArrayList();
		this.nameIndex = new HashMap();
		if (resources != null)
		{
			// Only stream entries whose Subtype is Image are kept, in the iteration order of
			// getValues(), and that order fixes the 1-based numbering.
			for(String key : (ElementCollection<String>) resources.getValues())
			{
				PdfObject item = resources.getEntryByName(key);
				if (item.asStream() != null && item.asStream().hasName("Subtype") && 
					"Image".equals(item.asStream().getEntryByName("Subtype").asNamed().getName()))
				{
					images.appendItem(PdfObjectFactory.createPdfImageWrapper(item.asStream()));
					nameIndex.put(key, images.itemAt(images.size() - 1));
				}
			}
		}
	}

	// pageIndex == -1 appends a new image; otherwise the pageIndex-th image (1-based) is replaced.
	private Node2 buildImage(int pageIndex, SeekableStream stream)
	{
		if (stream == null || !stream.canRead())
			throw new ArgumentException("Invalid image stream");
		Node2 value;
		SeekableStream alphaStream;
		// Output goes to a temporary file stream when one can be created; if creation throws, the
		// exception is swallowed and the in-memory stream is used instead.
		SeekableStream alphaStream1 = new MemoryStream();
		try
		{
			alphaStream1 = new FileStream(BitmapImage2.createTempCacheFile(
				Long.toString(System.currentTimeMillis()), ".tmp").getAbsolutePath(), 2);
		}
		catch(Exception ex2)
		{
		}
		alphaStream = alphaStream1;
		BitmapImage2 bitmapImage;
		try 
		{
			bitmapImage = BitmapImage2.fromStream(stream);
		}
		catch(app.convert.SystemException2 exc)
		{
			throw new app.convert.ArgumentException(StringUtil.format("Invalid image stream ({0})", exc.getMessage()));
		}
		// JPEG stores no alpha, so the alpha plane is taken from the decoded bitmap first and
		// later attached as an SMask.
		byte[] alphaBuffer = bitmapImage.hasAlpha() ? decodeAlpha(bitmapImage) : null;
		// Bitmaps whose getThreshold value is none of these four are round-tripped through BMP
		// before JPEG encoding.
		if (bitmapImage.getThreshold() != 1052676 && 
			bitmapImage.getThreshold() != 137224 && 
			bitmapImage.getThreshold() != 1060876 && 
			bitmapImage.getThreshold() != 2498570)
		{
			MemoryStream stream2 = new MemoryStream();
			bitmapImage.saveTo(stream2, ImageFormat.getBmp());
			bitmapImage = BitmapImage2.fromStream(stream2);
		}
		final BitmapImage2 bitmapImage2 = bitmapImage;
		bitmapImage2.saveTo(alphaStream, ImageFormat.getJpeg());
		bitmapImage.dispose();
		// The JPEG output is decoded again only to read the width, height and threshold used in
		// the dictionary. The stream is then rewound so FilteredStream reads it from the start.
		BitmapImage2 bitmapImage3 = BitmapImage2.fromStream(alphaStream);
		double width = bitmapImage3.getWidth();
		double height = bitmapImage3.getHeight();
		int threshold = bitmapImage3.getThreshold();
		bitmapImage3.dispose();
		alphaStream.seek(0, 0);
		final Context2 context = ValueConverter.coerceTo(document.getDictionary(), Context2.class);
		final Filter filterChain = FilterChain.byCode(0);
		PdfDictionary2 dict2 = new PdfDictionary2(ValueConverter.coerceTo(context, Context2.class));
		final FilteredStream filteredStream = new FilteredStream(filterChain, dict2, alphaStream);
		final PdfDictionary handler4 = new PdfLazyStream(context, filteredStream);
		handler4.putEntry("Type", new PdfName("XObject"));
		handler4.putEntry("Subtype", new PdfName("Image"));
		handler4.putEntry("Filter", new PdfName("DCTDecode"));
		handler4.putEntry("Width", new PdfNumber(width));
		handler4.putEntry("Height", new PdfNumber(height));
		// Only three threshold values set ColorSpace and BitsPerComponent; any other value leaves
		// both entries unset.
		switch (threshold)
		{
		default:
			break;
		case 137224:
			handler4.putEntry("ColorSpace", new PdfName("DeviceRGB"));
			handler4.putEntry("BitsPerComponent", new PdfNumber(8.0));
			break;
		case 1052676:
			handler4.putEntry("ColorSpace", new PdfName("DeviceGray"));
			handler4.putEntry("BitsPerComponent", new PdfNumber(16.0));
			break;
		case 1060876:
			handler4.putEntry("ColorSpace", new PdfName("DeviceRGB"));
			handler4.putEntry("BitsPerComponent", new PdfNumber(16.0));
			break;
		}
		PdfDictionary resources = this.resources;
		// With no resource dictionary, the image goes into Resources/XObject of the context
		// object, creating either dictionary when absent. That dictionary becomes this.resources.
		if ((resources) == (null))
		{
			if (
				!ValueConverter.coerceTo(context, PdfObject.class).asDictionary().hasName("Resources"))
			{
				ValueConverter.coerceTo(context, PdfObject.class).asDictionary().putEntry(
					"Resources", new PdfDictionary2(context));
			}
			PdfDictionary handler5 = ValueConverter.coerceTo(context, PdfObject.class).asDictionary().
				getItem("Resources").asDictionary();
			if (!handler5.hasName("XObject"))
				handler5.putEntry("XObject", new PdfDictionary2(context));
			resources = ValueConverter.coerceTo(handler5.getItem("XObject"), PdfDictionary.class);
			this.resources = resources;
		}
		// Appending allocates a new object id. The name search checks only nameIndex: with Im0 and
		// Im1 taken, the image becomes Im2.
		if (pageIndex == -1)
		{
			value = PdfObjectFactory.createReferenceFromValue(context, context.getXRefTable().
				allocateId(), 0, handler4);
			// first free name of the form Im0, Im1, ...
			int num1 = 0;
			String str2;
			while(true)
			{
				str2 = StringUtil.format("Im{0}", num1);
				if (!nameIndex.containsKey(str2))
					break;
				num1++;
			}
			value.asStream().putEntry("Name", new PdfName(str2));
			resources.putEntry(str2, value);
			images.appendItem(resources.getItem(str2));
			nameIndex.put(str2, images.itemAt(images.size() - 1));
		}
		else if (resources != null)
		{
			// Replacement walks the resource entries, counting those whose Subtype is Image. At
			// count pageIndex, a live indirect object keeps its index and is marked dirty. A
			// deleted one gets a new id under the same key only if document.hasImage accepts its
			// index; otherwise value stays null.
			value = null;
			int num2 = 0;
			Iterator iterator = resources.getValues().iterator();
			while(iterator.hasNext())
			{
				String next1 = (String)iterator.next();
				PdfDictionary current1 = resources.getItem(next1).asDictionary();
				if (current1 != null && "Image".equals(current1.getItem("Subtype").toString()))
				{
					if (++num2 == pageIndex)
					{
						Node2 iDirectNode = resources.getItem(next1).asIndirectObject();
						if (!iDirectNode.isDeleted())
						{
							value = PdfObjectFactory.
								createReferenceFromValue(context, iDirectNode.getIndex(), 0, handler4);
							iDirectNode.setDirty(true);
						}
						else if (this.document.hasImage(iDirectNode.getIndex()))
						{
							value = PdfObjectFactory.
								createReferenceFromValue(context, context.getXRefTable().
								allocateId(), 0, handler4);
							resources.putEntry(next1, value);
						}
						else
							value = null;
						// The list slot and the map key are both pointed at the resource entry,
						// keeping the identity link between them.
						images.setAt(pageIndex - 1, resources.getItem(next1));
						nameIndex.put(next1, images.itemAt(pageIndex - 1));
						break;
					}
				}
			}
		}
		else
			value = null;
		// The alpha bytes go through SignatureUtil.createDigest(2).decode with dict3, and the
		// result becomes a lazy stream using filter code 2. That stream is referenced as SMask
		// with 8 bits DeviceGray at the same width and height.
		if (alphaBuffer != null)
		{
			Filter filterChain2 = FilterChain.byCode(2);
			PdfDictionary2 dict3 = new PdfDictionary2(context);
			PdfLazyStream stream4 = new PdfLazyStream(ValueConverter.coerceTo(context, Context2.class));
			byte[] digest = SignatureUtil.createDigest(2).decode(alphaBuffer, dict3);
			stream4.getAccessor().initialize(filterChain2, dict3, new MemoryStream(digest));
			handler4.putEntry("SMask", PdfObjectFactory.createReferenceFromValue(context, 
				context.getXRefTable().allocateId(), 0, stream4));
			stream4.putEntry("BitsPerComponent", new PdfNumber(8.0));
			stream4.putEntry("ColorSpace", new PdfName("DeviceGray"));
			stream4.putEntry("Width", new PdfNumber(width));
			stream4.putEntry("Height", new PdfNumber(height));
			stream4.putEntry("Type", new PdfName("XObject"));
			stream4.putEntry("Subtype", new PdfName("Image"));
		}
		return value;
	}

	/**
	 * Returns one alpha byte per pixel in row-major order. If locking the bits throws
	 * SystemException2, each pixel's alpha is read with getColor instead.
	 */
	private static byte[] decodeAlpha(BitmapImage2 image)
	{
		BitmapImage bitmapImage = new BitmapImage(image);
		byte[] planar = new byte[image.getHeight() * image.getWidth()];
		byte[] buffer;
		try 
		{
			BitfieldRaster bitmapData = bitmapImage.lockBits(new Rectangle(0, 0, image.getWidth(), 
				image.getHeight()), 1, 2498570);
			try 
			{
				Identifier pixels = bitmapData.getPixels();
				// The row stride can be negative, so its absolute value sizes the copy.
				int length = MathUtils.abs(bitmapData.getRowBytes()) * image.getHeight();
				buffer = new byte[length];
				ArrayCopyHelper.copy(pixels, buffer, 0, length);
			}
			finally
			{
				bitmapImage.unlockBits(bitmapData);
			}
		}
		catch(app.convert.SystemException2 e)
		{
			buffer = null;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		for(int x = 0; x < width; x++)
		{
			for(int y = 0; y < height; y++)
			{
				// For width 4, pixel (1,2) has index 2*4+1 = 9, so its alpha byte is buffer[9*4+3]
				// = buffer[39].
				int index = y * width + x;
				// the fourth byte of each 4-byte pixel holds the alpha value
				planar[index] = buffer != null ? buffer[(index << 2) + 3] : bitmapImage.getColor(x, y).getAlpha();
			}
		}
		return planar;
	}

	/**
	 * Accepts 1..n and passes the number to DocumentCore.enforceLimit before the lookup. On first
	 * access it wraps the raw element in an ImageEntry, stores that back, and re-keys the matching
	 * name to the new object so == lookups keep working. If no name matched, the entry is recorded
	 * under a null key.
	 */
	public final ImageEntry getImage(int number)
	{
		if (number <= 0 || number > images.size())
			throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the images count.");
		DocumentCore.enforceLimit((DocumentCore)(document.getOwner()), number);
		ImageEntry imageEntry = ValueConverter.coerceTo(images.itemAt(number - 1), ImageEntry.class);
		if ((imageEntry) == (null))
		{
			String str = null;
			Iterator iterator = nameIndex.keySet().iterator();
			while(iterator.hasNext())
			{
				String next1 = (String)iterator.next();
				if (nameIndex.get(next1) == images.itemAt(number - 1))
				{
					str = next1;
					break;
				}
			}
			imageEntry = new ImageEntry(
				ValueConverter.coerceTo(images.itemAt(number - 1), PdfObject.class).asStream(), this);
			images.setAt(number - 1, imageEntry);
			nameIndex.put(str, images.itemAt(number - 1));
		}
		return imageEntry;
	}

	/**
	 * For each name, removes the resource, releases its xref object and deletes the parent items
	 * that NameFilter(name) selects. A last pass with the argument-less NameFilter deletes
	 * whatever it selects, and then the list and map are cleared.
	 */
	public final void delete()
	{
		Iterator iterator = nameIndex.keySet().iterator();
		while(iterator.hasNext())
		{
			String next = (String)iterator.next();
			Node2 node = ValueConverter.coerceTo(resources.getItem(next), Node2.class);
			resources.remove(next);
			resources.getXRefTable().releaseObject(node);
			if (document.parent != null)
			{
				AnnotationFilterVisitor annotationFilterVisitor = new AnnotationFilterVisitor(new Annotation3.NameFilter(next));
				document.parent.applyTo(annotationFilterVisitor);
				document.parent.delete(annotationFilterVisitor.getItems());
			}
		}
		if (document.parent != null)
		{
			AnnotationFilterVisitor annotationFilterVisitor = new AnnotationFilterVisitor(new Annotation3.NameFilter());
			document.parent.applyTo(annotationFilterVisitor);
			if (annotationFilterVisitor.getItems().size() > 0)
				document.parent.delete(annotationFilterVisitor.getItems());
		}
		images.clear();
		nameIndex.clear();
	}

	/**
	 * The name must be found by == against images.itemAt(number - 1) before that element is
	 * removed from the list; an element with no name throws. The parent items, the resource
	 * object, the list slot and the map key are then removed.
	 */
	public final void delete(int number)
	{
		if (number <= 0 || number > size())
			throw new ArgumentException("Invalid index: index should be in the range [1..n] where n equals to the images count");
		String str = null;
		Iterator iterator = nameIndex.keySet().iterator();
		while(iterator.hasNext())
		{
			String next = (String)iterator.next();
			if (nameIndex.get(next) == images.itemAt(number - 1))
			{
				str = next;
				break;
			}
		}
		if (str == null)
			throw new ArgumentException("Image to delete can't be found.");
		OperatorList parent = document.parent;
		AnnotationFilterVisitor annotationFilterVisitor = new AnnotationFilterVisitor(new Annotation3.NameFilter(str));
		parent.applyTo(annotationFilterVisitor);
		parent.delete(annotationFilterVisitor.getItems());
		if (resources != null)
		{
			Node2 node1 = ValueConverter.coerceTo(resources.getItem(str), Node2.class);
			node1.getXRefTable().releaseObject(node1);
			resources.remove(str);
		}
		if (number - 1 < images.size())
			images.removeAt(number - 1);
		if (nameIndex.containsKey(str))
			nameIndex.remove(str);
	}

	/**
	 * Removes the list element identical to the mapped object, then the key, the parent items
	 * selected for that name, and the resource entry.
	 */
	public final void delete(String name)
	{
		for(int i = 0; i < images.size(); i++)
		{
			if (images.itemAt(i) == nameIndex.get(name))
			{
				images.removeAt(i);
				break;
			}
		}
		nameIndex.remove(name);
		AnnotationFilterVisitor annotationFilterVisitor = new AnnotationFilterVisitor(new Annotation3.NameFilter(name));
		document.parent.applyTo(annotationFilterVisitor);
		(document.parent).delete(annotationFilterVisitor.getItems());
		resources.remove(name);
	}

	/**
	 * Accepts only an ArrayView or ImageEntry[] target. Elements are gathered through the
	 * iterator, so every one arrives as an ImageEntry, and are passed to DocumentCore.trimPageList
	 * before copying.
	 */
	@Override
	public final void copyTo(ArrayView array, int nPosition)
	{
		GrowableArrayList numberArray = new GrowableArrayList();
		if (ValueConverter.getTypeInfo(array.getClass()) != ValueConverter.getTypeInfo(ArrayView.class) && 
			ValueConverter.getTypeInfo(array.getClass()) != ValueConverter.getTypeInfo(ImageEntry[].class))
			throw new ArgumentException("Array can be only Object[] or XImage[].");
		Iterator enumerator = this.iterator();
		while(enumerator.hasNext())
		{
			ImageEntry next = (ImageEntry)enumerator.next();
			numberArray.appendItem(next);
		}
		DocumentCore.trimPageList((DocumentCore)(document.getOwner()), numberArray);
		numberArray.copyTo(array, nPosition);
	}

	@Override
	public final ElementEnumerator createIterator()
	{
		return new ImageIterator(images, this);
	}

	@Override
	public final Iterator iterator()
	{
		return createIterator();
	}

	@Override
	public final Object getSyncRoot()
	{
		return lock;
	}

	@Override
	public final int size()
	{
		return images.size();
	}

	/**
	 * hasNext advances position itself, so each next must follow exactly one hasNext that returned
	 * true; calling hasNext twice skips an element. Entries not yet converted are wrapped in a new
	 * ImageEntry on each next, and that wrapper is not stored back.
	 */
	static final class ImageIterator implements ElementEnumerator
	{
		private int position = -1;
		private ImageCollection owner;
		private ExtendedList imageList;

		public ImageIterator(ExtendedList list, ImageCollection collection)
		{
			owner = collection;
			imageList = list;
		}

		@Override
		public final boolean hasNext()
		{
			// position + 2 is the 1-based number of the upcoming element: from the start (-1) it
			// is 1.
			if (DocumentCore.exceedsPageLimit(owner.resources, position + 2))
				return false;
			return ++position < imageList.size();
		}

		@Override
		public final Object next()
		{
			DocumentCore.enforcePageLimit(owner.resources, position + 1);
			ImageEntry imageEntry = ValueConverter.coerceTo(imageList.itemAt(position), ImageEntry.class);
			return (imageEntry) == (null) ? new ImageEntry(ValueConverter.
				coerceTo(imageList.itemAt(position), PdfObject.class).asStream(), owner) : imageEntry;
		}

		@Override
		public final void reset()
		{
			position = -1;
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * -1 selects buildImage's append path and returns the newly allocated reference.
	 */
	final Node2 appendImage(SeekableStream imageStream)
	{
		return buildImage(-1, imageStream);
	}
}
