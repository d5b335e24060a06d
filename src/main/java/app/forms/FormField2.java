/*
 * Models an interactive form field whose dictionary may carry a Kids array of child fields or
 * widgets, and decides which widget class a dictionary becomes. The static createField reads the
 * FT entry, the Ff flag bits, Kids, Parent and Subtype to choose the class. Kid entries start as
 * indirect references. getFieldAt turns each one into a field object when it is first asked for
 * and stores it back in place, and it caches named children in fieldMap. getFieldByName and
 * removeFieldByPath look children up through that cache. Names and the value come from the
 * dictionary when one is attached; otherwise they come from private fields, which
 * writeDictionaryEntries writes out during init.
 */
package app.forms;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.IndexOutOfRangeException;
import app.convert.MathUtils;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.graph.SignatureUtil;
import app.value.ValueConverter;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfString;
import encoding.unicode.TextEncoding;
import java.util.HashMap;
import java.util.Iterator;


public class FormField2 extends WidgetAnnotation implements ElementCollection, Cloneable {
    private static final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
    /**
     * Shared by all instances and changed only by nextFieldNumber under the class lock. It starts
     * at zero, so the first call returns 1.
     */
    private static int fieldNumber;

    /** The number for the next generated field name (Field_1, Field_2, ...). */
    static synchronized int nextFieldNumber() {
        return ++fieldNumber;
    }
    /**
     * The local name and value fields are used only while no annotation dictionary is attached;
     * with a dictionary, the T and V entries are read and written directly.
     */
    private String partialName;
    private String alternateName;
    private String mappingName;
    /**
     * Also caches the result of a calculation action. getFieldValue recomputes only while this is
     * null, and computeCalculation sets it to "" when it runs.
     */
    private String value;
    /**
     * Set by createField for a widget parent whose kids are not all radio widgets.
     */
    private boolean terminal;
    private Object lock = new Object();

    // kid dictionaries, replaced by field objects once they are created
    private ExtendedList kids;
    /**
     * Maps partial names to child fields. getFieldAt and removeFieldByPath fill it, and
     * AcroForm.resolveField reads it.
     */
    private HashMap fieldMap;



    /**
     * Builds a field with no dictionary. kids and fieldMap stay null here, so size reports 0.
     */
    FormField2() {
        StringUtil.concatAll(
                "function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName) { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value) { return Number(value); }"
        );
    }

    private boolean ready = false;
    private FormField2 parent = null;
    private PdfDictionary dict = null;

    public FormField2(Node2 dict, DocumentContext document) {
        super(dict, document);
        StringUtil.concatAll(
                "function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n",
                "function getField(fieldName) { return fields[fieldName]; }\n\n",
                "function AFMakeNumber(value) { return Number(value); }"
        );

        this.document = document;
        this.kids = new GrowableArrayList();

        // Only Kids entries that are indirect references are kept, so direct kid dictionaries are
        // not counted by size. A Kids entry that is not an array leaves the list empty.
        if ((dict.asDictionary().hasName("Kids")) && dict.asDictionary().getItem("Kids").isArray()) {
            for (PdfObject el : (Iterable<PdfObject>) (ObjectTree) dict.asDictionary().getItem("Kids")) {
                if (el.asIndirectObject() != null)
                    kids.appendItem(el.asIndirectObject());
            }
        }

        fieldMap = new HashMap();
    }

