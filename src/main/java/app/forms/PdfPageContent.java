/*
 * Text content element that keeps an ordered, 1-based list of TextSegments in step with a
 * concatenated text string and a lazily cached bounding box. It subscribes to the list's add and
 * remove dispatchers and to each segment's change slots. Additions bind the segment and fill unset
 * style from pageState, text changes rebuild the string, and geometry changes clear the cached
 * bounds. Each bounds change is announced through changeEvent, which the Listeners field points at
 * a Broadcaster over its handlers. Calling attachSource switches to mode 1, where bounds come from
 * the chained widgets of attached segments instead of per-segment start points.
 */
package app.forms;

import app.chart.layout.ChartLayout;
import app.chart.layout.ShapeElement;
import app.convert.EmptyValue;
import app.convert.ValueSetter;
import app.collections3.GrowableArrayList;
import app.lib.core.x5.sdk.value.HandlerList;
import app.value.ValueConverter;
import java.util.Iterator;

public class PdfPageContent extends BaseElement {
    private String text;
    private FieldProxy pageState;
    private TextSegmentList items;
    /**
     * 0 after init; attachSource sets 1, which makes bindItem attach new segments to text runs and
     * makes both bounds methods measure widget chains.
     */
    int mode;
    private ChartLayout source;
    /**
     * Cached result of recomputeBounds; null marks it stale so getBounds recomputes on the next
     * call.
     */
    private Rectangle3 bounds;
    private Rectangle3 fullBounds;
    private PageContentWriter layout;
    private FormXObject sourceInfo;
    private PageSetup format;
    /**
     * Bounds-change slot, assigned by the Listeners constructor to a Broadcaster over the
     * listeners list.
     */
    ValueSetter changeEvent;
    /**
     * Field initializers run before the constructor body, so changeEvent is already set when init
     * reaches setItems and invalidateBounds calls it.
     */
    final HandlerList<ValueSetter> listeners = new Listeners(this);
    private ValueSetter resetHandler;
    private ValueSetter refreshHandler;
    ShapeElement.PendingOps cache;
    private TextSegmentList.SegmentListener itemsListener;
    private TextSegmentList.SegmentListener itemsDetailListener;

    public PdfPageContent() {
        PdfPageContent owner = this;
        // Both handlers are built before init because setItems hands them to bindItem for every
        // segment; segment changes clear the bounds, text changes rebuild the string.
        this.resetHandler = new ValueSetter() {
            public final void setValue(Object target, EmptyValue value) {
                owner.invalidateBounds();
            }
        };
        this.refreshHandler = new ValueSetter() {
            public final void setValue(Object target, EmptyValue value) {
                owner.rebuildText();
            }
        };
        this.cache = new ShapeElement.PendingOps();
        // Runs when a segment is added: subscribes it, then marks bounds stale and rebuilds the
        // text so both reflect the new segment.
        this.itemsListener = new TextSegmentList.SegmentListener() {
            public final void onSegment(Object target, TextSegmentList.SegmentEvent event) {
                owner.bindItem(event.segment);
                owner.invalidateBounds();
                owner.rebuildText();
            }
        };
        // Runs on removal: unsubscribes the segment so it no longer drives this content, then
        // recomputes bounds at once rather than only marking them stale.
        this.itemsDetailListener = new TextSegmentList.SegmentListener() {
            public final void onSegment(Object target, TextSegmentList.SegmentEvent event) {
                event.segment.onChangeSlot.removeListener(owner.resetHandler);
                event.segment.onTextChangeSlot.removeListener(owner.refreshHandler);
                owner.recomputeBounds();
            }
        };
        // Starts with one segment holding empty text.
        this.init("");
    }

    public PdfPageContent(String value) {
        PdfPageContent owner = this;
        this.resetHandler = new ValueSetter() {
            public final void setValue(Object target, EmptyValue value) {
                owner.invalidateBounds();
            }
        };
        this.refreshHandler = new ValueSetter() {
            public final void setValue(Object target, EmptyValue value) {
                owner.rebuildText();
            }
        };
        this.cache = new ShapeElement.PendingOps();
        this.itemsListener = new TextSegmentList.SegmentListener() {
            public final void onSegment(Object target, TextSegmentList.SegmentEvent event) {
                owner.bindItem(event.segment);
                owner.invalidateBounds();
                owner.rebuildText();
            }
        };
        this.itemsDetailListener = new TextSegmentList.SegmentListener() {
            public final void onSegment(Object target, TextSegmentList.SegmentEvent event) {
                event.segment.onChangeSlot.removeListener(owner.resetHandler);
                event.segment.onTextChangeSlot.removeListener(owner.refreshHandler);
                owner.recomputeBounds();
            }
        };
        this.init(value);
    }

