/*
 * Reads text-layer settings out of a nested dictionary tree whose branches are addressed by dotted
 * paths such as EngineDict.StyleRun.RunArray, using ObjectParser lookups on the root dictionary
 * held by each instance. Paragraph and style runs are resolved by merging a run's entry with its
 * branch's DefaultRunData. The run's sheet is then parsed on top of a base sheet built from the
 * first entry of the matching ResourceDict set. Fonts, run lengths, script sizes and box bounds
 * are read straight from their paths. Each enumeration disposes its enumerator in a finally block,
 * and a RuntimeException raised while reading one key is rethrown as a ContextualException naming
 * that key and its section.
 */
package app.pdf.token;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.exceptions.ContextualException;
import app.imaging.Color2;
import app.imaging.IntSize;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.Encoding;

/**
 * Represents an instance of the engine data textual structure.
 */
public class EngineDictReader
{

    /**
     * Root of the parsed tree, where every path lookup in this class starts; it is assigned only
     * by the constructor and only read afterwards.
     */
    private HashDictionary<String, Object> root;

    /**
     * Keeps the given dictionary by reference, so any later change made to it is seen by later
     * getter calls.
     */
    public EngineDictReader(HashDictionary<String, Object> root)
    {
        super();
        this.root = root;
    }

    /**
     * Reads only the bounds of the text layer.
     */
    public IntSize getShapeBounds(float scale)
    {
        // Only the first child of the rendered shapes is consulted; further children are ignored.
        GrowableList<Object> children = ObjectParser.getList(root, "EngineDict.Rendered.Shapes.Children");
        // Returned unchanged when the children list is missing or empty, when the first child has
        // no Cookie, or when its Photoshop dictionary has no BoxBounds.
        IntSize size = IntSize.createEmpty();

        if (children != null && children.size() > 0)
        {
            HashDictionary dict = ValueConverter.coerce(children.get(0), HashDictionary.class);

            if (dict.containsKey("Cookie"))
            {
                HashDictionary cookie = ValueConverter.coerce(dict.get("Cookie"), HashDictionary.class);
                HashDictionary photoshop = ValueConverter.coerce(cookie.get("Photoshop"), HashDictionary.class);

                if (photoshop.containsKey("BoxBounds"))
                {
                    GrowableList bounds = ValueConverter.coerce(photoshop.get("BoxBounds"), GrowableList.class);
                    double factor = scale;
                    // Elements 2 and 3 of BoxBounds are taken as width and height and multiplied
                    // by scale before the int conversion; for example, bounds [0, 0, 100.5, 40]
                    // with scale 2 give 201.0 and 80.0, so a size of 201 by 80.
                    size = new IntSize(ConvertUtil.toInt32FromDouble(Double.valueOf(ValueConverter.castNonNull(bounds.get(2), Double.class).doubleValue() * factor)),
                                       ConvertUtil.toInt32FromDouble(Double.valueOf(ValueConverter.castNonNull(bounds.get(3), Double.class).doubleValue() * factor)));
                }
            }
        }
        
        return size;
    }

    /**
     * Returns the paragraph run at index combined with the paragraph DefaultRunData; index must
     * address an entry of EngineDict.ParagraphRun.RunArray.
     */
    public HashDictionary<String, Object> getParagraphRun(int index)
    {
        return getRunData("EngineDict.ParagraphRun", index);
    }

    /**
     * Gets the layer's text.
     */
    public String getText()
    {
        return ObjectParser.getString(root, "EngineDict.Editor.Text$");
    }

    /**
     * One length per paragraph run, in the order of RunLengthArray; readRunLengths does the
     * conversion.
     */
    public GrowableList<Integer> getParagraphRunLengths()
    {
        return readRunLengths("EngineDict.ParagraphRun");
    }

