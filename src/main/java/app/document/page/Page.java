package app.document.page;

import app.convert.Disposable2;
import app.codec.frame.FrameDecoder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import app.fax.tasks.Handler2;
import app.fax.tasks.NamedToken;
import app.imaging.AdjustableImage;
import app.imaging.DisposableBase;
import app.io.files.Stream;
import app.palette.PaletteReader;
import app.veldevan.IntList;
import a.a.a.x5.b.a.state.TileRaster;
import djvu.chunk.DjvuChunkId;
import dom.element.ContainerBox;
import dom.element.EmptyBox;
import dom.element.ElementBox;
import dom.element.Element2;
import dom.element.HeaderBox;
import dom.element.LinkBox;
import dom.element.SampleDescBox;
import dom.element.StreamBox;
import dom.element.TimeMapBox;
import font.descriptor.FontDescriptor;
import image.pages.PageSource;
import image.pages.SelectionUtils;
import image.pages.TileRenderer;
import image.scale.Bounds;
import image.scale.Rect;
import image.scale.RasterBuffer;
import image.scale.RasterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Individual page in multi-page document (e.g., DjVu page).
 */
public class Page extends AdjustableImage {

    /**
     * Installs only the listener broadcaster; document, number and page tree stay unset.
     */
    public Page() {
        new PageListenerSetup(this);
    }

    /**
     * Listener invoked by {@link #notifyGlobalListener(Page)}.
     */
    static EventListener globalListener;

    static {
        new ListenerRegistry();
    }

    /**
     * Invokes listener for current object.
     */
    public static void notifyGlobalListener(Page arg1) {
        // The static field is read once, so the null check and the call use the same listener.
        if ((globalListener != null)) {
            EventListener listener = globalListener;
            listener.handle(arg1);
        }
    }

    // Listening to page events
    Handler2 listener;

    /**
     * The page number.
     */
    private int pageNumber;

    /**
     * Guards the one-time loading of the shared color model in initColorSpace.
     */
    private final Object lock = new Object();

    private MultiPageDocument document;
    private final List<Disposable2> disposables = new ArrayList<>();
    /**
     * The level that getFrameCount passes to renderPixels.
     */
    private int resolution = 1;

    private FontDescriptor pageInfo;

    private LinkBox resource;

    private EmptyBox[] components;

    private ContainerBox pageTree;

    private FrameDecoder colorModel;
    private FrameDecoder defaultColorModel;
    private PaletteReader transparency;
    private Bounds renderTarget;
    private HeaderBox dimensions;
    private boolean colorsLoaded = false;

    /**
     * Filled lazily from the SJBZ chunk; stays null if the page has none, so each call searches
     * again.
     */
    private TileRaster cachedImage = null;

    Page(
            int number,
            MultiPageDocument document,
            FontDescriptor pageName,
            LinkBox alias,
            EmptyBox[] components,
            ContainerBox pageTree
    ) {
        // Installed first so the PageNumber notification below reaches the broadcaster.
        new PageListenerSetup(this);

        // If the page number changed
        int pageNumberValue = number;
        // The field starts at 0, so any nonzero number is stored and announced.
        if ((pageNumber != pageNumberValue)) {
            pageNumber = pageNumberValue;

            // Notify listeners
            if ((listener != null)) {
                listener.process(this, new NamedToken("PageNumber"));
            }
        }

        // Set doc
        Object documentValue = document;
        if ((this.document != documentValue)) {
            this.document = (MultiPageDocument) documentValue;
        }

        // Set page info
        Object pageNameValue = pageName;
        if ((pageInfo != pageNameValue)) {
            pageInfo = (FontDescriptor) pageNameValue;
        }

        // If the page alias changed
        Object aliasValue = alias;
        if ((resource != aliasValue)) {
            resource = (LinkBox) aliasValue;
        }

        // If the components changed
        Object componentsValue = components;
        if ((this.components != componentsValue)) {
            this.components = (EmptyBox[]) componentsValue;
        }

        // Set page tree
        Object pageTreeValue = pageTree;
        if ((this.pageTree != pageTreeValue)) {
            this.pageTree = (ContainerBox) pageTreeValue;
        }

        setSourceChecked(new PageSource(this, 1));
        resolution = 1;
        // Makes the document the owner, which MultiPageDocument checks before choosing the active
        // page.
        setContainer(document);
    }

