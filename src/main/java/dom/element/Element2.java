/*
 * Reads one chunk of a chunked binary document into a typed tree node and lets callers search the
 * resulting tree. create picks a subclass from a numeric chunk id; the shared constructor records
 * the offset, reads the four-character id and, when isSimple is false, a little-endian int kind,
 * then passes the reader to the subclass's parse. typeFromName turns a textual id into the numeric
 * id that create and isSimple compare against. getDescendants walks ContainerBox children depth
 * first to collect nodes of a given class.
 */
package dom.element;

import app.document.page.MultiPageDocument;
import app.fax.tasks.BitFlags;
import app.imaging.DisposableBase;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import djvu.chunk.DjvuChunkId;
import image.pages.ExtendedBinaryReader;

import java.lang.reflect.Array;

/**
 * Base of every chunk node: holds the reader, parent link and owning document it was built with,
 * while subclasses supply parse and getType.
 */
public abstract class Element2 extends DisposableBase {
    /**
     * Reader the node was parsed from, kept so subclasses and callers can read further through
     * getData.
     */
    private ExtendedBinaryReader data;
    private Element2 parent;
    private MultiPageDocument context;
    /**
     * Stream position four bytes before the id this node read; shown by toString.
     */
    private long offset;
    private String name;
    /**
     * Int read little-endian after the id; stays 0 when isSimple is true because that read is
     * skipped.
     */
    private int kind;

    public Element2() {
    }

    /**
     * A null data skips all reading and parse, leaving the node like one made by the no-argument
     * constructor.
     */
    protected Element2(ExtendedBinaryReader data, Element2 parent, MultiPageDocument context) {
        this.data = data;
        this.parent = parent;
        this.context = context;
        if (data != null) {
            // The id is read at the current position, so offset points four bytes earlier; a
            // reader at 12 gives offset 8 and is left at 16 after the id.
            this.offset = data.getPosition() - 4L;
            String name = data.readStringOfLength(4);
            if (!StringUtils2.equalsNullSafe(this.name, name)) {
                this.name = name;
            }

            // FORM chunks carry no kind field after the id
            if (!this.isSimple()) {
                int num = data.readIntLE();
                if (this.kind != num) {
                    this.kind = num;
                }
            }

            // parse runs before the subclass's field initializers, which Java applies after this
            // constructor returns; a field set in parse keeps its value only if it has no
            // initializer.
            this.parse(data);
        }
    }

    /**
     * Compares name case-insensitively with each DjvuChunkId name after stripping any form_
     * prefix, and returns the value at the first matching index, or UNKNOWN; DJVU lowers to djvu,
     * which equals form_djvu stripped, giving FORM_DJVU's value unless an earlier name also
     * reduces to djvu.
     */
    public static int typeFromName(String name) {
        String lowerName = StringUtils2.toLowerCurrent(name);
        // Names and values are read at the same index, so the loop relies on both being in the
        // same order; each value is unboxed as a Long.
        String[] names = BitFlags.getNames(ValueConverter.typeOf(DjvuChunkId.class));
        SystemArray values = BitFlags.getFlagSet(ValueConverter.typeOf(DjvuChunkId.class));
        int index = 0;

        while (index < names.length) {
            Long value = (Long) values.getValue(index);
            String candidate = StringUtils2.replaceString(StringUtils2.toLowerCurrent(names[index]), "form_", StringUtils2.EMPTY);
            if (StringUtils2.equalsNullSafe(candidate, lowerName)) {
                return value.intValue();
            }

            ++index;
        }

        return DjvuChunkId.UNKNOWN;
    }

