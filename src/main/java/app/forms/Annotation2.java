/*
 * Wraps one PDF annotation dictionary and both reads it and builds it. An instance either wraps an
 * existing dictionary node or, through init, creates a new indirect dictionary on a page and fills
 * Rect, Type, P and the flags. The static create reads the Subtype name and picks the matching
 * subclass, then attaches the page writer. Getters read the live dictionary whenever annotDict is
 * set and otherwise fall back to the plain fields. getAppearances lazily creates and caches the AP
 * map, buildAppearance prepares one appearance stream for the page rotation, and
 * buildDrawingOperations emits the background, border and clip operators for it.
 */
package app.forms;

import document.core.PdfUtil;
import app.page.PageOwner;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.IndirectObject;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfArray;
import a.a.a.v5.pdfobject.ObjectTree;

import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import app.pdf.graph.SignatureUtil;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.collections3.DictionaryEntry;
import app.collections3.ExtendedList;
import app.calendar.format.CultureInfo;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import java.util.ArrayList;
import java.util.List;

public abstract class Annotation2 extends BaseElement {

    /**
     * Mirrors the last value given to setFlags; it is updated even when there is no dictionary to
     * write F into.
     */
    private int flags;
    private AnnotBorder border;
    /**
     * Rectangle given to init; getRect returns it only while annotDict is null.
     */
    private Rectangle3 bounds;
    public boolean hidden3 = false;
    /**
     * Page writer the annotation belongs to, set by create, init or setContext and returned by
     * getPageContext.
     */
    private PageContentWriter context;
    /**
     * Cached wrapper over the AP dictionary; getAppearances resets it to null only when it has to
     * create a new AP entry.
     */
    private FieldMap appearances;
    /**
     * Written to Contents by init when set; getContents returns it only while there is no
     * dictionary.
     */
    private String contents;
    CultureInfo registry = CultureInfo.getInstance();
    private double left;
    private String name;
    private double top;
    /**
     * Written to C by init when set; getColor returns it only while there is no dictionary.
     */
    private Color2 color;
    /**
     * Backing dictionary node; null until the wrapping constructor or init supplies one, and
     * getDictionary returns null until then.
     */
    private Node2 annotDict;
    /**
     * Document context whose layout engine supplies the default resources used for new and
     * font-less appearance streams.
     */
    protected DocumentContext form;
    {
        new DateTime();
        this.flags = 0;
    }

    /**
     * Leaves annotDict null, so getters that check it return the plain fields, while methods that
     * call getDictionary() directly need a dictionary first.
     */
    Annotation2() {
    }

    /**
     * The form is stored before the null check, and the border is read from the same node that
     * becomes annotDict.
     */
    Annotation2(Node2 annotEngineObj, DocumentContext form) {
        this.form = form;
        if (annotEngineObj == null) {
            throw new ArgumentNullException("annotEngineObj");
        }
        this.border = new AnnotBorder(annotEngineObj);
        this.annotDict = annotEngineObj;
        new AppearanceCharacteristics(this);
    }

    /**
     * Creates a fresh annotation dictionary for the page through init, so the new object is
     * already registered with an id.
     */
    protected Annotation2(PageContentWriter page, Rectangle3 rect) {
        this.init(page, rect);
    }