    /**
     * Checks run in this order. A widget parent becomes a ButtonField if every kid is a radio
     * widget, otherwise a terminal FormField2. Failing that, the widget's own FT decides. Without
     * an FT, the parent's FT and flags are used, and then Subtype Widget gives a plain
     * WidgetAnnotation. Any other case returns null.
     */
    static WidgetAnnotation createField(final Node2 widgetDict, final DocumentContext document) {
        WidgetAnnotation field = null;
        if (widgetDict == null || widgetDict.isDictionary())
            return null;
        if (widgetDict.asDictionary() == null)
            return null;

        // parent stays null without a Parent entry; the inherited type check below reads it only
        // when Parent exists.
        PdfDictionary parent = null;
        if (widgetDict.asDictionary().hasName("Parent"))
            parent = ValueConverter.coerceTo(widgetDict.asDictionary().getItem("Parent").asIndirectObject().getValue(), PdfObject.class).asDictionary();

        if (isWidgetParent(widgetDict.asDictionary())) {

            //check if all "Kids" of this "widget" are of button type
            if ((widgetDict.asDictionary() != null) && (hasOnlyButtonKids(widgetDict.asDictionary())))
                return new ButtonField(widgetDict, document);
            else {

                field = new FormField2(widgetDict, document);
                ((FormField2)field).terminal = true;
            }

            return field;
        }


        // The type and flags inherited from the parent are used only when the widget has no FT of
        // its own.
        String fieldType = null;
        int fieldFlags = 0;
        if (widgetDict.asDictionary().hasName("Parent") && parent.hasName("FT")) {
            fieldType = parent.getItem("FT").asNamed().getName();
            fieldFlags = readFlags(parent);
        }
        if (widgetDict.asDictionary().hasName("FT")) {
            PdfObject ft = widgetDict.asDictionary().getEntryByName("FT");
            // An FT entry that is present but does not report isName is rejected with
            // ArgumentException.
            if (ft == null || !ft.isName())
                throw new ArgumentException("An attempt to create field using invalid dictionary.");
            fieldType = ft.asNamed().getName();
            if ("Btn".equals(fieldType)) {
                // Ff bits are counted from 1 in PDF, so 1<<16 is Pushbutton (bit 17) and 1<<15 is
                // Radio (bit 16). A radio-flagged widget becomes a CheckBoxWidget only when it has
                // no Kids, passes isRadioWidget, and its parent is a widget parent whose kids are
                // all radio widgets. Every other radio case gives a ButtonField.
                if ((readFlags(widgetDict) & (1 << 16)) != 0)
                    field = new PushButtonWidget(widgetDict, document);
                else if ((readFlags(widgetDict) & (1 << 15)) != 0)
                    if ((widgetDict.asDictionary().hasName("Kids")) || ((parent == null || !isWidgetParent(parent)) || !hasOnlyButtonKids(parent.asDictionary()) || !isRadioWidget(widgetDict.asDictionary())))
                        field = new ButtonField(widgetDict, document);
                    else
                        field = new CheckBoxWidget(widgetDict, document);
                else
                {
                    // No pushbutton or radio flag, so the button is built as a checkbox field.
                    field = new CheckBoxField(widgetDict, document);
                }
            }
            else if ("Tx".equals(fieldType)) {
                // For text fields, 1<<13 is Password (bit 14), 1<<20 is FileSelect (bit 21) and
                // 1<<25 is RichText (bit 26). They are tested in that order, so the first flag set
                // wins.
                if ((readFlags(widgetDict) & (1 << 13)) != 0)
                    field = new FormFieldAnnotation(widgetDict, document);
                else if ((readFlags(widgetDict) & (1 << 20)) != 0)
                    field = new ContentStyle(widgetDict, document);
                else if ((readFlags(widgetDict) & (1 << 25)) != 0)
                    field = new HtmlRenderer(widgetDict, document);
                else {

                    // A plain text field with a PMD entry becomes a ButtonWidget instead of a
                    // wrapped text appearance.
                    if (widgetDict.asDictionary().hasName("PMD")) {
                        field = new ButtonWidget(widgetDict, document);
                    } else {
                        field =
                                new WrappedTextAppearance(widgetDict, document);
                    }
                }
            } else if ("Ch".equals(fieldType)) {
                // 1<<17 is the Combo flag (bit 18) for choice fields.
                if ((readFlags(widgetDict) & (1 << 17)) != 0)
                    field = new ChoiceWidget(widgetDict, document);
                else field = new ComboBoxWidget(widgetDict, document);
            } else if ("Sig".equals(fieldType)) {
                field = new SignatureField(widgetDict, document);
            }
        } else if ("Btn".equals(fieldType) && (fieldFlags & (1 << 15)) != 0) {
            field = new CheckBoxWidget(widgetDict, document);
        } else if ((widgetDict.asDictionary().getEntryByName("Subtype") != null && widgetDict.asDictionary()
                .getEntryByName("Subtype").isName()) && ("Widget".equals(widgetDict.asDictionary().getEntryByName("Subtype").asNamed().getName()))) {
            field = new WidgetAnnotation(widgetDict, document);
        }


        // An own FT other than Btn, Tx, Ch or Sig leaves field null.
        return field;
    }

