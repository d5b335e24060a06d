package app.forms;

import static app.value.ValueConverter.coerceTo;
import static app.value.ValueConverter.getTypeInfo;

import android.util.Log;

import java.util.Iterator;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfLazyStream;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.Node2;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.IndexOutOfRangeException;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.convert.SystemException2;
import app.page.PageImpl;
import app.page.PageOwner;
import app.page.PageTreeNode;
import app.pdf.objects2.PdfObjectFactory;
import pdf.page.content.PageContentBuilder;

/**
     Represents a special collection to access the document pages.
    @see #size()
    @see #delete()
    @see #delete(int)
    @see #delete(int[])
    @see #copyTo(ArrayView, int)
    @see #insert(int)
    @see #insert(int, PageContentWriter)
    @see #insert(int, ElementCollection)
    @see #insert(int, PageContentWriter[])
    @see #iterator()
    @see #enumerator()
*/
public final class PageCollection implements ElementCollection
{
    private Object lock = new Object();

    private app.page.PageCollection docSource;

    DocumentCore owner;

    /**
     * Keyed by 1-based page index; the first writer stored for an index is kept.
     */
    DoubleHashTable pageMap = new DoubleHashTable();

    private boolean closed = false;

    /**
     * Cache of page writers in 0-based slots; slot i holds page i + 1, and null slots are filled
     * by fetchPage.
     */
    private ExtendedList pageTree;

    PageCollection(DocumentContext context)
    {
        this.docSource = context.getContentSink().getPages();
        this.owner = (DocumentCore)context;

        initPageList();
    }

    /**
     * Copies every entry of the source page dictionary into node except Parent and B. Contents
     * streams are copied as streams, inherited Resources are resolved, and MediaBox is set last
     * from the source page.
     */
    private void copyPageData(PageContentWriter page, Node2 node, PageResolver resolver)
    {
        // With no resolver given, a new one is built on the document's own context.
        PageResolver resolver2 = resolver == null
            ? new PageResolver(coerceTo(docSource, Context2.class))
            : resolver;

        Node2 first = coerceTo(page.page, Node2.class);

        Rectangle3 mediaBox = page.getMediaBox();

        resolver2.linkObject(first.getXRefTable(), first.getIndex(), first.getGeneration(), node);

        PdfDictionary dict = first.asDictionary();

        for (String entry : (ElementCollection<String>) dict.getValues())
        {
            // Parent points into the source page tree and is not carried over.
            if ("Parent".equals(entry) || "B".equals(entry))
            {
                continue;
            }

            if ("Contents".equals(entry))
            {
                if (dict.getItem(entry).asStream() != null)
                {
                    // A single Contents stream is written into the stream already at node's
                    // Contents entry rather than replacing that entry.
                    resolver2.copyStream(dict.getItem(entry).asStream(), node.asDictionary().getItem(entry).asStream());

                    continue;
                }

                if (dict.getItem(entry).toArray() != null)
                {
                    ObjectTree array = new PdfArray(coerceTo(node, Context2.class));

                    for (PdfObject dictEntry : (Iterable<PdfObject>) dict.getItem(entry).toArray())
                    {
                        if (dictEntry.asStream() != null)
                        {
                            PdfLazyStream stream = new PdfLazyStream(coerceTo(node, Context2.class));

                            // Each stream in a Contents array gets a fresh object number from
                            // node's context, so it is added as its own indirect object.
                            PdfObject newRef = PdfObjectFactory.createReferenceFromValue(coerceTo(node, Context2.class),
                                coerceTo(node, Context2.class).getXRefTable().allocateId(), 0, stream);

                            array.addObject(newRef);

                            resolver2.copyStream(dictEntry.asStream(), newRef.asStream());
                        }
                        else {
                            array.addObject(resolver2.copyObject(dictEntry));
                        }
                    }

                    node.asDictionary().putEntry(entry, array);

                    continue;
                }
            }

            PdfObject copiedObject = resolver2.copyObject(dict.getItem(entry));
            node.asDictionary().putEntry(entry, copiedObject);
        }


        PdfDictionary nodeDict = node.asDictionary();

        PdfObject reference = null;

        PdfDictionary resources = coerceTo(page.page, Node2.class).asDictionary();

        // Resources may be inherited from an ancestor in the page tree
        if (!resources.hasName("Resources"))
        {
            // Climbs the Parent chain until a dictionary has Resources or no parent is left. A
            // page with its own Resources got them in the loop above, and reference stays null.
            while (true)
            {
                resources = coerceTo(resources.getItem("Parent").asIndirectObject().getValue(), PdfDictionary.class);

                if (resources != null)
                {
                    if (resources.hasName("Resources"))
                    {
                        reference = resolver2.copyObjectChecked(resources.getItem("Resources"), true);

                        break;
                    }
                }
                else {
                    break;
                }
            }
        }

        if (reference != null)
        {
            // Inherited entries missing from node's Resources are added to them before the entry
            // is set to the inherited copy.
            if (nodeDict.hasName("Resources"))
            {
                mergeResources(reference.asDictionary(), nodeDict.getItem("Resources").asDictionary());

                nodeDict.putEntry("Resources", reference);
            }
            else {
                nodeDict.putEntry("Resources", reference);
            }
        }

        nodeDict = node.asDictionary();

        // Written last, so it overrides any MediaBox copied above. A box of 0, 0, 612, 792 becomes
        // [0 0 612 792].
        PdfArray mediaBoxValue = new PdfArray(coerceTo(node, Context2.class),
            new PdfObject[] {
            new PdfNumber(mediaBox.getMinX()),
                new PdfNumber(mediaBox.getMinY()),
                new PdfNumber(mediaBox.getMaxX()),
                new PdfNumber(mediaBox.getMaxY()) });

        nodeDict.putEntry("MediaBox", mediaBoxValue);
    }