    /**
     * Chooses the subclass from the dictionary's Subtype name, falling back to a field-type test
     * when Subtype is missing, and throws ArgumentException when neither yields a name.
     */
    public static Annotation2 create(Node2 reference, PageContentWriter page) {
        PdfObject subtype = reference.asDictionary().getEntryByName("Subtype");
        // A Subtype that is absent or fails isName() is not trusted. A dictionary with one of
        // the field types Btn, Tx, Ch or Sig falls back to Widget.
        if (subtype == null || !subtype.isName()) {
            // If there is Field type defined and Subtype is not, treat the /Subtype as /Widget
            if (reference.asDictionary().hasName("FT")) {
                String fieldType = reference.asDictionary().getItem("FT").asNamed().toString();
                if (fieldType.equals("Btn") ||
                    fieldType.equals("Tx") ||
                    fieldType.equals("Ch") ||
                    fieldType.equals("Sig")) {
                    // Substitutes a synthetic Widget name, so a dictionary with FT Tx and no
                    // Subtype is handled by the Widget branch below.
                    subtype = new PdfName("Widget");
                }
            }

            // Still no usable name here means FT was absent or held another value, so the
            // dictionary is rejected.
            if (subtype == null || !subtype.isName()) {
                throw new ArgumentException("An attempt to create annotation using invalid dictionary.");
            }
        }


        Annotation2 annot;

        // Matching uses String.equals, so it is exact and case-sensitive, and each recognised name
        // maps to exactly one subclass built with page.renderer.
        if ("FileAttachment".equals(subtype.asNamed().getName())) {
            annot = new FileAttachmentField(reference, page.renderer);
        }
        else if ("Link".equals(subtype.asNamed().getName())) {
            annot = new LinkAnnotation(reference, page.renderer);
        }
        else if ("Text".equals(subtype.asNamed().getName())) {
            annot = new MarkedStatus(reference, page.renderer);
        }
        else if ("FreeText".equals(subtype.asNamed().getName())) {
            annot = new LineAnnotation(reference, page.renderer);
        }
        else if ("Highlight".equals(subtype.asNamed().getName())) {
            annot = new DefaultWidget(reference, page.renderer);
        }
        else if ("Underline".equals(subtype.asNamed().getName())) {
            annot = new FieldWidget(reference, page.renderer);
        }
        else if ("StrikeOut".equals(subtype.asNamed().getName())) {
            annot = new PdfAnnotation(reference, page.renderer);
        }
        else if ("Squiggly".equals(subtype.asNamed().getName())) {
            annot = new SimpleAnnotation(reference, page.renderer);
        }
        else if ("Popup".equals(subtype.asNamed().getName())) {
            annot = new WidgetStub(reference, page.renderer);
        }
        else if ("Line".equals(subtype.asNamed().getName())) {
            annot = new PageNode(reference, page.renderer);
        }
        else if ("Circle".equals(subtype.asNamed().getName())) {
            annot = new Link(reference, page.renderer);
        }
        else if ("Square".equals(subtype.asNamed().getName())) {
            annot = new ButtonAnnotation(reference, page.renderer);
        }
        else if ("Ink".equals(subtype.asNamed().getName())) {
            annot = new GenericAnnotation(reference, page.renderer);
        }
        else if ("Polygon".equals(subtype.asNamed().getName())) {
            annot = new FitHDestination(reference, page.renderer);
        }
        else if ("PolyLine".equals(subtype.asNamed().getName())) {
            annot = new ChildDestination(reference, page.renderer);
        }
        else if ("Caret".equals(subtype.asNamed().getName())) {
            annot = new TextWidget(reference, page.renderer);
        }
        else if ("Stamp".equals(subtype.asNamed().getName())) {
            annot = new InputStreamObject(reference, page.renderer);
        }
        else if ("Widget".equals(subtype.asNamed().getName())) {
            annot = new WidgetAnnotation(reference, page.renderer);
        }
        else if ("Sound".equals(subtype.asNamed().getName())) {
            annot = new SoundAnnotation(reference, page.renderer);
        }
        else if ("Movie".equals(subtype.asNamed().getName())) {
            annot = new UnsupportedAnnotation(reference, page.renderer);
        }
        else if ("Screen".equals(subtype.asNamed().getName())) {
            annot = new ScreenAnnotation(reference, page.renderer);
        }
        else if ("Redact".equals(subtype.asNamed().getName())) {
            annot = new WatermarkAppearance(reference, page.renderer);
        } else {
            // Any name not listed above, such as a misspelt one, gets this class instead of an
            // error.
            annot = new DefaultPaintLayer(reference, page.renderer);
        }
        // The page is attached after construction, because the subclass constructors receive only
        // page.renderer.
        annot.context = page;

        return annot;
    }

    void reset() {
    }

    /**
     * Rotates the stored rectangle by the angle derived from getContext().getRotation();
     * buildDrawingOperations takes its width and height from the result.
     */
    protected final Rectangle3 getPageRect() {
        AffineTransform2 matrix = AffineTransform2.rotation(AffineTransform2.rotationAngle(this.getContext().getRotation()));
        return matrix.transformRect(this.getRect());
    }

    final double getLeft() {
        return this.left;
    }

    final double getTop() {
        return this.top;
    }

