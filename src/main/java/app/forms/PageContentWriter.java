/*
 * Edits one page of a PDF document for form output. It reads and writes the page's media, crop and
 * rotation-derived boxes, and it lazily builds a resource cache, a content stream and an operator
 * buffer. renderAll drives layout. Each renderPass sizes the media box from the page setup and
 * runs FormLayout over the annotations and the optional left and right layers. When layout does
 * not finish, createSubPage adds a blank page to the parent collection that carries the setup,
 * layers, listener and the same annotation list, and the loop continues on that page. Most
 * accessors call checkNotDisposed, so after dispose has cleared the references they throw
 * ObjectDisposedException.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.EnumNames;
import app.convert.MathUtils;
import app.convert.ObjectDisposedException;
import app.convert.TypeBase;
import app.io4.SeekableStream;
import app.page.NumberArray;
import app.page.PageImpl;
import app.page.PageOwner;
import app.page.PageTreeNode;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ListenerList;
import app.value.ValueConverter;
import pdf.page.content.PageContentBuilder;
import pdf.structure.ResourceKeys;

import java.util.Iterator;

public final class PageContentWriter {

    /**
     * The page this writer edits; set by the constructor and cleared by dispose.
     */
    public PageOwner page;
    /**
     * Created on first use by getResources through ResourceCache.forForm.
     */
    private ResourceCache resources;
    /**
     * The constructor creates the first one, and each createWriter call replaces it.
     */
    private AnnotationArray writer;
    private AnnotationList annotations;
    private boolean disposed;

    /**
     * Built by the first getContentStream call from the page's resource document; clearContents
     * drops it so the next call builds a fresh one.
     */
    private OperatorList contentStream;

    /**
     * Cached by getPageTransform; setMediaBox resets it to null because the transform is derived
     * from the media box.
     */
    private AffineTransform2 pageTransform;
    private boolean pageBoxSet;

    private ResourceSet rightPageLayer;
    private ResourceSet leftPageLayer;
    private PageCollection parent;

    private boolean dirty;

    private PageSetup pageBox;
    private PageLabels structure;
    PageListener listener;
    /**
     * A value of -1 means not yet known; getStructureDepth fills it with the page's one-based
     * position in the page tree.
     */
    private int structureDepth;
    private int mode;
    /**
     * Every listener registered here is run through the single forwarder that PageListenerList
     * installs in listener.
     */
    public final ListenerList<PageListener> listeners;
    private ActionBuffer contentOperators;
    /**
     * setRightPageLayer, setLeftPageLayer and getAnnotations cast this to ContentStream to mark it
     * dirty, so it must hold a ContentStream before they run.
     */
    DocumentContext renderer;

    /**
     * Lays out one page and returns the follow-on page that takes the overflow. It returns null
     * when everything fit, when no annotations remain, or when the page box has zero width or
     * height.
     */
    private static PageContentWriter renderPass(PageContentWriter destination) {

        PageContentWriter result = null;

        // A zero-sized page box ends renderAll's loop at once, without touching the media box or
        // the content.
        if (destination.getPageBox().getWidth() == 0 || destination.getPageBox().getHeight() == 0) return null;

        // When getFitToPage is true, width and height are swapped. For example, a 595 by 842 page
        // box gives a media box of 842 by 595.
        destination.setMediaBox(destination.getPageBox().getFitToPage() ?
                new Rectangle3(0.0d, 0.0d, destination.getPageBox().getHeight(), destination.getPageBox().getWidth()) :
                new Rectangle3(0.0d, 0.0d, destination.getPageBox().getWidth(), destination.getPageBox().getHeight()));

        // Collects the operators that layout produces; the finally block hands them to the
        // operator buffer and then empties the list.
        GrowableArrayList items = new GrowableArrayList();

        double availableWidth;
        double usedHeight;
        double availableHeight;

        // Read after setMediaBox has just reset the box, so this is the new media box intersected
        // with any crop box.
        availableWidth = destination.getVisibleBox().getWidth();
        usedHeight = destination.getVisibleBox().getHeight();
        availableHeight = usedHeight;

        try {

            // Every registered listener sees the page before the annotations are laid out.
            if (destination.listener != null) destination.listener.apply(destination);

            ResourceSet left = destination.getLeftPageLayer();
            ResourceSet right = destination.getRightPageLayerOrNull();

            boolean done = new FormLayout(destination,
                    destination.getAnnotations(),
                    items,
                    availableWidth,
                    availableHeight,
                    destination.getPageBox().getMargins(),
                    0.0d,
                    availableHeight,
                    true,
                    false,
                    true,
                    false,
                    1,
                    false,
                    1,
                    0d).layout();

            // When layout reports it did not finish, the remaining annotations move to a new page.
            if (!done) result = createSubPage(destination);

            // Clearing happens only when there is no follow-on page, because a follow-on page
            // shares this same annotation list object.
            if (result == null) destination.getAnnotations().clear();

            // Starts from the page margins rectangle. Lly, Urx and Ury are then overwritten from
            // each layer's font resources, while Llx keeps the margin value.
            Rectangle2 pageRect = ValueConverter.coerceTo(destination.getPageBox().getMargins().getValue2(), Rectangle2.class);

            if (left != null) {
                pageRect.setLly(left.getFontResources().getLly());
                pageRect.setUrx(left.getFontResources().getUrx());
                pageRect.setUry(left.getFontResources().getUry());

                // The layer's layout object is built and stored on the layer with
                // setParentResources; it is not run here.
                left.setParentResources(new FormLayout(destination,
                        left.getColorResources(),
                        items,
                        availableWidth,
                        availableHeight,
                        pageRect,
                        0.0d,
                        availableHeight,
                        true,
                        false,
                        true,
                        true,
                        1,
                        false,
                        1,
                        0d));

            }

            // Unlike the left layer, the right layer starts at the page's bottom margin (Ury) where the left layer
            // passes availableHeight.
            if (right != null) {
                // This is the same pageRect object used for the left layer, so its Lly, Urx and
                // Ury are overwritten again with the right layer's values.
                pageRect.setLly(right.getFontResources().getLly());
                pageRect.setUrx(right.getFontResources().getUrx());
                pageRect.setUry(right.getFontResources().getUry());

                right.setParentResources(
                        new FormLayout(destination,
                                right.getColorResources(),
                                items,
                                availableWidth,
                                availableHeight,
                                pageRect,
                                0.0d,
                                destination.getPageBox().getMargins().getUry(),
                                true,
                                false,
                                true,
                                true,
                                1,
                                false,
                                1,
                                0d));
            }
        } finally {
            // Runs even when a listener or layout throws, so the shared label counts are reset and
            // the collected operators are still flushed.
            TextRun.getSharedBuffer().getLabelCounts().clear();

            if (destination.getStructure() != null) {
                destination.getStructure().getLabelCounts().clear();
                destination.getStructure().setIndex(0);
            }

            // When the page already has content, a save-state and restore-state pair is queued
            // around it so its graphics state does not carry into the newly flushed items.
            if (destination.getContentStream().size() > 0) {
                destination.getContentOperators().addPending(new Annotation3.SaveState());

                destination.getContentOperators().addDocument(new Annotation3.RestoreState());
            }

            // The layout items are added after that pair and flushed, and the list is then
            // emptied.
            destination.getContentOperators().addDocumentElement(items);
            destination.getContentOperators().flush();
            items.clear();

        }

        return result;
    }

    /**
     * Creating PageListenerList also sets listener to its forwarder. The disposal check cannot
     * fail here, because disposed was just set to false.
     */
    public PageContentWriter(PageOwner page) {

        structureDepth = -1;
        mode = 3;
        contentOperators = null;

        contentStream = null;
        pageTransform = null;

        listeners = new PageListenerList(this);

        disposed = false;

        checkNotDisposed();

        this.page = page;

        page.getResourceSet();
        writer = new AnnotationArray(this);
    }

    private void checkNotDisposed() {
        if (disposed) throw new ObjectDisposedException("Page");
    }

    /**
     * Callback run on a page at the start of each renderPass, before layout.
     */
    public static abstract class PageListener extends TypeBase {

        public abstract void apply(PageContentWriter v);

    }

    final boolean isDirty() {
        return dirty;
    }

    public final void setRightPageLayer(ResourceSet value) {
        this.rightPageLayer = value;
        ((ContentStream) renderer).markDirty(true);
    }

    public final void setLeftPageLayer(ResourceSet value) {
        this.leftPageLayer = value;
        ((ContentStream) renderer).markDirty(true);
    }

    final boolean isPageBoxSet() {
        return pageBoxSet;
    }

    /**
     * Setting pageBoxSet records that a setup was supplied; otherwise getPageBox creates a default
     * one.
     */
    public final void setPageBox(PageSetup value) {
        this.pageBox = value;
        this.pageBoxSet = true;
    }

    /**
     * Points the page's content builder back at the page's Contents entry and drops the cached
     * OperatorList, so the next getContentStream builds a fresh one.
     */
    final void clearContents() {
        ValueConverter.coerceTo(page.getResourceSet(), PageContentBuilder.class).setDocument(ValueConverter.coerceTo(page, PdfObject.class).asDictionary().getItem("Contents"));

        contentStream = null;
    }

    final void setStructureDepth(int value) {
        structureDepth = value;
    }

    /**
     * Converts degrees to quarter turns, adding 360 to a negative value first, so -90 and 270 both
     * give 3. Any other value, such as 0, 360, 45 or -450, gives 0.
     */
    public static int rotationToQuadrant(int rotation) {
        switch (rotation < 0 ? (rotation + 360) : rotation) {

            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Renders this page and then each follow-on page that renderPass returns, until a pass returns
     * null; each pass may add a page to the parent collection.
     */
    final void renderAll() {
        PageContentWriter item = this;

        while (item != null)
            item = renderPass(item);
    }

    public final void setOffset(double xValue, double yValue) {
        checkNotDisposed();
        page.getPage().setMediaBox(xValue, yValue);
    }

    public final void setAnnotations(AnnotationList value) {

        this.annotations = value;

    }

    /**
     * Writes the rectangle to the page dictionary as a four-number MediaBox array [minX minY maxX
     * maxY]. It then drops the cached page transform and calls reset on the page implementation so
     * that later reads see the new box.
     */
    public final void setMediaBox(Rectangle3 value) {

        checkNotDisposed();

        ObjectTree pos = new PdfArray(this.page);

        pos.addObjects(new PdfNumber(value.getMinX()), new PdfNumber(value.getMinY()), new PdfNumber(value.getMaxX()), new PdfNumber(value.getMaxY()));

        ValueConverter.coerceTo(this.page, Node2.class).asDictionary().putEntry("MediaBox", pos);

        pageTransform = null;

        ValueConverter.coerceTo(this.page.getPage(), PageImpl.class).reset();

    }


    /**
     * Counts the pages that come before start in document order. At each level it adds the leaf
     * counts of the siblings ahead of start, then recurses into the parent. Example: if start
     * follows two siblings holding 1 and 4 pages, and its parent has 5 pages before it, the result
     * is 10.
     */
    private int countPrecedingItems(PageTreeNode start) {
        PageTreeNode current = start.getParentNode();

        int index = 0;

        if (current != null) {
            for (PageTreeNode node : (Iterable<PageTreeNode>) start.getParentNode().getPageDictionary())

                if (ValueConverter.coerceTo(node, Node2.class).getIndex() == ValueConverter.coerceTo(start, Node2.class).getIndex())
                    break;

                else
                    index += countLeafItems(node);

            return index + countPrecedingItems(start.getParentNode());
        }

        return index;
    }

    /**
     * A page counts as 1. Another node uses its count value when it has one, and otherwise adds up
     * its kids recursively.
     */
    private int countLeafItems(PageTreeNode start) {
        int count = 0;

        if (start.isPage())
            count = 1;
        else if (start.getCount() != null)
            count = start.getCount().getIntValue();
        else {
            Iterator iterator = start.getPageDictionary().iterator();
            while (iterator.hasNext())
                count += countLeafItems((PageTreeNode) iterator.next());
        }

        return count;
    }

    /**
     * Returns null when no annotations remain. Otherwise it adds a blank page to this page's
     * parent collection, which must have been set with setParent. The new page gets a copy of the
     * page setup, the visible box as its media box, both layers and the listener, and it shares
     * the same annotation list.
     */
    static PageContentWriter createSubPage(PageContentWriter source) {
        if (source.getAnnotations().getCount() <= 0) return null;

        PageContentWriter result = source.parent.addBlankPage();
        result.parent = source.parent;

        result.setPageBox(ValueConverter.coerceTo(source.getPageBox().getValue2(), PageSetup.class));
        result.setMediaBox(source.getIntersectedBox());

        if (source.getLeftPageLayer() != null)
            result.setLeftPageLayer(ValueConverter.coerceTo(source.getLeftPageLayer().getValue2(), ResourceSet.class));

        if (source.getRightPageLayerOrNull() != null)
            result.setRightPageLayer(ValueConverter.coerceTo(source.getRightPageLayerOrNull().getValue2(), ResourceSet.class));

        result.listener = source.listener;
        result.setAnnotations(source.getAnnotations());

        return result;
    }

    /**
     * Calling it a second time does nothing. The parent, annotations, page setup, layers and
     * listeners are left in place.
     */
    final void dispose() {
        if (!disposed) {

            resources = null;
            writer = null;

            contentStream = null;
            renderer = null;
            contentOperators = null;
            pageTransform = null;
            page = null;
            disposed = true;
        }
    }

    public final AnnotationArray createWriter() {
        checkNotDisposed();
        writer = new AnnotationArray(this);
        return writer;
    }

    public final OperatorList getContentStream() {
        checkNotDisposed();

        if (contentStream == null) contentStream = new OperatorList(this.page.getResourceSet().getDocument());
        return contentStream;
    }

    public final ActionBuffer getContentOperators() {
        checkNotDisposed();
        if (contentOperators == null) contentOperators = new ActionBuffer(this);
        return contentOperators;
    }

    public final DocumentContext getRenderer() {
        return renderer;
    }

    public final ResourceSet getRightPageLayerOrNull() {
        return rightPageLayer;
    }

    public final ResourceSet getLeftPageLayer() {
        return leftPageLayer;
    }

    /**
     * Built once, on first use; createFormXObject uses it for the ExtGState and form entries.
     */
    public final ResourceCache getResources() {

        checkNotDisposed();

        if (resources == null) resources = ResourceCache.forForm(this);

        return resources;

    }

    /**
     * A page without a MediaBox gives a zero rectangle here, whereas getIntersectedBox throws.
     */
    public final Rectangle3 getMediaBox() {
        checkNotDisposed();
        return computeBox(this.page.getPage().getMediaBox(), null, null);
    }

    /**
     * Computed lazily as a one-based page number, and only when the page coerces to a PageTreeNode
     * whose asToken is null. Otherwise the field stays -1, so the check runs again on every call.
     */
    public final int getStructureDepth() {
        checkNotDisposed();

        if (structureDepth == -1) {

            PageTreeNode display = ValueConverter.coerceTo(page, PageTreeNode.class);

            if (display != null && ValueConverter.coerceTo(display, PdfObject.class).asToken() == null)

                structureDepth = countPrecedingItems(display) + 1;

            else

                structureDepth = -1;
        }

        return structureDepth;
    }

    /**
     * Creates a default setup on first read without setting pageBoxSet, so isPageBoxSet still
     * returns false.
     */
    public final PageSetup getPageBox() {
        if (pageBox == null) pageBox = new PageSetup();
        return pageBox;

    }

    /**
     * When printing, the visible box is mapped through the page transform, so on a quarter-turned
     * page its width and height swap; otherwise the unrotated box is returned.
     */
    public final Rectangle3 getTransformedBox(boolean isPrinting) {
        Rectangle3 result = getIntersectedBox();
        return (isPrinting
                ? getPageTransform().transformRect(result)
                : result);
    }

    final PageCollection getParent() {
        return parent;
    }

    /**
     * Creating the list on first read also marks the renderer dirty.
     */
    public final AnnotationList getAnnotations() {
        if (annotations == null) {
            annotations = new AnnotationList();
            ((ContentStream) renderer).markDirty(true);
        }

        return annotations;
    }

    /**
     * Returns the overlap of the crop box and the media box, or the media box alone when there is
     * no crop box. Example: crop 10,10,600,800 with media 0,0,595,842 gives 10,10,595,800.
     */
    public final Rectangle3 getIntersectedBox() {
        checkNotDisposed();

        Rectangle3 cropBox = null;

        if (this.page.getPage().getCropBox() != null)
            cropBox = computeBox(this.page.getPage().getCropBox(), null, null);

        if (this.page.getPage().getMediaBox() == null)
            throw new ArgumentException("Page doesn't have required entry MediaBox");

        Rectangle3 mediaBox = computeBox(this.page.getPage().getMediaBox(), null, null);

        if (cropBox == null) return mediaBox;

        double minX;
        double minY;
        double maxX;
        double maxY;

        minX = MathUtils.maxDouble(cropBox.getMinX(), mediaBox.getMinX());
        minY = MathUtils.maxDouble(cropBox.getMinY(), mediaBox.getMinY());
        maxX = MathUtils.minDouble(cropBox.getMaxX(), mediaBox.getMaxX());
        maxY = MathUtils.minDouble(cropBox.getMaxY(), mediaBox.getMaxY());

        return new Rectangle3(minX, minY, maxX, maxY);
    }

    public final Rectangle3 getVisibleBox() {
        checkNotDisposed();
        return getIntersectedBox();
    }

    /**
     * A missing rotation counts as 0; otherwise the degree value becomes a quarter-turn count from
     * 0 to 3.
     */
    public final int getRotation() {
        checkNotDisposed();

        if (this.page.getPage().getRotation() == null) return 0;

        return rotationToQuadrant(this.page.getPage().getRotation().getIntValue());
    }

    /**
     * Rotates by the negated angle of the page rotation, then lowers E and F by the rotated media
     * box's minimum corner. The transformed media box therefore has its lower-left corner at 0,0.
     */
    public final AffineTransform2 getPageTransform() {
        checkNotDisposed();
        if (pageTransform == null) {
            pageTransform = AffineTransform2.rotation(AffineTransform2.rotationAngle(getRotation()) * -1);

            Rectangle3 rotatedRect = pageTransform.transformRect(getMediaBox());

            pageTransform.setE(pageTransform.getE() - rotatedRect.getMinX());
            pageTransform.setF(pageTransform.getF() - rotatedRect.getMinY());
        }

        return pageTransform;
    }

    // Uses the first non-null box; a zero rectangle when all are missing.
    private Rectangle3 computeBox(NumberArray box, NumberArray alt1, NumberArray alt2) {
        if (box == null)
            box = alt1;
        if (box == null)
            box = alt2;
        if (box == null) return Rectangle3.zero();

        double ury = box.getUpperRightY();
        double lly = box.getLowerLeftY();
        double llx = box.getLowerLeftX();
        double urx = box.getUpperRightX();

        return new Rectangle3(MathUtils.minDouble(ury, llx), MathUtils.minDouble(lly, urx), MathUtils.maxDouble(ury, llx), MathUtils.maxDouble(lly, urx));
    }


    public final PageLabels getStructure() {
        return structure;
    }

    /**
     * Adds stream as a new form XObject in the page resources and builds the operators that draw
     * it over bounds. These are an optional matrix for the page's quarter turn, then save, an
     * optional graphics state, a scale-and-offset matrix, the paint operator and restore. The list
     * is always returned, and it is added to the content stream only when writeToContent is true.
     */
    final GrowableArrayList createFormXObject(SeekableStream stream, Rectangle3 bounds, RenderOptions options, boolean writeToContent) {
        checkNotDisposed();

        if (stream == null) throw new ArgumentNullException("stream");

        if (bounds == null) throw new ArgumentNullException("rectangle");

        if (bounds.isEmpty()) throw new ArgumentException("Rectangle can not be point.");

        // step 1 - create graphics state dictionary item


        String name = null;

        // With options, a new ExtGState entry under a fresh key starting with GS carries only the
        // blend mode name. The ExtGState dictionary is created first if the resources have none.
        if (options != null) {
            PdfDictionary dict;

            if (getResources().dictionary.hasName("ExtGState"))

                dict = getResources().dictionary.getItem("ExtGState").asDictionary();

            else {

                dict = PdfObjectFactory.createDictionary(getResources().dictionary);
                getResources().dictionary.putEntry("ExtGState", dict);

            }

            name = ResourceKeys.uniqueKey(dict, "GS");

            PdfDictionary gs = PdfObjectFactory.createDictionary(getResources().dictionary);
            dict.putEntry(name, gs);

            gs.putEntry("BM", PdfObjectFactory.createNameFrom(EnumNames.formatEnum(BlendMode.class, options.getBlendMode())));

        }


        // step 2 - add a save if we need to ensure previous content graphics state isolation

        if (getContentStream().size() > 0 && !(getContentStream().peek(1) instanceof Annotation3.SaveState) && writeToContent) {

            // Existing content gets a save inserted at position 1 and a restore at the end. This
            // is skipped when position 1 already holds a save, as it does after an earlier call.
            getContentStream().insert(1, new Annotation3.SaveState());
            getContentStream().add(new Annotation3.RestoreState());

        }


        // add to form xobjects

        getResources().getForms().appendImage(stream);
        GrowableArrayList pending = new GrowableArrayList();

        double width = bounds.getWidth();
        double height = bounds.getHeight();

        double offsetx = bounds.getMinX();
        double offsety = bounds.getMinY();

        AffineTransform2 transform;


        // Rotation 0 adds no matrix. Quarter turns 1 to 3 add a matrix that turns the drawing and
        // offsets it by the visible box's width, height or both; one turn on a 595-wide box gives
        // 0 1 -1 0 595 0.
        switch (getRotation()) {

            case 1:
                transform = new AffineTransform2(new double[]{0, 1, -1, 0, getIntersectedBox().getWidth(), 0});
                pending.appendItem(new Annotation3.ConcatMatrix(transform));
                break;
            case 2:
                transform = new AffineTransform2(new double[]{-1, 0, 0, -1, getIntersectedBox().getWidth(), getIntersectedBox().getHeight()});
                pending.appendItem(new Annotation3.ConcatMatrix(transform));
                break;
            case 3:
                transform = new AffineTransform2(new double[]{0, -1, 1, 0, 0, getIntersectedBox().getHeight()});
                pending.appendItem(new Annotation3.ConcatMatrix(transform));
                break;

        }

        // Scales by the size of bounds and moves to its lower-left corner, so bounds from 100,200
        // to 300,250 give 200 0 0 50 100 200.
        AffineTransform2 matrix = new AffineTransform2(new double[]{width, 0, 0, height, offsetx, offsety});

        pending.appendItem(new Annotation3.SaveState());


        // add the gs graphics state

        if (name != null)
            pending.appendItem(new Annotation3.SetGraphicsState(name));


        pending.appendItem(new Annotation3.ConcatMatrix(matrix));

        // Looks up the entry at the collection's current size, right after appendImage, to get the
        // name used by the paint operator.
        ImageEntry entry = getResources().getForms().getImage(getResources().getForms().size());
        pending.appendItem(new Annotation3.PaintXObject(entry.getName()));

        pending.appendItem(new Annotation3.RestoreState());


        if (writeToContent) this.getContentStream().appendAll(pending);

        return pending;
    }

    /**
     * Must be called before createSubPage runs for this page, because that method reads parent to
     * add the next page.
     */
    final void setParent(PageCollection parent) {
        this.parent = parent;
    }

}