    /**
     * Loads the shared color model from the page's element chunks.
     */
    private boolean initColorSpace() {
        // Condition to check
        if ((colorsLoaded)) {
            return true;
        }

        // Without element chunks, returns false and leaves defaultColorModel null, so
        // getDefaultColorModel tries again on every call.
        Object colors = pageTree.getDescendants(ElementBox.class);
        if ((((ElementBox[]) colors)) == null || ((ElementBox[]) colors).length == 0) {
            return false;
        }

        FrameDecoder colorModel1 = null;

        // Lock object to prevent possible simultaneous access
        Object lock = this.lock;
        synchronized (lock) {
            for (int i = 0, n = ((ElementBox[]) colors).length; i < n; i++) {
                Object iffElement = ((ElementBox[]) colors)[i];
                {
                    // The first ElementBox supplies the decoder, and each later one fills it, in
                    // tree order.
                    if ((colorModel1 == null)) {
                        // The first element provides the color model
                        colorModel1 = ((ElementBox) iffElement).getElement();
                    } else if (!colorsLoaded) {
                        ((ElementBox) iffElement).fillElement(colorModel1);
                    }
                }
            }
            colorsLoaded = true;
        }

        // Set stream to the default color model
        defaultColorModel = colorModel1;

        // Return true
        return true;
    }

    /**
     * Stores the given size in the page info chunk.
     */
    @Override
    protected final void renderRegion
            (int width, int height) {
        // Only the INFO chunk's width and height change here.
        HeaderBox info = getDimensions();
        info.setFirstValue(width);
        info.setSecondValue(height);
    }

    /**
     * Not supported.
     */
    @Override
    protected final void readData(Stream arg1) {
        throw new NotSupportedException();
    }

    /**
     * Gets the page number (1-relative).
     */
    public final int getPageNumber() {
        return pageNumber;
    }

    /**
     * Gets a rectangular region specified area and returns its
     * render.
     *
     * @param deviceBounds bounds of area
     * @param sizeX        abscissa coefficient
     * @param sizeY        ordinate coefficient
     * @param palette      palette
     */
    public final RasterView renderTile(Rect deviceBounds, int sizeX, int sizeY, IntList palette) {
        // If rect is empty bounds passed
        if ((deviceBounds.isEmpty())) {
            // If bounds is empty return empty bitmap
            return new RasterView();
        }

        HeaderBox dimensions1 = getDimensions();

        // Returns null, not an empty view, when the page has no INFO chunk or no cached image.
        if ((dimensions1 != null)) {
            int imageWidth = dimensions1.getFirstValue();
            int imageHeight = dimensions1.getSecondValue();

            TileRaster cachedImage1 = getCachedImage();

            // The raster keeps the JB2 width in its height field (GenericRegionDecoder.initTiles),
            // as TileRenderer.isSizeMatched also compares.
            if ((imageWidth == 0 || imageHeight == 0 || cachedImage1 == null || cachedImage1.getHeight() != imageWidth || cachedImage1.getWidth() != imageHeight)) {
                // The cached image does not match the page size
                return null;
            } else {
                // Get rasterized render
                RasterView target = cachedImage1.createBitmapWithCallback(deviceBounds, sizeX, sizeY, 0, palette);

                // Return the target
                return target;
            }
        } else {
            // Since dimensions are missing

            // Return null
            return null;
        }
    }

    /**
     * Renders the given area of the page.
     *
     * @param area        area to render
     * @param level       level
     * @param prerendered prerendered buffer
     */
    public final RasterBuffer
    renderPixels
            (Rect area, int level, RasterBuffer prerendered) {
        RasterBuffer result = null;

        // Pages with layers or a matching size go through TileRenderer; all others use the cached
        // SJBZ image at scale 1.
        if ((TileRenderer.hasRenderableLayers(this)) || TileRenderer.isSizeMatched(this)) {
            ValueConverter.isInstanceOfType(null, Bounds.class);

            result = TileRenderer.renderOrFallback(area, level, 0.0, null, this);
        } else {
            ValueConverter.isInstanceOfType(null, RasterView.class);

            result = renderDefault(area);
        }

        return result;
    }

    /**
     * Returns native to current object.
     */
    public final MultiPageDocument getDocument() {
        return document;
    }

    /**
     * Returns cached image of current page.
     */
    public final TileRaster getCachedImage() {
        // If the page has no image yet.
        if ((cachedImage == null)) {
            // Searches only the direct children of the page form.
            TimeMapBox timeMapBox =
                    (TimeMapBox) SelectionUtils.findMatch(pageTree.getChildren(),
                            DjvuChunkId.SJBZ, new PageTypeFilter(this));
            if (timeMapBox != null) {
                cachedImage = timeMapBox.getTimeMap();
            }
        }

        // Return result
        return cachedImage;
    }