    /**
     * Writes the border's BS dictionary and, only when present, its BE dictionary into the
     * annotation, so it needs a non-null dictionary.
     */
    public void setBorder(AnnotBorder value) {
        this.border = value;
        this.getDictionary().putEntry("BS", value.getBorderDict());
        if (value.getBorderStyleDict() != null) {
            this.getDictionary().putEntry("BE", value.getBorderStyleDict());
        }
    }

    /**
     * Without a dictionary only the field changes; init calls this after building the dictionary
     * so that F is actually written.
     */
    public void setFlags(int value) {
        if (this.getDictionary() != null) {
            this.getDictionary().putEntry("F", new PdfNumber(value));
        }
        this.flags = value;
    }

    public String getAppearanceState() {
        return PdfUtil.getName(this.getDictionary(), "AS");
    }

    /**
     * Reads Q, which counts only when it is a number; the value is truncated to int, and anything
     * outside 0 to 2, for example 5, yields 0.
     */
    @Deprecated
    public int getAlignment() {
        PdfObject obj2 = this.getDictionary().getEntryByName("Q");
        // Q is read only when the entry passes isNumber(). Values outside 0 to 2 read as 0.
        if (obj2 != null && obj2.isNumber()) {
            switch ((int) obj2.asNumber().getLongOffset()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
            }
        }
        return 0;
    }

    /**
     * Returns the appearance map, creating AP with a single N form when it is missing or not a
     * dictionary.
     */
    public FieldMap getAppearances() {
        PdfObject obj2 = this.getDictionary().getItem("AP");
        PdfDictionary dict = null;
        if (obj2 != null && obj2.asDictionary() != null) {
            dict = obj2.asDictionary();
        }
        if (dict == null) {
            dict = new PdfDictionary2(this.getAnnotDict());

            FormXObject form = FormXObject.create(this.getAnnotDict());

            // A new N stream takes the form's default resources when they exist; otherwise it gets
            // its own font resource named Helv.
            if (this.form.getLayoutEngine().getDefaultResources() != null) {
                form.setResources(this.form.getLayoutEngine().getDefaultResources().getDictionary());
            } else {
                // Default resources if documents has no any
                form.getResources().getFont().createFont("Helv", "Helvetica");
            }

            dict.putEntry("N", form.getForm());
            this.getDictionary().putEntry("AP", dict);

            // Clearing the cache forces the new AP dictionary to be wrapped below instead of a
            // stale map.
            this.appearances = null;
        }

        // Once built, the map is reused on later calls for as long as AP stays a dictionary.
        if (this.appearances == null) {
            this.appearances = new FieldMap(dict);

            // Appearances without fonts get the default fonts of the form
            FieldMap.FieldIterator en = this.appearances.fieldIterator();
            while (en.hasNext()) {
                DictionaryEntry ent = (DictionaryEntry) en.next();
                // Entry values are cast to FormXObject, and null values are skipped.
                FormXObject xobj = (FormXObject) ent.getValue();
                if (xobj != null) {
                    // Only streams with no Font resource are changed, and only when the default
                    // resources have fonts; the default font dictionary itself is inserted, not a
                    // copy made here.
                    if (xobj.getResources().getFont() == null) {
                        if (this.form.getLayoutEngine().getDefaultResources() != null) {
                            if (this.form.getLayoutEngine().getDefaultResources().getFont() != null)
                                xobj.getResources().dictionary.putEntry("Font", this.form.getLayoutEngine().getDefaultResources()
                                                                               .getFont().fontDict);
                        }
                    }
                }
            }
        }

        return this.appearances;
    }

    public AnnotBorder getBorder() {
        return this.border;
    }

    /**
     * Builds a new AppearanceCharacteristics on every call, so nothing is cached between calls.
     */
    public AppearanceCharacteristics getContext() {
        return new AppearanceCharacteristics(this);
    }

    /**
     * Without a dictionary, returns the field, which may be null.
     */
    public Color2 getColor() {
        if (this.getAnnotDict() == null) {
            return this.color;
        }
        if (this.getDictionary().hasName("C")) {
            // The component count follows the C array, so a 1-, 3- or 4-number array is passed
            // unchanged into Color2; each element must be numeric.
            ObjectTree array = this.getDictionary().getEntryByName("C").toArray();
            double[] arr = new double[array.getCount()];
            for (int i = 0; i < array.getCount(); i++) {
                arr[i] = array.getObjectAt(i).asNumber().getRealValue();
            }
            return new Color2(arr);
        }
        // A missing C entry reads as black, [0, 0, 0].
        return new Color2(new double[] { 0.0, 0.0, 0.0 });
    }

