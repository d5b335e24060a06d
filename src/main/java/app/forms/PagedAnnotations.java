/*
 * Loads the entries of the document's Dests name tree into the base collection's inner list once,
 * at construction, and iterates them with page-limit checks. If the context, its dictionary or the
 * Dests tree is missing, the list is left empty. Each item is a DictionaryEntry produced by
 * FieldCollector.collectFields.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.DictionaryEntry;
import app.collections3.CollectionBase;
import app.collections4.HashDictionary;
import app.map.ObjectMap;
import app.page.NameTreeNode;
import document.core.EngineDocument;
import document.core.FieldCollector;
import java.util.Iterator;

public final class PagedAnnotations extends CollectionBase
{
	/**
	 * The inner enumerator is created on the first hasNext call, and a null source reports no
	 * elements. Each later hasNext call enforces the limit for the next position before advancing
	 * index.
	 */
	static final class PagedIterator implements ElementEnumerator
	{
		private final ElementCollection source;
		private ElementEnumerator inner;
		private int index;
		private boolean started = false;
		private PagedAnnotations owner;

		public PagedIterator(PagedAnnotations owner, ElementCollection source)
		{
			this.source = source;
			this.owner = owner;
		}

		@Override
		public final boolean hasNext()
		{
			if (started == false)
			{
				if (source == null)
				{
					return false;
				}
				inner = source.elementIterator();
				started = true;
			}
			else
			{
				DocumentCore.enforcePageLimit(owner.document.getContext2(), index + 1);
				index++;
			}
			return inner.hasNext();
		}

		@Override
		public final Object next()
		{
			// index + 1 is the 1-based position of the element being returned, e.g. 1 for the
			// first element.
			DocumentCore.enforcePageLimit(owner.document.getContext2(), index + 1);
			return inner.next();
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{
			started = false;
			index = 0;
			inner.reset();
		}
	}

	private final EngineDocument document;

	PagedAnnotations(DocumentContext owner)
	{
		this.document = owner.getContentSink();
		loadAnnotations();
	}

	/**
	* Attacher les entrées d'annotations du dictionnaire à la propriété de liste
	*/
	private void loadAnnotations()
	{
		HashDictionary tree = new ObjectMap<>();
		// Clearing first makes the list hold only the entries from this load.
		this.innerList().clear();

		NameTreeNode nameTree;
		if (document != null && document.getContext2() != null && document.getContext2().getDictionaryCopy(false) != null && document.getContext2().getOwnDictionary() != null && document.getContext2().getOwnDictionary().getDests() != null)
		{
			nameTree = document.getContext2().getOwnDictionary().getDests();
			//collecter les annotations dans cet arbre
			tree = (nameTree != null && (nameTree.getEntries() != null || nameTree.getChildren() != null)) ? FieldCollector.collectFields(nameTree, new ObjectMap<>()) : new ObjectMap<>();
		}
		//ajouter les entrées de l'arbre à la liste
		Iterator iterator = tree.getEntryEnumerator().elementIterator();
		while (iterator.hasNext())
		{
			DictionaryEntry entry = (DictionaryEntry) iterator.next();
			this.innerList().add(entry);
		}
	}

	@Override
	public final ElementEnumerator elementIterator()
	{
		return new PagedIterator(this, innerList());
	}

	@Override
	public final Iterator iterator()
	{
		return elementIterator();
	}

	@Override
	public final int size()
	{
		return super.size();
	}
}
