/*
 * Wraps a document's interactive form dictionary, which is read through
 * getContentSink().getContext2().getPageTree(), and keeps an in-memory field list alongside that
 * dictionary's Fields array. The constructor fills fieldList from Fields, loads default resources
 * when DR is present and builds an XfaForm. addField copies a field onto the target page when
 * needed and gives it a free partial name. It then puts the field's annotation on the page and
 * calls registerField, which appends the field to both Fields and fieldList. Name lookups go
 * through resolveField, which splits dotted paths and fills fieldCache as it scans. Iteration uses
 * FieldIterator over fieldList, which turns raw entries into field objects as they are read.
 */
package app.forms;

import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.IndexOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.page.PageOwner;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents the interactive form (AcroForm dictionary) of a document and
 * gives access to its fields.
 */
public final class AcroForm implements ElementCollection
{
	private Object lock = new Object();
	/**
	 * Null until the constructor finds a DR entry or ensureDefaultResources builds one, so
	 * getDefaultResources can return null.
	 */
	private ResourceCache defaultResources = null;
	private FontSettings defaultAppearance = null;
	private Object iteratorLock = new Object();
	/**
	 * Holds raw PDF objects taken from Fields in the constructor and FormField2 objects added by
	 * registerField; FieldIterator wraps entries that do not coerce to WidgetAnnotation when they
	 * are read.
	 */
	private ExtendedList fieldList = new GrowableArrayList();
	/**
	 * Maps names to fields found during lookups. lookupCachedField accepts a cached field only
	 * while its partial name still equals the key.
	 */
	private HashMap fieldCache = new HashMap();
	DocumentContext document;

	/**
	 * Built only when the form dictionary exists at construction; otherwise it stays null and
	 * getType reports 0.
	 */
	XfaForm xfaForm;

	public AcroForm(DocumentContext page)
	{
		document = page;

		// Without a form dictionary the object starts empty, with no fields, no default resources
		// and no XfaForm.
		if (page.getContentSink().getContext2().getPageTree() != null)
		{
			// A Fields entry that is PDF null is skipped, just like a missing one.
			if (page.getContentSink().getContext2().getPageTree().hasName("Fields") && !page.getContentSink().getContext2().getPageTree().getItem("Fields").isNull())
			{
				ObjectTree fields = page.getContentSink().getContext2().getPageTree().getItem("Fields").toArray();
				if (fields != null && fields.getCount() > 0)
				{
					// Entries are kept raw here; FieldIterator.next turns them into fields on
					// demand.
					for (PdfObject indirect: (Iterable<PdfObject>) fields)
					{
						fieldList.appendItem(indirect);
					}
				}
			}

			if (page.getContentSink().getContext2().getPageTree().hasName("DR"))
			{
				defaultResources = ResourceCache.getDrResources(this);
			}
			xfaForm = new XfaForm(page);
		}
	}

	/**
	 * Updates the annotations array of every page for the field and its widgets.
	 */
	private void refreshWidgets(FormField2 field)
	{
		// Pages run from 1 to the page count inclusive. On each page that already has an Annots
		// array, the field's annotation and each kid's annotation are passed to appendObject;
		// pages without Annots are skipped.
		for (int pg = 1; pg <= document.getContentSink().getPages().getCount().getIntValue(); pg++)
		{
			PageOwner ph = document.getContentSink().getPages().getPageOwner(pg);
			if (ph.getPage().getAnnotations() != null)
			{
				ph.getPage().getAnnotations().appendObject(field.getAnnotDict());
			}
			if ((field.size() > 0) && ph.getPage().getAnnotations() != null)
			{
				for (Iterator iter = field.iterator(); iter.hasNext();)
				{
					ph.getPage().getAnnotations().appendObject(((Annotation2) iter.next()).getAnnotDict());
				}
			}
		}
	}

	/**
	 * Drops one trailing backslash per pass until none is left, so "ab" followed by two
	 * backslashes becomes "ab". An empty string comes back unchanged. resolveField uses this to
	 * compare names while ignoring trailing backslashes.
	 */
	private static String stripTrailingBackslashes(String input)
	{
		while (input.length() > 0 && input.charAt(input.length() - 1) == '\\')
		{
			input = StringUtil.removeRange(input, input.length() - 1, 1);
		}
		return input;
	}