    public String getContents() {
        if (this.getAnnotDict() != null) {
            // With a dictionary, Contents comes from the dictionary only, even when the field was
            // set.
            return PdfUtil.getStringValue(this.getDictionary(), "Contents");
        }
        return this.contents;
    }

    public PdfDictionary getDictionary() {
        return (this.annotDict == null) ? null : this.annotDict.asDictionary();
    }

    public Node2 getAnnotDict() {
        return this.annotDict;
    }

    /**
     * Builds the fully qualified field name: this dictionary's T first, then each Parent's T
     * joined in front with a dot through SignatureUtil.concatPair.
     */
    public String getFieldName() {
        String str = "";

        PdfObject obj2 = this.getDictionary().getItem("T");
        if (obj2 != null) {
            str = obj2.asStringObject().getText();
        }

        PdfDictionary annotDict = this.getDictionary();
        while (true) {
            // The walk stops at the first parent that is missing, not a dictionary, or has no T,
            // so an untitled ancestor cuts off the names above it.
            Node2 annotEngineObj = ValueConverter.coerceTo(annotDict.getItem("Parent"), Node2.class);

            if (annotEngineObj != null && annotEngineObj.asDictionary() != null &&
                annotEngineObj.asDictionary().hasName("T")) {

                String name = annotEngineObj.asDictionary().getItem("T").asStringObject().getText();

                // While str is still empty no dot is added, so a widget without its own T takes
                // just its parent's name.
                if (!"".equals(str)) {
                    str = SignatureUtil.concatPair(".", str);
                }

                str = SignatureUtil.concatPair(name, str);
                annotDict = annotEngineObj.asDictionary();
            }
            else {
                break;
            }
        }

        return str;
    }

    public double getHeight() {
        return this.getRect().getHeight();
    }

    /**
     * Looks up N for annotations without AS and "N.<state>" otherwise, so AS Off gives the key
     * N.Off; this goes through getAppearances and so may create AP.
     */
    public FormXObject getNormalAppearance() {
        String str;
        if (this.getAppearanceState() != null) {
            str = StringUtil.format("{0}.{1}", "N", this.getAppearanceState());
        }
        else {
            str = "N";
        }

        FieldMap appearances = this.getAppearances();
        return appearances.get(str);
    }

    public PageContentWriter getPageContext() {
        return this.context;
    }

    /**
     * Builds the rectangle from the four Rect numbers in stored order without reordering them; a
     * missing Rect, or a failed coercion that raises SystemException2, gives Rectangle3.zero().
     */
    public Rectangle3 getRect() {
        if (this.getAnnotDict() == null){ return this.bounds; }
        ExtendedList list = PdfUtil.getArrayValue(this.getDictionary(), "Rect");
        if (list != null) {
            try {
                double x1 = ValueConverter.coerceTo(list.get(0), PdfNumber.class).getRealValue();
                double y1 = ValueConverter.coerceTo(list.get(1), PdfNumber.class).getRealValue();
                double x2 = ValueConverter.coerceTo(list.get(2), PdfNumber.class).getRealValue();
                double y2 = ValueConverter.coerceTo(list.get(3), PdfNumber.class).getRealValue();

                return new Rectangle3(x1, y1, x2, y2);
            }
            catch (SystemException2 cResult) {
                return Rectangle3.zero();
            }
        }
        return Rectangle3.zero();
    }

    /**
     * Unlike getAppearances this never creates or caches anything; it wraps AP anew on each call
     * and returns null when AP is absent.
     */
    public FieldMap getAppearance() {
        if (this.getDictionary().hasName("AP")) {
            return new FieldMap(this.getDictionary().getItem("AP").asDictionary());
        }
        return null;
    }

    public double getWidth() {
        return this.getRect().getWidth();
    }