    /**
     * True only for a kid-less dictionary with FT Btn and the radio flag set.
     */
    private static boolean isRadioWidget(final PdfDictionary parent) {
        if (parent.hasName("FT") && "Btn".equals(parent.getItem("FT").asNamed().toString())
			&& (readFlags(parent) & (1 << 15)) != 0 &&
			!parent.hasName("Kids"))
		{
			return true;
		}

        return false;
	}

    /**
     * A field counts as calculated when its appearance characteristics expose a "C" action.
     */
    private boolean hasCalculation() {
        if (getAppearanceCharacteristics() == null)
            return false;
        return getAppearanceCharacteristics().getActionFont("C") != null;
    }

	/**
	 * Object.clone makes a shallow copy, so the copy shares kids, fieldMap and lock with this
	 * field. A CloneNotSupportedException is rethrown unchecked.
	 */
	private Object cloneObject() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Counts radio kids from the start and stops at the first kid that is not one. It is true only
	 * when every kid passed. Example: three kids with a text field second stops at count 1, and 1
	 * != 3 gives false. An empty Kids array gives 0 and also false.
	 */
	private static boolean hasOnlyButtonKids(final PdfDictionary parent) {
        boolean hasOnlyButtonKids = false;
        if (parent.hasName("Kids")) {
            int countButtonKids = 0;
            ObjectTree kids = parent.getItem("Kids").toArray();
            for (Iterator iterator = kids.iterator(); iterator.hasNext(); ) {
                PdfObject o = (PdfObject)iterator.next();
                if (o.asDictionary() != null && isRadioWidget(o.asDictionary())) {
                    countButtonKids++;
                }
                else {
                    break;
                }
            }

            if (countButtonKids > 0 && countButtonKids == kids.getCount())
                hasOnlyButtonKids = true;
        }

		return hasOnlyButtonKids;
	}

	/**
	 * False when Kids is missing, is not an array or is empty. With no FT the node is only an
	 * intermediate node, so it is true. With an FT only the first kid is checked: the result is
	 * true unless that kid is a bare widget (Subtype Widget and no FT of its own).
	 */
	private static boolean isWidgetParent(final PdfDictionary node) {
        boolean isWidgetParent = false;
        PdfDictionary parent = node.asDictionary();
        PdfObject kids = parent.getEntryByName("Kids");
        if (kids == null)
			return false;

        if (!kids.isArray())
			return false;

        if (kids.toArray().getCount() == 0)
            return false;

        PdfObject ft = parent.getEntryByName("FT");
        if (ft == null)
			isWidgetParent = true;
        else {
            //compare with first kid
            Node2 kid = ValueConverter.coerceTo(kids.toArray().getObjectAt(0), Node2.class);
            PdfObject kidType = kid.asDictionary().getEntryByName("Subtype");
            isWidgetParent = !(kidType != null && kidType.isName() && "Widget".equals(kidType.asNamed().getName()));
            isWidgetParent = isWidgetParent || (kid.asDictionary().getEntryByName("FT") != null);
        }

		return isWidgetParent;
	}

    /**
     * Without a dictionary the locally set name is returned; with one, the T string is returned.
     */
    public String getPartialName() {
        if (getAnnotDict() == null)
            return this.partialName;
        else
            return PdfUtil.getStringValue(this.getDictionary(), "T");

    }

    // a field with a calculation action computes its value on first access
    /** The field value as text; the same as getFieldValue. */
    public String getTextValue() {
        return getFieldValue();
    }

    /**
     * There are three sources. With no dictionary, the stored value is returned. A calculated
     * field returns its cached value, computed on first use. Any other field reads V as a string
     * and then as a name.
     */
    public String getFieldValue() {
        if (getAnnotDict() == null)
            return this.value;

        else if (hasCalculation()) {
            if (this.value == null) {
                computeCalculation();
            }
            return this.value;
        }
        else {
            String value = PdfUtil.getStringValue(this.getDictionary(), "V");
            // A V entry stored as a name, as button states are, is returned through the name
            // reader.
            if (value == null)
                value = PdfUtil.getName(this.getDictionary(), "V");
            return value;
        }
    }

