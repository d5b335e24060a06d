/*
 * Builds the drawing operators for a text form field's widget appearance, and writes the field's
 * dictionary entries. getOperations picks a font from the default appearance and the resource
 * dictionaries, then resolves the value into text objects. When no size is given it sizes the font
 * with fitFontSize. When the multiline flag 0x1000 is set it splits the value with wrapText and
 * rewrapWords. It places each line by alignment and hands comb fields to addCharacterGrid. Both
 * drawing paths wrap their output in a marked-content section tagged Tx, which clearAppearance
 * later finds and removes.
 */
package app.forms;

import app.color.Color2;
import app.value.ValueConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.ExtendedList;
import app.collections3.GrowableArrayList;
import app.collections3.Stack2;
import app.pdf.objects2.PdfObjectFactory;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.search.FieldHandler;
import app.search.FixedHandler;
import app.search.Handler2;
import app.search.NamedHandler;
import app.search.ResolveHandler;
import app.font.cid.PdfFont;
import app.chart.layout.DualText;
import document.core.PdfUtil;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.TextObject;
import pdf.page.content.ResourceDictionary;
import app.script.command.PdfEntry;
import app.content.ops.text.TextShowPlainOperator;
import pdf.structure.StringChecks;
import app.pdf.graph.SignatureUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WrappedTextAppearance extends FormField2
{
    /**
     * The maximum length of the text
     */
    private int maxLength = -1;

    WrappedTextAppearance(Node2 root, DocumentContext context)
    {
        super(root, context);
    }

    /**
     * Callers compare the result with a width limit, so a string that cannot be measured counts as
     * 0 wide and fits any positive width.
     */
    private static double measureWidth(String str, PdfFont font, double size)
    {
        double result = 0.0;
        // the width stays 0 when it cannot be measured.
        try { result = font.measureText(str, size); } catch (Exception e) { }
        return result;
    }

    /**
     * Greedily packs word tokens into lines no wider than width, and the tokens "\n" and "\r"
     * force a break. The fit test measures the line and the token joined without the space that is
     * then inserted. E.g. with width 100, line "hello" and token "world", the string "helloworld"
     * is measured, and if it is under 100 the line becomes "hello world".
     */
    private ExtendedList rewrapWords(ExtendedList tokens, PdfFont font, double size, double width)
    {
        ExtendedList lines = new GrowableArrayList();
        Iterator e = tokens.iterator();
        String line = "";
        while (e.hasNext())
        {
            String tok = (String)(e.next());

            // explicit break OR the word wouldn't fit on the current line.
            if ("\n".equals(tok) || "\r".equals(tok) ||
                measureWidth(SignatureUtil.concatStrings(line, tok), font, size) >= width)
            {
                // A line is pushed even when it is empty, so a leading newline or two newlines in
                // a row give blank lines. A token that is wider than width on its own flushes the
                // current line and still goes on a line by itself, never split.
                lines.appendItem(line);
                line = "";
            }
            // Break tokens carry no text, so they stop here once the line is flushed.
            if ("\r".equals(tok) || "\n".equals(tok)) continue;

            // separate with a single space if the line is already populated.
            if (!StringChecks.isEmpty(line))
                line = StringUtil.concat(line, " ");
            line = StringUtil.concat(line, tok);
        }
        // The final line is kept only if it is non-empty, so a trailing newline adds no blank
        // line.
        if (!StringChecks.isEmpty(line))
            lines.appendItem(line);

        return lines;
    }

    /**
     * Splits text into display lines for the given font and size. A width of -1 returns the text
     * as one line. Text containing a space is tokenized and wrapped at word boundaries by
     * rewrapWords. Text without spaces is broken between characters.
     */
    private ExtendedList wrapText(String text, PdfFont font, double size, double width)
    {
        String s = StringUtil.replace(StringUtil.replace(text, "\r\n", "\n"), "\n\r", "\n");

        ExtendedList lines = new GrowableArrayList();
        if (s != null)
        {
            // No width given: the text is output as one string.
            if (width == -1)
                lines.appendItem(s);
            else
            {
                // A single space anywhere selects word wrapping; otherwise the character loop
                // below is the only way the text is broken.
                if (s.indexOf(" ") != -1)
                {
                    // Split the text into words and newline tokens, then wrap the words.
                    ExtendedList tokens = new GrowableArrayList();
                    StringBuilder word = null;
                    for (int i = 0; i < s.length(); i++)
                    {
                        char c = s.charAt(i);
                        // Runs of spaces are kept. After a word ends at a space, any further
                        // spaces start the next word buffer and become its prefix, e.g. "a  b"
                        // gives the tokens "a" and " b".
                        if (c == ' ')
                        {
                            // check whether the word buffer holds only spaces so far
                            boolean isAllSpaces = true;
                            if (word != null)
                                for (int j = 0; j < word.length(); j++)
                                    if (word.charAt(j) != ' ')
                                    {
                                        isAllSpaces = false;
                                        break;
                                    }
                            // The buffer is empty or holds only spaces: keep
                            // appending spaces
                            if (isAllSpaces)
                            {
                                if (word == null)
                                    word = new StringBuilder();
                                word.append(c);
                            }
                            else
                            {
                                // Otherwise this is the end of the word.  Add 
                                // it to the list of words and reset.
                                tokens.appendItem(word.toString());
                                word = null;
                            }
                        }
                        else if (c == '\n' || c == '\r')
                        { // The character is an end-of-line marker
                        // Complete the current word; if one exists:
                            if (word != null)
                                tokens.appendItem(word.toString());
                            // Each CR or LF yields its own "\n" token, so rewrapWords sees only
                            // one kind of break.
                            word = null;

                            // add in a newline token
                            tokens.appendItem("\n");
                        }
                        else
                        { // The character is not whitespace
                            // add it to the current word buffer.
                            if (word == null)
                                word = new StringBuilder();
                            word.append(c);
                        }
                    }
                    // Flushes the last word. A trailing run of two or more spaces leaves a
                    // spaces-only word, and that word is added too.
                    if (word != null)
                        tokens.appendItem(word.toString());
                    return rewrapWords(tokens, font, size, width);
                }

                // There aren't any spaces, so process and break up the characters

                String accum = "";
                // Character wrap: a break is forced by CR or LF, or when adding the next character
                // would make the line reach width.
                for (int i = 0; i < s.length(); i++)
                {
                    char c = s.charAt(i);
                    if ("\r".equals(SignatureUtil.substringAt(s, i, 1)) || "\n".equals(SignatureUtil.substringAt(s, i, 1)) ||
                        measureWidth(SignatureUtil.concatObjects(accum, c), font, size) >= width)
                    {
                        // Empty accumulations are skipped, so consecutive breaks, or a first
                        // character already wider than width, add no blank line, unlike
                        // rewrapWords.
                        if (accum.length() > 0)
                            lines.appendItem(accum);
                        accum = "";
                    }
                    if (c == '\r' || c == '\n')
                        continue;
                    accum = StringUtil.appendChar(accum, c);
                }
                if (!"".equals(accum))
                    lines.appendItem(accum);
            }
        }
        return lines;
    }

    /**
     * Emits one character per comb cell for a line. The usable width, which is the rect width
     * minus twice the border width, is split into numberOfCells equal cells, and each character is
     * centered in its cell. numberOfCells is MaxLen, or the line length when MaxLen is negative,
     * and characters beyond the cell count are not drawn. E.g. width 100, border 1 and MaxLen 10
     * give cells 9.8 wide, so a 5-wide character lands at 2.4 in cell 0 and at 12.2 in cell 1.
     */
    private void addCharacterGrid(Annotation2 annot, ArrayList ops, String value, PdfFont font, double size)
    {
        int numberOfCells = getMaxLength() < 0 ? value.length() : getMaxLength();

        double cellSpacing = (annot.getRect().getWidth() - (annot.getBorder().getWidth() << 1)) / numberOfCells;
        double cellStart = 0.0;

        if (value.length()> 0)
            measureWidth(SignatureUtil.substringAt(value, 1, 1), font, size);

        TextObject x; //Work value for TJ operator.
        // Each MoveText is relative to the previous position, so currentX tracks the offset
        // already reached and every character move is its target minus currentX.
        double currentX = getBorder().getWidth();
        ops.add(new Annotation3.MoveText(getBorder().getWidth(), 0.0));
        for (int i = 0; i < numberOfCells && i < value.length(); ++i)
        {
            String charValue = SignatureUtil.substringAt(value, i, 1);
            // center the character within its cell.
            double writingPosition = (cellSpacing - measureWidth(charValue, font, size)) / 2.0 + cellStart;

            TextObject[] t = { null };
            // matchesPattern returns the character's text object through the one-element array.
            font.matchesPattern(charValue, t); x = t[0];
            // Emit the individual character.
            ops.add(new Annotation3.MoveText(writingPosition - currentX, 0.0));
            currentX = writingPosition;

            ops.add(new Annotation3.ShowText(-1, new TextShowPlainOperator(x)));

            // prepare for the next character.
            cellStart += cellSpacing;
        }
    }

    /**
     * Bisects the font size between 1 and 80% of the field height until the range is narrower than
     * 0.1. It then returns the lower bound, which is the largest size shown to fit, or 1 if none
     * does. With the multiline flag, a size fits when the wrapped line count times size times 1.52
     * stays within fieldHeight. Without the flag, a size fits when the single-line width stays
     * within fieldWidth. E.g. a height of 20 searches between 1 and 16, first testing 8.5.
     */
    private double fitFontSize(String value, PdfFont font, double fieldWidth, double fieldHeight)
    {
        double upperBound = fieldHeight * 0.8;
        double lowerBound = 1.0;
        double testSize;

        while (true)
        {
            testSize = (upperBound + lowerBound)/2.0f;
            if (upperBound - lowerBound < 0.1)
                return lowerBound;

            if (isAutoSized() ?
                wrapText(value, font, testSize, fieldWidth).size()*testSize*1.52 > fieldHeight :
                font.measureText(value, testSize) > fieldWidth)
                upperBound = testSize;
            else lowerBound = testSize;
        }
    }

    /**
     * Reads MaxLen from the widget's own dictionary when it has that entry, else from the field
     * dictionary, and gives -1 when neither sets it.
     */
    private int maxCharacters(Annotation2 annot)
    {
        return PdfUtil.getInt(annot.getDictionary().hasName("MaxLen") ? annot.getDictionary() : getDictionary(),
            "MaxLen", -1);
    }

    /**
     * Returns the value.
     */
    @Override
    public String getFieldValue()
    {
        return super.getFieldValue();
    }

    /**
     * Writes the dictionary entries for the annotation.
     */
    @Override
    final void writeDictionaryEntries(PageContentWriter writer)
    {
        super.writeDictionaryEntries(writer);

        // FT Tx marks the field as a text field in the PDF field dictionary.
        getDictionary().putEntry("FT", new PdfName("Tx"));

        // Write MaxLen only when a maximum length is set.
        if (maxLength != -1 && maxLength != 0)
            getDictionary().putEntry("MaxLen", new PdfNumber(maxLength));

        updateWidgets();

        AppearanceCharacteristics.ensureCharacteristics(getAnnotDict());
    }

    /**
     * Specifies whether the field is a comb.
     *
     * @return True if the field is a comb; otherwise, False.
     */
    public boolean isCombed()
    {
        // Tests bit 0x1000000 of the flags read from the annotation dictionary, which is the comb
        // flag of PDF text fields.
        return (WidgetAnnotation.readFlags(getAnnotDict()) & 0x1000000) != 0;
    }

    /**
     * Specifies the maximum number of characters that may be entered in the text field.
     *
     * @return The number of characters allowed in the text field. A value of -1 indicates that the maximum has not been set.
     */
    public int getMaxLength()
    {
        // Without an annotation dictionary the value held on this object is returned. Otherwise
        // MaxLen is read from the field dictionary, with -1 if it is missing.
        if (getAnnotDict() == null)
            return maxLength;
        else return PdfUtil.getInt(getDictionary(), "MaxLen", -1);
    }

    /**
     * Specifies whether field flag 0x1000 is set; the text is then wrapped over several lines.
     *
     * @return Returns True if the flag is set, otherwise False.
     */
    public boolean isAutoSized()
    {
        // Bit 0x1000 is the PDF multiline flag. When it is set, getOperations wraps lines to the
        // field width and fitFontSize sizes the font by line count.
        return (WidgetAnnotation.readFlags(getAnnotDict()) & 0x1000) != 0;
    }

    /**
     * Specifies whether the text is justified.
     */
    private boolean justified = false;
    /**
     * When true, getOperations lays the value out through TextLayout instead of placing lines
     * itself.
     */
    final boolean isJustified()
    {
        return justified;
    }

    /**
     * Returns the list of drawing operations to perform against a field of
     * this type.
     *
     * @return list of operations
     */
    @Override
    protected List getOperations(Annotation2.AppearanceState state, Annotation2 annot)
    {
        // pageRect supplies the wrap width, the alignment width and the starting y. The annotation
        // rect width drives shrinking and comb cells.
        Rectangle3 pageRect = annot.getPageRect();

        FontSettings fs = getDefaultAppearance();
        // A DA entry on the widget replaces the field's default appearance as the source of font
        // name, size and color.
        if (annot.getDictionary().hasName("DA"))
            fs = new FontSettings(annot.getDictionary().getItem("DA"));

        ArrayList ops = new ArrayList();

        // Everything drawn is enclosed in a marked-content section tagged Tx, and clearAppearance
        // relies on this tag to remove it later.
        ops.add(new Annotation3.BeginMarkedContent("Tx"));

        ops.add(new Annotation3.SaveState());
        ops.addAll(super.getOperations(state, annot));

        // Justified text skips the manual line placement below. TextLayout gets a CSS style built
        // from the default appearance, using size 12 when the size there is 0 and passing the font
        // name as $font-resource.
        if (justified)
        {
            TextLayout layout = new TextLayout(annot, isAutoSized());
            double fontSize = getDefaultAppearance().getFontSize();
            if (fontSize == 0.0) fontSize = 12;
            String fontName = getDefaultAppearance().getFontName();

            String style = SignatureUtil.concatObjects("text-align:justify;font-size:", fontSize, "pt");

            if (!StringChecks.isEmpty(fontName))
                style = StringUtil.concat(
                    style,
                    SignatureUtil.concatStrings(";$font-resource:", fontName));

            TextLayout.CssStyle cssStyle = new TextLayout.CssStyle(style);
            layout.addText(getFieldValue(), cssStyle);

            ops.addAll(layout.layout());

            ops.add(new Annotation3.EndMarkedContent());
            ops.add(new Annotation3.RestoreState());

            return ops;
        }
        // The border width, or 0 without a border, serves as the inset on each side of the text
        // area.
        double x = getBorder() != null ? getBorder().getWidth() : 0;
        ops.add(new Annotation3.BeginText());

        Color2 color = Color2.BLACK;
        // The fallbacks are black, Helv, and size 12 for multiline fields or two thirds of the
        // rect height otherwise, e.g. 12 for a field 18 units tall. Non-empty DA values replace
        // these, and a C entry replaces the color.
        double size = 12;
        if (!isAutoSized()) size = annot.getRect().getHeight() / 1.5;
        String fontName = "Helv";

        if (fs != null)
        {
            if (fs.getFontSize() != 0.0) size = fs.getFontSize();
            String defaultFont = fs.getFontName();
            color = fs.getFontStyle();
            if (!"".equals(defaultFont) && defaultFont != null) fontName = defaultFont;
        }
        if (getDictionary().hasName("C"))
            color = getColor().toNativeColor();

        FieldMap fm = annot.getAppearance();
        fm.getField("N").getResources().getDictionary();
        // These are the resources of the normal (N) appearance form, into which a font from DR may
        // be copied.
        PdfDictionary fontRes = fm.getField("N").getForm().asDictionary().getItem("Resources").asDictionary();

        // Look up the font in the appearance resources; a font from the form's
        // default resources (DR) is added to them.
        Node2 fontObj;
        String skey;
        // The first choice is a font already present under fontName in the appearance resources,
        // and skey keeps that key.
        if (fontRes.hasName("Font") && fontRes.getItem("Font").asDictionary().hasName(fontName))
        {
            fontObj = fontRes.getItem("Font").asDictionary().getItem(fontName).asIndirectObject();
            skey = fontName;
        }
        else
        {
            fontObj = null;
            skey = null;
        }

        PdfDictionary defaultRes;
        PdfDictionary defaultFonts;
        // A font of the same name in the DR dictionary replaces that choice and is copied into the
        // appearance resources. If DR has no such font, fontName falls back to skey, which is null
        // when the appearance resources lacked the font as well.
        if (this.form.getContentSink().getContext2().getPageTree() != null &&
            this.form.getContentSink().getContext2().getPageTree().hasName("DR") &&
            (defaultRes = this.form.getContentSink().getContext2().getPageTree().getItem("DR").asDictionary()).hasName("Font") &&
            (defaultFonts = defaultRes.getItem("Font").asDictionary()).hasName(fontName))
        {
            fontObj = defaultFonts.getItem(fontName).asIndirectObject();

            if (fontObj != null)
            {
                if (!fontRes.hasName("Font"))
                    fontRes.putEntry(
                        "Font",
                        new PdfDictionary2(
                            ValueConverter.coerceTo(fontRes, Context2.class)));

                // Reuse the key if it already holds this font; otherwise find a free key.
                PdfDictionary fontDict = fontRes.getItem("Font").asDictionary();
                String suffix;
                // The key is reused when it already points to the same indirect object. Otherwise
                // the first free key among fontName, fontName_1, fontName_2, ... is taken. E.g.
                // with Helv held by another object and Helv_1 taken, the font is stored as Helv_2.
                if (fontDict.hasName(fontName) &&
                    fontDict.getItem(fontName).asIndirectObject() != null &&
                    fontDict.getItem(fontName).asIndirectObject().getIndex() == fontObj.getIndex())
                {
                    suffix = "";
                }
                else
                {
                    suffix = "";
                    int k = 0;
                    while (fontDict.hasName(SignatureUtil.concatStrings(fontName, suffix)))
                        suffix = SignatureUtil.concatObjects("_", ++k);
                }
                fontName = SignatureUtil.concatStrings(fontName, suffix);

                fontDict.putEntry(fontName, fontObj);
            }
        }
        else fontName = skey;

        // Wraps the same appearance resources, and the font resolvers below are given this
        // wrapper.
        ResourceDictionary rd = PdfObjectFactory.createFontObjectWrapper(
            fm.getField("N").getForm().asDictionary().getItem("Resources").asDictionary());

        // y starts at the top of the area and drops by one line height for each line drawn.
        double y = pageRect.getHeight();
        if (getFieldValue() != null)
        {
            DualText text = new DualText();
            text.setSourceText(getFieldValue());
            String rawText = text.getRawText();

            TextObject t; //Work value for TJ operator.
            PdfFont f; //Working font.
            // Font resolution runs in up to three stages: the chosen resource font, then the DA
            // font name, then resolveFont. Each stage writes the text object, font and font name
            // back through one-element arrays. A later stage runs only while the text object or
            // the font name is still null.
            if (fontObj != null && fontName != null)
            {
                f = PdfObjectFactory.loadFont(fontObj);
                TextObject[] tArr = { null };
                PdfFont[] fArr = { f };
                String[] fontNameArr = { fontName };
                FontResolver.applyResolvers(
                    new Handler2[] {
                        new FixedHandler(fArr[0], fontNameArr[0]),
                        new FieldHandler(fArr[0].getEncodingName()),
                        new NamedHandler(fArr[0]),
                        new ResolveHandler() },
                    PdfUtil.removeControlChars(rawText),
                    rd,
                    1, true, true,
                    tArr, fArr, fontNameArr);
                t = tArr[0];
                f = fArr[0];
                fontName = fontNameArr[0];
            }
            else
            {
                t = null;
                f = null;
            }

            if (t == null || fontName == null) {
                // The font could not be resolved: try the font named
                // in the field's default appearance.
                if (fs != null && fs.getFontName() != null)
                {
                    Handler2[] handlers = new Handler2[]
                        {
                            new FieldHandler(fs.getFontName()),
                            new NamedHandler(fs.getFontName())
                        };
                
                    TextObject[] tArr = { t };
                    PdfFont[] fArr = { f };
                    String[] fontNameArr = { fontName };
                    FontResolver.applyResolvers(handlers, PdfUtil.removeControlChars(rawText), rd, 1, true, false, tArr, fArr, fontNameArr);
                    t = tArr[0];
                    f = fArr[0];
                    fontName = fontNameArr[0];
                }
            }

            if (t == null || fontName == null)
            {
                TextObject[] tArr = { t };
                PdfFont[] fArr = { f };
                String[] fontNameArr = { fontName };
                FontResolver.resolveFont(rawText, rd, tArr, fArr, fontNameArr);
                t = tArr[0];
                f = fArr[0];
                fontName = fontNameArr[0];
            }
            
            // A single-line value wider than the rect is shrunk to 80% of the rect width. E.g.
            // size 12 with a text width of 150 in a rect 100 wide becomes 12*100*0.8/150 = 6.4.
            if (!isAutoSized())
            {
                double w2 = f.computeWidth(t, size);
                if (w2 > annot.getRect().getWidth())
                    size = (size * (annot.getRect().getWidth()) * 0.8) / w2;
            }

            // Without an explicit DA size, the size is fitted again and replaces the value above.
            // It is fitted to the page rect less the border on each side and 2 more units.
            if (fs == null || fs.getFontSize() == 0.0)
                size = fitFontSize(rawText, f, pageRect.getWidth() - x * 2.0 - 2.0, pageRect.getHeight() - x * 2.0 - 2.0);
            // Only multiline fields are wrapped; otherwise a width of -1 keeps the value as one
            // line.
            ExtendedList lines = wrapText(rawText, f, size, isAutoSized() ? pageRect.getWidth() - x * 2.0 - 2.0 : -1.0);

            // ewidth is the line height. Multiline fields use 1.32*size when the area is taller
            // than twice the size, and size otherwise. A single line takes the full height and is
            // raised by 0.5 when the rotation is 0.
            double ewidth = pageRect.getHeight();
            if (isAutoSized())
                if (pageRect.getHeight() > size*2)
                    ewidth = size*1.32;
                else ewidth = size;
            else
            {
                if (annot.getContext().getRotation() == 0)
                    y += 0.5;
            }
        
            // Alignment uses the PDF Q values 0 left, 1 center and 2 right, and a widget's own Q
            // overrides the field's. Any other value leaves tx at 0.
            int alignment = getAlignment();
            if (annot.getDictionary().hasName("Q"))
                alignment = annot.getAlignment();

            double lx = 0.0d, ly = 0.0d;
            for (Iterator e = lines.iterator(); e.hasNext(); )
            {
                String line = (String)(e.next());

                double w = measureWidth(line, f, size);
                double numberWidth = 0.0;

                // For comb fields a line's width is its character count times the cell width. The
                // cells split the rect width, less the borders, into MaxLen parts.
                if (isCombed())
                {
                    int numberOfCells = maxCharacters(annot);
                    numberWidth = ((annot.getRect().getWidth() - (x * 2)) / numberOfCells);
                    w = numberWidth * (line.length());
                }

                double tx = 0.0;
                if (isCombed() && numberWidth  > 0)
                {
                    switch (alignment)
                    {
                        case 0:
                        {
                            tx = x * 2;
                            break;
                        }
                        case 1:
                        {
                            // Centering counts whole cells, because the int division drops a half
                            // cell. E.g. MaxLen 10, 3 characters, cells 8 wide and border 1 give
                            // (7/2)*8+1 = 25.
                            tx = (maxCharacters(annot) - line.length()) / 2 * numberWidth + x;
                            break;
                        }
                        case 2:
                        {
                            tx = (maxCharacters(annot)-line.length()) * numberWidth + x*2;
                            break;
                        }
                    }
                }
                else
                {
                    switch (alignment)
                    {
                        case 0:
                        {
                            tx = x * 2;
                            break;
                        }
                        case 1:
                        {
                            // Non-comb lines are centered or right-aligned against the page rect
                            // width using their measured width.
                            tx = (pageRect.getWidth() - w) / 2.0;
                            break;
                        }
                        case 2:
                        {
                            tx = pageRect.getWidth() - x - w;
                            break;
                        }
                    }
                }
                if (isCombed())
                    ;
                // Moves down one line, then centers the font size within it and adds the border
                // inset. E.g. one line with height 20, size 12 and border 1: y goes from 20.5 to
                // 0.5, and ty = 0.5 + 4 + 1 = 5.5.
                y -= ewidth;
                double ty = y + (ewidth - size) / 2 + x;
                ops.add(new Annotation3.SetColor(color));
                ops.add(new Annotation3.SetFont(fontName, size));
                // Text moves are relative, so the offset from the previous line's position (lx,
                // ly) is emitted.
                ops.add(new Annotation3.MoveText(tx - lx, ty - ly));
                lx = tx;
                ly = ty;

                if (isCombed())
                    addCharacterGrid(annot, ops, line, f, size);
                else
                {
                    TextObject[] tArr = { null }; f.matchesPattern(line, tArr); t = tArr[0];
                    ops.add(new Annotation3.ShowText(-1, new TextShowPlainOperator(t)));
                }
                // After a line whose y fell below 0 has been drawn, the remaining lines are not
                // drawn.
                if (y < 0.0) break;
            }
        }
        ops.add(new Annotation3.EndText());
        ops.add(new Annotation3.RestoreState());

        ops.add(new Annotation3.EndMarkedContent());

        return ops;
    }

    /**
     * Removes the "Tx" marked-content sections, with the operators they enclose.
     *
     * @param operators the operators to clean up
     */
    @Override
    final void clearAppearance(OperatorList operators)
    {
        ArrayList newOperators = new ArrayList();
        Stack2 idStack = new Stack2();
        Iterator e = operators.iterator();
        Annotation3.BeginMarkedContent appBeginOp = null;
        while (e.hasNext())
        {
            // Gathering happens before the type checks. So once inside a Tx section, every
            // operator is collected, including nested sections and the closing end; the opening
            // begin is added separately below.
            Annotation3 o = (Annotation3)(e.next());

            if (appBeginOp != null)
                newOperators.add(o);

            if (o instanceof Annotation3.BeginMarkedContent)
            {
                // Every begin is pushed so that each end can be matched to its begin by nesting.
                idStack.push(o);
                if (appBeginOp == null)
                {
                    Annotation3.BeginMarkedContent beginOp = (Annotation3.BeginMarkedContent)o;
                    // A section counts as an appearance section when its first operand is a name
                    // entry whose value reads Tx.
                    if (beginOp.getOperands().size() > 0 &&
                        beginOp.getOperands().itemAt(0) instanceof PdfEntry &&
                        ValueConverter.coerceTo(beginOp.getOperands().itemAt(0), PdfEntry.class).getValue() instanceof Named &&
                        "Tx".equals(
                            ValueConverter.coerceTo(
                                ValueConverter.coerceTo(beginOp.getOperands().itemAt(0), PdfEntry.class).getValue(), 
                                Named.class).toString())
                        )
                    {
                        newOperators.add(beginOp);
                        appBeginOp = beginOp;
                    }
                }
            }
            else if (o instanceof Annotation3.EndMarkedContent)
            {
                // The end whose pop returns the opening Tx begin closes the section, after which
                // the loop looks for the next Tx section.
                if (idStack.pop() == appBeginOp)
                    appBeginOp = null;
            }
        }

        // All collected operators are removed from the list in one call.
        operators.delete(newOperators);
    }
}