    /**
     * Gets or creates the stream for appearanceState in annot's appearance map, adds opacity when
     * CA is below 1, and sets the matrix and BBox so that the rotated box starts at the origin.
     */
    FormXObject buildAppearance(String appearanceState, Annotation2 annot) {

        FieldMap fields = annot.getAppearances();

        FormXObject appearance = fields.get(appearanceState);

        // A stream created here is stored back into the map, so the next call for the same state
        // reuses it.
        if (appearance == null) {
            appearance = FormXObject.create(this.getAnnotDict());

            appearance.getResources().getFont().createFont("Helv", "Helvetica");

            fields.setField(appearanceState, appearance);
        }

        if (this.getDictionary().hasName("CA")) {
            if (this.getDictionary().getItem("CA").asNumber() != null) {
                double n = this.getDictionary().getItem("CA").asNumber().getRealValue();
                // CA of 1 or more leaves the resources alone; a lower value, such as 0.5, is
                // written as both CA and ca into a new ExtGState.
                if (n < 1) {
                    PdfDictionary dict = new PdfDictionary2(ValueConverter.coerceTo(this.getDictionary(), Context2.class));
                    dict.putEntry("CA", new PdfNumber(n));
                    dict.putEntry("ca", new PdfNumber(n));
                    dict.putEntry("Type", new PdfName("ExtGState"));
                    // The ExtGState becomes an indirect object with a freshly allocated id and is
                    // registered under the resource name opacity, replacing any existing ExtGState
                    // dictionary on the stream.
                    IndirectObject indObj = new IndirectObject(ValueConverter.coerceTo(this.getDictionary(), Context2.class), ValueConverter.coerceTo(this
                            .getDictionary(), Context2.class).getXRefTable().allocateId(), 0, dict);
                    PdfDictionary dict2 = new PdfDictionary2(ValueConverter.coerceTo(this.getDictionary(), Context2.class));
                    dict2.putEntry("opacity", indObj);
                    appearance.getResources().getDictionary().putEntry("ExtGState", dict2);
                }

            }
        }

        // The rotation comes from this annotation while the width and height come from annot.
        AffineTransform2 matrix = AffineTransform2.rotation(AffineTransform2.rotationAngle(this.getContext().getRotation()));
        Rectangle3 clip = matrix.transformRect(new Rectangle3(0, 0, annot.getRect().getWidth(), annot.getRect().getHeight()));

        // Translates by minus the rotated minimum corner; for a rotated box whose x runs from -20
        // to 0, E becomes 20, moving it to 0 to 20.
        matrix.setE(-clip.getMinX());
        matrix.setF(-clip.getMinY());

        appearance.setMatrix(matrix);

        appearance.setBbox(new Rectangle3(0, 0, clip.getWidth(), clip.getHeight()));

        // Empties the stream's operator list, so callers add a complete drawing each time instead
        // of appending to old content.
        this.clearAppearance(appearance.getFormHelper());

        return appearance;
    }

    /**
     * The base version ignores the state and draws the same operators for every state.
     */
    protected List getOperations(AppearanceState state, Annotation2 annot) {
        return this.buildDrawingOperations(annot);
    }

