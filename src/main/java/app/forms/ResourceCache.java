/*
 * Wraps a resource dictionary together with views of its fonts and XObjects that are built on
 * first use, and keeps one cache per indirect resource object. The static factories
 * getDrResources, forPage and forForm first ask the owning ContentStream for a cache already
 * registered under that object; if none is found they create one and register it, so later lookups
 * share it. When there is no indirect key, nothing is registered and each call builds a new cache.
 * getImages returns a FormCollection and getForms an ImageCollection, both wrapping the same
 * XObject dictionary.
 */
package app.forms;

import java.util.Iterator;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.SystemException2;
import app.collections3.ElementCollection;
import app.value.ValueConverter;
import app.page.PageImpl;
import pdf.page.content.ResourceDictionary;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;

public final class ResourceCache {
	private ImageCollection forms;
	private FontCollection fontCache;
	private FormCollection imageCache;
	private Node2 dict;

	/**
	 * Stores the resources as dictionary and wraps them for font lookup straight away; the font
	 * collection itself is built later by getFont.
	 */
	private ResourceCache(DocumentContext owner, PdfDictionary resources) {
		dictionary = resources;
		fontResource = PdfObjectFactory.createFontObjectWrapper(resources);
		this.owner = owner;
	}

	public static ResourceCache create(DocumentContext owner, ResourceDictionary resources) {
		return new ResourceCache(owner, resources);
	}

	/**
	 * Looks up DR on the object returned by getPageTree; a DR held as an indirect object is served
	 * from, or added to, the document's cache of registered resources.
	 */
	public static ResourceCache getDrResources(AcroForm acroForm) {
		ResourceCache properties = null;
		PdfObject obj = acroForm.getDocument().getContentSink().getContext2().getPageTree().getItem("DR");

		if (obj.isIndirectObject()) {
			ResourceCache result = ((ContentStream) acroForm.getDocument()).getPageInfo(obj.asIndirectObject());

			if (result != null) {
				return result;
			}
		}

		properties = new ResourceCache(acroForm.document, obj.asDictionary());

		if (obj.isIndirectObject()) {
			((ContentStream) acroForm.getDocument()).registerPageResources(obj.asIndirectObject(), properties);
		}

		return properties;
	}

	static ResourceCache forPage(FormXObject shading) {
		PdfObject obj = shading.form.asStream().getItem("Resources");

		// A form stream without Resources gets a new dictionary with empty XObject and Font
		// entries, written into the stream itself, so merely asking for the cache changes the
		// form.
		if (obj == null) {
			obj = new PdfDictionary2(ValueConverter.coerceTo(shading.form, Context2.class));
			shading.form.asStream().putEntry("Resources", obj);

			PdfDictionary2 xobj = new PdfDictionary2(ValueConverter.coerceTo(shading.form, Context2.class));
			PdfDictionary2 font = new PdfDictionary2(ValueConverter.coerceTo(shading.form, Context2.class));
			obj.asDictionary().putEntry("XObject", xobj);
			obj.asDictionary().putEntry("Font", font);
		}

		if (obj.isIndirectObject()) {
			// A form with no document has nowhere to register a cache, so it gets a new cache
			// every time.
			if (shading.document != null) {
				ResourceCache result = ((ContentStream) shading.document).getPageInfo(obj.asIndirectObject());

				if (result != null) {
					return result;
				}
			}
		}

		ResourceCache cache = new ResourceCache(shading.document, obj.asDictionary());

		// parent is set only on a newly created cache; a cache found in the registry keeps the
		// parent it was created with.
		cache.parent = shading.getFormHelper();

		if (obj.isIndirectObject()) {
			if (shading.document != null) {
				((ContentStream) shading.document).registerPageResources(obj.asIndirectObject(), cache);
			}
		}

		return cache;
	}

	static ResourceCache forForm(PageContentWriter graphics) {
		// The key starts as the indirect object of the node returned by findOwnerNode, and is
		// replaced by the Resources entry's own object when that entry is indirect.
		PdfObject o = ValueConverter.coerceTo(graphics.page.getPage(), PageImpl.class).findOwnerNode("Resources");
		Node2 key = o.asIndirectObject();
		PdfObject obj = o.asDictionary().getItem("Resources");

		if (obj.isIndirectObject()) {
			key = obj.asIndirectObject();
		}

		if (key != null) {
			ResourceCache result = ((ContentStream) graphics.renderer).getPageInfo(key);

			if (result != null) {
				return result;
			}
		}

		ResourceCache cache = new ResourceCache(graphics.renderer, obj.asDictionary());

		cache.parent = graphics.getContentStream();

		if (key != null) {
			((ContentStream) graphics.renderer).registerPageResources(key, cache);
		}

		return cache;
	}