    /**
     * Indexes run from 1, so with three kids getFieldAt(1) reads slot 0 and getFieldAt(4) or
     * getFieldAt(0) throws.
     */
    public WidgetAnnotation getFieldAt(int index) {
		if (index <= 0 || index > size())
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the fields count.");
        DocumentCore.clearFieldCache(this.getDictionary(), fieldMap);

        WidgetAnnotation field = ValueConverter.coerceTo(kids.itemAt(index - 1), WidgetAnnotation.class);
        // When the slot does not yet yield a WidgetAnnotation, the raw entry is built with
        // createField and written back into the same slot, so later calls reuse it. Only
        // FormField2 results that have a partial name enter the name cache.
        if (field == null) {
            Node2 n = ValueConverter.coerceTo(kids.itemAt(index - 1), Node2.class);
            field = createField(n, document);
            FormField2 fff = null;
            fff = ValueConverter.coerceTo(field, FormField2.class);
            if (fff != null && fff.getPartialName() != null) //only fields may be cached
                fieldMap.put(fff.getPartialName(), field);
            kids.setAt(index - 1, field);
        }

        // The document is reassigned on every access, so cached children follow this field's
        // document.
        field.document = this.document;
        return field;
    }

    /**
     * An empty name returns this field itself; any other name is resolved by AcroForm against the
     * cache.
     */
    public WidgetAnnotation getFieldByName(String elementCaption) {
		if ("".equals(elementCaption))	//it's base field
			return this;

        DocumentCore.clearFieldCache(this.getDictionary(), fieldMap);

        WidgetAnnotation  retValue = AcroForm.resolveField(elementCaption, fieldMap, this);
        if (retValue != null) {
            retValue.document = this.document;
        }
        return retValue;
    }

    public boolean isReady() {
        return ready;
    }

    final FormField2 removeFieldByPath(String asLocalName) {
        // The path is split at the first dot. For "a.b.c" the dot is at 1, so the rest is
        // substringAt(2, 5-1-1=3) = "b.c" and the head is "a". The head is looked up here and the
        // rest handled recursively.
        int dot = SignatureUtil.indexOfChar(asLocalName, '.');
        String nextLocalName;
        if (dot != -1) {
            nextLocalName = SignatureUtil.substringAt(asLocalName, dot + 1, asLocalName.length() - dot - 1);
            asLocalName = SignatureUtil.substringAt(asLocalName, 0, dot);
        }
        else {
            nextLocalName = "";
        }

        FormField2 currentField = null;
        // A cache hit skips the scan. A name found by the scan is cached before use, and only the
        // first matching kid is taken.
        if (!fieldMap.containsKey(asLocalName)) {
            for (Iterator iterator = this.iterator(); iterator.hasNext();) {
                FormField2 f = (FormField2)iterator.next();
                if (f != null && f.getPartialName().equals(asLocalName)) {
                    currentField = f;
                    fieldMap.put(asLocalName, currentField);
                    break;
                }
            }
        }
        else {
            currentField = ValueConverter.coerceTo(fieldMap.get(asLocalName), FormField2.class);
        }

        // An empty remainder means this is the last segment, so the entry is removed here rather
        // than passed down.
        if ("".equals(nextLocalName)) {
            fieldMap.remove(asLocalName);
            if (currentField != null) {
                getDictionary().getItem("Kids").toArray().appendObject(currentField.getAnnotDict());
                // The kids list may hold either the field object or its raw dictionary, so both
                // forms are removed.
                if (kids.contains((Object)currentField))
                    kids.removeItem((Object)currentField);

                if (kids.contains((Object)currentField.getAnnotDict()))
                    kids.removeItem((Object)currentField.getAnnotDict());
            }
        }
        else {
            currentField = currentField.removeFieldByPath(nextLocalName);
        }

        return currentField;
    }