    /**
     * Builds the operator list in page-rotated coordinates: save, optional background fill,
     * optional border stroke in a nested save, restore, then a clip to the area inside the border.
     */
    protected List buildDrawingOperations(Annotation2 annot) {
        List list = new ArrayList();

        // bounding box
        Rectangle3 bbox = annot.getPageRect();

        // Only LineAnnotation, the class create picks for FreeText, starts with a 1-unit border
        // and its drawer's color; it also gives this annotation a border when it has none.
        boolean isFreeTextAnnotation = annot instanceof LineAnnotation;
        Object backgroundColor = null;
        Object borderColor;
        double borderWidth;
        if (isFreeTextAnnotation) {
            if (this.getBorder() == null) {
                this.setBorder(new AnnotBorder(annot));
            }
            borderWidth = 1.0;
            borderColor = ValueConverter.coerceTo(annot, LineAnnotation.class).getDrawer().getColor();
        }
        else {
            borderWidth = 0d;
            borderColor = null;
        }
        // annot's border wins, and this annotation's border is used only when annot has none.
        AnnotBorder border = annot.getBorder() != null ? annot.getBorder() : getBorder() != null ? getBorder() : null;

        // Colors of the given annotation come first, this annotation's fill the gaps
        if (annot.getContext() != null) {
            if (annot.getContext().getBackgroundColor() != null) {
                backgroundColor = annot.getContext().getBackgroundColor();
            }
            if (annot.getContext().getBorderColor() != null) {
                borderColor = annot.getContext().getBorderColor();
            }
        }
        // This annotation's colors fill only what annot left null.
        if (this.getContext() != null) {
            if (backgroundColor == null) {
                backgroundColor = getContext().getBackgroundColor();
            }
            if (borderColor == null) {
                borderColor = getContext().getBorderColor();
            }
        }

        // Paired with the RestoreState near the end, so the color changes inside do not leak into
        // the clip that follows.
        list.add(new Annotation3.SaveState());
        // The background color
        if (backgroundColor instanceof app.color.Color2) {
            // The background is painted only when it is a Color2 that is not equal to
            // ArgbColor.fromPalette27(); other values skip the fill.
            if (ArgbColor.fromRgba((app.color.Color2) backgroundColor) != ArgbColor.fromPalette27()) {
                list.add(new Annotation3.SetFillColor((app.color.Color2) backgroundColor));
                list.add(new Annotation3.AddRectangle(0, 0, bbox.getWidth(), bbox.getHeight()));
                list.add(new Annotation3.FillPath());
            }
        }

        // The style stays 0 unless a border exists, so the style-specific branches below always
        // have a non-null border.
        int applicaitonBorderStyle = 0;
        if (border != null) {
            borderWidth = border.getWidth();
            applicaitonBorderStyle = border.getStyle();
        }

        if (borderColor instanceof app.color.Color2) {
            if (ArgbColor.fromRgba((app.color.Color2) borderColor) != ArgbColor.fromPalette27()) {
                list.add(new Annotation3.SaveState());
                list.add(new Annotation3.SetStrokeColor((app.color.Color2) borderColor));

                // A zero or negative width only sets the stroke color and adds no path.
                if (borderWidth > 0) {
                    if (applicaitonBorderStyle == 4) {
                        // This style draws one horizontal line; for width 2 on a 100-wide box it
                        // runs from (0, 1) to (100, 1).
                        list.add(new Annotation3.MoveTo(0, borderWidth / 2.0));
                        list.add(new Annotation3.LineTo(bbox.getWidth(), border.getWidth() / 2.0));
                    }
                    else {
                        // The rectangle is inset by half the width so the stroke stays inside the
                        // box: width 2 on 100 by 20 gives (1, 1, 98, 18).
                        list.add(new Annotation3.AddRectangle(borderWidth / 2.0, borderWidth / 2.0, bbox.getWidth() -
                                                                                                borderWidth, bbox.getHeight() - borderWidth));
                    }

                    list.add(new Annotation3.SetLineWidth(borderWidth));

                    if (border != null) {
                        if (border.getStyle() == 1) {
                            border.getDashPattern();

                            // Style 1 dashes with [3] when there is no pattern, and otherwise with
                            // the pattern's x and y.
                            int[] nums = new int[] { 3 };

                            if (border.getDashPattern() != null) {
                                nums = new int[] { border.getDashPattern().getX(), border.getDashPattern().getY() };
                            }

                            list.add(new Annotation3.SetDashPattern(nums, 0));
                        }
                    }

                    list.add(new Annotation3.StrokePath());

                    // Styles 2 and 3 add two closed gray paths using fixed grays of 64 and 192;
                    // style 2 takes the dark gray first and style 3 the light gray first.
                    if (applicaitonBorderStyle == 2 || applicaitonBorderStyle == 3) {

                        app.color.Color2 lightTopLeftColor = new app.color.Color2(192, 192, 192);
                        app.color.Color2 darkBottomRightColor = new app.color.Color2(64, 64, 64);

                        // top and left
                        list.add(new Annotation3.SetStrokeColor(border.getStyle() == 2 ? darkBottomRightColor : lightTopLeftColor));
                        // The offsets are 1.5 times the border width, so width 2 starts at (2, 3)
                        // and turns at (width minus 3, 3).
                        list.add(new Annotation3.MoveTo(border.getWidth(), border.getWidth() * 3 / 2));
                        list.add(new Annotation3.LineTo(bbox.getWidth() - border.getWidth() * 3 / 2, border
                                .getWidth() * 3 / 2));
                        list.add(new Annotation3.LineTo(bbox.getWidth() - border.getWidth() * 3 / 2, bbox
                                .getHeight() - border.getWidth() * 3 / 2));
                        list.add(new Annotation3.CloseSubpath());

                        // bottom and right
                        list.add(new Annotation3.SetStrokeColor(border.getStyle() != 2 ? darkBottomRightColor : lightTopLeftColor));
                        list.add(new Annotation3.MoveTo(bbox.getWidth() - border.getWidth(), bbox
                                .getHeight() - border.getWidth() * 3 / 2));
                        list.add(new Annotation3.LineTo(border.getWidth() * 3 / 2, bbox
                                .getHeight() - border.getWidth() * 3 / 2));
                        list.add(new Annotation3.LineTo(border.getWidth() * 3 / 2, border
                                .getWidth() * 3 / 2));
                        list.add(new Annotation3.CloseSubpath());
                    }
                }
                list.add(new Annotation3.RestoreState());
            }
        }

        list.add(new Annotation3.RestoreState());
        // The clip is inset by the full border width, so width 2 on 100 by 20 clips to (2, 2, 96,
        // 16); EndPath closes the clip path without painting it.
        list.add(new Annotation3.AddRectangle(borderWidth, borderWidth, bbox.getWidth() - (borderWidth * 2),
                                              bbox.getHeight() - (borderWidth * 2)));
        list.add(new Annotation3.ClipPath());
        list.add(new Annotation3.EndPath());
        return list;
    }

