/*
 * Builds objects for a PDF object model and wraps them in higher-level types: primitives (names,
 * numbers, strings, arrays, dictionaries, streams, indirect objects), colour spaces, fonts and
 * font descriptors, functions, shading patterns, catalog and trailer entries, and the readers and
 * writers used to parse and serialize. Most primitive builders go through createPdfObject, which
 * picks a constructor from an integer type code and the runtime shape of its variadic arguments.
 * Builders that must be referable take the next object id from the context's XRefTable and wrap
 * the value with createReferenceFromValue. Colour-space and pattern builders also store the new
 * value in the resource dictionary under a numbered name from allocateResourceName. Shared state
 * is limited to font caches: a static AFM-metrics table guarded by cacheLock, the CacheRegistry
 * font cache, and each document's object cache.
 */
package app.pdf.objects2;

import document.core.Counter;
import document.core.DocumentInfo;
import document.core.DocumentInfoAdapter;
import app.cache.CacheRegistry;
import pdf.structure.DocumentContext;
import app.document.model.EncodingFilter;
import app.document.model.EncodingFilterImpl;
import pdf.structure.PageModel;
import app.document.model.PdfConstants;
import pdf.structure.PdfDocument;
import pdf.structure.StructureWriter;
import pdf.structure.Updatable;
import app.stream.filter.BufferHolder;
import app.stream.filter.ContentReader;
import app.stream.filter.ContentWriter;
import app.stream.filter.ObjectParser;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.pdf.forms.engine.io.writer.PdfStreamSource;
import pdf.syntax.ObjectSerializer;
import pdf.syntax.ObjectWriter;
import pdf.syntax.Operand;
import pdf.syntax.OperandImpl;
import pdf.syntax.OperandStack;
import pdf.syntax.OperandStackImpl;
import a.a.a.v5.l.validation.Aes256Checker;
import a.a.a.v5.l.validation.EncryptionChecker;
import a.a.a.v5.l.validation.Jbig2Checker;
import a.a.a.v5.l.validation.JpxChecker;
import a.a.a.v5.l.validation.MatchCallback;
import a.a.a.v5.l.validation.NoOpChecker;
import a.a.a.v5.l.validation.PdfaComplianceChecker;
import a.a.a.v5.l.validation.PdfxChecker;
import a.a.a.v5.l.validation.ValidationLogWriter;
import app.pdf.linearize.DocumentWriter;
import app.pdf.linearize.FullDocumentWriter;
import app.pdf.linearize.LinearWriter;
import app.page.NameTreeNode;
import app.page.NamedTree;
import a.a.a.v5.pdfobject.Container2;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Flagged;
import a.a.a.v5.pdfobject.Real;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NodeTree;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectStream;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.ParseSession;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfBoolean;
import a.a.a.v5.pdfobject.PdfComment2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfHeader;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfNull;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfObjectType;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.PdfString;
import a.a.a.v5.pdfobject.PdfXrefDocument;
import a.a.a.v5.pdfobject.TextObject;
import app.pdf.stream.FilteredStream;
import app.pdf.stream.Stream;
import app.page.Catalog;
import app.page.CatalogNames;
import app.page.StreamObject;
import app.page.CatalogNamesImpl;
import app.crypto.CryptHandler;
import app.page.DateValue;
import app.crypto.EncryptionWriter;
import app.page.NumberArray;
import app.document.page.ObjectHandle;
import app.document.page.ObjectHandleImpl;
import app.page.Page;
import app.page.PageImpl;
import app.page.PageNode;
import app.page.PageOwner;
import app.page.PageTreeNode;
import app.page.PdfDateValue;
import app.page.Rectangle2;
import pdf.page.content.PageBuilder;
import pdf.page.content.PageContentBuilder;
import pdf.page.content.ResourceDictionary;
import pdf.page.content.PageResources;
import document.optimizer.GlobalState;
import app.pdf.graph.SignatureUtil;
import app.color.colorspace.CalColorSpace;
import app.color.colorspace.CalGrayColorSpace;
import app.color.colorspace.CalRgbColorSpace;
import app.color.colorspace.CmykColorSpace;
import app.color.colorspace.ColorSpace2;
import app.color.colorspace.DeviceGrayColorSpace;
import app.color.colorspace.DeviceNColorSpace;
import app.color.colorspace.IccBasedColorSpace;
import app.color.colorspace.IccRgbColorSpace;
import app.color.colorspace.IndexedColorSpace;
import app.color.colorspace.LabColorSpace;
import app.color.colorspace.SeparationColorSpace;
import app.pdf.shading.FunctionBase;
import app.filter.ByteFilter;
import app.filter.Filter;
import app.filter.FilterChain;
import app.font.cid.AfmMetrics;
import app.font.cid.CidFont;
import app.font.cid.CidFontType2;
import app.font.cid.CidSystemInfo;
import app.font.cid.CidSystemInfo2;
import app.font.cid.FontDescriptor;
import app.font.cid.FontDescriptor2;
import app.pdf.font.MMType1Font;
import app.font.cid.PdfFont;
import app.font.cid.ResourceFont;
import app.font.cid.TrueTypeFont;
import app.font.cid.Type0Font;
import app.font.cid.Type1Font;
import font.table.FontFactory;
import font.table.FontNames;
import font.table.FontProgram;
import pdf.function.PdfFunction;
import pdf.function.PdfFunctionWrapper;
import pdf.function.PostScriptFunction;
import pdf.function.SampledFunction;
import pdf.function.StitchingFunction;
import app.image2.ImageObject;
import app.image2.ImageObjectImpl;
import app.context.ContextBase;
import app.context.ContextHolder;
import app.context.DefaultContext;
import app.pattern.ShadingPattern;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayUtils;
import app.convert.ByteConverter;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.EnumHelper;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ICollection;
import app.io4.BinaryReader;
import app.io4.FileStream;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.StringIndex;
import app.value.ValueConverter;
import app.pdf.shading2.AxialShading;
import pdf.xref.registry.XRefTable;
import pdf.xref.registry.XrefObjectRegistry;

import android.util.Log;

import java.util.Iterator;

public final class PdfObjectFactory
{
	/**
	 * Monitor for getOrCreateAfmMetrics. It makes the containsKey/addItem pair atomic, so
	 * concurrent requests for one font type store and return a single AfmMetrics instance.
	 */
	private static Object cacheLock = new Object();
	/**
	 * AfmMetrics keyed by font type code. It is filled lazily on first request, and shown code
	 * never removes entries.
	 */
	private static DoubleHashTable afmMetricsCache = new DoubleHashTable();
	private static DoubleHashTable spareCache = new DoubleHashTable();

	/**
	 * The position in this list is the switch key in loadFont: 0 Type0, 1 TrueType, 2 Type1, 3
	 * MMType1, 4 Type3. Form, Image, PS and any unlisted subtype all reach the default branch.
	 */
	private static final StringIndex fontSubtypes = new StringIndex(new String[]
	{
		"Type0", "TrueType", "Type1", "MMType1", "Type3", "Form", "Image", "PS"
	});