	/**
	 * Creates the form dictionary when it is missing and stores it as a new indirect object under
	 * the AcroForm key. It also adds an empty Fields array when Fields is absent or is neither an
	 * array nor an indirect object holding one.
	 */
	private void ensureAcroForm()
	{
		PdfDictionary af = document.getContentSink().getContext2().getPageTree();
		if (af == null)
		{
			af = new PdfDictionary2(ValueConverter.coerceTo(document.getContentSink().getContext2(), Context2.class));
			Node2 afRef = PdfObjectFactory.createReferenceFromValue(ValueConverter.coerceTo(document.getContentSink().getContext2(), Context2.class), document.getContentSink().getContext2().getXRefTable().allocateId(), 0, af);
			document.getContentSink().getContext2().asDictionary().putEntry("AcroForm", afRef);
		}
		// An indirect Fields entry is followed to its value before the array check.
		PdfObject fields = document.getContentSink().getContext2().getPageTree().getItem("Fields");
		ObjectTree fieldsArr = null;
		if (fields != null)
		{
			if (fields.isArray())
			{
				fieldsArr = ValueConverter.coerceTo(fields, ObjectTree.class);
			}
			if (fields.isIndirectObject())
			{
				fieldsArr = ValueConverter.coerceTo(fields.asIndirectObject().getValue(), PdfObject.class).toArray();
			}
		}
		if (fieldsArr == null)
		{
			af.putEntry("Fields", new PdfArray(ValueConverter.coerceTo(document.getContentSink().getContext2(), Context2.class)));
		}
	}

	/**
	 * Adds AcroForm default resources (DR entry) when necessary only.
	 */
	final void ensureDefaultResources()
	{
		// Runs its body only while defaultResources is null. A missing DR gets a dictionary with
		// an empty Font subdictionary, and a Helv font mapped to Helvetica is then created in the
		// cached resources.
		if (defaultResources == null)
		{
			ensureAcroForm();
			PdfDictionary acroForm = document.getContentSink().getContext2().getPageTree();
			if (!acroForm.hasName("DR"))
			{
				PdfDictionary dr = new PdfDictionary2(ValueConverter.coerceTo(document.getContentSink().getContext2(), Context2.class));
				dr.putEntry("Font", new PdfDictionary2(ValueConverter.coerceTo(document.getContentSink().getContext2(), Context2.class)));
				acroForm.putEntry("DR", dr);
			}
			defaultResources = ResourceCache.getDrResources(this);
			defaultResources.getFont().createFont("Helv", "Helvetica");
		}
	}