    /**
     * Only values set locally are written. A value beginning with '/' becomes a PDF name without
     * the slash ("/A" gives name A); anything else, including "", is written as a string.
     */
    void writeDictionaryEntries(PageContentWriter owner) {
        if (partialName != null)
            getDictionary().putEntry("T", new PdfString(owner.page, partialName));

        if (alternateName != null)
            getDictionary().putEntry("TU", new PdfString(owner.page, alternateName));

        if (mappingName != null)
            getDictionary().putEntry("TM", new PdfString(owner.page, mappingName));

        if (value != null) {
            if (!value.isEmpty() && value.charAt(0) == '/') {
                getDictionary().putEntry("V", new PdfName(StringUtil.substringFrom(value, 1)));
            }
            else
                getDictionary().putEntry("V", new PdfString(owner.page, value));
        }
    }

    /**
     * Shallow copy; see cloneObject for what stays shared.
     */
    final FormField2 copy() {
        return (FormField2)this.cloneObject();
    }

    // The calculation script is read but not evaluated; the computed value is left empty.
    public void computeCalculation() {
        // The JS entry may be a string or a stream. A stream is rewound, read in chunks of 1024
        // bytes until a read returns 0 or less, and decoded as text. The method then lists every
        // other FormField2 in the layout engine as name:"value" pairs. For example, A holding "3"
        // and a calculated B with no cached value give A:"3",\nB:"".
        if (getAppearanceCharacteristics() == null)
            return;

        if (getAppearanceCharacteristics().getActionFont("C") != null) {
            PdfAction calcAction = getAppearanceCharacteristics().getActionFont("C");
            if (calcAction != null && calcAction.getDictionary().hasName("JS")) {
                String script = null;
                PdfObject sJS = calcAction.getDictionary().getItem("JS");
                if (sJS.asStringObject() != null) {
                    script = sJS.asStringObject().getText();
                }
				else if (sJS.asStream() != null) {
					SeekableStream stmJavaScript = sJS.asStream().getAccessor().getDecodedData();

					MemoryStream ms = new MemoryStream();
					// The stream is rewound so the whole script is read even if it was consumed
					// before.
					stmJavaScript.seek(0L, 0);

					byte[] buffer = new byte[1024];
					int bytesReaded;
					while ((bytesReaded = stmJavaScript.read(buffer, 0, ArrayView.wrap(buffer).getCount())) > 0) {
						ms.write(buffer, 0, bytesReaded);
					}

					script = TextEncoding.getInstance().decode(ms.toByteArray());
				}
                if (script != null) {
                    try {
                        String inputFieldsArray = "";
                        for (Iterator iterator = document.getLayoutEngine().iterator(); iterator.hasNext(); ) {
                            Annotation2 f = (Annotation2) iterator.next();
                            if (f instanceof FormField2 && f != this) {
                                FormField2 coerceToField = ValueConverter.coerceTo(f, FormField2.class);
                                // Entries with this field's object index are another wrapper of
                                // the same dictionary and are skipped.
                                if (coerceToField.getAnnotDict().getIndex() == (this.getAnnotDict().getIndex()))
                                    continue;
                                String value = null;
                                if (!"".equals(inputFieldsArray))
                                    inputFieldsArray = StringUtil.appendText(inputFieldsArray, ",\n");
                                // Calculated fields contribute their stored value. Calling
                                // getFieldValue would start their own calculation and could cycle back
                                // to this field.
                                if (coerceToField.hasCalculation()) {
                                    value = coerceToField.value;
                                } else
                                    value = coerceToField.getFieldValue();
                                // A missing value appears as an empty quoted string, so every
                                // listed field has an entry.
                                if (value == null)
                                    value = "";

                                inputFieldsArray = StringUtil.appendText(inputFieldsArray, StringUtil.concatAll(coerceToField.getFieldName(),
                                        ":", "\"", value, "\""));
                            }
                        }
                        StringUtil.concatAll("var fields = {", inputFieldsArray, "}\n\n");
                        // Setting "" here, and in the catch, stops getFieldValue from running the
                        // calculation again.
                        this.value = "";
                    }
                    catch (Exception ex)
                    {
                        this.value = "";
                    }
                }
            }
        }
    }

