package app.chart.layout;

import app.collections3.GrowableArrayList;
import app.collections4.ObjectList;
import app.forms.FormXObject;
import app.forms.OpList;
import app.forms.PageContentWriter;
import app.forms.RectHolder;
import app.forms.Rectangle3;
import app.forms.ResourceCache;
import app.page.NumberArray;
import app.pdf.content.ResourceContext;
import a.a.a.v5.pdfobject.PdfObject;
import font.table.AffineMatrix2;

import java.util.Iterator;

/** 
 * Represents a chart generator. 
 */ 
public final class ChartLayout { 
 
    /** 
     * Initializes a new instance of the ChartLayout class from a page context. 
     * 
     * @param content The content.  
     * @param baseProgram The operations.
     */ 
    public ChartLayout(PageContentWriter content, OpList baseProgram) { 
        // The bounds holder starts with the zero rectangle, and the page's own resources are used.
        this(content, new RectHolder(Rectangle3.ZERO), content.getResources(), baseProgram);
    } 
 
    /** 
     * Initializes a new instance of the ChartLayout class from a page context. 
     * 
     * @param content The content.  
     * @param baseResources The resources.
     * @param baseProgram The operations.
     */ 
    public ChartLayout(PageContentWriter content, ResourceCache baseResources, OpList baseProgram) { 
        this(content, new RectHolder(Rectangle3.ZERO), baseResources, baseProgram);
    } 
 
    /** 
     * Initializes a new instance of the ChartLayout class. 
     * 
     * @param content The content.  
     * @param bounds The bounds holder.
     * @param resources The resources.
     * @param baseProgram The operations.
     */ 
    private ChartLayout(PageContentWriter content, RectHolder bounds, ResourceCache resources, OpList baseProgram) {
        this.owner = content;
        this.listener = baseProgram;
        this.host = resources;
        this.mode = 0; 
        this.window = bounds;
        // Layout runs eagerly: with mode 0, construction already parses the operations and fills
        // items.
        refreshLayout(); 
    } 
    
    /**
     * Prepares the layout.
     */
    private void prepareLayout(OpList content, ResourceCache baseResources) { 
        // A null operation list leaves items empty and result unchanged.
        if (content != null) { 
            ObjectList<ShapeElement> list = this.items; 
 
            AffineMatrix2 alignment = null;
            AffineMatrix2 transform; 
            PageContentWriter content2 = this.owner; 
 
            if (content2 != null) { 
                int degrees;
                PdfObject rotate = content2.page.getPage().getRotation(); 
                NumberArray mb = content2.page.getPage().getMediaBox();
                float maxX = (float)(Math.max(mb.getLowerLeftX(), mb.getUpperRightY())); 
                float maxY = (float)(Math.max(mb.getUpperRightX(), mb.getLowerLeftY())); 
 
                // The page rotation is used only when this check holds; otherwise the page is
                // treated as unrotated.
                if (rotate != null && !rotate.isNull() && rotate.isNumber()) { 
                    // Normalize the page rotation to the range [0, 360)
                    for (degrees = rotate.asNumber().getIntValue() + 0; degrees < 0; degrees += 360); 
                    // For example, -90 becomes 270 in the loop above, and 450 becomes 90 here.
                    for (; degrees >= 360; degrees -= 360);
                } else { 
                    degrees = 0; 
                } 
 
                if (this.offset != 0) {
                    degrees += this.offset;
                }
 
                // With zero rotation both matrices stay null, and the editor receives no
                // transforms.
                if (degrees != 0) { 
                    double[] m = ResourceContext.rotationMatrix(degrees, maxX, maxY);
 
                    alignment = new AffineMatrix2(m); 
 
                    double[] x1 = new double[] { 0 }, y1 = new double[] { 0 }; 
                    // Two media box corners are passed through the rotation to find the rotated
                    // extent.
                    alignment.transformPoint(mb.getUpperRightY(), mb.getLowerLeftY(), x1, y1);
 
                    double[] x2 = new double[] { 0 }, y2 = new double[] { 0 }; 
                    alignment.transformPoint(mb.getLowerLeftX(), mb.getUpperRightX(), x2, y2);

                    // The second matrix turns by the opposite angle, about the larger of the
                    // transformed coordinates.
                    m = ResourceContext.rotationMatrix(-degrees, (float)(Math.max(x2[0], x1[0])), (float)(Math.max(y2[0], y1[0])));
 
                    transform = new AffineMatrix2(m); 
                } else { 
                    transform = null; 
                } 
            } else { 
                transform = null; 
            } 
 
            // Each call replaces result and appends the editor's text elements to items, so items
            // must be cleared before another run.
            this.result = new ContentStreamEditor(content, baseResources, alignment, transform);
            this.result.processOperators(); 
            list.addAll(this.result.getTextElements()); 
        } 
    } 
 
