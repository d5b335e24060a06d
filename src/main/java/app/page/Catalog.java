/*
 * Wraps a document catalog dictionary and exposes its metadata packet, name dictionary, outlines,
 * structure root, form dictionary and version entry. Getters read an entry from the catalog
 * dictionary captured at construction, and several cache their wrapper in a field (metadataStream,
 * names, outlines) so later calls reuse it. Writers store a new or reused object back under the
 * matching key. compress drops the Outlines entry together with its cached wrapper, so the next
 * outline lookup reads the dictionary again.
 */
package app.page;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfNull;
import a.a.a.v5.pdfobject.PdfStream;
import app.context.ContextHolder;
import app.convert.Disposable2;
import app.convert.SystemException2;
import app.filter.Filter;
import app.filter.FilterChain;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.tree.XmpMetadata;
import app.value.ValueConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Catalog extends IndirectObject implements StreamObject
{
	private static final Logger logger = Logger.getLogger(Catalog.class.getName());
	static
	{
		// Records logged here are not forwarded to the parent loggers' handlers.
		logger.setUseParentHandlers(false);
	}
	private Object lock = new Object();
	private PdfDictionary catalogDict;

	public Catalog(Node2 node)
	{
		super(node, node.getIndex(), node.getGeneration());
		catalogDict = super.asDictionary();
	}

	private XmpMetadata metadataStream;
	@Override
	public void setData(byte[] data, boolean keepInMemory)
	{
		// The stream is built from the raw bytes, and its parent object is what gets stored under
		// Metadata below, replacing any earlier reference.
		PdfStream str = PdfObjectFactory.createFilteredStream(this, 0, data, true);
		if (keepInMemory && catalogDict.hasName("Metadata"))
		{
			Node2 metadataObj = catalogDict.getEntryByName("Metadata").asIndirectObject();
			if (metadataObj != null)
			{
				new IndirectObject(ValueConverter.coerceTo(metadataObj, Context2.class), metadataObj.getIndex(), metadataObj.getGeneration(), new PdfNull());
			}
		}
		catalogDict.putEntry("Metadata", str.getParent());
		str.putEntry("Type", new PdfName("Metadata"));
		str.putEntry("Subtype", new PdfName("XML"));
	}
	@Override
	public XmpMetadata getStreamFilter()
	{
		// Parsed once; later calls return the cached packet even if the Metadata entry has changed
		// since.
		if (metadataStream == null)
		{
			if (getMetadata() != null)
			{
				Disposable2 disposable2 = getMetadata().getAccessor();
				try
				{
					SeekableStream attachmentStream = getMetadata().getAccessor().getDecodedData();
					if (attachmentStream != null)
					{
						// The decoded stream is rewound so the packet is parsed from its first
						// byte.
						attachmentStream.seek(0L, 0);
						this.metadataStream = new XmpMetadata(attachmentStream);
					}
				}
				finally
				{
					disposable2.dispose();
				}
			}
			else
			{
				// With no Metadata stream an empty packet is created and written into the catalog
				// straight away, so the catalog gains a Metadata entry on this first call.
				this.metadataStream = new XmpMetadata();
				setStreamFilter(metadataStream, false);
			}
		}
		return this.metadataStream;
	}

	@Override
	public CatalogNames getOwnDictionary()
	{
		if (names == null)
		{
			if (catalogDict.hasName("Names") && catalogDict.getItem("Names").getValue() != null)
			{
				names = PdfObjectFactory.createDictionaryWrapper(catalogDict.getEntryByName("Names").asDictionary());
			}
			else
			{
				// Falls back to getDictionaryCopy(true), which creates and registers a Names
				// dictionary when the catalog has none.
				names = this.getDictionaryCopy(true);
			}
		}
		return names;
	}

	@Override
	public CatalogNames getDictionaryCopy(boolean autoCreate)
	{
		if (names == null)
		{
			if (catalogDict.hasName("Names") && catalogDict.getItem("Names").getValue() != null)
			{
				names = PdfObjectFactory.createDictionaryWrapper(catalogDict.getEntryByName("Names").asDictionary());
			}
			else
			{
				// Without autoCreate, a missing or null Names entry yields null and leaves the
				// cache empty, so a later call can still create it.
				if (!autoCreate) return null;
				names = PdfObjectFactory.createPrimitiveWrapper(this);
				// The new dictionary gets a freshly allocated object id with generation 0, and the
				// catalog holds a reference to it rather than the dictionary itself.
				Node2 child = PdfObjectFactory.createReferenceFromValue(this, getXRefTable().allocateId(), 0, names);
				catalogDict.putEntry("Names", child);
			}
		}
		return names;
	}


	@Override
	public Node2 getParentObject()
	{
		return catalogDict.hasName("StructTreeRoot") ? catalogDict.getEntryByName("StructTreeRoot").asIndirectObject() : null;
	}

	@Override
	public void setStreamFilter(XmpMetadata xmpPacket, boolean keepInMemory)
	{
		PdfStream metaData = null;
		if (catalogDict.hasName("Metadata"))
		{
			Node2 metadataObj = catalogDict.getEntryByName("Metadata").asIndirectObject();
			if (metadataObj != null)
			{
				metaData = metadataObj.asStream();
				// A Metadata reference that does not resolve to a stream is released from the
				// cross-reference table only when keepInMemory is set; a new stream is then
				// created below.
				if (metaData == null && keepInMemory)
				{
					getXRefTable().releaseObject(metadataObj);
				}
			}
		}
		MemoryStream memoryStream = new MemoryStream();
		xmpPacket.write(memoryStream, 0);
		if (metaData == null)
		{
			metaData = PdfObjectFactory.createFilteredStream(this, 0, memoryStream.toByteArray(), true);
		}
		else
		{
			Filter filter = FilterChain.byCode(0);
			PdfDictionary2 dictionary = new PdfDictionary2(ValueConverter.coerceTo(metaData, Context2.class));
			// An existing stream is reused: its accessor is reinitialized with the serialized
			// packet and the filter registered under code 0, so its object number stays the same.
			metaData.getAccessor().initialize(filter, dictionary, memoryStream);
		}
		catalogDict.putEntry("Metadata", metaData.getParent());
		metaData.putEntry("Type", new PdfName("Metadata"));
		metaData.putEntry("Subtype", new PdfName("XML"));
	}

	@Override
	public void addChild(Named catalogChild)
	{
		if (catalogDict.hasName("Version"))
		{
			catalogDict.getItem("Version").setValue(catalogChild.getValue());
		}
		else
		{
			catalogDict.putEntry("Version", catalogChild);
		}
	}

	@Override
	public ContextHolder getCrossReferences()
	{
		if (outlines == null)
		{
			// Stays null when there is no Outlines entry, and the lookup then runs again on each
			// call.
			if (catalogDict.hasName("Outlines"))
			{
				Node2 node = catalogDict.getEntryByName("Outlines").asIndirectObject();
				outlines = PdfObjectFactory.createOutlineItem(node);
			}
		}
		return outlines;
	}

	@Override
	public PdfDictionary getPageTree()
	{
		PdfDictionary acroForm = null;
		try
		{
			if (catalogDict.hasName("AcroForm"))
			{
				acroForm = catalogDict.getEntryByName("AcroForm").asDictionary();
			}
		}
		catch (SystemException2 ex)
		{
			// A failure to resolve AcroForm is logged and reported as null, the same as a missing
			// entry.
			logger.log(Level.INFO, "Exception occur", ex);
			acroForm = null;
		}
		return acroForm;
	}

	@Override
	public PdfStream getMetadata()
	{
		return catalogDict.getMetadata();
	}

	private CatalogNames names;
	private ContextHolder outlines;

	@Override
	public void compress()
	{
		asDictionary().remove("Outlines");
		outlines = null;
	}

}
