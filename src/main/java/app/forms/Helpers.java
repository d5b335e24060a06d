/*
 * Static methods that forward calls to DocumentCore, XmpSchema, MemoryBudget, FormLayout, Table,
 * BaseElement and other types of this package. Most bodies make a single call and pass their
 * arguments on unchanged. licenseOf, getLicenseObject, isDisabled, hasSection and castOwner cast a
 * context or a cache owner to DocumentCore, so they throw ClassCastException for any other kind of
 * context. A few compute a small value themselves, such as clamping a long or testing bits of a
 * stream code.
 */
package app.forms;

import app.convert.ArrayView;

import java.util.HashMap;
import app.font.cid.PdfFont;
import pdf.stream.monitor.License;
import pdf.stream.monitor.Placeholder;
import app.map.ObjectMap;
import a.a.a.x5.b.a.array.DateTime;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import xml.schema.model.DocumentNode;
import xml.schema.model.TreeNode;
import xml.schema.model.ContainerNode;
import a.a.a.v5.pdfobject.Context2;

public class Helpers {
	public static QualifiedName createName(String localName, String namespaceUri, String prefix, Object parent) {
		return new QualifiedName(localName, namespaceUri, prefix, parent);
	}

	public static void applyElementStyle(BaseElement element, PageContentWriter style, Rectangle3 bounds) {
		// The element's own applyStyle runs, so the element's subclass decides how the style and
		// the bounds are used.
		element.applyStyle(style, bounds);
	}

	public static void castOwner(ResourceCache resourceCache, PdfFont pageScope, PdfFont rootParent, Context2 ctx) {
		DocumentCore doc = (DocumentCore) resourceCache.getOwner();
	}

	public static void enforceLimit(DocumentCore doc, int limit) {
		DocumentCore.enforceLimit(doc, limit);
	}

	public static void enforceEntryLimit(DocumentCore doc, HashMap limit) {
		DocumentCore.enforceLimitForEntries(doc, limit);
	}

	public static boolean isLimitExceeded(DocumentCore doc, int limit) {
		return DocumentCore.exceedsLimit(doc, limit);
	}

	/** Trims a collected list to the evaluation limit of four items. */
	public static void trimOperators(DocumentCore doc, app.collections3.ExtendedList list) {
		// Makes the same call as trimPageList further down.
		DocumentCore.trimPageList(doc, list);
	}

	/** Trims a filled copy to the evaluation limit of four items. */
	public static void finishCopy(DocumentCore doc, ArrayView array) {
		DocumentCore.trimOperators(doc, array);
	}

	public static int computeSteps(long limit) {
		return MemoryBudget.computeSteps(limit);
	}

	/** The value as an int, held to Integer.MIN_VALUE..Integer.MAX_VALUE. */
	public static int clampToInt(long value) {
		// Clamping before the cast stops the wrap-around a bare (int) cast would give: 3000000000L
		// becomes 2147483647 rather than a negative number, while -5 stays -5.
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
	}

	public static TextLayout2 createLayout(PdfPageContent drawing, Rectangle3 bounds, PageContentWriter layout,
			boolean sanitize, int steps, int limit, boolean debug) {
		return FormLayout.createPageLayout(drawing, bounds, true, 2, 2, true);
	}

	public static boolean hasBitFour(StreamContext item) {
		// Tests the bit with value 4, so a code of 6 (binary 110) gives true and a code of 3 gives
		// false.
		return (item.getCode() & 4) != 0;
	}

	public static boolean hasBitOne(StreamContext item) {
		// Tests the lowest bit, so any odd code such as 5 gives true.
		return (item.getCode() & 1) != 0;
	}

	public static void noOp(StreamContext item, TreeNode node, DocumentContext context, boolean value) {
	}

	public static DateTime getDateTime(XmpValue value) {
		return value.getXmpObject();
	}

	public static QualifiedName getStructValue(XmpValue value) {
		return value.getStructValue();
	}

	public static QualifiedName[] getArrayValues(XmpValue result) {
		return result.getArrayValues();
	}

	public static void addStreamName(StreamContext sb, String value) {
		sb.addName(value);
	}

	public static void assignCoordinate(BaseElement element, double[] first, double[] second, double x, double y,
			boolean flag) {
		BaseElement.assignCoordinate(first, second, x, y, flag);
	}

	public static void fixNameTree(EmbeddedFiles i) {
		i.fixNameTree();
	}

	public static ContainerNode createRdfDescription(DocumentNode document) {
		return XmpSchema.createRdfDescription(document);
	}

	public static ContainerNode createPdfaDescription(DocumentNode document) {
		return XmpSchema.createPdfaDescription(document);
	}

	public static ObjectMap<String, XmpSchema> parseExtensionSchemas(TreeNode node) {
		return XmpSchema.parseExtensionSchemas(node);
	}

	public static void trimPageList(DocumentCore doc, ExtendedList pageList) {
		DocumentCore.trimPageList(doc, pageList);
	}

	public static void drawBorders(GraphicsStateSet path, Point2 pt0, Point2 pt1, GrowableArrayList map, int i) {
		Table.drawBorders(path, pt0, pt1, map, 0);
	}

	public static DocumentContext ownerOf(ResourceCache image) {
		// Returns the owner as a DocumentContext, without the DocumentCore cast that hasSection
		// applies.
		return image.getOwner();
	}

	public static boolean hasSection(ResourceCache base) {
		// Throws ClassCastException when the cache's owner is not a DocumentCore.
		return ((DocumentCore) base.getOwner()).hasSection();
	}

	public static ContainerNode buildElement(XmpSchema schema, DocumentNode document) {
		return schema.buildXmlElement(document);
	}

	public static void writeProperties(XmpSchema schema, DocumentNode document, ContainerNode packet) {
		schema.writeProperties(document, packet);
	}

	public static License licenseOf(DocumentContext base) {
		return ((DocumentCore) base).getLicense();
	}

	/** The licence applied to the document (a {@link License}), or null in evaluation mode. */
	public static Placeholder getLicenseObject(DocumentContext base) {
		// The return type is the imported pdf.stream.monitor.Placeholder, not the Placeholder
		// class of this package; the object comes back from licenseOf unchanged.
		return licenseOf(base);
	}

	public static void updatePropertyValues(TreeNode node, XmpSchema schema) {
		XmpSchema.updatePropertyValues(node, schema);
	}

	public static boolean isDisabled(DocumentContext base) {
		DocumentCore doc = (DocumentCore) base;
		return false;
	}

	public static QualifiedName extendValue(QualifiedName name, XmpValue result) {
		// Which QualifiedName constructor runs depends on the static type of the second argument:
		// XmpValue here, Object in extendObject.
		return new QualifiedName(name, result);
	}

	public static QualifiedName extendObject(QualifiedName name, Object result) {
		return new QualifiedName(name, result);
	}

	public static QualifiedName createNamed(String name, String xmlns, String prefix, XmpValue result) {
		return new QualifiedName(name, xmlns, prefix, result);
	}
}