    /** 
     * Refreshes the items.
     */ 
    private void refreshLayout() { 
        // Clearing first keeps a refresh from adding the same text elements twice.
        this.items.clear(); 
 
        Rectangle3 bounds = Rectangle3.ZERO; 
        Rectangle3 box; 

        // Any mode other than 0 or 1 skips parsing and leaves bounds at the zero rectangle.
        switch (this.mode) {
            case 0:
                prepareLayout(listener, host);
                box = this.owner.getIntersectedBox();
                // The box is cloned so the later intersect cannot alter the rectangle held by the
                // owner.
                bounds = (Rectangle3)box.clone();
                break;

            case 1:
                prepareLayout(listener, host);
                box = this.root.getBbox();
                bounds = (Rectangle3)box.clone();
                break;
        }
 
        this.range = this.window.getRect();
         
        // When the holder is flagged, the range becomes the content bounds. Those bounds are
        // clipped to the holder's rectangle only if that rectangle is not normalized.
        if (this.window.isFlagged()) { 
            if (!this.range.isNormalized()) {
                bounds.intersect(this.range); 
            }
            this.range = bounds; 
        } 
    } 
 
    /** 
     * Gets the root.  
     */ 
    public final FormXObject getRoot() { 
        return this.root; 
    }
 
    /** 
     * Gets the owner.  
     */ 
    public final PageContentWriter getOwner() {
        return this.owner; 
    } 
 
    /**
     * Splits the given text into layout portions.
     *
     * @param text The text.
     * @param tabMode The mode flag passed to the layout builder.
     * @return The portions.
     */
    public final LayoutEntry[] layoutText(String text, boolean tabMode) {
        GrowableArrayList portions = new GrowableArrayList(); 
        int i = 0; 
 
        // A new builder is made on every call over the current items and range.
        this.renderer = new TextLayoutBuilder(this.items, this.range, false);

        int[] trim = new int[1];
        DualText lastText = null;
        int startIndex = 0;
        ShapeElement[] items;

        do { 
            // One-element arrays serve as in/out parameters: findPortions advances the start index
            // and last text, and writes the trimmed count into trim.
            int[] index = new int[] { startIndex }; 
            DualText[] last = new DualText[] { lastText };
 
            items = this.renderer.findPortions(index, text, tabMode, last, trim);
            startIndex = index[0]; 
            lastText = last[0];
 
            // The loop stops at the first null or empty result. Each non-empty result becomes an
            // entry holding the trimmed count from that call.
            if (items != null && items.length > 0) { 
                LayoutEntry entry = new LayoutEntry(); 
                entry.entries = items; 
                entry.node = lastText; 
                entry.index = trim[0];
                portions.appendItem(entry); 
            } 
        } while (items != null && items.length > 0);
 
        // Copy the portions into an array
        LayoutEntry[] target = new LayoutEntry[portions.size()]; 
        // Entries keep the order in which findPortions returned them.
        Iterator iterator = portions.iterator();
 
        while (iterator.hasNext()) { 
            target[i] = (LayoutEntry) iterator.next(); 
            i++;
        } 
 
        return target; 
    } 
 
    /**
     * Gets the result.
     */
    public final ContentStreamEditor getResult() {
        return this.result;
    }

    /** 
     * Holds the drawing offset. 
     */ 
    private int offset = 0; 
 
    /** 
     * Holds the root form. 
     */ 
    private FormXObject root;
 
    /** 
     * Holds the page content. 
     */ 
    private PageContentWriter owner;
 
    /**
     * Holds the collection of operations.
     */ 
    private OpList listener;

    /**
     * Holds the resources.
     */ 
    private ResourceCache host;

    /**
     * Holds the result.
     */ 
    private ContentStreamEditor result;

    /** 
     * Holds the bounds holder. 
     */ 
    private RectHolder window = new RectHolder(Rectangle3.ZERO);

    /**
     * Holds the layout bounds.
     */
    private Rectangle3 range;

    /**
     * Holds the layout mode.
     */
    private int mode;

    /** 
     * Holds the list of text items. 
     */ 
    private ObjectList<ShapeElement> items = new ObjectList<>(); 
 
    /** 
     * Holds the renderer. 
     */ 
    private TextLayoutBuilder renderer;

    /**
     * Holds the dirty flag.
     */ 
    private boolean dirty = false;

    /**
     * A fixed portion.
     */
    public static final class LayoutEntry {

        /**
         * The items.
         */
        public ShapeElement[] entries;

        /**
         * The node.
         */
        public DualText node;

        /**
         * The trimmed characters.
         */
        public int index;
    }
}