    /**
     * Adds source entries missing from the target. On a shared key it recurses only when both
     * values report isEmpty(); otherwise the target keeps its value.
     */
    private void mergeResources(PdfDictionary sourceResources, PdfDictionary targetResources)
    {
        for (String item : (ElementCollection<String>) sourceResources.getValues())
        {
            PdfObject entry = sourceResources.getItem(item);

            if (targetResources.hasName(item))
            {
                PdfObject oldEntry = targetResources.getItem(item);
                if (entry.isDictionary() && oldEntry.isDictionary())
                {
                    mergeResources(coerceTo(entry, PdfDictionary.class),
                        coerceTo(oldEntry, PdfDictionary.class));
                }
            }
            else {
                targetResources.putEntry(item, entry);
            }
        }
    }

    /**
     * After release every public member ends here with ObjectDisposedException.
     */
    private void checkNotClosed()
    {
        if (closed)
            throw new ObjectDisposedException("PageCollection");
    }

    /**
     * One null slot per page, so fetchPage can fill slot index - 1 without growing the list.
     */
    private void initPageList()
    {
        pageTree = new GrowableArrayList();

        for (int i = 0; i < size(); i++)
        {
            pageTree.appendItem(null);
        }
    }

    /**
     * A field is made from the annotation when it has T and FT, or from its Parent when that has
     * both. The field is then climbed to its top ancestor before being added to the form.
     */
    private void attachFormFields(PageContentWriter pageWriter)
    {
        for (Annotation2 annot : (Iterable<Annotation2>) pageWriter.createWriter())
        {
            FormField2 formField = null;

            if (annot.getDictionary().hasName("T") && annot.getDictionary().hasName("FT"))
            {
                formField = new FormField2(annot.getAnnotDict(), this.owner);
            }
            else if (annot.getDictionary().getItem("Parent") != null)
            {
                Node2 parent = coerceTo(annot.getDictionary().getItem("Parent"), Node2.class);

                if (parent != null)
                {
                    PdfDictionary dict = coerceTo(parent.getValue(), PdfObject.class).asDictionary();

                    if (dict.hasName("T") && dict.hasName("FT"))
                    {
                        formField = new FormField2(parent, owner);
                    }
                }
            }
            if (formField != null)
            {
                while (formField.getParent() != null)
                {
                    formField = formField.getParent();
                }
                this.owner.getLayoutEngine().registerField(formField);
            }
        }
    }