    void clearAppearance(OperatorList helper) {
        helper.clear();
    }

    /**
     * Binds the annotation to the page and writes its core entries; an existing annotDict is
     * reused, otherwise a new dictionary gets a fresh id in the page's cross-reference table.
     */
    protected void init(PageContentWriter page, Rectangle3 rect) {
        this.context = page;
        this.form = page.renderer;
        this.bounds = rect;

        PageOwner PdfPage = page.page;

        PdfDictionary dict;

        if (annotDict == null) {
            dict = new PdfDictionary2(PdfPage);
            annotDict = PdfObjectFactory.createReferenceFromValue(PdfPage, PdfPage.getXRefTable().allocateId(), 0, dict);
        }
        else {
            dict = annotDict.asDictionary();
        }
        // /Rect
        PdfArray rectangle = new PdfArray(PdfPage);
        // Rect is written from the minimum and maximum corners, so it is stored in normalised
        // order whatever corners rect was built from.
        rectangle.addObjects(new PdfNumber(rect.getMinX()), new PdfNumber(rect.getMinY()), new PdfNumber(
                rect.getMaxX()), new PdfNumber(rect.getMaxY()));

        dict.putEntry("Rect", rectangle);
        dict.putEntry("Type", new PdfName("Annot"));
        dict.putEntry("P", (Node2) (PdfPage));



        // Contents, C, Border, BS and NM are written only when their fields are set; when init
        // runs from the protected constructor these fields are still null, so the entries are
        // skipped.
        if (this.contents != null) {
            dict.putEntry("Contents", new PdfString(PdfPage, this.contents));
        }

        if (this.color != null) {
                dict.putEntry("C", PdfUtil.toColorArray(PdfPage, ArgbColor.toRgba(this.color.toPdfColor().copy())));
        }

        if (this.border != null) {
            PdfDictionary border = this.border.toDictionary(PdfPage);
            // Only Border and, when present, BS are copied from the border's dictionary.
            dict.putEntry("Border", border.getEntryByName("Border"));

            if (border.hasName("BS")) {
                dict.putEntry("BS", border.getEntryByName("BS"));
            }
        }

        if (this.name != null) {
            dict.putEntry("NM", new PdfString(PdfPage, this.name));
        }
        // Called last, once the dictionary exists, so F is written; this replaces any F already in
        // a reused dictionary.
        this.setFlags(4);
    }

    void onPopulate(Annotation2 annot) {
    }

    final void setContext(PageContentWriter page) {
        this.context = page;
    }

    /**
     * Pairs an appearance state name with a hidden flag; the boolean constructor fixes the name to
     * N.
     */
    public static class AppearanceState {

        public String stateName;
        public boolean hidden;

        // Constructors
        public AppearanceState(String stateName) {
            this.stateName = stateName;
            this.hidden = false;
        }

        public AppearanceState(boolean hidden) {
            this.hidden = hidden;
            this.stateName = "N";
        }

    }
}
