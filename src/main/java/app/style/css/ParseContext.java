/*
 * Builds the property tables that parsing and declaration blocks rely on, and loads stylesheets
 * from text. The constructor walks each value parser from FontCatalog.all() once and files it
 * under its position, its name and its value type, so a property can be found by any of the three
 * and mapped back. Declarations uses count, indexOf and nameAt against these positions. The owner
 * is kept as given and is cast to RuleHolder only when getOwner is called.
 */
package app.style.css;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.css.value.CssSheetBuilder;
import app.css.value.Listener;
import app.css.value.NoOpListener;
import css.color.parse.ShorthandParser;
import css.color.parse.ValueParserBase;
import app.css.values.SourceContext;
import app.css.values.SpecProvider;
import a.a.a.x5.b.a.calendar.Locale2;
import app.css.keyword.IndexMap;
import app.css.keyword.KeywordLookup;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyHolder;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.b.a.css.StyleOwner;

public class ParseContext implements SheetLoader {

    /**
     * Locale fixed to en-US, set once in the static initializer.
     */
    public static final Locale2 DEFAULT_LOCALE;
    private Listener formatter;
    private final Owner owner;
    private SourceContext source;
    private final GrowableList<?> pending;
    private StyleOwner propertyOwner;
    private KeywordMap<Integer> nameIndex;
    private IndexMap<ValueParserBase> parsers;
    private KeywordLookup<PropertyId, ValueParserBase> parserByType;
    private KeywordLookup<PropertyId, Integer> indexByType;
    private KeywordLookup<Integer, PropertyId> typeByIndex;
    private IndexMap<Boolean> importantFlags;
    private PropertyHolder propertyHolder;
    private StyleFonts cache;
    private ValueKeywords keywords;
    /**
     * Table position of the DEFAULT property id, computed as the last step of the constructor.
     */
    private final int defaultIndex;

    static {
        DEFAULT_LOCALE = new Locale2("en-US");
    }

    public ParseContext(SourceContext context, Owner node) {
        this.formatter = NoOpListener.create();
        this.pending = new GrowableList();
        this.propertyOwner = new StyleOwner();
        this.source = context;
        this.owner = node;
        // The name and value-type-to-index tables are created with -1 as their default, unlike the
        // parser, type and flag maps.
        this.nameIndex = new KeywordMap(-1);
        this.parsers = new IndexMap();
        this.parserByType = new KeywordLookup();
        this.indexByType = new KeywordLookup(-1);
        this.typeByIndex = new KeywordLookup();
        this.importantFlags = new IndexMap();
        new FontCatalog();
        IndexedList<ValueParserBase> all = FontCatalog.all();
        int capacity = all.size();
        // A parser's position in this list becomes its property index, so the order of
        // FontCatalog.all() fixes every index that Declarations stores.
        for (int i = 0; i < capacity; i++) {
            ValueParserBase parser = all.get(i);
            this.parsers.put(i, parser);
            this.nameIndex.put(parser.getName(), i);
            this.parserByType.put(parser.getValueType(), parser);
            this.indexByType.put(parser.getValueType(), i);
            this.typeByIndex.put(i, parser.getValueType());
            // Flags the parsers that handle shorthand properties.
            this.importantFlags.put(i, ValueConverter.isInstanceOfType(parser, ShorthandParser.class));
        }
        this.propertyHolder = new PropertyHolder(this.propertyOwner);
        this.cache = new StyleFonts();
        this.keywords = new ValueKeywords(this);
        // Must run after the loop, because indexOf reads the indexByType table that the loop
        // fills.
        this.defaultIndex = indexOf(PropertyId.DEFAULT);
    }

    /**
     * Turns a property index back into its name, as Declarations does when writing 'name: value'.
     */
    public String nameAt(int i) {
        return this.parsers.get(i).getName();
    }

    /**
     * The argument goes to the builder's parseString, and the resulting sheet is returned.
     */
    @Override
    public SpecProvider loadSheet(String address) {
        CssSheetBuilder builder = new CssSheetBuilder(this);
        SpecProvider sheet = builder.parseString(address);
        return sheet;
    }

    public int count() {
        return this.parsers.size();
    }

    /**
     * Looks up the value-type-to-index table, which was created with -1 as its default.
     */
    public int indexOf(PropertyId context) {
        int result = this.indexByType.get(context).intValue();
        return result;
    }

    public ValueParserBase itemAt(int indx) {
        return this.parsers.get(indx);
    }

    public Listener getFormatter() {
        return this.formatter;
    }

    public int indexOfName(String key) {
        int result = this.nameIndex.get(key).intValue();
        return result;
    }

    public ValueParserBase itemFor(PropertyId context) {
        return this.parserByType.get(context);
    }

    /**
     * Reads the per-index flag set in the constructor, which is true for parsers that are
     * ShorthandParser instances.
     */
    public boolean isImportant(int index) {
        boolean result = this.importantFlags.get(index).booleanValue();
        return result;
    }

    /**
     * The owner must be a RuleHolder, or the cast throws ClassCastException. A null owner comes
     * back as null.
     */
    public RuleHolder getOwner() {
        return (RuleHolder) this.owner;
    }

    public StyleFonts getCache() {
        return this.cache;
    }
}