    /**
     * Fills only the view attributes the segment has no flag for, so values set on the segment
     * itself win over pageState defaults. In mode 1 a segment whose state is 0 is attached to a
     * new text run appended to the source layout's result.
     */
    private void bindItem(TextSegment item) {
        item.onChangeSlot.addListener(this.resetHandler);
        item.onTextChangeSlot.addListener(this.refreshHandler);
        if (!item.getView().hasBrush()) {
            item.getView().setBrush(this.pageState.getBrush());
        }

        if (!item.getView().hasHardnessFlag()) {
            item.getView().setHardness(this.pageState.getHardness());
        }

        if (!item.getView().hasFallbackFlag()) {
            item.getView().setFallbackColor(this.pageState.getColor());
        }

        if (!item.getView().hasOpacityFlag()) {
            item.getView().setOpacity(this.pageState.getOpacity());
        }

        if (this.mode == 1 && item.state == 0) {
            item.attach(this.source.getResult().appendTextRun());
        }

    }

    /**
     * pageState is created before setItems because bindItem reads it. Brush and hardness are set
     * after the segment is added, so the font found for the text and the default font size take
     * precedence over defaults bindItem copied in.
     */
    private void init(String value) {
        this.mode = 0;
        this.pageState = new FieldProxy(this);
        this.setItems(new TextSegmentList());
        TextSegment item = new TextSegment();
        this.text = "";
        item.setText(value);
        this.getItems().add(item);
        item.getView().setBrush(FontHelper.findFont(value));
        item.getView().setHardness(FontHelper.defaultFontSize);
    }

    /**
     * Concatenates segment texts in list order; segments "Ab" and "cd" give "Abcd", and an empty
     * list gives the empty string.
     */
    private void rebuildText() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = this.getItems().iterator();

        while (iterator.hasNext()) {
            TextSegment location = (TextSegment) iterator.next();
            sb.append(location.getText());
        }