    /**
     * Returns the list of the fonts used by the engine text.
     */
    public GrowableList<ObjectInfo> getFontSet()
    {
        // One ObjectInfo is produced per FontSet entry, in list order, so a font's position in the
        // result matches its position in ResourceDict.FontSet.
        GrowableList<ObjectInfo> fonts = new GrowableList();
        GrowableList<Object> fontData = ObjectParser.getList(root, "ResourceDict.FontSet");

        // ResourceDict.FontSet must resolve to a list here, and each of its entries is cast to a
        // dictionary.
        for (int i = 0, n = fontData.size(); i < n; i++)
        {
            HashDictionary<String, Object> font = (HashDictionary<String, Object>)fontData.get(i);
            ObjectInfo fontInfo = new ObjectInfo();

            // Keys are visited in the dictionary's enumeration order; each matching key writes the
            // field it maps to, and keys not tested below leave the ObjectInfo untouched.
            HashDictionary.Enumerator<String, Object> enumerator = font.getEnumerator();
            try
            {
                while (enumerator.hasNext())
                {
                    KeyValuePair<String, Object> pair = enumerator.next();
                    try
                    {
                        if (StringUtils.equalsNullSafe(pair.getKey(), "Name"))
                        {
                            // The name arrives as raw bytes and is decoded over its full length
                            // with the shared Encoding instance.
                            byte[] bytes = ValueConverter.castTo(pair.getValue(), byte[].class);
                            fontInfo.setName(Encoding.instance().decode(bytes, 0, bytes.length));

                            // drop a leading byte order mark
                            if (CharHelper2.equalsChar(fontInfo.getName().charAt(0), '\ufeff'))
                            {
                                char[] chars = StringUtils.toCharArray(fontInfo.getName());
                                // Copies every char after the first, so a name made of a byte
                                // order mark followed by Sans becomes Sans.
                                fontInfo.setName(StringUtils.newString(chars, 1, chars.length - 1));
                            }
                        }

                        if (StringUtils.equalsNullSafe(pair.getKey(), "FontType"))
                        {
                            fontInfo.setIndex(ConvertUtil.toInt32(pair.getValue()));
                        }

                        if (StringUtils.equalsNullSafe(pair.getKey(), "FontType"))
                        {
                            fontInfo.setIndex(ConvertUtil.toInt32(pair.getValue()));
                        }

                        if (StringUtils.equalsNullSafe(pair.getKey(), "Script"))
                        {
                            fontInfo.setLength(ConvertUtil.toInt32(pair.getValue()));
                        }

                        if (StringUtils.equalsNullSafe(pair.getKey(), "Synthetic"))
                        {
                            // Only the exact value 1 enables the entry; 0, 2 or any other number
                            // leaves it disabled.
                            fontInfo.setEnabled(ConvertUtil.toInt32(pair.getValue()) == 1);
                        }
                    }
                    catch (RuntimeException e)
                    {
                        // Wraps any runtime failure for this key, such as a failed cast or number
                        // conversion, with the key in the message and the original exception as
                        // cause.
                        throw new ContextualException(StringUtils.concatStrings("An error has occured when parsing key= [" , pair.getKey() , "] for FontSet"), e);
                    }
                }
            }
            finally
            {
                // Disposal depends on the enumerator's runtime type: it happens only when the
                // enumerator implements Disposable2, and it also runs when parsing throws.
                if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
                {
                    enumerator.dispose();
                }
            }

            // Added even when no key matched, so the result holds exactly one entry per FontSet
            // element.
            fonts.add(fontInfo);
        }

        return fonts;
    }

    public int getParagraphRunLengthCount()
    {
        // Counts the entries of the paragraph RunLengthArray without converting them.
        return ObjectParser.getList(root, "EngineDict.ParagraphRun.RunLengthArray").size();
    }

    /**
     * Returns the style run at index combined with the style DefaultRunData; index must address an
     * entry of EngineDict.StyleRun.RunArray.
     */
    public HashDictionary<String, Object> getStyleRun(int index)
    {
        return getRunData("EngineDict.StyleRun", index);
    }