	final DocumentContext getOwner() {
		return owner;
	}

	private boolean fontLoaded = false;

	public final PdfDictionary getDictionary() {
		return dictionary;
	}

	private boolean formsLoaded = false;
	private boolean imagesLoaded = false;
	private Object imageLock = new Object();
	private Object formLock = new Object();
	private Object fontLock = new Object();
	private int flag = 0;

	public final FontCollection getFont() {
		// Built once only: if Font is absent or FontCollection throws SystemException2, fontCache
		// stays null and later calls return null without trying again.
		if (!fontLoaded) {
			fontLoaded = true;
			synchronized (fontLock) {
				if (dictionary.hasName("Font")) {
					try {
						fontCache = new FontCollection(fontResource);
					} catch (SystemException2 ex) {
						// pass
					}
				}
			}
		}

		return fontCache;
	}

	PdfDictionary dictionary = null;

	public final FormCollection getImages() {
		if (!imagesLoaded) {
			imagesLoaded = true;
			synchronized (imageLock) {
				// A missing XObject entry is added as an empty dictionary, so calling getImages
				// can change the resource dictionary.
				if (!getDictionary().hasName("XObject")) {
					getDictionary().putEntry("XObject",
							new PdfDictionary2(ValueConverter.coerceTo(getDictionary(), Context2.class)));
				}

				if (getDictionary().hasName("XObject")) {
					PdfDictionary xobj = getDictionary().getItem("XObject").asDictionary();
					imageCache = new FormCollection(this, xobj);
				}
			}
		}

		return imageCache;
	}

	public final ImageCollection getForms() {
		// Follows the same steps as getImages over the same XObject dictionary, but the result is
		// wrapped as an ImageCollection and kept in forms.
		if (!formsLoaded) {
			formsLoaded = true;
			synchronized (formLock) {
				if (!getDictionary().hasName("XObject")) {
					getDictionary().putEntry("XObject",
							new PdfDictionary2(ValueConverter.coerceTo(getDictionary(), Context2.class)));
				}

				if (getDictionary().hasName("XObject")) {
					PdfDictionary xobj = getDictionary().getItem("XObject").asDictionary();
					forms = new ImageCollection(this, xobj);
				}
			}
		}

		return forms;
	}

	final void markDirty(boolean deep) {
		flag = 1;
	}

	OperatorList parent = null;

	/**
	 * Walks the owner's page styles and counts XObject keys whose indirect object number equals
	 * imageId. It returns true as soon as a second match is found, so an image used on pages 1 and
	 * 3 gives true when page 3 is reached, and a single use or none gives false. Pages without
	 * Resources or without XObject are skipped.
	 */
	final boolean hasImage(int imageId) {
		Iterator iterator = owner.getPageStyle().iterator();
		int counter = 0;

		while (iterator.hasNext()) {
			PdfDictionary pageDict = ValueConverter
					.coerceTo(((PageContentWriter) iterator.next()).page, PdfObject.class).asDictionary();

			if (pageDict != null) {
				if (pageDict.hasName("Resources")) {
					PdfDictionary xobj = null;
					PdfDictionary resources = pageDict.getItem("Resources").asDictionary();

					if (resources != null && resources.hasName("XObject")) {
						xobj = resources.getItem("XObject").asDictionary();
					} else {
						continue;
					}

					if (xobj != null) {
						for (PdfObject imgNameObj : (ElementCollection<PdfObject>) xobj.getKeys()) {
							if (ImageEntry.isImage(imgNameObj)) {
								int index = imgNameObj.asIndirectObject().getIndex();

								if (index == imageId) {
									counter++;

									if (counter > 1) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	public ResourceDictionary fontResource;

	// The object these resources belong to, and whether they are the Pages node's resources that
	// every page shares; both set when the cache is registered with its document.
	private Node2 object;
	private boolean shared;

	final void setObject(Node2 value) {
		object = value;
	}

	final void setShared(boolean value) {
		shared = value;
	}

	private DocumentContext owner;

	/**
	 * Sets dict, which is separate from the dictionary field that the getters read.
	 */
	final void setDictionary(Node2 value) {
		dict = value;
	}
}