    /**
     * Gets the decoder of the page's sample description chunk.
     */
    public final FrameDecoder getColorModel() {
        // Taken from the FG44 sample description; stays null and is searched again while the chunk
        // is missing.
        if ((colorModel == null)) {
            Object foregroundImage =
                    SelectionUtils.findMatch(pageTree.getChildren(), DjvuChunkId.FG44, new ImageTypeFilter(this));

            if ((foregroundImage != null)) {
                colorModel = ((SampleDescBox) foregroundImage).getEntry();
            }
        }

        // Return cached
        return colorModel;
    }

    /**
     * Gets global color space of page.
     */
    public final FrameDecoder getBackgroundDecoder() {
        if ((defaultColorModel == null)) {
            initColorSpace();
        }
        return defaultColorModel;
    }

    /**
     * Gets transparency mask of page tree.
     */
    public final PaletteReader getTransparency() {
        // If masks image has not yet been loaded
        if ((transparency == null)) {
            // The loop does not break, so the last StreamBox child wins.
            Element2[] children = pageTree.getChildren();

            for (int i = 0, n = children.length; i < n; i++) {
                Element2 elementChild = children[i];
                {
                    if (!(ValueConverter.isInstanceOfType(elementChild, StreamBox.class))) {
                        continue;
                    }

                    transparency = ((StreamBox) elementChild).getStream();
                }
            }
        }

        // Return masks image
        return transparency;
    }

    /**
     * Gets the bounds decoded from the color model.
     */
    public final Bounds getRenderTarget() {
        if ((renderTarget == null)) {
            // Requires getColorModel to return a decoder.
            renderTarget = getColorModel().decodeImage();
        }

        return renderTarget;
    }

    /**
     * Returns decoded page info.
     */
    public final HeaderBox getDimensions() {
        HeaderBox info = null;

        // The INFO HeaderBox is looked up once and kept.
        if ((dimensions == null)) {
            // Retrieve the information chunk.
            Object illuminatedImage =
                    SelectionUtils.findMatchOrCreate(pageTree.getChildren(),
                            DjvuChunkId.INFO, new DimensionsTypeFilter(this));

            // Set current info
            dimensions = (HeaderBox) illuminatedImage;
        }

        // Return the dimensions
        info = dimensions;
        return info;
    }

    /**
     * Gets the height of the associated image, in pixels.
     */
    @Override
    public int getHeight() {
        HeaderBox dimensions1 = getDimensions();

        if ((dimensions1 != null)) {
            // The second value is the height and the first is the width, as renderRegion stores
            // them.
            return dimensions1.getSecondValue();
        } else {
            return 0;
        }
    }

    /**
     * Gets the width of the associated image, in pixels.
     */
    @Override
    public int getWidth() {
        HeaderBox dimensions1 = getDimensions();

        if ((dimensions1 != null)) {
            return dimensions1.getFirstValue();
        } else {
            return 0;
        }
    }

    /**
     * Renders the given area at scale 1.
     */
    public final RasterView renderDefault(Rect area) {
        int sizeX;
        int sizeY;

        sizeX = 1;
        sizeY = 1;

        return renderTile(area, sizeX, sizeY, null);
    }

    /**
     * Gets the bits per pixel of the rendered page.
     */
    @Override
    public int getFrameCount() {
        // Renders the whole page only to read its pixel size, then converts bytes to bits: 3 bytes
        // per pixel gives 24.
        return renderPixels(
                new Rect(0, 0, getWidth(), getHeight()),
                resolution,
                null
        ).getBytesPerPixel() << 3;
    }

    /**
     * Frees all resources owned by the current object.
     */
    @Override
    protected final void disposeUnmanaged() {
        // Owned disposables are released first, then the list is emptied so a later pass finds
        // nothing to dispose.
        Object disposables1 = disposables;
        {
            // Get enumerator
            Iterator enumerator = ((List) disposables1).iterator();
            try {
                // Loop over items
                while (enumerator.hasNext()) {
                    // Get the current item
                    Object disposable =
                            enumerator.next();

                    // Dispose the element
                    ((Disposable2) disposable).dispose();
                }
            } finally {
                // Dispose the enumerator if it is disposable
                if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                    ((Disposable2) enumerator).dispose();
                }
            }

            // Clear the list
            ((List) disposables1).clear();
        }

        // If a resource is available
        Object resource1 = resource;
        // The alias link box is disposed along with the page, and the field is cleared so it is
        // not disposed twice.
        if ((resource1 != null)) {
            // Dispose the resource
            ((DisposableBase) resource1).dispose();

            // Clear the reference
            resource = null;
        }

        super.disposeUnmanaged();
    }
}