        this.text = sb.toString();
    }

    /**
     * Does not recompute; the next getBounds does. Handlers are notified immediately, while bounds
     * is still null.
     */
    private void invalidateBounds() {
        this.bounds = null;
        this.changeEvent.setValue(this, EmptyValue.empty);
    }

    /**
     * Starts from a zero rectangle, so an empty list yields (0, 0, 0, 0). Bounds is assigned
     * before changeEvent fires, so a handler that calls getBounds gets this result without
     * recomputing.
     */
    private void recomputeBounds() {
        this.bounds = new Rectangle3(0.0D, 0.0D, 0.0D, 0.0D);
        if (this.getItems().size() > 0) {
            double[] rectData;
            // Mode 1 measures the chain of attached widgets from the first attached segment's
            // selection start to the last one's selection end.
            if (this.mode == 1) {
                int[] endRef = new int[]{0};
                int[] startRef = new int[]{0};
                ShapeElement[] selectedItems = this.collectSegments(startRef, endRef);
                rectData = ShapeElement.getChainBounds(selectedItems, startRef[0], endRef[0], false);
                this.bounds = new Rectangle3(rectData[0], rectData[1], rectData[2], rectData[3]);
            } else {
                // Otherwise each segment spans from its start point across its measured width and
                // down by its hardness, and the result is the union of these boxes.
                TextSegmentList col = this.getItems();
                this.getItems().getAt(this.getItems().size()).getText().length();
                Rectangle3 childRect = new Rectangle3(0.0D, 0.0D, 0.0D, 0.0D);
                if (col.size() > 0) {
                    int y = col.size();

                    // Bounding box of all segments: start from an empty (inverted) range
                    double toY = -Double.MAX_VALUE;
                    double rectX = Double.MAX_VALUE;
                    double rectY = Double.MAX_VALUE;
                    double toX = -Double.MAX_VALUE;
                    // Walks indices size down to 1. Example: a segment at (0, 0) with width 10 and
                    // hardness 12 and one at (10, 0) with width 5 and hardness 12 give minX 0,
                    // minY 0, maxX 15, maxY 12.
                    for (; y > 0; --y) {
                        String txt = col.getAt(y).getText();
                        int len = txt.length();
                        double size = col.getAt(y).measureText();
                        int height = col.size();
                        double hardness = col.getAt(y).getView().getHardness();
                        double itemLeft = col.getAt(y).getStartPoint().getFirst();
                        double itemTop = col.getAt(y).getStartPoint().getSecond();
                        double itemRight = itemLeft + size;
                        double itemBottom = itemTop + hardness;
                        if (itemLeft < rectX) {
                            rectX = itemLeft;
                        }

                        if (itemTop < rectY) {
                            rectY = itemTop;
                        }

                        if (itemRight > toX) {
                            toX = itemRight;
                        }

                        if (itemBottom > toY) {
                            toY = itemBottom;
                        }
                    }

                    childRect.setMinX(rectX);
                    // Min and max keep MinY not above MaxY even when a negative hardness makes the
                    // largest bottom smaller than the smallest top.
                    childRect.setMinY(Math.min(rectY, toY));
                    childRect.setMaxX(toX);
                    childRect.setMaxY(Math.max(rectY, toY));
                }

                this.bounds = childRect;
            }
        }

        this.changeEvent.setValue(this, EmptyValue.empty);
    }

    /**
     * Collapses the list to its first segment and gives that segment the whole text; with no
     * segments only the field changes.
     */
    public void setText(String text) {
        this.text = text;
        if (this.getItems().size() > 0) {
            this.removeExtraItems();
            this.getItems().getAt(1).setText(this.text);
        }

    }

    /**
     * Passes the stored value, read back from the base class, on to pageState; setColumnWidthBase
     * sets the value without this step.
     */
    @Override
    public void setZIndex(int value) {
        super.setZIndex(value);
        this.pageState.applyBorderWidth(super.getZIndex());
    }

    /**
     * Same pattern as setZIndex: pageState receives the stored rotation, and setRowHeightBase
     * skips that step.
     */
    @Override
    public void setRotation(int value) {
        super.setRotation(value);
        this.pageState.applyAnnotationFlags(super.getRotation());
    }

    public PageContentWriter getLayout() {
        return this.layout;
    }

    public PageSetup getPageInfo() {
        return this.format;
    }

    public Rectangle3 getBounds() {
        if (this.bounds == null) {
            this.recomputeBounds();
        }

        return this.bounds;
    }

    public TextSegmentList getItems() {
        return this.items;
    }

    public String getText() {
        return this.text;
    }

    public FieldProxy getPageState() {
        return this.pageState;
    }

    /**
     * Mode is set before invalidateBounds, so handlers and the next getBounds already see mode 1.
     * Setting pageState state to 1 and then reapplying a flagged color makes the color setter run
     * again under the new state.
     */
    final void attachSource(ChartLayout owner) {
        this.mode = 1;
        this.source = owner;
        this.layout = owner.getOwner();
        this.sourceInfo = owner.getRoot();
        this.invalidateBounds();
        FieldProxy ps = this.getPageState();
        ps.state = 1;
        if (ps.hasColorFlag()) {
            ps.setColor(ps.color);
        }
    }

    /** Collects the widgets of attached segments and the start and end of their selection. */
    final ShapeElement[] collectSegments(int[] startRef, int[] endRef) {
        GrowableArrayList ls = new GrowableArrayList();
        int i = 0;
        // Integer.MIN_VALUE marks an unset value: start comes from the first segment with state 1,
        // end from the last, and both fall back to 0 when none has state 1. Example: states 0, 1,
        // 1 with selections (2, 5) and (0, 4) on the last two give start 2, end 4 and two widgets.
        startRef[0] = -2147483648;
        endRef[0] = -2147483648;
        for (int i2 = 1; i2 <= this.getItems().size(); ++i2) {
            if (this.getItems().getSegment(i2).state == 1) {
                if (startRef[0] == -2147483648) {
                    startRef[0] = this.getItems().getSegment(i2).getSelStart();
                }

                endRef[0] = this.getItems().getSegment(i2).getSelEnd();
                ls.appendItem(this.getItems().getSegment(i2).getWidget());
            }
        }

        if (startRef[0] == -2147483648) {
            startRef[0] = 0;
        }

        if (endRef[0] == -2147483648) {
            endRef[0] = 0;
        }

        ShapeElement[] segments = new ShapeElement[ls.size()];
        Iterator el = ls.iterator();

        while (el.hasNext()) {
            ShapeElement item = (ShapeElement) el.next();
            segments[i] = item;
            ++i;
        }

        return segments;
    }

    /**
     * Syncs the first and last segments before deleting; each pass removes the current last index,
     * so four segments lose indices 4, 3 and 2, leaving only the first.
     */
    final void removeExtraItems() {
        this.getItems().getAt(1).ensureSynced();
        if (this.getItems().size() > 1) {
            this.getItems().getAt(this.getItems().size()).ensureSynced();
        }

        for (int count = this.getItems().size(); count >= 2; --count) {
            this.getItems().delete(this.getItems().size());
        }

    }

    @Override
    public int getZIndex() {
        return super.getZIndex();
    }

    /**
     * Unlike deepCopy, segments are not copied: the clone keeps its own single default segment and
     * takes only the style and pageState from this content.
     */
    @Override
    public Object getValue2() {
        PdfPageContent clone = new PdfPageContent();
        clone.setStyle(ValueConverter.coerceTo(this.getStyle().getValue2(), Rectangle2.class));
        clone.getPageState().copyFrom(this.getPageState());
        return clone;
    }

    /**
     * Same widget-chain measurement as the mode 1 branch of recomputeBounds but through the span
     * variant; outside mode 1 or with no segments it returns a zero rectangle. The result is
     * stored but not announced through changeEvent.
     */
    final Rectangle3 computeFullBounds() {
        this.fullBounds = new Rectangle3(0.0D, 0.0D, 0.0D, 0.0D);
        if (this.mode == 1 && this.getItems().size() > 0) {
            int[] endRef = new int[]{0};
            int[] startRef = new int[]{0};
            ShapeElement[] selectedItems = this.collectSegments(startRef, endRef);
            double[] rectData = ShapeElement.getChainBoundsWithSpan(selectedItems, startRef[0], endRef[0], false);
            this.fullBounds = new Rectangle3(rectData[0], rectData[1], rectData[2], rectData[3]);
        }

        return this.fullBounds;
    }

    /**
     * Clears the default segment a new instance starts with, then rebuilds the list from new
     * segments into which only each source segment's text and view are copied.
     */
    final Object deepCopy() {
        PdfPageContent clone = new PdfPageContent();
        clone.text = this.text;

        int i;
        for (i = 1; i <= clone.getItems().size(); ++i) {
            clone.getItems().delete(1);
        }

        for (TextSegment source : (Iterable<TextSegment>) this.getItems()) {
            TextSegment item = new TextSegment();
            item.setText(source.getText());
            item.getView().copyFrom(source.getView());
            clone.getItems().add(item);
        }

        clone.setStyle(ValueConverter.coerceTo(this.getStyle().getValue2(), Rectangle2.class));
        clone.getPageState().copyFrom(this.getPageState());
        return clone;
    }

    final void setRowHeightBase(int value) {
        super.setRotation(value);
    }

    final void setColumnWidthBase(int value) {
        super.setZIndex(value);
    }

    /**
     * Unsubscribes from the old list's dispatchers, binds every segment already in the new list,
     * then subscribes, so segments added later are bound by the add listener. Ends by invalidating
     * bounds and notifying handlers.
     */
    public void setItems(TextSegmentList items) {
        if (this.items != null) {
            this.items.addDispatcher.removeListener(this.itemsListener);
            this.items.removeDispatcher.removeListener(this.itemsDetailListener);
        }

        this.items = items;

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            this.bindItem((TextSegment) iterator.next());
        }

        if (this.items != null) {
            this.items.addDispatcher.addListener(this.itemsListener);
            this.items.removeDispatcher.addListener(this.itemsDetailListener);
        }

        this.invalidateBounds();
    }
}
