package app.document.page;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import app.collect.util.ArrayQueue;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.destination.DestinationList;
import app.error.FontException;
import app.convert.EncodingException;
import app.convert.NotSupportedException;
import app.fax.tasks.Handler2;
import app.fax.tasks.NamedToken;
import app.geometry.util.ArrayQueries;
import app.geometry.util.CallerChecker;
import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.png.tag.PngTag;
import app.util.thread.ManagedThread;
import djvu.chunk.DjvuChunkId;
import dom.element.ContainerBox;
import dom.element.Element2;
import dom.element.EmptyBox;
import dom.element.LinkBox;
import dom.element.ReadAheadBox;
import dom.element.TrackRunBox;
import font.descriptor.FontDescriptor;
import image.pages.ExtendedBinaryReader;
import image.pages.SelectionUtils;
import image.pages.TileChannelAdapter;

/**
 * Multi-page image document (e.g., DjVu).
 * Manages collection of pages and their parsing.
 */
public final class MultiPageDocument extends RasterImageBase {

    private Page[] pages;
    Handler2 listener;

    private ExtendedBinaryReader streamReader;
    private TrackRunBox rootInfo;
    private PngTag tableInfo;

    private Page firstPage;
    private Page lastPage;
    private Page nextPage;
    private Page previousPage;
    private Page activePage;

    private ContainerBox structure;
    private int version;

    /**
     * Does nothing while no listener is set.
     */
    private void notifyChange(String info) {
        if ((listener != null)) {
            listener.process(this, new NamedToken(info));
        }
    }

    /**
     * Whether the caller is library code decides whether memory tracking runs at the end of
     * construction.
     */
    public MultiPageDocument(Stream stream, ContentState format) {
        this(stream, format, CallerChecker.isCalledFromLibrary());
    }

