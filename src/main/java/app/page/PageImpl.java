/*
 * Reads and writes the entries of a single page's dictionary, which is held by the page-tree node
 * given at construction. Rotate, Resources, MediaBox and CropBox fall back to the nearest ancestor
 * that has the key when the page itself lacks it. Resources and the boxes are cached in fields
 * until reset clears them. When nothing is found, a default media box or an empty resource
 * dictionary is written into the page dictionary.
 */
package app.page;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import pdf.page.content.ResourceDictionary;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.ObjectHelper;
import app.structure.PageSizes;
import app.value.ValueConverter;

public class PageImpl implements Page
{
	private PageTreeNode pageTreeNode;
	private ResourceDictionary resources;
	private NumberArray cropBox;
	private NumberArray bleedBox = null;
	private NumberArray trimBox = null;
	private NumberArray mediaBox;
	/**
	 * Rejects null and non-page nodes, because the other methods assume the held node is a page.
	 */
	public PageImpl(PageTreeNode pageTreeNode)
	{
		if (pageTreeNode == null)
		{
			throw new ArgumentNullException("pageTreeNode");
		}
		if (!pageTreeNode.isPage())
		{
			throw new ArgumentException("Parameter pageTreeNode should be page.");
		}
		this.pageTreeNode = pageTreeNode;
	}

	/**
	 * Reads from the page's own dictionary only and passes the entry through ObjectHelper.unwrap;
	 * getContentsRaw is the variant without unwrap.
	 */
	private PdfObject getDirectEntry(String name)
	{
		return ObjectHelper.unwrap(this.getPageDictionary().getEntryByName(name));
	}

	private boolean hasEntry(String key)
	{
		return this.getPageDictionary().hasName(key);
	}

	// walks up the parent nodes and returns the first entry found under the key
	private PdfObject findInheritedEntry(String key)
	{
		// The walk starts at the parent, so the page's own dictionary is not checked. It stops at
		// the root, or at the first ancestor whose node isNull, and returns null then.
		PageTreeNode entry = this.pageTreeNode;
		while ((entry = entry.getParentNode()) != null && !entry.getChild().isNull())
		{
			PdfDictionary dict = ValueConverter.coerceTo(entry.getChild(), PdfDictionary.class);
			if (dict.hasName(key))
			{
				return dict.getEntryByName(key);
			}
		}
		return null;
	}

	private PdfDictionary getPageDictionary()
	{
		return (PdfDictionary)this.pageTreeNode.getChild();
	}

	// <summary>
	// Gets array of page contents
	// </summary>
	@Override
	public PdfObject getContents()
	{
		// Returns null when the page lacks Contents; addContents uses that to store its first
		// object directly rather than building an array.
		if (this.hasEntry("Contents"))
		{
			return this.getDirectEntry("Contents");
		}
		return null;
	}

	@Override
	public void setAnnotations(ObjectTree value)
	{
		this.getPageDictionary().putEntry("Annots", value);
	}

	@Override
	public ObjectTree getAnnotations()
	{
		if (this.hasEntry("Annots"))
		{
			return this.getDirectEntry("Annots").toArray();
		}
		return null;
	}

	@Override
	public NumberObject getRotation()
	{
		// The page's own Rotate wins over any ancestor's; null means neither the page nor an
		// ancestor has one.
		if (this.hasEntry("Rotate"))
		{
			return this.getDirectEntry("Rotate").asNumber();
		}

		//still could be inherited
		PdfObject rotate = this.findInheritedEntry("Rotate");
		if (rotate != null)
		{
			return rotate.asNumber();
		}
		return null;
	}

	@Override
	public NumberArray getCropBox()
	{
		if (cropBox == null && this.hasEntry("CropBox"))
		{
			PdfObject newCrop = this.getDirectEntry("CropBox");
			cropBox = PdfObjectFactory.wrapArray(newCrop.toArray());
		}
		else if (cropBox == null)
		{
			PdfObject newCrop = this.findInheritedEntry("CropBox");
			if (newCrop != null)
			{
				cropBox = PdfObjectFactory.wrapArray(newCrop.toArray());
			}
		}
		// With no crop box on the page or its ancestors, the media box is returned, but cropBox
		// stays null, so the lookup repeats on every call.
		if (cropBox == null)
		{
			return this.getMediaBox();
		}
		return cropBox;
	}

	@Override
	public void setMediaBox(double width, double height)
	{
		// Update array value
		ObjectTree box = PdfObjectFactory.createArray(this.getPageDictionary());
		box.addObjects(PdfObjectFactory.createIntNumber(0),
			PdfObjectFactory.createIntNumber(0),
			PdfObjectFactory.createDoubleNumber(width),
			PdfObjectFactory.createDoubleNumber(height));
		PdfObject mediaBoxObj = this.getPageDictionary().getEntryByName("MediaBox");
		// An indirect MediaBox has its target object overwritten, so the entry keeps its
		// reference; otherwise a direct entry replaces it.
		if (mediaBoxObj != null && mediaBoxObj.isIndirectObject())
		{
			mediaBoxObj.asIndirectObject().setValue(box);
		}
		else
		{
			this.getPageDictionary().putEntry("MediaBox", box);
		}

		// Refreshing the cache here keeps getMediaBox from returning the previous box.
		mediaBox = PdfObjectFactory.wrapArray(box);
	}