	/**
	 * Adds a field to a specified page.
	 *
	 * @param field The field to add.
	 * @param fieldName The desired form field name. Can be null.
	 * @param pageNumber The page number to add field on.
	 */
	public final FormField2 addField(FormField2 field, String fieldName, int pageNumber)
	{
		// Page numbers are 1-based. Zero, negative numbers and numbers above the page count throw
		// before anything in the document changes.
		if (pageNumber <= 0 || pageNumber > document.getContentSink().getPages().getCount().getIntValue())
		{
			throw new IndexOutOfRangeException("Invalid index: pageNumber should be in the range [1..n] where n equals to the pages count.");
		}
		ensureAcroForm();
		// ensureAcroForm leaves an existing non-array Fields entry as it is, so this check rejects
		// it here.
		if (document.getContentSink().getContext2().getPageTree().getItem("Fields").toArray() == null)
		{
			throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
		}

		PageContentWriter page = document.getPageStyle().getPage(pageNumber);
		// A field bound to another page is not moved. Its dictionary is deep-copied without P and
		// Parent, given a new object number and rebuilt as a field, so from here on the method
		// works on the copy.
		if (!page.equals(field.getPageContext()))
		{
			Context2 ctx = document.getContentSink().getContext2().asIndirectObject();
			PageResolver pageResolver = new PageResolver(ctx);
			pageResolver.setSkippedKeys(new String[]{"P", "Parent"}); // prevent reference to the original object
			PdfDictionary clone = pageResolver.copyObject(field.getDictionary()).asDictionary(); // copy field dictionary
			Node2 indirectField = PdfObjectFactory.createReferenceFromValue(ctx, ctx.getXRefTable().allocateId(), 0, clone);
			field = ValueConverter.coerceTo(FormField2.createField(indirectField, document), FormField2.class);

			// For buttons, each kid is first pointed at the copy as its Parent. Later each kid
			// gets P set to the new page and is added to that page's Annots array, which is
			// created if missing.
			if (field instanceof ButtonField)
			{
				// set the parent reference on the kids
				for (Iterator it = field.iterator(); it.hasNext();)
				{
					WidgetAnnotation annot = (WidgetAnnotation) it.next();
					annot.getDictionary().putEntry("Parent", field.getAnnotDict());
				}
			}
			field.getDictionary().putEntry("P", ValueConverter.coerceTo(page.page, Node2.class));

			if (field instanceof ButtonField)
			{
				for (Iterator it = field.iterator(); it.hasNext();)
				{
					Annotation2 annot = (WidgetAnnotation) it.next();
					annot.getDictionary().putEntry("P", ValueConverter.coerceTo(page.page, Node2.class));
					if (page.page.getPage().getAnnotations() == null)
					{
						page.page.getPage().setAnnotations(new PdfArray(ValueConverter.coerceTo(page.page, Context2.class)));
					}
					page.page.getPage().getAnnotations().addObject(annot.getAnnotDict());
				}
			}
		}
		field.setContext(new PageContentWriter(page.page));
		if (fieldName != null)
		{
			field.setPartialName(fieldName);
		}
		// The null check comes after the empty-string check, which is null-safe. A name that
		// lookupField already resolves also forces a new name.
		if (("".equals(field.getPartialName())) || (field.getPartialName() == null) || (lookupField(field.getPartialName()) != null))
		{
			String inheritedRC = field.getPartialName();
			if ((inheritedRC == null) || ("".equals(inheritedRC)))
			{
				// Nameless fields get the prefix field_ and then the first free index.
				inheritedRC = "field_";
			}
			// Find the first index whose name is not taken by an existing field
			for (int i = 1;; i++)
			{
				// Set when an existing field already has the candidate name for index i. The loop
				// has no upper bound and stops at the first free index, so if indexes 1 and 2 are
				// taken, 3 is used.
				boolean enableAdmin = false;
				{
					Iterator it = iterator();
					while (it.hasNext())
					{
						FormField2 item = (FormField2) it.next();
						if (item.getPartialName().equals(SignatureUtil.concatObjects(inheritedRC, i)))
						{
							enableAdmin = true;
							break;
						}
					}
				}
				if (!enableAdmin)
				{
					field.setPartialName(StringUtil.concatWithIndex(inheritedRC, i));
					break;
				}
			}
		}

		Node2 annotRef = field.getAnnotDict();
		// The annotation is added to the target page, creating Annots if needed, before
		// registerField adds the field to Fields, where a clash on T can rename it again.
		if (page.page.getPage().getAnnotations() == null)
		{
			page.page.getPage().setAnnotations(new PdfArray(page.page));
		}
		page.page.getPage().getAnnotations().addObject(annotRef);
		registerField(field);

		// SigFlags is written as 1 only when the entry is absent; an existing value is kept.
		if (field instanceof SignatureField)
		{
			if (!document.getContentSink().getContext2().getPageTree().hasName("SigFlags"))
			{
				document.getContentSink().getContext2().getPageTree().putEntry("SigFlags", new PdfNumber(1.0));
			}
		}
		field.document = document;
		return field;
	}

	/**
	 * Adds a field to a specified page.
	 *
	 * @param field The field to add.
	 * @param pageNumber The page number to add field on.
	 */
	public final void addFieldToPage(FormField2 field, int pageNumber)
	{
		// Passing null keeps the field's current partial name, which addField may still change if
		// it is empty or taken.
		addField(field, null, pageNumber);
	}

	/**
	 * Deletes a field from the AcroForm.
	 *
	 * @param field The field to delete.
	 */
	public final void delete(FormField2 field)
	{
		// CheckBoxWidget fields do not take the name-based path and only go through
		// refreshWidgets; other fields are deleted by their full name.
		if (field instanceof CheckBoxWidget)
		{
			refreshWidgets(field);
			return;
		}
		delete(field.getFieldName());
	}