    /**
     * Indexes are 1-based. With 3 pages only 1 to 3 pass, and 0 or 4 throws.
     */
    private PageContentWriter getPageChecked(int index)
    {
        if (index <= 0 || index > size())
        {
            throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] " +
                "where n equals to the pages count.");
        }
        DocumentCore.enforceLimit(this.owner, index);

        return fetchPage(index);
    }

    /**
     * A null page yields a blank page. The writer goes into slot index - 1, so the following
     * getPage(index) returns it from the cache.
     */
    private PageContentWriter insertPage(int index, PageContentWriter page, PageResolver resolver)
    {
        checkNotClosed();

        PageContentWriter pageContentWriter;
        PageOwner pageOwner = docSource.getNearestPage(index);

        if (page != null)
        {
            Node2 pageObject = coerceTo(pageOwner, Node2.class);
            Node2 pageNode = pageObject.asIndirectObject();

            copyPageData(page, pageNode, resolver);

            // Reset after copying so the page and its content builder take up the copied Resources
            // and Contents.
            coerceTo(pageOwner.getPage(), PageImpl.class).reset();
            coerceTo(pageOwner.getResourceSet(), PageContentBuilder.class).setResources(pageOwner.getPage().getResources());
            coerceTo(pageOwner.getResourceSet(), PageContentBuilder.class).setDocument(pageOwner.getPage().getContents());
        }
        pageContentWriter = new PageContentWriter(pageOwner);
        pageContentWriter.renderer = this.owner;
        pageContentWriter.setParent(this);
        pageTree.insertAt(index - 1, pageContentWriter);
        attachFormFields(getPage(index));

        return pageContentWriter;
    }

    private PageContentWriter appendPageData(PageContentWriter page, PageResolver resolver)
    {
        checkNotClosed();

        PageContentWriter pageContentWriter;
        // getPage(index) below requires size() to have reached this value by then.
        int index = size() + 1;

        PageOwner pageOwner = docSource.getFirstPage();
        Node2 pageObject = coerceTo(pageOwner, Node2.class);

        if (page != null)
        {
            Node2 pageNode = pageObject.asIndirectObject();

            copyPageData(page, pageNode, resolver);

            coerceTo(pageOwner.getPage(), PageImpl.class).reset();
            coerceTo(pageOwner.getResourceSet(), PageContentBuilder.class).setResources(pageOwner.getPage().getResources());
            coerceTo(pageOwner.getResourceSet(), PageContentBuilder.class).setDocument(pageOwner.getPage().getContents());
        }
        pageContentWriter = new PageContentWriter(pageOwner);
        pageContentWriter.renderer = this.owner;
        pageContentWriter.setParent(this);
        pageTree.appendItem(pageContentWriter);
        attachFormFields(getPage(index));
        pageContentWriter.setStructureDepth(index);

        return pageContentWriter;
    }

    /**
         Adds a new blank page to the end of the document.
        @return A blank page.
        @see PageCollection#appendPage(PageContentWriter) 
        @see PageCollection#iterator()
        @see PageCollection#enumerator()
        @see PageCollection#insert(int)
        @see PageContentWriter 
        @see PageCollection#delete()
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[])
    */
    public final PageContentWriter addBlankPage()
    {
        checkNotClosed();

        appendPage(coerceTo(null, PageContentWriter.class));

        return getPage(size());
    }

    /**
         Deletes all pages in the document.
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[]) 
    */
    public final void delete()
    {
        checkNotClosed();

        // Always removing page 1 keeps the loop valid as the count shrinks.
        while (size() > 0)
        {
            delete(1);
        }
    }

    /**
         Deletes the specified page from the document.
        @param index Contains a page index to be removed.
        @see PageCollection#delete()
        @see PageCollection#delete(int[]) 
    */
    public final void delete(int index)
    {
        checkNotClosed();

        docSource.hasPage(index);
        pageTree.removeAt(index - 1);
    }

    /**
         Deletes the specified pages from the document.
        @param indexes An array of page indexes to be removed.
        @see PageCollection#delete()
        @see PageCollection#delete(int) 
    */
    public final void delete(int[] indexes)
    {
        // Duplicates are dropped and the rest deleted from highest to lowest, so earlier deletions
        // don't shift pending indexes. For example, [2, 5, 2] deletes page 5, then page 2.
        checkNotClosed();

        GrowableArrayList indexesList = new GrowableArrayList();

        for (int index : indexes)
        {
            if (indexesList.indexOf(index) == -1)
            {
                indexesList.appendItem(index);
            }
        }
        indexesList.sortAscending();
        for (int i = indexesList.size() - 1; i >= 0; i--)
        {
            int pageIndex = (Integer) indexesList.itemAt(i);
            // Indexes are checked one by one as deletion proceeds. An index above size() throws
            // before anything is removed, but 0 or a negative is reached last, after the higher
            // pages are already gone.
            if (pageIndex > size() || pageIndex <= 0)
            {
                throw new SystemException2("Invalid page index");
            }
            delete(pageIndex);
        }
    }
    /**
         Copies all the elements of the current collection to the specified one-dimensional array starting at the specified target array index.
        @param array The one-dimensional array that is the destination of the elements copied from the current collection.
        @param index The zero-based index in array at which copying begins.
        @see PageCollection#size()
        @see PageCollection#delete()
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[])
        @see PageCollection#insert(int)
        @see PageCollection#insert(int, PageContentWriter)
        @see PageCollection#insert(int, ElementCollection)
        @see PageCollection#insert(int, PageContentWriter[])
        @see PageCollection#iterator() 
        @see PageCollection#enumerator()
    */
    @Override
    public final void copyTo(ArrayView array, int index)
    {
        checkNotClosed();

        // Only Object[] or PageContentWriter[] targets are accepted.
        if (ObjectHelper.getType(array) != getTypeInfo(Object[].class)
            && ObjectHelper.getType(array) != getTypeInfo(PageContentWriter[].class))
        {
            throw new ArgumentException("Array can be only Object[] or Page[].");
        }
        Iterator it = this.iterator();

        while (it.hasNext())
        {
            array.setValue(((PageContentWriter)it.next()), index);
            index++;
        }
        DocumentCore.trimOperators(this.owner, array);
    }

    /**
         Inserts a new blank page to the specified position in the document.
        @param index Contains the page index to insert the new blank page.
        @return returns blank page
        @see PageCollection#insert(int, PageContentWriter)
        @see PageCollection#insert(int, ElementCollection)
        @see PageCollection#insert(int, PageContentWriter[]) 
        @see PageCollection#size()
        @see PageCollection#delete()
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[])
        @see PageCollection#iterator()
    */
    public final PageContentWriter insert(int index)
    {
        checkNotClosed();

        PageContentWriter pageContentWriter = null;

        // An index one past the end appends; any other index goes through insertPage.
        if (index == (size() + 1))
        {
            pageContentWriter = addBlankPage();
        }
        else {
            insert(index, (PageContentWriter)null);
            pageContentWriter = getPage(index);
        }
        return pageContentWriter;
    }

    /**
         Inserts a page at the specified index into the document.
        @param index Contains the page index to insert a new page.
        @param page Contains  the page to be inserted.
        @see PageCollection#insert(int)
        @see PageCollection#insert(int, ElementCollection)
        @see PageCollection#insert(int, PageContentWriter[]) 
        @see PageCollection#size()
        @see PageCollection#iterator()
    */
    public final PageContentWriter insert(int index, PageContentWriter page)
    {
        checkNotClosed();

        return insertPage(index, page, ((ContentStream)this.owner).getOutlines());
    }

    /**
         Inserts a collection of pages to the document.
        @param index Contains the page index to start inserting new pages.
        @param collection ElementCollection with page objects to be added to the document.
        @see PageCollection#insert(int) 
        @see PageCollection#insert(int, PageContentWriter)
        @see PageCollection#insert(int, PageContentWriter[])
    */
    public final void insert(int index, ElementCollection collection)
    {
        checkNotClosed();

        PageResolver outlines = ((ContentStream)this.owner).getOutlines();

        // Inserting the collection into itself copies it first, because the live enumerator reads
        // size() and would see the pages being added.
        if (collection == this)
        {
            GrowableArrayList list = new GrowableArrayList();

            for (Iterator it = collection.enumerator(); it.hasNext();)
            {
                list.appendItem(it.next());
            }
            collection = list;
        }

        Iterator it = collection.enumerator();

        while (it.hasNext())
        {
            Object pageObject = it.next();
            if (pageObject instanceof PageContentWriter)
            {
                insertPage(index, coerceTo(pageObject, PageContentWriter.class), outlines);
                // The index moves forward so inserted pages keep their source order. A non-page
                // element throws after the earlier ones are already inserted.
                index++;
            }
            else {
                throw new SystemException2("List contains object of invalid type");
            }
        }
    }

    /**
         Inserts an array of pages to the document.
        @param index Contains the page index to start inserting new pages.
        @param array An array of page objects to be added to the document.
        @see PageCollection#insert(int)
        @see PageCollection#insert(int, PageContentWriter) 
        @see PageCollection#insert(int, ElementCollection)
    */
    public final void insert(int index, PageContentWriter[] array)
    {
        checkNotClosed();

        PageResolver outlines = ((ContentStream)this.owner).getOutlines();

        // Null elements become blank pages, as insertPage treats a null page that way.
        for (PageContentWriter page : array)
        {
            insertPage(index, page, outlines);
            index++;
        }
    }

    @Override
    public final ElementEnumerator enumerator()
    {
        checkNotClosed();

        return new PageIterator(this);
    }

    /**
         Returns an iterator over the pages in this collection.
        @return iterator over the pages
        @see PageCollection#appendPage(PageContentWriter) 
        @see PageCollection#enumerator() 
        @see PageCollection#insert(int)
        @see PageContentWriter 
        @see PageCollection#delete()
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[])
    */
    @Override
    public final Iterator iterator()
    {
        return enumerator();
    }

    /**
         Inserts a new page to the end of the document.
        @param page Contains a page to be added to the end of the document.
        @see PageCollection#iterator()
        @see PageCollection#enumerator()
        @see PageCollection#insert(int)
        @see PageContentWriter 
        @see PageCollection#delete()
        @see PageCollection#delete(int)
        @see PageCollection#delete(int[])
        @return result   
    */
    public final PageContentWriter appendPage(PageContentWriter page)
    {
        checkNotClosed();

        return appendPageData(page, ((ContentStream)this.owner).getOutlines());
    }

    /** 
     * @return the lock object of this collection
    */
    @Override
    public final Object getLock()
    {
        checkNotClosed();

        return this.lock;
    }

    /**
     * Runs once; later calls do nothing, and every checked member throws afterwards.
     */
    final void release()
    {
        if (!closed)
        {
            this.owner = null;
            this.docSource = null;
            this.pageTree = null;
            pageMap.clear();
            pageMap = null;

            this.closed = true;
        }
    }

    /**
     * Performs no range check; callers go through getPageChecked. A missing writer is created and
     * cached, and renderer and structure depth are set again on every call.
     */
    public final PageContentWriter fetchPage(int index)
    {
        synchronized (this.owner)
        {
            PageContentWriter pageWriter;

            if (pageTree.size() == 0)
                pageWriter = null;
            else {
                pageWriter = coerceTo(pageTree.itemAt(index - 1), PageContentWriter.class);
            }

            if (pageWriter == null)
            {
                // When docSource is itself a single page, its page is coerced to PageOwner.
                if (docSource instanceof PageTreeNode
                    && coerceTo(docSource, PageTreeNode.class).isPage())
                {
                    pageWriter = new PageContentWriter(coerceTo(docSource.getPageAt(index), PageOwner.class));
                }
                else {
                    pageWriter = new PageContentWriter(docSource.getPageAt(index));
                }
                pageTree.setAt(index - 1, pageWriter);
                pageWriter.setParent(this);
            }

            pageWriter.renderer = this.owner;

            if (!pageMap.containsKey(index))
            {
                pageMap.addOrReplace(index, pageWriter);
            }
            pageWriter.setStructureDepth(index);

            return pageWriter;
        }
    }

    /** 
         The pages count in the document.
         @return result Returns the pages count in loaded document.
   
    */
    @Override
    public final int size()
    {
        checkNotClosed();

        int result = 0;

        // A docSource that is itself a page counts as 1; otherwise its stored count is used.
        if (docSource instanceof PageTreeNode
            && coerceTo(docSource, PageTreeNode.class).isPage())
        {
            result = 1;
        }
        else {
            result = docSource.getCount().getIntValue();
        }

        return result;
    }

    /**
         Gets the document page by the given page index.
        @param index Contains an integer specifying the page index.
        @return page Returns the page object.
    */
    public final PageContentWriter getPage(int index)
    {
        checkNotClosed();

        return this.getPageChecked(index);
    }

    /**
     * hasNext moves the position, so calling it twice without next skips a page. next reads the
     * page at index + 1.
     */
    static final class PageIterator
        implements ElementEnumerator
    {
        private PageCollection pages;

        private int index = -1;

        public PageIterator(PageCollection pages)
        {
            this.pages = pages;
        }

		
        // Advances the position on each call.
        @Override
        public final boolean hasNext()
        {
            // index + 2 is the 1-based page the next advance would reach; from the start, -1, it
            // checks page 1.
            if (DocumentCore.exceedsLimit(this.pages.owner, index + 2))
            {
                return false;
            }

            index++;
            return index < this.pages.size();
        }

		
        @Override
        public final Object next()
        {
            PageContentWriter result = null;

            DocumentCore.enforceLimit(this.pages.owner, index + 1);

            try
            {
                // A failing page is logged and given back as null, so iteration goes on and
                // callers may get null items.
                result = this.pages.getPageChecked(index + 1);
            }
            catch (RuntimeException ex)
            {
            	Log.i("PdfCore", "Exception occur", ex);
                result = null;
            }
            return result;
        }

		/**
         Not supported.
        */
        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            // Back to -1 so the next hasNext lands on page 1.
            this.index = -1;
        }
    }
}