	/** Appends stream to the array stored at the key Contents
	 *
	 * @param contentObject object with reference type to append to the Contents key array
	 */
	@Override
	public void addContents(Node2 contentObject)
	{
		if (this.getContents() == null)
		{
			this.getPageDictionary().putEntry("Contents", contentObject);
		}
		else if (this.getContents().isArray())
		{
			// This passes the count, one past the last index, so nothing existing is released.
			this.insertContent(this.getContents().toArray().getCount(), contentObject);
		}
		else
		{
			// A single Contents object is passed index 1, so insertContent puts it and the new
			// object into a new two-element array.
			this.insertContent(1, contentObject);
		}
	}

	@Override
	public ResourceDictionary getResources()
	{
		if (this.resources != null)
		{
			return this.resources;
		}

		PdfDictionary resourceDictionary = null;
		if (this.hasEntry("Resources"))
		{
			resourceDictionary = this.getDirectEntry("Resources").asDictionary();
		}
		else
		{
			//could be inherited
			PdfObject fontDic = this.findInheritedEntry("Resources");
			if (fontDic != null)
			{
				resourceDictionary = fontDic.asDictionary();
			}
		}

		if (resourceDictionary != null)
		{
			this.resources = PdfObjectFactory.createFontObjectWrapper(resourceDictionary);
		}
		else
		{
			// When neither the page nor an ancestor has Resources, an empty dictionary is created,
			// parented to this node and stored as the page's Resources.
			this.resources = PdfObjectFactory.createFontObjectWrapper(PdfObjectFactory.createDictionary(this.pageTreeNode));
			this.resources.setParent(this.pageTreeNode);
			this.getPageDictionary().putEntry("Resources", this.resources);
		}
		return this.resources;
	}

	@Override
	public NumberArray getMediaBox()
	{
		if (mediaBox == null)
		{
			if (this.hasEntry("MediaBox"))
			{
				PdfObject actualMediaBox = this.getDirectEntry("MediaBox");
				mediaBox = PdfObjectFactory.wrapArray(actualMediaBox.toArray());
			}

			if (mediaBox == null)
			{
				//see if there's inherited entry
				PdfObject inheritedMbox = this.findInheritedEntry("MediaBox");
				if (inheritedMbox != null)
				{
					mediaBox = PdfObjectFactory.wrapArray(inheritedMbox.toArray());
				}
			}

			if (mediaBox == null)
			{
				// setDefaultMediaBox writes the box through setMediaBox, which also sets mediaBox.
				this.setDefaultMediaBox(4);
			}
		}
		return mediaBox;
	}

	public PdfObject getContentsRaw()
	{
		// Unlike getContents, this skips ObjectHelper.unwrap.
		return this.getPageDictionary().getItem("Contents");
	}

	/**
	 * Unlike findInheritedEntry, the walk starts at the page itself and returns the node holding
	 * the key, not its value; it returns null when no node up to the root has the key.
	 */
	public PdfObject findOwnerNode(String resourceKey)
	{
		PageTreeNode latestNode = this.pageTreeNode;
		while (latestNode != null)
		{
			PdfDictionary dic = ValueConverter.coerceTo(latestNode.getChild(), PdfDictionary.class);

			if (dic.hasName(resourceKey))
			{
				return latestNode;
			}
			latestNode = latestNode.getParentNode();
		}
		return null;
	}

	/**
	 * fillSize writes the width and height into the one-element arrays, which serve as output
	 * parameters, and the result becomes the media box.
	 */
	public void setDefaultMediaBox(int size)
	{
		double[] constWidth = new double[]
		{
			0
		};
		double[] constHeight = new double[]
		{
			0
		};
		PageSizes.fillSize(size, constWidth, constHeight);

		this.setMediaBox(constWidth[0], constHeight[0]);
	}

	/**
	 * A negative index throws. For a single non-array Contents, index 0 releases the old object
	 * and stores obj in its place, and any other index wraps the old object and obj into a new
	 * array in that order. For an array, obj is appended at the end.
	 */
	public void insertContent(int index, Node2 obj)
	{
		if (index < 0)
		{
			throw new ArgumentException("contentIndex");
		}
		if (this.getContents().isArray())
		{
			ObjectTree array =  this.getContents().toArray();
			if (index < array.getCount())
			{
				Node2 removedNd = array.getObjectAt(index).asIndirectObject();
				this.getPageDictionary().getXRefTable().releaseObject(removedNd);
			}
			array.addObject(obj);
		}
		else if (index == 0)
		{
			Node2 removedNd = this.getPageDictionary().getEntryByName("Contents").asIndirectObject();
			this.getPageDictionary().getXRefTable().releaseObject(removedNd);
			this.getPageDictionary().putEntry("Contents", obj);
		}
		else
		{
			Node2 removedNd = this.getPageDictionary().getEntryByName("Contents").asIndirectObject();
			ObjectTree arr = PdfObjectFactory.createArray(this.getPageDictionary());
			arr.addObject(removedNd);
			arr.addObject(obj);
			this.getPageDictionary().putEntry("Contents", arr);

		}
	}

	/**
	 * The getters keep returning cached values until this runs, so call it after the underlying
	 * dictionaries change.
	 */
	public void reset()
	{
		resources = null;
		cropBox = null;
		bleedBox = null;
		trimBox = null;
		mediaBox = null;
	}
}