    private MultiPageDocument(
            Stream stream,
            ContentState format,
            boolean initializing) {
        new Initializer(this);

        // Handle empty stream
        if (stream.getLength() == 0) {
            // An empty stream is rejected before any reader is created or the header is checked.
            throw new FontException("Stream is empty");
        }

        // Set default version
        if (version != 0) {
            version = 0;
            notifyChange("Identifier");
        }

        // Create main stream reader
        streamReader = new ExtendedBinaryReader(stream);

        // Set base stream
        setStream(new SeekableStream(streamReader.getBaseStream()));

        // Copy tag
        if (format != null) {
            setTag(format.getData());
        }

        // Set up tile channel
        setSourceChecked(new TileChannelAdapter(this));

        // Check file is valid DJVU file
        ExtendedBinaryReader djvuReader = streamReader;
        // Throws EncodingException unless the first four bytes are AT&T, so the return value can
        // be ignored.
        isDjvuFile(new SeekableStream(djvuReader.getBaseStream()), true);

        // Parse IFF files, cache roots and components
        structure = new ContainerBox(streamReader, null, this);

        // Links and components are gathered over the whole tree; links are handed out one per
        // page, in document order.
        ArrayQueue isAlias =
                new ArrayQueue(SystemArray.asList(structure.getDescendants(LinkBox.class)));
        EmptyBox[] components = (EmptyBox[]) structure.getDescendants(EmptyBox.class);

        // Parse page info chunks
        GrowableList newPages = new GrowableList();

        int totalPages;

        // Check if document is single or multi-page
        Element2[] roots = structure.getChildren();

        ArrayQueue pageInfo;

        // The file is single-page when its first root is a DJVU form; otherwise page infos come
        // from the DIRM directory.
        if ((roots.length > 0) && "DJVU".equals(roots[0].getName())) {
            totalPages = 1;

            // Use the first form as the only page
            Element2[] elementChildren = roots;
            for (int i = 0, n = elementChildren.length; i < n; i++) {
                Element2 element = elementChildren[i];
                if (!(ValueConverter.isInstanceOfType(element, ContainerBox.class))) {
                    continue;
                }

                // Get form instance
                ContainerBox form = (ContainerBox) element;

                // Attach the root elements to the form
                form.setChildren(roots);

                // Collect aliases and components again
                isAlias =
                        new ArrayQueue(SystemArray.asList(structure.getDescendants(LinkBox.class)));
                components = (EmptyBox[]) structure.getDescendants(EmptyBox.class);

                // Links are collected again because the form has just taken the roots as children;
                // the first one, if any, becomes this page's alias.
                Object pageAlias =
                        ArrayQueries.count(isAlias) > 0
                                ? isAlias.pollFirst()
                                : null;

                // The single page is number 1; any form found in the loop below is numbered from
                // 2.
                totalPages = 2;
                newPages.add3(new Page(1, this, null, (LinkBox) pageAlias, components, form));
                break;
            }
            pageInfo = null;
        } else {
            // Directory entries are consumed in order, one per page form.
            pageInfo =
                    new ArrayQueue(
                            SystemArray.asList(ArrayQueries.filter(getRootInfo().getEntries(), new PageSelectableFilter(this), FontDescriptor.class)));
            // Multi-page numbering starts at 1.
            totalPages = 1;
        }

        // Loop over children elements (forms)
        Element2[] elementChildren = roots;
        // Every container root with a FORM_DJVU child becomes a page; when infos or links run out,
        // the page gets null instead.
        for (int i = 0, n = elementChildren.length; i < n; i++) {
            Element2 element = elementChildren[i];
            {
                if (!(ValueConverter.isInstanceOfType(element, ContainerBox.class))) {
                    continue;
                }

                // Get form instance
                ContainerBox form = (ContainerBox) element;

                // Only forms holding a page chunk become pages
                if (ArrayQueries.any(form.getChildren(), new ThirdCodeFilter(this))) {
                    // Get page info
                    FontDescriptor namedInfo =
                            ArrayQueries.count(pageInfo) > 0
                                    ? (FontDescriptor) pageInfo.pollFirst() : null;

                    Object pageAlias =
                            ArrayQueries.count(isAlias) > 0
                                    ? isAlias.pollFirst() : null;

                    // Every page receives the same components array, collected from the whole
                    // document.
                    newPages.add3(new Page(totalPages++, this, namedInfo, (LinkBox) pageAlias, components, form));
                }
            }
        }

        // A freshly built array is never the same reference as the old one, so "Pages" is always
        // announced.
        Object pageCollection = newPages.toArray(new Page[0]);
        if ((getPages() != pageCollection)) {
            pages = (Page[]) pageCollection;
            notifyChange("Pages");
        }

        // Parse listing info chunks
        if (getTableInfo() == null) {
            // Used when no NAVM table was found.
            PngTag directory = new DestinationList(this);
            if (getTableInfo() != directory) {
                tableInfo = directory;
            }
        }

        // Set active page to first page
        Page active = ArrayQueries.first(getPages());

        // Condition to check
        checkNotDisposed();

        // Runs only when the document has at least one page; it sets the active page and both of
        // its neighbours.
        if ((active != null) && (activePage != active)) {
            // A page owned by another image cannot become active; a page with no container is
            // accepted.
            if (!(active.getContainer() == this || active.getContainer() == null)) {
                throw new FontException("The active page cannot be set as it belongs to another image.");
            }
            activePage = active;

            // Determine the neighbours of the active page
            {
                Object pages = getPages();

                for (int i = 0, n = ((Page[]) pages).length; i < n; i++) {
                    Object page = ((Page[]) pages)[i];
                    {
                        if (!(page == getActivePage())) {
                            continue;
                        }
                        // Indices are clamped at both ends. With 3 pages and index 0 active,
                        // previous is 0 and next is 1, and a single page is its own neighbour.
                        int previous = MathOps.maxInt(i - 1, 0);
                        int next = MathOps.minInt(i + 1, ((Page[]) pages).length - 1);

                        Page preValue = ((Page[]) pages)[previous];
                        if ((previousPage != preValue)) {
                            previousPage = preValue;
                            notifyChange("PreviousPage");
                        }

                        Page nextValue = ((Page[]) pages)[next];
                        if ((nextPage != nextValue)) {
                            nextPage = nextValue;
                            notifyChange("NextPage");
                        }
                        break;
                    }
                }
            }

            ArrayQueries.forEach(
                    ArrayQueries.filter(getPages(), new NotCurrentFilter(this, this), Page.class),
                    new NoopHandler(this)
            );

            // Load the neighbouring pages' images in the background
            ManagedThread backgroundThread =
                    new ManagedThread(new BackgroundUpdateTask(this, this));

            backgroundThread.setPriority(0);

            // Daemon, so the cache-warming thread does not keep the process alive.
            backgroundThread.setDaemon(true);

            // Started only after previous and next are set, because the task reads them.
            backgroundThread.start();

            notifyChange("ActivePage");
        }

        // Determine last page
        Page last = null;
        // With no pages there is no active page, so getActivePage throws and construction fails
        // here.
        if (getPages().length > 0) {
            last = SelectionUtils.lastPage(getPages());
        } else {
            last = getActivePage();
        }
        if ((lastPage != last)) {
            lastPage = last;
            notifyChange("LastPage");
        }

        // Determine first page
        Page first = null;
        if (getPages().length > 0) {
            first = SelectionUtils.firstPage(getPages());
        } else {
            first = getActivePage();
        }
        if ((firstPage != first)) {
            firstPage = first;
            notifyChange("FirstPage");
        }

        // Skipped for library-internal callers; position is passed in an array so trackMemory can
        // update it.
        if (!initializing) {
            // Track memory used by the stream
            long[] currentSize = {position};
            RasterImage.trackMemory(currentSize, stream);
            position = currentSize[0];
        }
    }