    /**
     * Maps each listed chunk id to one subclass; any other value, UNKNOWN included, yields
     * UnknownBox. Each constructor parses at once, so the reader must sit at the chunk's
     * four-character id.
     */
    public static Element2 create(ExtendedBinaryReader reader, MultiPageDocument context, Element2 parent, int type) {
        Element2 element =
                type == DjvuChunkId.FORM.intValue() ? new ContainerBox(reader, parent, context) :
                        type == DjvuChunkId.FORM_DJVM.intValue() ? new SkipBox(reader, parent, context) :
                                type == DjvuChunkId.FORM_DJVU.intValue() ? new FreeSpaceBox(reader, parent, context) :
                                        type == DjvuChunkId.FORM_DJVI.intValue() ? new EmptyBox(reader, parent, context) :
                                                type == DjvuChunkId.FORM_THUM.intValue() ? new NestedBox(reader, parent, context) :
                                                        type == DjvuChunkId.DIRM.intValue() ? new TrackRunBox(reader, parent, context) :
                                                                type == DjvuChunkId.NAVM.intValue() ? new ReadAheadBox(reader, parent, context) :
                                                                        type == DjvuChunkId.ANTA.intValue() ? new ListingBox(reader, parent, context) :
                                                                                type == DjvuChunkId.ANTZ.intValue() ? new TableBox(reader, parent, context) :
                                                                                        type == DjvuChunkId.TXTA.intValue() ? new ReferenceBox(reader, parent, context) :
                                                                                                type == DjvuChunkId.TXTZ.intValue() ? new CompactBox(reader, parent, context) :
                                                                                                        type == DjvuChunkId.DJBZ.intValue() ? new ChunkDataBox(reader, parent, context) :
                                                                                                                type == DjvuChunkId.SJBZ.intValue() ? new TimeMapBox(reader, parent, context) :
                                                                                                                        type == DjvuChunkId.FG44.intValue() ? new SampleDescBox(reader, parent, context) :
                                                                                                                                type == DjvuChunkId.BG44.intValue() ? new ElementBox(reader, parent, context) :
                                                                                                                                        type == DjvuChunkId.TH44.intValue() ? new LinkBox(reader, parent, context) :
                                                                                                                                                type == DjvuChunkId.WMRM.intValue() ? new PayloadBox(reader, parent, context) :
                                                                                                                                                        type == DjvuChunkId.FGBZ.intValue() ? new StreamBox(reader, parent, context) :
                                                                                                                                                                type == DjvuChunkId.INFO.intValue() ? new HeaderBox(reader, parent, context) :
                                                                                                                                                                        type == DjvuChunkId.INCL.intValue() ? new StringBox(reader, parent, context) :
                                                                                                                                                                                type == DjvuChunkId.BGJP.intValue() ? new ZeroBox(reader, parent, context) :
                                                                                                                                                                                        type == DjvuChunkId.FGJP.intValue() ? new PaddingBox(reader, parent, context) :
                                                                                                                                                                                                type == DjvuChunkId.SMMR.intValue() ? new UnsupportedBox(reader, parent, context) :
                                                                                                                                                                                                        new UnknownBox(reader, parent, context);
        return element;
    }

    protected abstract void parse(ExtendedBinaryReader reader);

    /**
     * Returns this node alone when it is of type; otherwise the matches among ContainerBox
     * children, in document order.
     */
    public <TItem extends Element2> TItem[] getDescendants(Class<?> type) {
        return this.findDescendants(this, type);
    }

    /**
     * A matching node is returned without looking inside it, so a match nested in another match is
     * never reported; a node that neither matches nor is a ContainerBox gives an empty array.
     * Arrays use elementType as component type, so the unchecked cast to T[] holds at run time.
     */
    private <T extends Element2> T[] findDescendants(Element2 djvuElement, Class<?> elementType) {
        if (ValueConverter.isInstanceOfType(djvuElement, elementType)) {
            Element2[] items = (Element2[]) Array.newInstance(elementType, 1);
            items[0] = djvuElement;
            return (T[]) items;
        } else {
            T[] result;
            if (!(djvuElement instanceof ContainerBox)) {
                result = (T[]) Array.newInstance(elementType, 0);
            } else {
                GrowableList<T> enumerable = new GrowableList<T>();

                for (Element2 child : ((ContainerBox) djvuElement).getChildren()) {
                    T[] childMatches = this.findDescendants(child, elementType);
                    enumerable.appendArray(childMatches);
                }

                result = enumerable.toArray((T[]) Array.newInstance(elementType, 0));
            }

            return result;
        }
    }

    public abstract int getType();

    public ExtendedBinaryReader getData() {
        return this.data;
    }

    public Element2 getParent() {
        return this.parent;
    }

    public int getKind() {
        return this.kind;
    }

    public String getName() {
        return this.name;
    }

    public long getOffset() {
        return this.offset;
    }

    /**
     * Uppercases the formatted DjvuChunkId flag text and swaps underscores for colons, so a
     * formatted form_djvu becomes FORM:DJVU.
     */
    public String getTypeName() {
        String typeName = BitFlags.formatFlags(DjvuChunkId.class, this.getType());
        typeName = StringUtils2.toUpperCurrent(typeName);
        typeName = StringUtils2.replaceString(typeName, "_", ":");
        return typeName;
    }

    /**
     * True for the FORM subtypes DJVU, DJVI, THUM and DJVM but not for plain FORM; the constructor
     * uses it to decide whether a kind int follows the id.
     */
    public boolean isSimple() {
        return this.getType() == DjvuChunkId.FORM_DJVU.intValue() || this.getType() == DjvuChunkId.FORM_DJVI.intValue() || this.getType() == DjvuChunkId.FORM_THUM.intValue() || this.getType() == DjvuChunkId.FORM_DJVM.intValue();
    }

    public MultiPageDocument getContext() {
        return this.context;
    }

    @Override
    public String toString() {
        // Produces text of the form N:<type name>; O:<offset>;.
        return StringUtils2.formatMessage("N:{0}; O:{1};", this.getTypeName(), this.offset);
    }
}
