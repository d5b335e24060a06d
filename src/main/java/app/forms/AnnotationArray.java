/*
 * Presents a page's annotation array as a collection of Annotation2 objects addressed from 1. The
 * constructor walks the page array and keeps one WidgetEntry per dictionary item in the entry
 * list, and each entry builds its Annotation2 only when first asked. The add and delete methods
 * change the page array and the entry list together, so that positions in both stay paired. Index
 * access and iteration pass 1-based positions to the Helpers limit checks on the owner's renderer,
 * and iteration works on a copy of the annotations taken when the iterator is created.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections4.ObjectList;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.Disposable2;
import app.convert.IndexOutOfRangeException;
import app.convert.ObjectHelper;
import app.crypto.error.CryptException;
import app.page.PageOwner;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfObject;
import document.core.PdfUtil;
import java.util.Iterator;

public final class AnnotationArray implements ElementCollection
{
	/**
	 * Pairs an annotation dictionary with its writer and keeps the Annotation2 built from it, so
	 * index access and iteration hand out the same object for the same entry.
	 */
	static final class WidgetEntry
	{
		private Annotation2 annotation;
		private Node2 dictionary;
		private PageContentWriter owner;

		public WidgetEntry(Node2 dictionary, PageContentWriter owner)
		{
			this.dictionary = dictionary;
			this.owner = owner;
		}

		public final Annotation2 getAnnotation()
		{
			if (annotation == null)
			{
				// Built on the first call only; later calls return this cached instance.
				annotation = Annotation2.create(dictionary, owner);
			}
			return annotation;
		}

		public final Node2 getDictionary()
		{
			return dictionary;
		}

	}

	static final class EntryList extends ObjectList<WidgetEntry>
	{
	}

	/**
	 * Copies every entry's annotation when it is constructed, so additions or deletions made
	 * afterwards are not seen. index starts at -1 and each hasNext call advances it by one, so
	 * callers must call hasNext before each next.
	 */
	static final class AnnotationIterator implements ElementEnumerator
	{
		private int index = -1;
		private final ObjectList<Annotation2> annotations = new ObjectList<>();
		private PageContentWriter owner;

		public AnnotationIterator(ObjectList<WidgetEntry> entries, PageContentWriter owner)
		{
			final ObjectList.ListEnumerator<WidgetEntry> iterator0 = entries.enumerator();
			try
			{
				while (iterator0.hasNext())
				{
					final WidgetEntry entry = iterator0.next();
					{
						try
						{
							annotations.add2(entry.getAnnotation());
						}
						catch (RuntimeException ex)
						{
							// A failed annotation build is skipped only while the owner reports
							// dirty; otherwise the exception propagates and no iterator is
							// returned.
							if (!owner.isDirty())
							{
								throw ex;
							}
						}
					}
				}
			}
			finally
			{
				// The enumerator is disposed only when it implements Disposable2, and this also
				// runs when the loop throws.
				if (ValueConverter.isInstanceOf(iterator0, Disposable2.class))
				{
					iterator0.dispose();
				}
			}
			this.owner = owner;
		}

		@Override
		public final boolean hasNext()
		{
			// (index + 1) + 1 is the 1-based position of the element about to be reached, e.g. 1
			// when index is -1; passing the limit throws instead of ending the iteration.
			if (Helpers.isLimitExceeded((DocumentCore)owner.renderer, (index + 1) + 1))
			{
				throw new CryptException(PdfUtil.getEvaluationLimitMessage());
			}
			return ++index < annotations.size();
		}

		@Override
		public final Object next()
		{
			// index + 1 is the 1-based position of the element being returned.
			Helpers.enforceLimit((DocumentCore)owner.renderer, index + 1);
			return annotations.get2(index);
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{
			index = -1;
		}
	}

	private PageOwner page;
	/**
	 * Returned by getSyncRoot; nothing in this class synchronises on it.
	 */
	private Object lock = new Object();
	private EntryList entries = new EntryList();
	private PageContentWriter owner;

	public AnnotationArray(PageContentWriter pageWriter)
	{
		page = pageWriter.page;
		owner = pageWriter;

		// A page with no annotation array leaves the list empty. Items that are not dictionaries
		// are skipped, so when such items exist, entry positions no longer match page array
		// positions.
		if (page.getPage().getAnnotations() != null)
		{
			//initialiser l'array d'annotations à partir des nodes
			for (PdfObject item : (Iterable<PdfObject>) page.getPage().getAnnotations())
			{
				if (item.asDictionary() != null)
				{
					entries.add2(new WidgetEntry(PdfUtil.asAnnotation(item, page), pageWriter));
				}
			}
		}
	}

	private Annotation2 annotationAt(int index)
	{
		// Zero, negative values and values above size() throw before the limit is checked; a valid
		// index maps to entry slot index - 1, e.g. 3 reads slot 2.
		if (index <= 0 || index > size())
		{
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the annotations count.");
		}
		Helpers.enforceLimit((DocumentCore)owner.renderer, index);
		return entries.get2(index - 1).getAnnotation();
	}

	public final void addAnnotation(Annotation2 annotation)
	{
		// Any WidgetAnnotation type, subclasses included, is refused.
		if (ValueConverter.getTypeInfo(WidgetAnnotation.class).isAssignableFrom(ValueConverter.getTypeInfo(annotation.getClass())))
		{
			throw new ArgumentException("Widgets can't be added directly into page annotation collection. Use page Form property.");
		}

		//ajouter le node à l'arbre d'annotations directement
		if (page.getPage().getAnnotations() == null)
		{
			// The page array is created on the first add, using the page coerced to Context2 as
			// its context.
			page.getPage().setAnnotations(new PdfArray(ValueConverter.coerceTo(page, Context2.class)));
		}

		page.getPage().getAnnotations().addObject(annotation.getAnnotDict());

		//ajouter l'entrée correspondant à l'annotation dans l'array
		entries.add2(new WidgetEntry(annotation.getAnnotDict(), owner));
	}

	public final void delete()
	{
		//supprimer les annotations de la page
		if (page.getPage().getAnnotations() != null)
		{
			// Removes from the front of the page array until it is empty. Each pass also drops
			// the first entry, and the entry list is cleared after the loop.
			while (page.getPage().getAnnotations().getCount() > 0)
			{
				if (size() > 0)
				{
					// While entries remain, the front annotation is reset, and an OutlineRoot is
					// also cleared, before its entry is dropped; once the entry list is empty, the
					// remaining page items are removed without that work.
					annotationAt(1).reset();
					if (ValueConverter.isInstanceOf(annotationAt(1), OutlineRoot.class))
					{
						(ValueConverter.coerceTo(annotationAt(1), OutlineRoot.class)).clearAll();
					}
					entries.removeAt(0);
				}
				page.getPage().getAnnotations().removeAt(0);
			}
		}
		//vider la liste des annotations
		entries.clear();
	}

	public final void delete(int index)
	{
		ObjectTree annots = page.getPage().getAnnotations();
		// Accepted indices run from 1 to the page array count, and annotationAt then also requires
		// index to be within the entry list size. Index 2 resets the second annotation and removes
		// slot 1 from both lists.
		if (index <= 0 || index > annots.getCount())
		{
			throw new ArgumentOutOfRangeException("index", "Value of index is out of range [1, N]");
		}

        annotationAt(index).reset();
		entries.removeAt(index - 1);
		annots.removeAt(index - 1);
	}

	public final void delete(Annotation2 annotation)
	{
		//supprimer l'entrée dans le tableau
		int index0 = -1;
		int temp1 = -1;
		final ObjectList<WidgetEntry> list = entries;
		int index;
		for (index = 0; index < list.size(); index++)
		{
			// Entries are matched by object index, not by reference; only the first match is
			// removed, and if there is no match the list is left unchanged.
			if (list.get2(index).getDictionary().getIndex() == annotation.getAnnotDict().getIndex())
			{
				index0 = index;
				break;
			}
		}
		if (index0 != -1)
		{
			list.removeAt(index0);
		}

		//retirer l'annotation de l'arbre d'objets
		for (index = 0; index < page.getPage().getAnnotations().getCount(); index++)
		{
			if (page.getPage().getAnnotations().getObjectAt(index).asIndirectObject().getIndex() == annotation.getAnnotDict().getIndex())
			{
				temp1 = index;
				break;
			}
		}

		if (temp1 != -1)
		{
			page.getPage().getAnnotations().removeAt(temp1);
		}
	}

	@Override
	public final void copyTo(ArrayView array, int index)
	{
		// Only arrays whose type is exactly Object[] or Annotation2[] pass; arrays of other types,
		// including subtypes, throw.
		if (ObjectHelper.getType(array) != ValueConverter.getTypeInfo(Object[].class) && ObjectHelper.getType(array) != ValueConverter.getTypeInfo(Annotation2[].class))
		{
			throw new ArgumentException("Array can be only Object[] or Annotation[].");
		}

		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			// Fills consecutive slots starting at index, e.g. three annotations copied from index
			// 2 fill slots 2, 3 and 4.
			array.setValue((Annotation2) iterator.next(), index);
			index++;
		}
		Helpers.finishCopy((DocumentCore)owner.renderer, array);
	}

	@Override
	public final ElementEnumerator elementIterator()
	{
		// Each call takes a new copy of the current entries.
		return new AnnotationIterator(entries, owner);
	}

	@Override
	public final Iterator iterator()
	{
		return elementIterator();
	}

	@Override
	public final Object getSyncRoot()
	{
		return lock;
	}

	@Override
	public final int size()
	{
		return entries.size();
	}
}