    public static boolean isDjvuFile(SeekableStream stream, boolean errorIfInvalid) {
        // Read the first 4 bytes
        byte[] signature = new byte[4];
        // Unread bytes stay zero, so a stream shorter than four bytes fails the check.
        Stream stream1 = stream.getStream();

        boolean isDjvu = false;

        // Lock object to prevent possible simultaneous access
        Object syncRoot = stream.getSyncRoot();

        // The seek and the read must happen as one step; another reader moving the position in
        // between would read the wrong bytes.
        synchronized (syncRoot) {
            // Reset stream position
            stream1.setPosition(0);

            // Read bytes
            stream1.read(signature, 0, signature.length);
        }

        // If the signature was found
        if ((signature[0] & 0xFF) == 'A' &&
                (signature[1] & 0xFF) == 'T' &&
                (signature[2] & 0xFF) == '&' &&
                (signature[3] & 0xFF) == 'T') {
            isDjvu = true;
        }

        // Throw if requested and the header is invalid
        if (!isDjvu && errorIfInvalid) {
            throw new EncodingException("File header is invalid");
        }

        return isDjvu;
    }

    /**
     * Information about each page in document.
     */
    private TrackRunBox getRootInfo() {
        // The top-level DIRM chunk is looked up once and kept.
        if (rootInfo == null) {
            rootInfo = (TrackRunBox) SelectionUtils.findMatchOrCreate(structure.getChildren(), DjvuChunkId.DIRM, new FirstCodeFilter(this));
        }
        return rootInfo;
    }

    /**
     * Table and info.
     */
    private PngTag getTableInfo() {
        // The top-level NAVM chunk is looked up once and kept.
        if (tableInfo == null) {
            tableInfo = (ReadAheadBox) SelectionUtils.findMatchOrCreate(structure.getChildren(), DjvuChunkId.NAVM, new SecondCodeFilter(this));
        }
        return tableInfo;
    }

    /**
     * Not supported.
     *
     * @param region region
     * @param value  buffer
     */
    @Override
    protected final void renderPixels(IntRect region, int[] value) {
        // Pixels are rendered by the pages, never by the document itself.
        throw new NotSupportedException();
    }

    /**
     * Writes the data of every page.
     */
    @Override
    public final void writeData() {
        // Loop over items
        for (Page page : pages) {
            page.writeData();
        }
    }

    /**
     * Finds the page based on a page name.
     *
     * @param pageName The page name (ID).
     * @param aClass   The type of the chunks to search.
     * @return Will be {@code null} if a page with the specified ID was not found.
     */
    public final <TItem extends Element2> TItem findNamedItem(String pageName, java.lang.Class<?> aClass) {
        // Try to get the name info
        Object nameInfo = getRootInfo();
        if (nameInfo == null) {
            // There is no name info so there must be no indexed pages
            return null;
        }

        // Retrieve the page info
        FontDescriptor[] namedPage = new FontDescriptor[1];
        // Wrapped in a one-element array because PageOffsetFilter takes an array and reads only
        // element 0.
        namedPage[0] = SelectionUtils.findMatchDefault(getRootInfo().getEntries(), new PageNameFilter(this, pageName));

        Object namedPageValue = namedPage[0];
        if (namedPageValue == null) {
            // The page was not found. Return null.
            return null;
        }

        // Find the page chunk
        Element2[] chunks = structure.getDescendants(aClass);

        if (chunks.length > 0) {
            return (TItem) SelectionUtils.findOrCreate(ArrayQueries.filter(chunks, new PageOffsetFilter(this, namedPage), aClass),
                    DjvuChunkId.DIRM);
        } else {
            return null;
        }
    }