	/**
	 * Deletes a field from the AcroForm.
	 *
	 * @param fieldName The name of the field to delete.
	 */
	public final void delete(String fieldName)
	{
		ensureAcroForm();
		String parentFormFieldName;
		String childName;

		// Splits at the first dot, so "a.b.c" gives the parent "a" and the child path "b.c".
		int dotIndex = SignatureUtil.indexOfChar(fieldName, '.');
		if (dotIndex != -1)
		{
			parentFormFieldName = SignatureUtil.substringAt(fieldName, 0, dotIndex);
			childName = SignatureUtil.substringAt(fieldName, (dotIndex + 1), fieldName.length() - dotIndex - 1);
		}
		else
		{
			parentFormFieldName = fieldName;
			childName = "";
		}
		FormField2 parentFormField = findFieldByName(parentFormFieldName);
		// When the first segment is not a field, the whole name is tried next, then the child part
		// as a top-level name. For example, with no field "a" but a field named "a.b", deleting
		// "a.b" uses that field with an empty child.
		if (parentFormField == null)
		{
			parentFormField = findFieldByName(fieldName);
			if (parentFormField != null)
			{
				childName = "";
			}
			else
			{
				fieldName = parentFormFieldName;
			}
			if (parentFormField == null)
			{
				parentFormField = findFieldByName(childName);
				if (parentFormField != null)
				{
					parentFormFieldName = childName;
					childName = "";
				}
				else
				{
					parentFormFieldName = fieldName;
				}
			}
			else
			{
				parentFormFieldName = fieldName;
			}
		}

		FormField2 deletedField = null;
		if (parentFormField != null)
		{
			// An empty child means a top-level field. It is removed from the cache under the
			// resolved name and from fieldList, whether it is stored there as a field object or as
			// its annotation reference.
			if ("".equals(childName))
			{
				if (document.getContentSink().getContext2().getPageTree().getItem("Fields").toArray() == null)
				{
					throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
				}
				document.getContentSink().getContext2().getPageTree().getItem("Fields").toArray().appendObject(parentFormField.getAnnotDict());
				deletedField = parentFormField;
				fieldCache.remove(parentFormFieldName);
				if (fieldList.contains(parentFormField))
				{
					fieldList.removeItem(parentFormField);
				}
				if (fieldList.contains(parentFormField.getAnnotDict()))
				{
					fieldList.removeItem(parentFormField.getAnnotDict());
				}
			}
			else
			{
				// Dotted paths are handed to the parent, which returns the removed descendant or
				// null.
				deletedField = parentFormField.removeFieldByPath(childName);
			}
		}
		// A name that resolves to nothing throws before any page is touched.
		if (deletedField == null)
		{
			throw new SystemException2("Field not found");
		}
		refreshWidgets(deletedField);
	}

	/**
	 * Obtains the DR (default resources).
	 */
	public final ResourceCache getDefaultResources()
	{
		return defaultResources;
	}

	public final DocumentContext getDocument()
	{
		return document;
	}