	/**
	 * Builds a colour space from a kind code. Codes 1, 2, 4 and 512 return the argument-free
	 * spaces of createNamedColorSpace and touch no resources. Every other handled code builds the
	 * colour-space array, registers it as a new indirect object, and maps a fresh CS-numbered name
	 * to it in the resources' ColorSpace dictionary, creating that dictionary if it is missing.
	 * The meaning of args depends on the code: 128 takes an ICC SeekableStream, 256 an alternate
	 * space, max index and lookup, 1024 a name, alternate and function, and 2048 a colorant-name
	 * array, alternate and function.
	 */
	public static ColorSpace2 createColorSpace(int spaceKind, ResourceDictionary resources, Object... args)
	{
		switch (spaceKind)
		{
			case 1:
			case 2:
			case 4:
			{
				return createNamedColorSpace(spaceKind);
			}
			case 16:
			{
				// The calibrated dictionary gets only a WhitePoint of [1 1 1]. Cases 32 and 64
				// repeat this layout with their own type name and wrapper class.
				ObjectTree array = createArray(resources);
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				PdfDictionary dict = createDictionary(resources);
				dict.putEntry("WhitePoint", array);
				ObjectTree csData = createArray(resources);
				csData.addObject(createNameFrom(PdfConstants.getColorSpaceName(16)));
				csData.addObject(dict);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				// The array is registered as an indirect object, and the resource entry maps the
				// name to that reference rather than to the inline array.
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, csData);
				// The name is chosen after the ColorSpace dictionary has been ensured, so
				// allocateResourceName scans its keys. For example, with CS0 and CS1 already
				// present the new name is CS2.
				Named csName = createColorSpaceName(resources);
				// This is checked again because putEntry above gives no guarantee that
				// getColorSpaceResources() then returns a dictionary. If it is still null, the space is
				// returned without a resource entry.
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new CalGrayColorSpace(csData, csName);
			}
			case 32:
			{
				// Same steps as the previous case, but the first array element is the type name
				// for code 32 and a CalRgbColorSpace is returned.
				ObjectTree array = createArray(resources);
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				PdfDictionary rgb = createDictionary(resources);
				rgb.putEntry("WhitePoint", array);
				ObjectTree csData = createArray(resources);
				csData.addObject(createNameFrom(PdfConstants.getColorSpaceName(32)));
				csData.addObject(rgb);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, csData);
				Named csName = createColorSpaceName(resources);
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new CalRgbColorSpace(csData, csName);
			}
			case 64:
			{
				// Same steps again for code 64, wrapped as a LabColorSpace.
				ObjectTree array = createArray(resources);
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				array.addObject(createIntNumber(1));
				PdfDictionary lab = createDictionary(resources);
				lab.putEntry("WhitePoint", array);
				ObjectTree csData = createArray(resources);
				csData.addObject(createNameFrom(PdfConstants.getColorSpaceName(64)));
				csData.addObject(lab);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, csData);
				Named csName = createColorSpaceName(resources);
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new LabColorSpace(csData, csName);
			}
			case 128:
			{
				// args[0] must be a SeekableStream holding a profile. A missing or wrongly typed
				// argument fails at this array access or cast.
				SeekableStream stream = (SeekableStream) args[0];
				return createIccColorSpace(resources, stream);
			}
			case 256:
			{
				ColorSpace2 alternate = (ColorSpace2) args[0];
				NumberObject maxIndex = (NumberObject) args[1];
				PdfObject bytes = (PdfObject) args[2];

				// The array is laid out as [type name, base space object, max index, lookup]. The
				// values are stored as given; nothing checks maxIndex against the lookup length.
				ObjectTree tree = createArray(resources);
				tree.addObject(createNameFrom(PdfConstants.getColorSpaceName(256)));
				tree.addObject(alternate.getObject());
				tree.addObject(maxIndex);
				tree.addObject(bytes);
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, tree);
				// Here the name is taken before the ColorSpace dictionary is ensured. When that
				// dictionary is missing, allocateResourceName receives null and returns the
				// index-0 name without scanning. The dictionary created next is empty, so that
				// name is free.
				Named csName = createColorSpaceName(resources);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new IndexedColorSpace(tree, csName);
			}
			case 512:
			{
				return createNamedColorSpace(spaceKind);
			}
			case 1024:
			{
				// Builds [type name for 1024, args name, alternate object, function], which is
				// registered like the other arrays and wrapped as a CalColorSpace.
				Named name = (Named) args[0];
				ColorSpace2 alternate = (ColorSpace2) args[1];
				PdfFunction function = (PdfFunction) args[2];
				ObjectTree csArray = createArray(resources);
				csArray.addObject(createNameFrom(PdfConstants.getColorSpaceName(1024)));
				csArray.addObject(name);
				csArray.addObject(alternate.getObject());
				csArray.addObject(function);
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, csArray);
				Named csName = createColorSpaceName(resources);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new CalColorSpace(csArray, csName);
			}
			case 2048:
			{
				ObjectTree names = (ObjectTree) args[0];
				ColorSpace2 alternate = (ColorSpace2) args[1];
				PdfFunction function = (PdfFunction) args[2];

				// The tint transform must take one input per colorant name and give one output per
				// alternate component. For example, two colorant names over a four-component
				// alternate need 2 inputs and 4 outputs. On a mismatch the ArgumentException is
				// thrown before anything is created or registered.
				if (alternate.getComponentCount() != function.getOutputCount() ||
						names.getCount() != function.getInputCount())
					throw new ArgumentException("Invalid tintTransform function.");

				ObjectTree csArray = createArray(resources);
				csArray.addObject(createNameFrom(PdfConstants.getColorSpaceName(2048)));
				csArray.addObject(names);
				csArray.addObject(alternate.getObject());
				csArray.addObject(function);
				Node2 indirect = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, csArray);
				Named csName = createColorSpaceName(resources);
				if (resources.getColorSpaceResources() == null)
					resources.putEntry("ColorSpace", createDictionary(resources));
				if (resources.getColorSpaceResources() != null)
					resources.getColorSpaceResources().setEntry(csName, indirect);
				return new DeviceNColorSpace(csArray, csName);
			}
		}
		// Reached by any code without a case, such as 8. createIccColorSpace also lands here when
		// it passes 4096 for some profiles.
		throw new ArgumentOutOfRangeException("spaceName");
	}

	/**
	 * Reads a profile's colour-space signature to choose the component count N and an alternate
	 * space code. It then embeds the whole profile as a stream carrying N and Alternate, registers
	 * that stream indirectly, and stores [ICCBased-type-name, reference] under a new CS-numbered
	 * resource name. The stream is rewound before both reads, so its position on entry does not
	 * matter. Unknown signatures or failed header reads raise NotSupportedException.
	 */
	private static ColorSpace2 createIccColorSpace(ResourceDictionary resources, SeekableStream stream)
	{
		int componentCount;
		int ciType;
		try
		{
			stream.seek(0L, 0);
			BinaryReader reader = new BinaryReader(stream);
			// the fifth header field holds the colour space signature
			reader.readUInt32();
			reader.readUInt32();
			reader.readUInt32();
			reader.readUInt32();
			// readUInt32 returns a number, which is split into four bytes, reversed, and read back
			// as an unsigned int. This swaps its byte order, and the switch constants are compared
			// against the swapped value.
			byte[] signBytes = ByteConverter.longToIntBytes(reader.readUInt32());
			ArrayUtils.reverseBytes(signBytes);
			int sign = (int) ByteConverter.readUnsignedInt(signBytes, 0);
			// These defaults are one component and alternate code 4. Four-component signatures
			// only raise the count, keeping code 4, and the single-component signature only
			// changes the code, keeping count 1.
			componentCount = 1;
			ciType = 4;
			switch (sign)
			{
				case 0x33434C52:
				case 0x434D5920:
				case 0x4C757620:
				case 0x52474220:
				case 0x58595A20:
				case 0x59787920:
					ciType = 2;
					componentCount = 3;
					break;
				case 0x34434C52:
				case 0x434D594B:
				case 0x59436272:
					componentCount = 4;
					break;
				case 0x47524159:
					ciType = 1;
					break;
				case 0x484C5320:
				case 0x48535620:
					componentCount = 3;
					ciType = 4096;
					break;
				case 0x4C616220:
					ciType = 64;
					componentCount = 3;
					break;
				default:
					throw new NotSupportedException("ICC file is not supported");
			}
		}
		catch (RuntimeException ex)
		{
			throw new NotSupportedException("ICC file is not supported");
		}

		// The second rewind makes the copy below start at the first profile byte, not after the
		// header fields read above.
		stream.seek(0L, 0);
		NumberObject n = createIntNumber(componentCount);

		// The buffer is sized from getLength cast to int and filled by a single read call.
		byte[] data = new byte[(int) stream.getLength()];
		stream.read(data, 0, data.length);

		// Code 2 selects both the Filter recorded on the stream and the ByteFilter whose decode
		// output becomes the stored bytes. createFilteredStream pairs the two in the same way for
		// any code.
		Filter filter = FilterChain.byCode(2);
		ByteFilter codec = SignatureUtil.createDigest(2);
		PdfDictionary dict = createDictionary(resources);

		Stream baseMetadata = createStreamFromBytes(filter, dict, codec.decode(data));
		// Recurses into createColorSpace with the alternate code. Codes 1, 2 and 4 give device
		// spaces with no resource entry, 64 builds and registers a separate Lab space, and 4096
		// throws ArgumentOutOfRangeException.
		ColorSpace2 alternate = createColorSpace(ciType, resources);

		PdfStream madata = createStreamFromData(resources, baseMetadata);
		madata.putEntry("N", n);
		// Alternate is set to the alternate space's colour name, not to its object.
		madata.putEntry("Alternate", alternate.getColorName());

		Node2 pdfObject = createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, madata);
		ObjectTree data1 = createArray(resources);
		data1.addObject(createNameFrom(PdfConstants.getColorSpaceName(128)));
		data1.addObject(pdfObject);

		Named name = createColorSpaceName(resources);
		if (resources.getColorSpaceResources() == null)
			resources.putEntry("ColorSpace", createDictionary(resources));
		// Unlike the other builders, this stores the [ICCBased, reference] array itself in the
		// resources, not a reference to it. The returned space wraps the profile stream, not the
		// array.
		if (resources.getColorSpaceResources() != null)
			resources.getColorSpaceResources().setEntry(name, data1);
		return new IccBasedColorSpace(madata, name);
	}

	public static Page wrapPage(PageTreeNode pageTreeNode)
	{
		return new PageImpl(pageTreeNode);
	}

	public static NumberArray wrapArray(ObjectTree documentPdfObject)
	{
		return new Rectangle2(documentPdfObject);
	}

	/**
	 * Wraps a colour-space array already present in a document, without registering anything or
	 * touching resources. Its first element must be a name, and that name decides the class. When
	 * colorSpaceName is null, the wrapper is labelled with that first element. For code 128,
	 * element 1 is handed over as the ICC profile stream.
	 */
	public static ColorSpace2 createColorSpaceFromArray(ObjectTree colorSpaceArray, Named colorSpaceName)
	{
		Named name = colorSpaceArray.getObjectAt(0).asNamed();
		if (name == null)
			throw new ArgumentException("First element of the parameters should be name");

		int ciType = PdfConstants.getColorSpaceType(name);

		if (colorSpaceName == null)
			colorSpaceName = name;

		switch (ciType)
		{
			case 1:
				return new DeviceGrayColorSpace();
			case 2:
				return new IccRgbColorSpace();
			case 4:
				return new CmykColorSpace();
			case 16:
				return new CalGrayColorSpace(colorSpaceArray, colorSpaceName);
			case 32:
				return new CalRgbColorSpace(colorSpaceArray, colorSpaceName);
			case 64:
				return new LabColorSpace(colorSpaceArray, colorSpaceName);
			case 128:
				return new IccBasedColorSpace(colorSpaceArray.getObjectAt(1).asStream(), colorSpaceName);
			case 256:
				return new IndexedColorSpace(colorSpaceArray, colorSpaceName);
			case 512:
				return new SeparationColorSpace(colorSpaceArray, colorSpaceName);
			case 1024:
				return new CalColorSpace(colorSpaceArray, colorSpaceName);
			case 2048:
				return new DeviceNColorSpace(colorSpaceArray, colorSpaceName);
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	/**
	 * Only names whose code is 1, 2, 4 or 512 succeed. Any other name raises the ArgumentException
	 * from createNamedColorSpace.
	 */
	public static ColorSpace2 createColorSpaceByName(Named name)
	{
		int ciType = PdfConstants.getColorSpaceType(name);
		return createNamedColorSpace(ciType);
	}

	/**
	 * Builds an AxialShading over the given domain, converted to a number array, and also passes
	 * the function's own domain. The shading is wrapped in a ShadingPattern stored under a fresh
	 * P-numbered name in the Pattern resources. The chosen name is returned through yields[0], so
	 * callers pass an array of at least one element and read it back there.
	 */
	public static ShadingPattern createShadingPattern(ResourceDictionary r, ColorSpace2 colorSpace, FunctionBase fb, PdfFunction function, double[] domain, Named[] yields)
	{
		AxialShading shading = new AxialShading(r, createNumberArray(r, domain), function, colorSpace, fb, function.getDomain());
		// The name is picked before the Pattern dictionary is created. When that dictionary is
		// missing, the index-0 name is used.
		yields[0] = allocateResourceName(r.getPatternResources(), "P{0}");
		ShadingPattern pattern = new ShadingPattern(r, shading);
		Named name = yields[0];
		if (r.getPatternResources() == null)
			r.putEntry("Pattern", createDictionary(r));
		if (r.getPatternResources() != null)
			r.getPatternResources().setEntry(name, pattern);
		return pattern;
	}

	public static PdfFont createType1Font(Context2 context, int fontType)
	{
		return new Type1Font(context, fontType);
	}

	public static CidFont createFontProgram(Context2 context, FontProgram ttf)
	{
		return new CidFontType2(context, ttf);
	}

	/**
	 * Code 10 with a Long argument selects the PdfNumber(Long) constructor. createIntNumber and
	 * createDoubleNumber reach the Integer and Double constructors the same way.
	 */
	public static NumberObject createLongNumber(long lv)
	{
		return createPdfObject(10, lv).asNumber();
	}

	/**
	 * If the given object is already indirect, it is used as is. Otherwise it is first registered
	 * under a new object id, so CidSystemInfo2 always receives an indirect object.
	 */
	public static CidSystemInfo createContentReader(Context2 context, PdfObject basePdfObject)
	{
		Node2 baseObject = basePdfObject.asIndirectObject();
		if (baseObject == null)
			baseObject = createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, basePdfObject);

		return new CidSystemInfo2(baseObject);
	}

	/**
	 * name is a format pattern with a {0} placeholder. Counting from 0, this returns the first
	 * formatted name that is not already a key in dict. For example, "CS{0}" with keys CS0 and CS1
	 * gives CS2. With a null dict, index 0 is returned without any check.
	 */
	public static Named allocateResourceName(PdfDictionary dict, String name)
	{
		if (dict == null)
			return createNameFrom(StringUtil.format(name, 0));

		String resourceName;
		int i = 0;

		// take the first numbered name not yet used as a key
		while (true)
		{
			resourceName = StringUtil.format(name, i);

			boolean nameExists = dict.hasName(resourceName);

			if (!nameExists)
				break;

			i++;
		}

		return createNameFrom(resourceName);
	}

	public static PdfFont createFontWrapper(CidFont cidFont)
	{
		return new Type0Font(cidFont);
	}

	public static NumberObject createDoubleNumber(double value)
	{
		return createPdfObject(10, value).asNumber();
	}

	/**
	 * Builds a FontDescriptor from a TrueType program. Bounding box, ascent and descent are
	 * converted from font units to a 1000-unit scale by value / unitsPerEm * 1000 and truncated.
	 * For example, an ascender of 1854 with 2048 units per em gives 905. unitsPerEm is masked with
	 * 0xFFFFFFFFL, so it is read as an unsigned 32-bit value. Flags 32 and the trailing 650 and 0
	 * are fixed, filling the slots where createDecodeObject passes cap height and StdVW.
	 */
	public static FontDescriptor createGlyphMetrics(font.table.TrueTypeFont theTrueTypeFont, PdfFont ciFont)
	{
		ObjectTree objectList = createArray(ciFont);

		int minvalue = (int) (theTrueTypeFont.getMetrics().getBoundingBox().xMin / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0);
		int minvalue1 = (int) (theTrueTypeFont.getMetrics().getBoundingBox().yMin / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0);
		int minvalue2 = (int) (theTrueTypeFont.getMetrics().getBoundingBox().xMax / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0);
		int minvalue3 = (int) (theTrueTypeFont.getMetrics().getBoundingBox().yMax / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0);
		objectList.addObjects(createIntNumber(minvalue), createIntNumber(minvalue1), createIntNumber(minvalue2), createIntNumber(minvalue3));

		// The post-table italic angle is truncated to an int, so for example -12.5 becomes -12.
		NumberObject italicAngle = createIntNumber((int) theTrueTypeFont.getTableDirectory().getPostTable().getItalicAngle());
		NumberObject ascent = createIntNumber((int) ((double) theTrueTypeFont.getTableDirectory().getHorizontalHeader().getAscender() / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0));
		NumberObject descent = createIntNumber((int) ((double) theTrueTypeFont.getTableDirectory().getHorizontalHeader().getDescender() / (theTrueTypeFont.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0));

		// The descriptor name is the full font name with every space removed.
		Named fontName = createNameFrom(stripSpaces(theTrueTypeFont.getFullName()));

		return new FontDescriptor2(ciFont, fontName, 32, objectList, italicAngle, ascent, descent, createIntNumber(650), createIntNumber(0));
	}

	public static ImageObject createPdfImageWrapper(PdfStream pdfStream)
	{
		return new ImageObjectImpl(pdfStream);
	}

	/**
	 * Builds a descriptor for a built-in font from the cached AFM metrics for fontType. Bounding
	 * box, italic angle, ascender, descender, cap height and StdVW are copied across. Flags are 4
	 * for types 3 and 7 and 32 for all others. The name comes from PdfConstants for the same type
	 * code.
	 */
	public static FontDescriptor createDecodeObject(PdfFont ciFont, int fontType)
	{
		int flags;
		if (fontType == 3 || fontType == 7)
		{
			flags = 4;
		}
		else
		{
			flags = 32;
		}

		AfmMetrics afmMetrics = getOrCreateAfmMetrics(fontType);
		ObjectTree objectList = createArray(ciFont);

		for (int value : afmMetrics.getFontBBox())
		{
			objectList.addObject(createIntNumber(value));
		}

		return new FontDescriptor2(ciFont
				, createNameFrom(PdfConstants.getStandardFontName(fontType))
				, flags
				, objectList
				, createDoubleNumber(afmMetrics.getItalicAngle())
				, createIntNumber(afmMetrics.getAscender())
				, createIntNumber(afmMetrics.getDescender())
				, createIntNumber(afmMetrics.getCapHeight())
				, createIntNumber(afmMetrics.getStdVw()));
	}

	public static Flagged createBoolean(boolean flag)
	{
		return new PdfBoolean(flag);
	}

	public static FontDescriptor createWrapper(PdfFont ciFont, Node2 indirectObject)
	{
		return new FontDescriptor2(ciFont, indirectObject);
	}

	public static PdfObject createEmptyObject()
	{
		return new PdfNull();
	}

	/**
	 * Builds a FunctionType 2 dictionary with Domain and N and registers it as a new indirect
	 * object. createFunctionFromObject then wraps it, giving a PdfFunctionWrapper for type 2. C0
	 * and C1 are written afterwards into the wrapped function's dictionary. A null domain raises
	 * ArgumentNullException, but only after the dictionary has been created.
	 */
	public static PdfFunction createExponentialFunction(Context2 context, double[] domain, double Ntag, double[] c0, double[] c1, double[] range)
	{
		PdfDictionary dict = createDictionary(context);

		if (domain == null) throw new ArgumentNullException("domain");

		ObjectTree domainArray = createNumberArray(context, domain);

		NumberObject n = createIntNumber(2);

		dict.putEntry("FunctionType", n);
		dict.putEntry("Domain", domainArray);
		dict.putEntry("N", createDoubleNumber(Ntag));

		PdfFunction function = createFunctionFromObject(createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, dict));
		// dict is replaced by the wrapped function's dictionary, so C0 and C1 land in the object
		// the function itself reads.
		dict = function.asDictionary();


		// This runs before C0 and C1 exist. It throws only when the output count is positive and
		// not 3; counts of 0 or 3 pass.
		if (function.getOutputCount() > 0 && 3 != function.getOutputCount())
		{
			throw new ArgumentException("Invalid c0 length.");
		}

		dict.putEntry("C0", createNumberArray(context, c0));


		if (function.getOutputCount() > 0 && 3 != function.getOutputCount())
		{
			throw new ArgumentException("Invalid c1 length.");
		}
		dict.putEntry("C1", createNumberArray(context, c1));

		return function;
	}

	public static OperandStack createDefaultCodec()
	{
		return new OperandStackImpl();
	}

	/**
	 * Sets up the core structure of a new document. It creates a Catalog carrying Version and an
	 * Outlines dictionary with Count 0, registering each as a new indirect object. It then adds a
	 * new page tree node under Pages and the outlines reference under Outlines, and finally makes
	 * the catalog reference the trailer's Root.
	 */
	public static void initDocumentCatalog(PageModel m, String version)
	{
		PdfDictionary catalog = createTypedDictionary(m, "Catalog");
		catalog.putEntry("Version", createNameFrom(version));
		Node2 catalogRef = createReferenceFromValue(m, m.getXRefTable().allocateId(), 0, catalog);

		PdfDictionary outlines = createTypedDictionary(m, "Outlines");
		outlines.putEntry("Count", createIntNumber(0));
		Node2 outlinesRef = createReferenceFromValue(m, m.getXRefTable().allocateId(), 0, outlines);

		catalog.putEntry("Pages", new PageNode(m));
		catalog.putEntry("Outlines", outlinesRef);
		m.getTrailer().putEntry("Root", catalogRef);
	}

	public static ParseContext createParseContext()
	{
		return new ParseSession();
	}

	public static DateValue createDateValue(TextObject textObject)
	{
		return new PdfDateValue(textObject);
	}

	/**
	 * Differs from createSeekableReader only in the seekable flag, which createContentParser turns
	 * into mode 0 here and mode 1 there.
	 */
	public static TokenReader createStreamReader(SeekableStream stream)
	{
		return createContentParser(stream, false, false);
	}

	/**
	 * Code 2 with only a context selects the context-only PdfString constructor.
	 */
	public static TextObject createStringObject(Context2 context)
	{
		return createPdfObject(2, context).asStringObject();
	}

	public static TokenReader createSeekableReader(SeekableStream stream)
	{
		return createContentParser(stream, false, true);
	}

	public static PdfDictionary createDictionary(Context2 context)
	{
		return createPdfObject(7, context).asDictionary();
	}

	public static PdfStream createEmptyStream(Context2 context)
	{
		// Filter code 0 with an empty byte array, stored as a lazy stream in context's document.
		return createStreamFromData(context, createStreamFromBytes(FilterChain.byCode(0), createDictionary(context), new byte[]{}));
	}

	/** A new empty array in the same document as {@code array} (the start of a deep copy). */
	public static PdfObject copyArray(PdfArray array)
	{
		return createPdfObject(6, array);
	}

	/** A new empty stream in the same document as {@code stream} (the start of a deep copy). */
	public static PdfObject copyStream(PdfLazyStream stream)
	{
		return createPdfObject(9, stream);
	}

	public static PdfObject createComment(String comment)
	{
		return createPdfObject(4, comment);
	}

	public static PdfObject createObject(int objectType, Object... args)
	{
		return createPdfObject(objectType, args);
	}

	public static NumberObject createIntNumber(int iv)
	{
		return createPdfObject(10, iv).asNumber();
	}

	/**
	 * Maps a format code to a checker: 0 to 7 give PdfaComplianceChecker, 15 and 16 give
	 * PdfxChecker, and 8 to 12 give ValidationLogWriter. Every other code, including 13 and 14,
	 * raises SystemException2 with the code in its message.
	 */
	public static MatchCallback createPdfFormatWriter(int formatType)
	{
		MatchCallback writer;
		switch (formatType)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				writer = new PdfaComplianceChecker();
				break;

			case 15:
			case 16:
				writer = new PdfxChecker();
				break;

			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				writer = new ValidationLogWriter();
				break;

			default:
				throw new SystemException2(StringUtil.format("Unknown pdf format {0}", formatType));
		}
		return writer;
	}

	public static Operand createOperand(int number)
	{
		return new OperandImpl(number);
	}

	public static EncodingFilter createEncodingFilter(int filterCode)
	{
		return new EncodingFilterImpl(filterCode);
	}

	public static ResourceDictionary createFontObjectWrapper(PdfDictionary dictionary)
	{
		return new PageResources(dictionary);
	}

	/**
	 * A new standard Type 1 font (/Type /Font /Subtype /Type1 /BaseFont baseFont) registered in
	 * context's document under the next free object number, as FontCollection.createFont builds
	 * one.
	 */
	public static Node2 createStandardFont(Context2 context, String baseFont)
	{
		PdfDictionary font = createDictionary(context);
		font.putEntry("Type", createNameFrom("Font"));
		font.putEntry("Subtype", createNameFrom("Type1"));
		font.putEntry("BaseFont", createNameFrom(baseFont));
		return createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, font);
	}

	/**
	 * Code 6 with only a context gives an empty PdfArray, which toArray exposes as an ObjectTree.
	 */
	public static ObjectTree createArray(Context2 context)
	{
		return createPdfObject(6, context).toArray();
	}

	/**
	 * An array of the given numbers, in order.
	 */
	public static ObjectTree createArray(Context2 context, double[] values)
	{
		ObjectTree array = createArray(context);
		for (double value : values)
		{
			array.addObject(createDoubleNumber(value));
		}
		return array;
	}

	// The crypt handler of a document whose trailer may hold an Encrypt dictionary
	public static CryptHandler createCryptHandler(Context2 document, PdfDictionary trailer, String identifier)
	{
		return new EncryptionWriter(document, trailer, identifier);
	}

	public static ObjectWriter createObjectSerializer()
	{
		return new ObjectSerializer();
	}

	/**
	 * Returns the shared AfmMetrics for a font type, building it on the first request. Because
	 * lookup and insertion happen under cacheLock, every caller for one type receives the same
	 * stored instance.
	 */
	public static AfmMetrics getOrCreateAfmMetrics(int fontType)
	{
		synchronized (cacheLock)
		{
			AfmMetrics afmMetrics;
			if (!afmMetricsCache.containsKey(fontType))
			{
				afmMetrics = new AfmMetrics(fontType);
				afmMetricsCache.addItem(fontType, afmMetrics);
			}
			else
			{
				afmMetrics = (AfmMetrics) afmMetricsCache.getItem(fontType);
			}
			return afmMetrics;
		}
	}


	public static DateValue createDateValueFromDate(DateTime creationDate, TextObject rawData)
	{
		return new PdfDateValue(creationDate, rawData);
	}

	/**
	 * Accepts only the spaces that need no parameters: codes 1, 2, 4 and 512, where 512 gives a
	 * SeparationColorSpace built without arguments. Any other code raises ArgumentException.
	 */
	public static ColorSpace2 createNamedColorSpace(int ciType)
	{
		switch (ciType)
		{
			case 1:
				return new DeviceGrayColorSpace();
			case 2:
				return new IccRgbColorSpace();
			case 512:
				return new SeparationColorSpace();
			case 4:
				return new CmykColorSpace();
			default:
				throw new ArgumentException(
						"Directly by name could be created only:DeviceGray, DeviceRGB, DeviceCMYK, and certain cases of Pattern");
		}
	}

	/**
	 * Items are added in iterator order. Nulls and objects that are not PdfObject are skipped
	 * without error.
	 */
	public static ObjectTree createArrayFromCollection(Context2 context, ICollection collection)
	{
		ObjectTree array = createArray(context);
		Iterator iterator = collection.iterator();
		while (iterator.hasNext())
		{
			Object item = iterator.next();
			if (item != null && item instanceof PdfObject)
			{
				array.addObject((PdfObject) item);
			}
		}
		return array;
	}

	/**
	 * Returns a checker for minor version numbers 9 to 12. Any other number raises
	 * SystemException2 with the number placed into its message.
	 */
	public static EncryptionChecker createPdfVersion(int number)
	{
		switch (number)
		{
			case 9:
				return new Jbig2Checker();
			case 10:
				return new JpxChecker();
			case 11:
				return new Aes256Checker();
			case 12:
				return new NoOpChecker();
			default:
				throw new SystemException2(StringUtil.format("Pdf version 1.{0} does not supported", number));
		}
	}

	/**
	 * Each value is stored through createDoubleNumber, so whole numbers also become double-valued
	 * numbers. A null array fails when its length is read.
	 */
	public static ObjectTree createNumberArray(Context2 context, double[] values)
	{
		ObjectTree array = createArray(context);
		for (int i = 0; i < values.length; i++)
		{
			array.addObject(createDoubleNumber(values[i]));
		}
		return array;
	}

	// An array holding the given objects in order (chart text arrays, shading backgrounds)
	public static ObjectTree collectObjects(Context2 context, Iterable items)
	{
		ObjectTree array = createArray(context);
		for (Object item : items)
		{
			array.addObject((PdfObject) item);
		}
		return array;
	}

	public static CatalogNames createPrimitiveWrapper(Context2 context)
	{
		return new CatalogNamesImpl(context);
	}

	/**
	 * Null elements are skipped, so the result can be shorter than objects.
	 */
	public static <T extends PdfObject> ObjectTree createArrayFrom(Context2 context, T[] objects)
	{
		ObjectTree array = createArray(context);

		for (PdfObject pdfObject : objects)
		{
			if (pdfObject != null)
			{
				array.addObject(pdfObject);
			}
		}
		return array;
	}

	public static CatalogNames createDictionaryWrapper(PdfDictionary dictionary)
	{
		return new CatalogNamesImpl(dictionary);
	}

	public static PdfStream createStreamObject(Context2 context, int filterType, byte[] data)
	{
		return createFilteredStream(context, filterType, data, false);
	}

	public static CidSystemInfo createByteSource(Context2 context)
	{
		return new CidSystemInfo2(context);
	}

	/**
	 * The data is run through the ByteFilter decode for filterType before storing, and the Filter
	 * for the same code is recorded on the stream. When indirect is true the stream is registered
	 * under a new object id, but only the stream is returned, not the reference.
	 */
	public static PdfStream createFilteredStream(Context2 context, int filterType, byte[] data, boolean indirect)
	{
		ByteFilter codec = SignatureUtil.createDigest(filterType);
		Filter filter = FilterChain.byCode(filterType);
		PdfDictionary dictionary = createDictionary(context);
		PdfStream metadata = createStreamFromData(context, createStreamFromBytes(filter, dictionary, codec.decode(data)));
		if (indirect)
			createReferenceFromValue(context, context.getXRefTable().allocateId(), 0, metadata);
		return metadata;
	}

	public static NodeTree createIndirectWrapper(Node2 indirectObject)
	{
		return new ObjectStream(indirectObject);
	}

	public static PdfStream createStreamFromData(Context2 context, Stream stream)
	{
		return new PdfLazyStream(context, stream);
	}

	public static PageTreeNode createPageNode(Node2 iRoot)
	{
		return new PageNode(iRoot);
	}

	/**
	 * Builds a new trailer from the context: Root always, and Info and ID only when present. If
	 * the current trailer has Type XRef, an XRef entry holding the string "stream" is added. For
	 * Encrypt, the object stored in the xref table at the encrypt dictionary's parent index and
	 * generation is preferred, falling back to the dictionary itself when that lookup returns
	 * null. The context must also be a PageModel, or the first cast fails.
	 */
	public static PdfDictionary createTrailer(DocumentContext context)
	{
		PageModel document = (PageModel) context;
		PdfDictionary trailer = createDictionary(context);
		trailer.putEntry("Root", context.getCatalog());
		if (context.getInfo() != null)
		{
			trailer.putEntry("Info", context.getInfo());
		}
		if (document.getTrailer().hasName("Type") && "XRef".equals(document.getTrailer().getItem("Type").toString()))
		{
			trailer.putEntry("XRef", new PdfString(document.getTrailer(), "stream"));
		}
		if (context.getTrailerEncryptDictionary() != null)
		{
			PdfObject encrypt = context.getXRefTable().getObject(context.getTrailerEncryptDictionary().getParent().getIndex(),
					context.getTrailerEncryptDictionary().getParent().getGeneration());
			trailer.putEntry("Encrypt", encrypt == null ? context.getTrailerEncryptDictionary() : encrypt);
		}
		if (context.getFileId() != null)
		{
			trailer.putEntry("ID", context.getFileId());
		}
		return trailer;
	}

	public static PageBuilder createPageBuilder(PageOwner owner)
	{
		return new PageContentBuilder(owner);
	}

	/**
	 * Numbered names follow the pattern CS{0}, checked against the current ColorSpace resources.
	 */
	private static Named createColorSpaceName(ResourceDictionary r)
	{
		return allocateResourceName(r.getColorSpaceResources(), "CS{0}");
	}

	/**
	 * Same as createDictionary, followed by a Type entry set to typeName.
	 */
	private static PdfDictionary createTypedDictionary(Context2 context, String typeName)
	{
		PdfDictionary dictionary = createPdfObject(7, context).asDictionary();
		Named dictionaryType = createNameFrom(typeName);
		dictionary.putEntry("Type", dictionaryType);
		return dictionary;
	}

	/**
	 * An indirect object with the given id and generation and no value attached.
	 */
	public static Node2 createIndirectObject(Context2 context, int id, int generation)
	{
		return new IndirectObject(context, id, generation);
	}

	/**
	 * Central constructor switch: objectType picks the class, and the count and runtime types of
	 * args pick the overload. Any RuntimeException raised inside, including the ArgumentExceptions
	 * thrown here and ClassCastExceptions from wrongly typed arguments, is rethrown as
	 * ArgumentException. Only the original message is kept, followed by ": " and the PdfObjectType
	 * name for the code. For example, (6, context, 5) reaches the PdfArray(context, Integer)
	 * constructor.
	 */
	public static PdfObject createPdfObject(int objectType, Object... args)
	{
		try
		{
			switch (objectType)
			{
				case 0:
					throw new ArgumentException();

				case 1:
					return new PdfNull();

				case 2:
				{
					// The supported shapes are context only, context plus text (where null becomes
					// ""), and context plus text plus a Boolean or Integer third argument. Any
					// other shape ends at the ArgumentException below.
					if (args.length == 1)
						return new PdfString((Context2) args[0]);

					if (args.length == 2 && (args[1] instanceof String || args[1] == null))
						return new PdfString((Context2) args[0], args[1] != null ? (String) args[1] : "");

					if (args.length == 3 && (args[1] instanceof String || args[1] == null) && args[2] instanceof Boolean)
						return new PdfString((Context2) args[0], args[1] != null ? (String) args[1] : "", (Boolean) args[2]);

					if (args.length == 3 && (args[1] instanceof String || args[1] == null) && args[2] instanceof Integer)
						return new PdfString((Context2) args[0], args[1] != null ? (String) args[1] : "", (Integer) args[2]);

					throw new ArgumentException("Need trailer to create String");
				}

				// A missing or non-String argument yields an empty PdfName rather than an error.
				case 3:
					// Variant [0] [x] : [String] name
					if (args.length == 0 || !(args[0] instanceof String))
						return new PdfName();

					return new PdfName((String) args[0]);

				case 4:
					// Variant [0] [x] : [String] comment
					if (args.length == 0 || !(args[0] instanceof String))
						return new PdfComment2();
					return new PdfComment2(args[0].toString());

				// A missing or non-Boolean argument yields the default PdfBoolean.
				case 5:
					// Variant [0] [x] : [Boolean] value
					if (args.length == 0 || !(args[0] instanceof Boolean))
						return new PdfBoolean();
					return new PdfBoolean((Boolean) args[0]);

				case 6:
					// A second argument of type Integer selects the int overload. Any other second
					// argument is cast to PdfObject[], and a failed cast is rewrapped by the catch
					// below.
					if (args.length == 1)
						return new PdfArray((Context2) args[0]);
					if (args.length != 2)
						throw new ArgumentException("Need trailer to create Array.");
					if (args[1] instanceof Integer)
						return new PdfArray((Context2) args[0], (Integer) args[1]);
					return new PdfArray((Context2) args[0], (PdfObject[]) args[1]);

				case 7:
					if (args.length == 1)
						return new PdfDictionary2((Context2) args[0]);
					if (args.length != 2)
						throw new ArgumentException("Need trailer to create dictioanry.");
					// The second argument must be a Boolean, or the cast fails and is rewrapped by
					// the catch.
					return new PdfDictionary2((Context2) args[0], (Boolean) args[1]);

				case 8:
					if (args.length == 1)
						return new IndirectObject((Context2) args[0]);
					if (args.length != 4)
						throw new ArgumentException("Need trailed to create Object");
					// The four-argument form is context, object number, generation and the wrapped
					// value.
					return new IndirectObject((Context2) args[0], (Integer) args[1], (Integer) args[2], (PdfObject) args[3]);

				case 9:
					if (args.length == 1)
						return new PdfLazyStream((Context2) args[0]);
					if (args.length != 2)
						throw new ArgumentException("Need trailer to create Stream.");
					return new PdfLazyStream((Context2) args[0], (Stream) args[1]);

				case 10:
				{
					// Variant [0] [x] : [int] Number
					// Variant [0] [x] : [double] Number
					// Variant [0] [0] : [] <empty> Number

					if (args.length == 0 || !(args[0] instanceof Double) && !(args[0] instanceof Integer) && !(args[0] instanceof Long) && !(args[0] instanceof Float))
						return new PdfNumber();

					if (args[0] instanceof Double)
						return new PdfNumber((Double) args[0]);

					if (args[0] instanceof Integer)
						return new PdfNumber((Integer) args[0]);

					if (args[0] instanceof Long)
						return new PdfNumber((Long) args[0]);

					throw new ArgumentException("Type mismatch while creating Number");
				}

				case 11:
				{
					if (args.length == 0)
						throw new ArgumentException("ITrailerable requared.");

					Context2 context = (Context2) args[0];
					// The xref table is optional; without a second argument the document is built
					// with null.
					XRefTable xref = null;
					if (args.length > 1)
					{
						xref = ValueConverter.coerceTo(args[1], XRefTable.class);
					}
					return new PdfXrefDocument(xref, context);
				}

				case 12:
					// The header text is fixed, and any args are ignored.
					return new PdfHeader("PDF-1.0");

				default:
					throw new ArgumentOutOfRangeException("type");
			}
		}
		catch (RuntimeException ex)
		{
			throw new ArgumentException(StringUtil.concat(ex.getMessage(), ": ", EnumHelper.format(PdfObjectType.class, objectType)));
		}
	}

	/**
	 * Callers pass a number taken from XRefTable.allocateId, as the builders here do, and the
	 * value becomes the child of the new IndirectObject.
	 */
	public static Node2 createReferenceFromValue(Context2 context, int number, int generation, PdfObject value)
	{
		// Values reporting isIndirectObject are refused.
		if (value.isIndirectObject())
			throw new ArgumentException("value can't be IPdfObject");

		return new IndirectObject(context, number, 0, value);
	}

	public static PageModel createDocument(SeekableStream stream, int action)
	{
		return new PdfDocument(stream, action);
	}

	public static TextObject createNamedString(String string, Context2 context)
	{
		// Argument order for code 2 is context then text. A null string is stored as an empty
		// string.
		return createPdfObject(2, context, string).asStringObject();
	}

	/**
	 * Contexts that are not read-only get a FullDocumentWriter; read-only ones get a LinearWriter.
	 */
	public static DocumentWriter createDocumentWriter(DocumentContext documentContext)
	{
		DocumentWriter writer;
		if (!documentContext.isReadOnly())
		{
			writer = new FullDocumentWriter();
		}
		else
		{
			writer = new LinearWriter();
		}
		return writer;
	}

	public static TextObject createEncryptedString(String value, Context2 context, boolean isHex)
	{
		// Constructs the PdfString directly with the Boolean overload, the same constructor
		// createPdfObject(2, context, value, flag) reaches.
		return new PdfString(context, value, isHex);
	}

	/**
	 * Uses the process-wide font cache from the CacheRegistry singleton. tryGet reports presence
	 * and fills value[0]. On a miss, the program is built from its definition and stored, so later
	 * calls for the same FontNames return the stored instance. loadFontProgram does the same
	 * against a per-document cache.
	 */
	public static FontProgram getCachedFontProgram(FontNames fontName)
	{
		Object[] value = new Object[1];
		boolean notExists = !CacheRegistry.getInstance().getFontCache().tryGet(fontName, value);
		Object cachedFont = value[0];
		if (notExists)
		{
			cachedFont = FontFactory.createFromDefinition(fontName);
			CacheRegistry.getInstance().getFontCache().put(fontName, cachedFont);
		}
		return (FontProgram) cachedFont;
	}

	public static Container2 createXrefSection(DocumentContext m, PdfDictionary dict)
	{
		// Builds the section from the xref table's current entries. createXrefSectionFromEntries
		// takes an explicit collection instead.
		return new PdfXrefDocument(m.getXRefTable().getEntries(), dict, m);
	}

	public static ObjectHandle createObjectHandle(Node2 indirectObject)
	{
		return new ObjectHandleImpl(indirectObject);
	}

	public static Container2 createXrefSectionFromEntries(DocumentContext m, PdfDictionary dict, ElementCollection collection)
	{
		return new PdfXrefDocument(collection, dict, m);
	}

	public static Updatable createStructureWriter(SeekableStream stream, DocumentContext m)
	{
		return new StructureWriter(stream, m);
	}

	public static TokenReader createRandomAccessReader(SeekableStream reader, boolean lightWeight)
	{
		return createContentParser(reader, lightWeight, false);
	}

	private static TokenReader createContentParser(SeekableStream reader, boolean lightWeight, boolean seekable)
	{
		// file streams have their length read inside the global state guard
		if (reader instanceof FileStream && Counter.value != 2)
		{
			GlobalState.enter();
			reader.getLength();
			GlobalState.exit();
		}
		// The seekable flag becomes mode 1 when true and 0 when false. The value returned by
		// getLength above is not kept.
		return new ContentReader(reader, seekable ? 1 : 0, lightWeight);
	}

	public static TokenWriter createContentWriter(SeekableStream stream)
	{
		return new ContentWriter(stream);
	}

	public static BufferHolder createFilterStream(TokenReader lexer, Context2 context, boolean assumeEncoded)
	{
		// Creates an ObjectParser that reads objects from the lexer's tokens into context, with
		// assumeEncoded passed through unchanged.
		return new ObjectParser(lexer, context, assumeEncoded);
	}

	/** The name tree rooted at {@code node} (the trees of the catalog's Names dictionary). */
	public static NameTreeNode createPageContent(Node2 node)
	{
		return new NamedTree(node);
	}

	public static NamedTree createNameTree(Context2 context, PdfDictionary dictionary, String name)
	{
		return new NamedTree(context, dictionary, name);
	}

	/**
	 * The same ContentWriter class as createContentWriter, returned through its PdfStreamSource
	 * type.
	 */
	public static PdfStreamSource createPdfStreamSource(MemoryStream stream)
	{
		return new ContentWriter(stream);
	}

	public static Real createHeader(String name)
	{
		return new PdfHeader(name);
	}

	public static PdfObject createLiteralString(String literal)
	{
		// Calls the PdfComment2 constructor directly; createComment reaches the same class through
		// code 4.
		return new PdfComment2(literal);
	}

	public static Named createNameFrom(String name)
	{
		// A null or non-String argument makes code 3 produce an empty PdfName.
		return createPdfObject(3, name).asNamed();
	}

	/**
	 * Removes only the space character, so tabs and other whitespace stay. A null input returns
	 * null, and for example "Times New Roman" becomes "TimesNewRoman".
	 */
	public static String stripSpaces(String str)
	{
		if (str != null)
		{
			str = StringUtil.replace(str, " ", "");
		}
		return str;
	}

	public static XRefTable createXRefTable(Context2 context, TokenReader lexer)
	{
		return new XrefObjectRegistry(context, lexer);
	}

	/**
	 * Returns the font for a font object, using the document's font cache keyed by that indirect
	 * object. A cached TrueTypeFont is refreshed on every call before being returned. On a miss,
	 * only a dictionary with a Subtype entry is dispatched. Type3 becomes a ResourceFont, and
	 * unlisted subtypes are tried as TrueType, with any failure rethrown as
	 * UnsupportedOperationException. When nothing is built, null is returned and nothing is
	 * cached.
	 */
	public static PdfFont loadFont(Node2 indirectFontObject)
	{
		Object[] value = new Object[1];
		boolean notExists = !indirectFontObject.getContext().getObjectCache().getFontCache().tryGet(indirectFontObject, value);

		Object pdfCiFont = value[0];

		// This check applies to the value found by tryGet, so a font built further down on a miss
		// is not refreshed in this call.
		if (pdfCiFont instanceof TrueTypeFont)
		{
			((TrueTypeFont) pdfCiFont).refresh();
		}

		if (notExists)
		{
			if (indirectFontObject.getChild().isDictionary())
			{
				PdfDictionary handler = indirectFontObject.getChild().asDictionary();
				if (handler.hasName("Subtype"))
				{
					String subtype = handler.getItem("Subtype").toString();
					// An empty or null subtype is treated as Type1 only when BaseFont names a
					// standard font. Otherwise it falls through to the TrueType attempt in the
					// default branch.
					if ((subtype == null || subtype.equals("")) && handler.hasName("BaseFont") &&
							PdfConstants.isStandardFontName(handler.getItem("BaseFont").toString()))
						subtype = "Type1";

					switch (fontSubtypes.indexOf(subtype))
					{
						case 0:
							pdfCiFont = new Type0Font(indirectFontObject);
							break;
						case 1:
							pdfCiFont = createTrueTypeFont(indirectFontObject);
							break;
						case 2:
							pdfCiFont = new Type1Font(indirectFontObject);
							break;
						case 3:
							pdfCiFont = new MMType1Font(indirectFontObject);
							break;
						case 4:
							pdfCiFont = new ResourceFont(indirectFontObject);
							break;
						default:
							try
							{
								pdfCiFont = createTrueTypeFont(indirectFontObject);
							}
							catch (RuntimeException ex)
							{
								throw new UnsupportedOperationException("Font type is not supported", ex);
							}
					}
				}
			}
			if (pdfCiFont != null)
				indirectFontObject.getContext().getObjectCache().getFontCache().put(indirectFontObject, pdfCiFont);
		}
		return (PdfFont) pdfCiFont;
	}

	public static Stream createStreamFromBytes(Filter filter, PdfDictionary dictionary, byte[] data)
	{
		return new FilteredStream(filter, dictionary, new MemoryStream(data));
	}

	public static CidFont createFontProgramWrapper(Node2 indirectObject)
	{
		return new CidFontType2(indirectObject);
	}

	public static Stream createStreamWithCodec(Filter codec, PdfDictionary dictionary, SeekableStream reader)
	{
		return new FilteredStream(codec, dictionary, reader);
	}

	private static PdfFont createTrueTypeFont(Node2 indirectFontObject)
	{
		return new TrueTypeFont(indirectFontObject);
	}

	/**
	 * The child of iRoot must be a dictionary whose FunctionType is a number. Types 0, 2, 3 and 4
	 * map to their function classes, and type 1 or any other value raises
	 * ArgumentOutOfRangeException.
	 */
	public static PdfFunction createFunctionFromObject(Node2 iRoot)
	{
		PdfDictionary dictionaryA = (PdfDictionary) iRoot.getChild();
		PdfFunction function;
		int functionType = dictionaryA.getEntryByName("FunctionType").asNumber().getIntValue();

		switch (functionType)
		{
			case 0:
				function = new SampledFunction(iRoot);
				break;
			case 2:
				function = new PdfFunctionWrapper(iRoot);
				break;
			case 3:
				function = new StitchingFunction(iRoot);
				break;
			case 4:
				function = new PostScriptFunction(iRoot);
				break;
			default:
				throw new ArgumentOutOfRangeException("functionType");
		}
		return function;
	}

	/**
	 * The value of pdfObject is coerced to a dictionary, and a null result raises
	 * ArgumentException. Dictionaries with a Title key become DefaultContext and all others
	 * ContextBase.
	 */
	public static ContextHolder createOutlineItem(Node2 pdfObject)
	{
		if (pdfObject == null)
		{
			throw new ArgumentNullException("pdfObject");
		}
		PdfDictionary trailer = ValueConverter.coerceTo(pdfObject.getValue(), PdfDictionary.class);
		if (trailer == null)
			throw new ArgumentException();

		return trailer.hasName("Title") ? new DefaultContext(trailer) : new ContextBase(trailer);
	}

	public static StreamObject createCatalog(Node2 check)
	{
		return new Catalog(check);
	}

	/**
	 * Returns null when the document has no Info. When Info exists but is not a dictionary, a new
	 * PdfDictionary2 built from the catalog is wrapped instead of Info.
	 */
	public static DocumentInfo createCatalogMetadata(DocumentContext m)
	{
		if (m.getInfo() != null)
		{
			if (m.getInfo().asDictionary() != null)
				return new DocumentInfoAdapter(m.getInfo().asDictionary());

			PdfDictionary dictionary = new PdfDictionary2(m.getCatalog());
			return new DocumentInfoAdapter(dictionary);
		}
		return null;
	}

	/**
	 * Per-document version of getCachedFontProgram. A miss builds the program and stores it in the
	 * context's font cache. If the build fails, the cause is logged and a RuntimeException naming
	 * the font's family is thrown, so nothing is cached for that name.
	 */
	public static FontProgram loadFontProgram(ParseContext context, FontNames fontName)
	{
		boolean notExists;
		FontProgram value = null;
		FontProgram[] ref = {value};
		notExists = !context.getObjectCache().getFontCache().tryGet(fontName, ref);
		value = ref[0];

		if (notExists)
		{
			try
			{
				value = FontFactory.createFromDefinition(fontName);
			}
			catch (Exception ex)
			{
				Log.i("Aspose", "Exception occur", ex);
				throw new RuntimeException("The font object can't be created from the font: " + fontName.getFamilyName());
			}
			context.getObjectCache().getFontCache().put(fontName, value);
		}
		return value;
	}
}