    public ImageParams getParagraphSheetAt(int index)
    {

        // Returned unchanged when the run has neither a ParagraphSheet key nor an Adjustments key.
        ImageParams op = new ImageParams();

        HashDictionary<String, Object> run = getParagraphRun(index);
        HashDictionary.Enumerator<String, Object> enumerator = run.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                KeyValuePair<String, Object> pair = enumerator.next();
                if (StringUtils.equalsNullSafe(pair.getKey(), "ParagraphSheet"))
                {
                    // Replaces op with the base sheet overlaid by this run's sheet, so weights
                    // stored by an Adjustments key enumerated earlier are lost with the old
                    // object.
                    op = parseParagraphSheet((HashDictionary<String, Object>)pair.getValue(), true);
                }
                if (StringUtils.equalsNullSafe(pair.getKey(), "Adjustments"))
                {
                    HashDictionary.Enumerator<String, Object> adjustments = ((HashDictionary<String, Object>)pair.getValue()).getEnumerator();
                    try
                    {
                        while (adjustments.hasNext())
                        {
                            KeyValuePair<String, Object> anotherPair = adjustments.next();
                            try
                            {
                                // Only the Axis and XY entries of Adjustments are read; each holds
                                // a numeric list that is turned into a double array.
                                boolean isAxis = StringUtils.equalsNullSafe(anotherPair.getKey(), "Axis");
                                if (isAxis || StringUtils.equalsNullSafe(anotherPair.getKey(), "XY"))
                                {
                                    double[] values = toDoubleArray(anotherPair.copy());
                                    if (StringUtils.equalsNullSafe(anotherPair.getKey(), "Axis"))
                                    {
                                        op.setWeightsA(values);
                                    }
                                    if (StringUtils.equalsNullSafe(anotherPair.getKey(), "XY"))
                                    {
                                        op.setWeightsB(values);
                                    }
                                }
                            }
                            catch (RuntimeException e)
                            {
                                // Failures inside Adjustments are wrapped here with the key and
                                // section; failures in the ParagraphSheet itself are wrapped
                                // inside parseParagraphSheet.
                                throw new ContextualException(StringUtils.concatStrings("An error has occured when parsing key= [" , anotherPair.getKey() , "] for ParagraphSheet/Adjustments"), e);
                            }
                        }
                    }
                    finally
                    {
                        if (ValueConverter.isInstanceOf(adjustments, Disposable2.class))
                        {
                            adjustments.dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        return op;
    }

    public double getSuperscriptSize()
    {
        // Reads ResourceDict.SuperscriptSize as a double; the other four script and small-cap
        // getters below follow the same pattern with their own paths.
        return ValueConverter.castNonNull(ObjectParser.select(root, "ResourceDict.SuperscriptSize"), double.class).doubleValue();
    }

    public StyleSheet getStyleSheetAt(int index)
    {
        // Stays null when the run has no StyleSheet key, or no StyleSheetData inside it, so
        // callers must handle a null result.
        StyleSheet sheet = null;

        HashDictionary<String, Object> run = getStyleRun(index);

        HashDictionary.Enumerator<String, Object> enumerator = run.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                KeyValuePair<String, Object> pair = enumerator.next();
                if (StringUtils.equalsNullSafe(pair.getKey(), "StyleSheet"))
                {
                    HashDictionary.Enumerator<String, Object> inner = ((HashDictionary<String, Object>)pair.getValue()).getEnumerator();
                    try
                    {
                        while (inner.hasNext())
                        {
                            KeyValuePair<String, Object> pair2 = inner.next();
                            if (StringUtils.equalsNullSafe(pair2.getKey(), "StyleSheetData"))
                            {
                                // Parses the run's data over a base sheet built from the first
                                // ResourceDict.StyleSheetSet entry, so fields this run does not
                                // set keep the base values.
                                sheet = parseStyleSheet((HashDictionary<String, Object>)pair2.getValue(), true);
                            }
                        }
                    }
                    finally
                    {
                        if (ValueConverter.isInstanceOf(inner, Disposable2.class))
                        {
                            inner.dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        return sheet;
    }

    public double getSuperscriptPosition()
    {
        return ValueConverter.castNonNull(ObjectParser.select(root, "ResourceDict.SuperscriptPosition"), double.class).doubleValue();
    }

    public double getSubscriptSize()
    {
        return ValueConverter.castNonNull(ObjectParser.select(root, "ResourceDict.SubscriptSize"), double.class).doubleValue();
    }

    public double getSubscriptPosition()
    {
        return ValueConverter.castNonNull(ObjectParser.select(root, "ResourceDict.SubscriptPosition"), double.class).doubleValue();
    }

    public double getSmallCapSize()
    {
        return ValueConverter.castNonNull(ObjectParser.select(root, "ResourceDict.SmallCapSize"), double.class).doubleValue();
    }

    public GrowableList<Integer> getStyleRunLengths()
    {
        return readRunLengths("EngineDict.StyleRun");
    }

    /**
     * Builds the base StyleSheet that run-level sheets are layered on, using only the
     * StyleSheetData of the first StyleSheetSet entry.
     */
    private StyleSheet readStyleSheetSet()
    {
        // Returned empty when that first entry has no StyleSheetData key.
        StyleSheet sheet = new StyleSheet();
        GrowableList<Object> data = ObjectParser.getList(root, "ResourceDict.StyleSheetSet");
        
        HashDictionary.Enumerator<String, Object> enumerator = ((HashDictionary<String, Object>)data.get(0)).getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                KeyValuePair<String, Object> pair = enumerator.next();
                if (StringUtils.equalsNullSafe(pair.getKey(), "StyleSheetData"))
                {
                    // Parsed with false so that this base read does not call back into
                    // readStyleSheetSet.
                    sheet = parseStyleSheet((HashDictionary<String, Object>)pair.getValue(), false);
                }
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        return sheet;
    }

    /**
     * Combines key.DefaultRunData with the entry at index in key.RunArray through
     * ObjectParser.merge; getParagraphRun passes EngineDict.ParagraphRun as key, and getStyleRun
     * passes EngineDict.StyleRun.
     */
    private HashDictionary<String, Object> getRunData(final String key, final int index)
    {
        return ObjectParser.merge(ObjectParser.getDictionary(root, StringUtils.concatStrings(key , ".DefaultRunData")), ObjectParser.getList(root, StringUtils.concatStrings(key , ".RunArray")).get(index));
    }

    /**
     * With b true, the result starts as the parsed first entry of ResourceDict.ParagraphSheetSet,
     * and this dictionary's Properties are written over it, so properties it does not set keep the
     * base values.
     */
    private ImageParams parseParagraphSheet(final HashDictionary<String, Object> hashdictionary, final boolean b)
    {
        // The base is parsed with b false, which starts it from a fresh ImageParams and stops the
        // recursion after one level.
        final ImageParams sheet = b ? this.parseParagraphSheet((HashDictionary<String, Object>)ObjectParser.getList(this.root, "ResourceDict.ParagraphSheetSet").get(0), false) : new ImageParams();
        final HashDictionary.Enumerator<String, Object> enumerator = hashdictionary.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                final KeyValuePair<String, Object> pair = enumerator.next();
                // Only the Properties sub-dictionary is read; other top-level keys are skipped.
                if (StringUtils.equalsNullSafe(pair.getKey(), "Properties"))
                {
                    final HashDictionary.Enumerator<String, Object> properties = ((HashDictionary<String, Object>)pair.getValue()).getEnumerator();
                    try
                    {
                        while (properties.hasNext())
                        {
                            final KeyValuePair<String, Object> pair2 = properties.next();
                            try
                            {
                                // Each recognised property key writes one field of sheet; keys
                                // that match none of the tests are ignored.
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "Justification"))
                                {
                                    sheet.setKind(ConvertUtil.toInt32(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "FirstLineIndent"))
                                {
                                    sheet.setX0(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "StartIndent"))
                                {
                                    sheet.setY0(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "EndIndent"))
                                {
                                    sheet.setX1(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "SpaceBefore"))
                                {
                                    sheet.setY1(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "SpaceAfter"))
                                {
                                    sheet.setSlope(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "AutoHyphenate"))
                                {
                                    // The flag is true only when the value equals the String true;
                                    // any other value sets it false.
                                    sheet.setFlipped(pair2.getValue().equals("true"));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "HyphenatedWordSize"))
                                {
                                    sheet.setWidth(ConvertUtil.toInt32(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "PreHyphen"))
                                {
                                    sheet.setHeight(ConvertUtil.toInt32(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "PostHyphen"))
                                {
                                    sheet.setRows(ConvertUtil.toInt32(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "ConsecutiveHyphens"))
                                {
                                    sheet.setCols(ConvertUtil.toInt32(pair2.getValue()));
                                }
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "Zone"))
                                {
                                    sheet.setScale(ConvertUtil.toDouble(pair2.getValue()));
                                }
                                // The three spacing keys hold numeric lists, which are converted
                                // element by element into double arrays.
                                if (StringUtils.equalsNullSafe(pair2.getKey(), "WordSpacing") || StringUtils.equalsNullSafe(pair2.getKey(), "LetterSpacing") || StringUtils.equalsNullSafe(pair2.getKey(), "GlyphSpacing"))
                                {
                                    final double[] doubleArray = toDoubleArray(pair2.copy());
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "WordSpacing"))
                                    {
                                        sheet.setMatrixA(doubleArray);
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "LetterSpacing"))
                                    {
                                        sheet.setMatrixB(doubleArray);
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "GlyphSpacing"))
                                    {
                                        sheet.setMatrixC(doubleArray);
                                        continue;
                                    }
                                    // Once a spacing key is handled, none of the remaining tests
                                    // can match, so continue skips them.
                                    continue;
                                }
                                else
                                {
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "AutoLeading"))
                                    {
                                        sheet.setOffset(ConvertUtil.toDouble(pair2.getValue()));
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "LeadingType"))
                                    {
                                        sheet.setDepth(ConvertUtil.toInt32(pair2.getValue()));
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "Hanging"))
                                    {
                                        sheet.setVisible(pair2.getValue().equals("true"));
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "Burasagari"))
                                    {
                                        sheet.setLocked(pair2.getValue().equals("true"));
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "KinsokuOrder"))
                                    {
                                        sheet.setStride(ConvertUtil.toInt32(pair2.getValue()));
                                    }
                                    if (StringUtils.equalsNullSafe(pair2.getKey(), "EveryLineComposer"))
                                    {
                                        sheet.setClipped(pair2.getValue().equals("true"));
                                        continue;
                                    }
                                    continue;
                                }
                            }
                            catch (final RuntimeException ex)
                            {
                                // Wraps a failure on any property, for example a value that cannot
                                // be converted, with its key in the message and the original
                                // exception as cause.
                                throw new ContextualException(StringUtils.concatStrings("An error has occured when parsing key= [" , pair2.getKey() , "] for ParagraphSheet"), ex);
                            }
                        }
                    }
                    finally
                    {
                        if (ValueConverter.isInstanceOf(properties, Disposable2.class))
                        {
                            properties.dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }
        return sheet;
    }

    /**
     * Converts a pair whose value is a list into doubles, one per element in list order; a list
     * holding 1 and 2.5 gives [1.0, 2.5], and an empty list gives an empty array.
     */
    private static double[] toDoubleArray(final KeyValuePair<String, Object> keyValuePair)
    {
        final GrowableList<Object> list = (GrowableList<Object>)keyValuePair.getValue();
        final double[] op = new double[list.size()];
        int n = 0;

        final GrowableList.Enumerator<Object> enumerator = list.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                op[n++] = ConvertUtil.toDouble(enumerator.next());
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }
        return op;
    }

    /**
     * Uses the same layering as parseParagraphSheet: with b true, readStyleSheetSet supplies the
     * base sheet and the given StyleSheetData keys overwrite its fields.
     */
    private StyleSheet parseStyleSheet(final HashDictionary<String, Object> hashdictionary, final boolean b)
    {
        final StyleSheet styleSheet = b ? this.readStyleSheetSet() : new StyleSheet();
        
        final HashDictionary.Enumerator<String, Object> enumerator = hashdictionary.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                final KeyValuePair<String, Object> pair = enumerator.next();
                try
                {
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Font"))
                    {
                        styleSheet.setFont(ConvertUtil.toInt32(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FontSize"))
                    {
                        styleSheet.setFontSize(ConvertUtil.toDouble(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "AutoLeading"))
                    {
                        // Boolean keys here go through castNonNull to boolean, unlike the string
                        // comparison used for paragraph flags.
                        styleSheet.setAutoLeading(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "BaselineShift"))
                    {
                        styleSheet.setBaselineShift(ConvertUtil.toDouble(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Leading"))
                    {
                        styleSheet.setLeading(ConvertUtil.toDouble(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Tracking"))
                    {
                        styleSheet.setTracking(ConvertUtil.toInt32(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "AutoKerning"))
                    {
                        styleSheet.setAutoKerning(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FauxBold"))
                    {
                        styleSheet.setFauxBold(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FauxItalic"))
                    {
                        styleSheet.setFauxItalic(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Underline"))
                    {
                        styleSheet.setUnderline(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Strikethrough"))
                    {
                        styleSheet.setStrikethrough(ValueConverter.castNonNull(pair.getValue(), boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "Kerning"))
                    {
                        styleSheet.setKerning(ConvertUtil.toInt32(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FontCaps"))
                    {
                        styleSheet.setFontCaps(ConvertUtil.toInt32(pair.getValue()));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FillColor"))
                    {
                        final HashDictionary<String, Object> hashDictionary2 = (HashDictionary<String, Object>)pair.getValue();
                        // The fill type is stored before the color is built, because buildColor
                        // receives it to decide how Values map to components.
                        styleSheet.setFillType(ConvertUtil.toInt32(hashDictionary2.get("Type")));
                        styleSheet.setFillColor(buildColor(styleSheet.getFillType(), (GrowableList<Object>)hashDictionary2.get("Values")));
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "HindiNumbers"))
                    {
                        styleSheet.setHindiNumbers(ValueConverter.castNonNull(pair.getValue(), Boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "NoBreak"))
                    {
                        styleSheet.setNoBreak(ValueConverter.castNonNull(pair.getValue(), Boolean.class).booleanValue());
                    }
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FontBaseline"))
                    {
                        // A value of 1 marks superscript and 2 marks subscript; any other value
                        // sets neither flag, and a flag already set on the base sheet is never
                        // cleared here.
                        switch (ValueConverter.castNonNull(pair.getValue(), int.class).intValue())
                        {
                            case 1:
                            {
                                styleSheet.setSuperscript(true);
                                break;
                            }
                            case 2:
                            {
                                styleSheet.setSubscript(true);
                                break;
                            }
                        }
                        
                    }
                    // FontCaps is handled twice: above as the raw number, and here as a small-caps
                    // flag that is true only for the value 1.
                    if (StringUtils.equalsNullSafe(pair.getKey(), "FontCaps"))
                    {
                        styleSheet.setSmallCaps(ValueConverter.castNonNull(pair.getValue(), int.class).intValue() == 1);
                    }
                }
                catch (final RuntimeException ex)
                {
                    // A failure on any key is rethrown with that key and the StyleSheet section in
                    // the message.
                    throw new ContextualException(StringUtils.concatStrings("An error has occured when parsing key= [" , pair.getKey() , "] for StyleSheet"), ex);
                }
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }
        return styleSheet;
    }

    /**
     * Turns fill values in the 0 to 1 range into a Color2: each value is multiplied by 255 and
     * converted to int, and its position in the list decides which component it feeds.
     */
    private static Color2 buildColor(final int n, final GrowableList<Object> list)
    {
        int round = 0;
        int round2 = 0;
        int round3 = 0;
        int round4 = 0;
        int round5 = 0;
        int round7 = 0;
        int round8 = 0;
        int round9 = 0;
        // n2 counts the values read so far; values after the fifth are read but not stored.
        int n2 = 0;
        final GrowableList.Enumerator<Object> enumerator = list.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                final int round6 = ValueConverter.doubleToInt(ConvertUtil.toDouble(enumerator.next()) * 255.0);
                // Position 0 always feeds the first Color2 argument, whatever the type.
                if (n2 == 0)
                {
                    round = round6;
                }
                else if (n2 == 1)
                {
                    if (n != 2)
                    {
                        round2 = round6;
                    }
                    else
                    {
                        round7 = round6;
                    }
                }
                else if (n2 == 2)
                {
                    if (n != 2)
                    {
                        round3 = round6;
                    }
                    else
                    {
                        round8 = round6;
                    }
                }
                else if (n2 == 3)
                {
                    if (n != 2)
                    {
                        round4 = round6;
                    }
                    else
                    {
                        round9 = round6;
                    }
                }
                else if (n2 == 4)
                {
                    round5 = round6;
                }
                ++n2;
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }
        // fill type 2: components are inverted and scaled by the fifth one
        if (n == 2)
        {
            // n3 is 255 minus the fifth value, and each of values two to four becomes (255 - v) *
            // n3 / 255 with integer division; a scaled fifth of 51 gives n3 = 204, so a value of 0
            // becomes 204 and a value of 255 becomes 0.
            final int n3 = 255 - round5;
            round7 = (255 - round7) * n3 / 255;
            round8 = (255 - round8) * n3 / 255;
            round9 = (255 - round9) * n3 / 255;
            return Color2.fromArgbComponents(round, round7, round8, round9);
        }
        // Other types pass the first four scaled values through as they are, and any fifth is
        // ignored; a list shorter than four leaves the missing components at 0.
        return Color2.fromArgbComponents(round, round2, round3, round4);
    }

    /**
     * Reads str.RunLengthArray and converts each entry to an Integer, keeping the order; for
     * example, entries 5 and 12 yield [5, 12].
     */
    private GrowableList<Integer> readRunLengths(final String str)
    {
        final GrowableList<Object> list = ObjectParser.getList(this.root, StringUtils.concatStrings(str , ".RunLengthArray"));
        final GrowableList<Integer> list2 = new GrowableList<Integer>();
        
        final GrowableList.Enumerator<Object> enumerator = list.getEnumerator();
        try
        {
            while (enumerator.hasNext())
            {
                final Integer value = ValueConverter.castNonNull(enumerator.next(), int.class);
                list2.add(value);
            }
        }
        finally
        {
            if (ValueConverter.isInstanceOf(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }
       return list2;
    }
    
}