    /**
     * Resizes all pages of document.
     *
     * @param sizeX new width
     * @param sizeY new height
     * @param flags resize flags
     */
    @Override
    public final void resizeWithFlags
            (int sizeX, int sizeY, int flags) {
        // Condition to check
        checkNotDisposed();

        // Loop over items
        for (Page page : pages) {
            // Every page gets the same size and flags.
            page.resizeWithFlags(sizeX, sizeY, flags);
        }
    }

    /**
     * Gets whether the stream data of every page is current.
     */
    @Override
    public final boolean isStreamCurrent() {
        Page[] pages = getPages();

        boolean streamCurrent = true;

        // Stops at the first page whose stream is stale; a document with no pages counts as
        // current.
        for (int i = 0; i < pages.length; i++) {
            Page page = pages[i];

            streamCurrent = page.isStreamCurrent();
            if (!streamCurrent) {
                break;
            }
        }

        return streamCurrent;
    }

    /**
     * Gets the pages in the DJVU document.
     */
    public final Page[] getPages() {
        // Every accessor checks disposal first, because dispose sets pages to null.
        checkNotDisposed();
        return pages;
    }

    /**
     * Gets the active page.
     */
    public final Page getActivePage() {
        // Condition to check
        checkNotDisposed();

        // If no page is set as the active page
        Page active = activePage;
        if (active == null) {
            throw new FontException("There is no active page selected.");
        }

        // Return active page
        return active;
    }

    /**
     * Gets the page after the active one.
     *
     * @return The page after the active page, or the active page if there is no next page.
     */
    public final Page getNextPage() {
        // Condition to check
        checkNotDisposed();

        // If the property has not been set yet, throw an exception.
        Page next = nextPage;
        // Once an active page is set this is never null; at the last page it is the active page
        // itself.
        if (next == null) {
            throw new FontException("The next page can not be found");
        }

        return next;
    }

    /**
     * Gets the page before the active one.
     *
     * @return The page before the active page, or the active page if there is no previous page.
     */
    public final Page getPreviousPage() {
        // Condition to check
        checkNotDisposed();

        // Get the fields
        Page next;

        // If a field has not been set, throw an exception.
        if (previousPage == null) {
            // Once an active page is set this is never null; at the first page it is the active
            // page itself.
            throw new FontException("The previous page can not be found");
        }

        next = previousPage;

        return next;
    }

    /**
     * Not supported.
     */
    @Override
    protected final void readData(Stream stream) {
        throw new NotSupportedException();
    }

    /**
     * Gets the height of the active page, in pixels.
     */
    @Override
    public final int getHeight() {
        // Condition to check
        checkNotDisposed();

        // If a page is available in the document
        if (pages.length > 0) {
            // Return dimensions of current page
            return getActivePage().getHeight();
        }

        // Default to 0
        return 0;
    }

    /**
     * Gets the width of the active page, in pixels.
     */
    @Override
    public final int getWidth() {
        // Condition to check
        checkNotDisposed();

        // If a page is available in the document
        if (pages.length > 0) {
            // Return dimensions of current page
            return getActivePage().getWidth();
        }

        // Default to 0
        return 0;
    }

    /**
     * Gets the value of the active page.
     */
    @Override
    public final int getFrameCount() {
        // Condition to check
        checkNotDisposed();

        // Return value read from active page
        return getActivePage().getFrameCount();
    }

    /**
     * Estimates memory consumption of the underlying image.
     */
    @Override
    public final long getMemoryUsage() {
        // A fixed estimate that does not depend on the number or size of the pages.
        return 1024;
    }

    /**
     * Frees all resources owned by the current object.
     */
    @Override
    protected final void disposeUnmanaged() {
        // Condition to check
        checkNotDisposed();

        // The finally block makes base disposal run even when a page's dispose throws.
        try {
            for (Page page : pages) {
                // Dispose page
                page.dispose();
            }

            // Clear page information
            this.pages = null;
            this.firstPage = null;
            this.lastPage = null;
            this.nextPage = null;
            this.previousPage = null;
            this.activePage = null;
        } finally {
            super.disposeUnmanaged();
        }
    }
}