    /**
     * With a dictionary, T is replaced at once. Without one, the name is kept until
     * writeDictionaryEntries writes it.
     */
    public void setPartialName(String value) {
        if (getAnnotDict() == null)
            this.partialName = value;
        else {
            getDictionary().replaceEntry("T", new PdfString(getAnnotDict(), value));
        }
    }



    /**
     * A field with Kids populates each kid through the field iterator, so unbuilt kids are created
     * on the way. A field without Kids populates itself.
     */
    public void updateWidgets() {
        if (getDictionary() == null)
            return;

        if (getDictionary().hasName("Kids")) {
            for (Iterator kidEnumerator = iterator(); kidEnumerator.hasNext(); ) {
                WidgetAnnotation kidField = (WidgetAnnotation)kidEnumerator.next();
                onPopulate(kidField);
            }
        } else
            onPopulate(this);
    }


    /**
     * Retrieves copy of kids in the specified array.
     * @param array An array of objects to be the destination.
     * @param index The zero-based index in array at which copying begins.
     * @throws ArgumentException Thrown if the type of passed array does not equal Object[] or Field[].
     */
    @Override
    public void copyTo(ArrayView array, int index) {
		// Any kid that is not a FormField2 makes the cast below fail. Elements go to consecutive
		// slots starting at index.
		if(ObjectHelper.getType(array) != ValueConverter.getTypeInfo(Object[].class) && ObjectHelper.getType(array) != ValueConverter.getTypeInfo(FormField2[].class))
			throw new ArgumentException("Array can be only Object[] or Field[].");

        for (Iterator kidEnumerator = iterator(); kidEnumerator.hasNext(); ) {
            FormField2 kidField = (FormField2)kidEnumerator.next();
            array.setValue(kidField, index);
            index++;
        }
		DocumentCore.trimOperatorsOf(getDictionary(), array);
    }

    @Override
    public ElementEnumerator elementIterator() {
        // Iteration goes through AcroForm.FieldIterator over the shared kids list; iterator
        // delegates here.
        return new AcroForm.FieldIterator(document, kids);
    }

    @Override
    public Iterator iterator() {
        return elementIterator();
    }

    /**
     gets an object that can be used to syncronise access to the collection.
     */
    @Override
    public Object getLock() {
        return lock;
    }

    @Override
    public Rectangle3 getRect() {
        if (this.getDictionary() == null)
            return super.getRect();

		if (this.getDictionary().hasName("Rect"))
            return super.getRect();
        else if (this.size() > 0) {
            // union of the kids' rectangles
            boolean hasFirst = false;
            double minLeft = 0, minBottom = 0, maxRight = 0, maxTop = 0;

			 for (Iterator iterator = this.iterator(); iterator.hasNext();) {
                 Annotation2 field = ((WidgetAnnotation)iterator.next());
                 if (field.getDictionary().hasName("Rect")) {
                     // The first rectangle seeds all four bounds, so the min and max are not
                     // pulled toward the zero start values.
                     if (!hasFirst) {
                         hasFirst = true;

                         Rectangle3 r = field.getRect();
                         minLeft = r.getMinX();
                         minBottom = r.getMinY();
                         maxRight = r.getMaxX();
                         maxTop = r.getMaxY();
                     }
                     else {
                         Rectangle3 r = field.getRect();
                         minLeft = MathUtils.minDouble(minLeft, r.getMinX());
                         minBottom = MathUtils.minDouble(minBottom, r.getMinY());
                         maxRight = MathUtils.maxDouble(maxRight, r.getMaxX());
                         maxTop = MathUtils.maxDouble(maxTop, r.getMaxY());
                     }
                 }
             }

             return new Rectangle3(minLeft, minBottom, maxRight, maxTop);
        }
		else
            return super.getRect();
    }

    @Override
    public int size() {
        // kids is null only after the no-dictionary constructor.
        if (kids == null)
            return 0;

        return kids.size();
    }


	@Override
    protected final void init(PageContentWriter owner, Rectangle3 parentalRect) {
        super.init(owner, parentalRect);
        writeDictionaryEntries(owner);
    }
}