	/**
	 * Gets the form type: 0 without XFA, 2 for XFA without fields, 1 for XFA
	 * with fields.
	 */
	public final int getType()
	{
		// Examples: an XFA document with 3 fields gives 1, an XFA document with no fields gives 2,
		// and a missing XfaForm or XFA entry gives 0.
		XfaForm xfaForm = this.xfaForm;
		if (xfaForm != null && xfaForm.getXfaLayout() != null)
		{
			if (size() == 0)
			{
				return 2;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Gets a number of interactive form fields.
	 */
	@Override
	public final int size()
	{
		// Counts fieldList entries directly, raw objects and field objects alike.
		return fieldList.size();
	}

	@Override
	public final void copyTo(ArrayView array, int index)
	{
		// Only arrays whose runtime class is exactly Object[] or FormField2[] are accepted. Fields
		// are gathered through the iterator, passed to Helpers.trimOperators, then copied starting
		// at index.
		GrowableArrayList l = new GrowableArrayList();
		if ((ValueConverter.getTypeInfo(ArrayView.getArray(array).getClass()) != ValueConverter.getTypeInfo(Object[].class)) && (ValueConverter.getTypeInfo(ArrayView.getArray(array).getClass()) != ValueConverter.getTypeInfo(FormField2[].class)))
		{
			throw new ArgumentException("Array can be only Object[] or Field[].");
		}
		for (Iterator iter = iterator(); iter.hasNext();)
		{
			l.appendItem((FormField2) iter.next());
		}
		Helpers.trimOperators((DocumentCore)(document), l);
		l.copyTo(array, index);
	}

	@Override
	public final Object getSyncRoot()
	{
		return lock;
	}

	@Override
	public final ElementEnumerator fieldIterator()
	{
		return new FieldIterator(document, fieldList);
	}

	@Override
	public final Iterator iterator()
	{
		// Each call returns a new FieldIterator, so nested loops such as the name search in
		// addField keep separate positions.
		return fieldIterator();
	}

	/**
	 * Adds a field to the Fields array, renaming it if its name is already
	 * taken. Does nothing if the field is already in the array.
	 */
	public final void registerField(FormField2 field)
	{
		ensureAcroForm();
		PdfObject affineTransform0 = document.getContentSink().getContext2().getPageTree().getItem("Fields");
		ObjectTree targetRefs = affineTransform0.toArray();

		// The field must already have a T entry; its text is the base name.
		String fieldName = field.getDictionary().getItem("T").asStringObject().getText();
		DoubleHashTable hs = new DoubleHashTable();
		// Fields already listed in Fields, matched by object number, return early and are neither
		// renamed nor added to fieldList again.
		for (Node2 fieldRef: (Iterable<Node2>) targetRefs)
		{
			if (fieldRef.getIndex() == field.getAnnotDict().getIndex())
			{
				return;
			}
			if (fieldRef.asDictionary().hasName("T"))
			{
				hs.addOrReplace(fieldRef.asDictionary().getItem("T").asStringObject().getText(), 1);
			}
		}

		// To avoid conflict
		String concat = fieldName;
		int i = 1;
		// Tries the plain name first, then the name combined with 1, 2 and so on, until no
		// existing T matches. T is rewritten only when the name changed.
		while (hs.get(concat) != null)
		{
			concat = StringUtil.concatWithIndex(fieldName, i);
			i++;
		}
		if (!concat.equals(fieldName))
		{
			field.getDictionary().putEntry("T", new PdfString(ValueConverter.coerceTo(field.getDictionary(), Context2.class), concat));
		}
		// Both lists get the field, which keeps size() and iteration in step with the Fields
		// array.
		targetRefs.addObject(field.getAnnotDict());
		fieldList.appendItem(field);
	}

	/**
	 * Searches for a field or widget within the form by its name, which may be
	 * a dotted path.
	 *
	 * @param name The name of the field to look up.
	 */
	public final WidgetAnnotation lookupField(String name)
	{
		// Helpers.enforceEntryLimit is applied to the shared cache before each lookup.
		Helpers.enforceEntryLimit((DocumentCore)(document), fieldCache);
		return resolveField(name, fieldCache, this);
	}

	/**
	 * Lookup order is the cache for the first path segment, then the cache for the whole name,
	 * then a linear scan. It is static and takes the cache and collection as arguments, so it does
	 * not depend on this instance.
	 */
	static WidgetAnnotation resolveField(String name, HashMap fieldCache, ElementCollection fields)
	{
		String parentFormFieldName;
		String childName;
		// A dotted name is split into the parent name and the rest of the path
		int dotIndex = SignatureUtil.indexOfChar(name, '.');
		if (dotIndex != -1)
		{
			parentFormFieldName = SignatureUtil.substringAt(name, 0, dotIndex);
			childName = SignatureUtil.substringAt(name, (dotIndex + 1), name.length() - dotIndex - 1);
		}
		else
		{
			childName = "";
			parentFormFieldName = name;
		}

		// A cached parent hit passes the rest of the path on. For an undotted name the child is
		// "", and getFieldByName("") decides the result.
		WidgetAnnotation parentField = lookupCachedField(fieldCache, parentFormFieldName);
		if (parentField != null && parentField instanceof FormField2)
		{
			return ValueConverter.coerceTo(parentField, FormField2.class).getFieldByName(childName);
		}
		WidgetAnnotation field = lookupCachedField(fieldCache, name);
		if (field != null)
		{
			return field;
		}

		// Each visited field is cached under its partial name. For "addr.zip" with a top-level
		// field "addr", the scan caches "addr" and returns addr.getFieldByName("zip"). Names
		// starting with # are searched inside for the whole requested name.
		for (Iterator it = fields.iterator(); it.hasNext();)
		{
			FormField2 fi = (FormField2) it.next();
			fieldCache.put(fi.getPartialName(), fi);
			if (stripTrailingBackslashes(fi.getPartialName()).equals(stripTrailingBackslashes(parentFormFieldName)))
			{
				fieldCache.put(parentFormFieldName, fi);
				return fi.getFieldByName(childName);
			}
			else if (fi.getPartialName().equals(name))
			{
				fieldCache.put(name, fi);
				return fi;
			}
			else if (fi.getPartialName().startsWith("#"))
			{
				FormField2 fieldByName = ValueConverter.coerceTo(fi.getFieldByName(name), FormField2.class);
				if (fieldByName != null)
				{
					return fieldByName;
				}
			}
		}
		// Fields scanned before a miss stay cached.
		return null;
	}

	/**
	 * Gets a cached entry; a cached field counts only if its partial name
	 * equals the key.
	 */
	private static WidgetAnnotation lookupCachedField(HashMap fieldCache, String nameKey)
	{
		// Entries that are not FormField2 are returned without the name check. A field renamed
		// after it was cached is ignored rather than returned under its old name.
		WidgetAnnotation parentField = null;
		if (fieldCache.containsKey(nameKey))
		{
			WidgetAnnotation cached = ValueConverter.coerceTo(fieldCache.get(nameKey), WidgetAnnotation.class);
			if (!(cached instanceof FormField2) || ValueConverter.coerceTo(cached, FormField2.class).getPartialName().equals(nameKey))
			{
				parentField = cached;
			}
		}
		return parentField;
	}

	final FormField2 findFieldByName(String name)
	{
		// Matches only exact top-level partial names, with no dotted-path handling, and caches a
		// hit under that name.
		FormField2 field = ValueConverter.coerceTo(lookupCachedField(fieldCache, name), FormField2.class);
		if (field == null)
		{
			for (Iterator it = iterator(); it.hasNext();)
			{
				FormField2 fi = (FormField2) it.next();
				if (fi.getPartialName().equals(name))
				{
					fieldCache.put(name, fi);
					return fi;
				}
			}
		}
		return field;
	}

	static final class FieldIterator implements ElementEnumerator
	{
		/**
		 * Starts before the first entry. hasNext moves the index, so next must follow a hasNext
		 * call, and calling hasNext twice in a row skips an entry.
		 */
		private int index = -1;
		private DocumentContext document;
		private ExtendedList fields;

		public FieldIterator(DocumentContext document, ExtendedList fields)
		{
			this.document = document;
			this.fields = fields;
		}

		@Override
		public final boolean hasNext()
		{
			// index + 2 is the 1-based position of the entry that would come next. When
			// Helpers.isLimitExceeded reports it, iteration ends even if entries remain.
			if (Helpers.isLimitExceeded((DocumentCore)(document), index + 2))
			{
				return false;
			}
			// The pre-increment moves the index even when the result is false.
			return ++index < fields.size();

		}

		@Override
		public final Object next()
		{
			// index + 1 is the 1-based position of the current entry.
			Helpers.enforceLimit((DocumentCore)(document), index + 1);
			WidgetAnnotation widget = ValueConverter.coerceTo(fields.itemAt(index), WidgetAnnotation.class);
			if (widget == null)
			{
				// Wrapped raw entries are not stored back, so two passes give separate objects for
				// the same entry.
				return FormField2.createField(ValueConverter.coerceTo(fields.itemAt(index), IndirectObject.class), document);
			}
			else
			{
				return widget;
			}
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{
			// Restores the starting position, so the next hasNext lands on the first entry.
			index = -1;
		}

	}
}
