/*
 * Lays out styled text inside an annotation's rectangle and turns it into a list of Annotation3
 * drawing operations. addText splits text into space-separated Word objects, each with its own
 * copy of a CssStyle that fixes font, size, color, decoration and alignment, and with wrapping on
 * it breaks words wider than the rectangle. layout runs after the addText calls: it groups words
 * into Line objects, places lines from the top or around the vertical middle, applies each line's
 * alignment and emits text operations followed by decoration strokes. The rectangle size is read
 * from the annotation each time it is needed.
 */
package app.forms;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import a.a.a.x5.c.a.regex.Match;
import a.a.a.x5.c.a.regex.RegexPattern;
import app.calendar.format.CultureInfo;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.color.Color2;
import app.convert.CharCategories;
import app.convert.Converter;
import app.convert.DoubleUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.convert.ValueSupplier;
import app.font.cid.PdfFont;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.search.FieldHandler;
import app.search.FixedHandler;
import app.search.Handler2;
import app.search.NamedHandler;
import app.search.ResolveHandler;
import app.value.ValueConverter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pdf.page.content.ResourceDictionary;
import pdf.structure.TextChecks;

final class TextLayout {

	/**
	 * Holds CSS-like declarations as string keys and values in props; Word also reads the key
	 * "$font-resource" from it. getValue2 returns a copy, so each word can carry and change its
	 * own style.
	 */
	static class CssStyle implements ValueSupplier {
		DoubleHashTable props = new DoubleHashTable();

		public CssStyle()
		{
		}

		/**
		 * Puts every key/value pair into this copy's own table, so later parseStyle calls on the
		 * copy leave prevStyle's table unchanged.
		 */
		private CssStyle(CssStyle prevStyle) {
			for (Iterator<?> it = prevStyle.props.keyCollection().enumerator(); it.hasNext();) {
				Object key = it.next();
				Object value = prevStyle.props.get(key);
				props.put(key, value);
			}
		}

		public CssStyle(String style)
		{
			this();
			parseStyle(style);
		}

		private void parseStyle(String style) {
			// Each match is a name:value pair with no colon or semicolon inside, so "color: red;
			// font-size: 12pt" gives two pairs with trimmed names and values.
			Matcher m = Pattern.compile("([^:;]+)\\s*:\\s*([^:;]+)").matcher(style);
			while (m.find()) {
				String property = StringUtil.trim(m.group(1));
				String value = StringUtil.trim(m.group(2));
				props.set(property, value);
			}
			// Expands the font shorthand, e.g. "bold 12pt Arial" gives font-weight bold,
			// font-style normal, font-size 12pt and font-family Arial; these are written into
			// props after the longhand pairs, and "font" itself is removed.
			if (props.containsKey("font")) {
				String fontValue = props.get("font").toString();

				// Set defaults
				DoubleHashTable srcTable = new DoubleHashTable();
				srcTable.set("font-weight", "normal");
				srcTable.set("font-style", "normal");

				for (String word : SignatureUtil.splitString(fontValue, ' ')) {
					if ("".equals(StringUtil.trim(word)))
						continue; // can be several spaces

					if ("italic".equals(word)) {
						srcTable.set("font-style", word);
					} else if ("bold".equals(word)) {
						srcTable.set("font-weight", word);
					} else {
						// A size in pt is tested first, then a hundreds weight; any other word is
						// set as font-family, so a multi-word family such as Times New Roman keeps
						// only its last word.
						if (RegexPattern.match(word, "\\d+(\\.\\d*){0,1}pt").isMatched())
							srcTable.set("font-size", word);
						else if (RegexPattern.match(word, "\\d00").isMatched())
							srcTable.set("font-weight", word);
						else
							srcTable.set("font-family", word);
					}
				}

				for (String string_ : (ElementCollection<String>) srcTable.keyCollection()) {
					props.set(string_, srcTable.get(string_));
				}
				props.remove("font");
			}
		}

		/**
		 * Parses an int from hexadecimal string
		 */
		private static int parseHex(String value) {
			// Each character shifts the result by 4 bits, e.g. "1f" gives (1 << 4) + 15 = 31;
			// uppercase works through toLower, and a character outside 0-9 and a-f still shifts
			// but adds nothing.
			int result = 0;

			for (int i = 0; i < value.length(); i++) {
				result <<= 4;

				char c = value.charAt(i);
				c = CharCategories.toLower(c);

				if (c >= '0' && c <= '9') {
					c = (char) Byte.toUnsignedInt((byte) c);
					result = result + ((int) c) - '0';
				} else if (c >= 'a' && c <= 'f') {
					c = (char) Byte.toUnsignedInt((byte) c);
					result = result + ((int) c) - 'a' + 10;
				}
			}

			return result;
		}

		/**
		 * Takes the number in front of "pt", e.g. "12.5pt" gives 12.5 and "-3 pt" gives -3; a
		 * missing key, a value without pt or a failed parse returns defaultValue.
		 */
		private double lookupSize(String name, double defaultValue) {
			if (this.props.containsKey(name)) {
				Match m = RegexPattern.match(this.props.get(name).toString(), "([0-9\\.\\-]+)\\s*pt");
				if (m.isMatched()) {
					double[] value = new double[1];
					boolean parsed = DoubleUtils.tryParseAt(m.groups().itemAt(1).value(),
							167,
							CultureInfo.getInvariant(), value);
					double d = value[0];
					if (parsed)
						defaultValue = d;
				}
			}
			return defaultValue;
		}

		/**
		 * Black when there is no color property; "#ff8000" is read as three hex pairs and
		 * "rgb(255, 128, 0)" as three decimals. Any other value leaves the color obtained from
		 * fromPalette35 as the result.
		 */
		final Color2 getColor() {
			Color2 color = Color2.BLACK;

			if (this.props.containsKey("color")) {
				String value = this.props.get("color").toString();
				ArgbColor tempColor = ArgbColor.fromPalette35().cloneValue();

				Match m;

				if ((m = RegexPattern.match(value, "#([0-9a-fA-F]{2})([0-9a-fA-F]{2})([0-9a-fA-F]{2})")).isMatched()) {
					ArgbColor parsedColor = ArgbColor.fromRgb(
							parseHex(m.groups().itemAt(1).value()),
							parseHex(m.groups().itemAt(2).value()),
							parseHex(m.groups().itemAt(3).value()));
					parsedColor.copyTo(tempColor);
				} else if ((m = RegexPattern.match(value,
						"rgb\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)")).isMatched()) {
					ArgbColor parsedColor = ArgbColor.fromRgb(
							Converter.toInt32(m.groups().itemAt(1).value()),
							Converter.toInt32(m.groups().itemAt(2).value()),
							Converter.toInt32(m.groups().itemAt(3).value()));
					parsedColor.copyTo(tempColor);
				}

				color = ArgbColor.toRgba(tempColor);
			}

			return color;
		}

		final double getFontSize() {
			// 16 when font-size is missing or not given in pt.
			return lookupSize("font-size", 16);
		}

		/**
		 * Parses into a copy made by getValue2, so the receiver is left unchanged and the new
		 * declarations are applied on top of the inherited ones.
		 */
		final CssStyle withStyle(String cssStyle)
		{
			CssStyle style = (CssStyle) getValue2();
			style.parseStyle(cssStyle);
			return style;
		}

		final double getVerticalAlign() {
			// Only a pt value counts; Word adds it to its Y position.
			return lookupSize("vertical-align", 0);
		}

		@Override
		public Object getValue2() {
			return new CssStyle(this);
		}
	}

	/**
	 * Holds the words of one output line in left-to-right order; layout fills it and sets the word
	 * positions.
	 */
	static class Line implements ICollection {
		GrowableArrayList words = new GrowableArrayList();

		Line(Annotation2 annot) {
		}

		/**
		 * Returns the current line height
		 */
		final double getWidth() {
			// Computes the vertical extent of the line: from the lowest word Y (including
			// vertical-align) to the highest Y plus font size. E.g. a 12pt word at y 0 and a 16pt
			// word at y 2 give 0 and 18, so the result is 18; an empty line gives 0.
			double height = 0;
			double topMin = 0;
			double bottomMax = 0;

			for (int i = 0; i < words.size(); i++) {
				Word w = ValueConverter.coerceTo(words.itemAt(i), Word.class);
				if (i == 0) {
					topMin = w.getY();
					bottomMax = w.getY() + w.getFontSize();
				} else {
					if (topMin > w.getY()) {
						topMin = w.getY();
					}
					if (bottomMax < w.getY() + w.getFontSize()) {
						bottomMax = w.getY() + w.getFontSize();
					}
				}
			}

			height = bottomMax - topMin;
			return height;
		}

		@Override
		public ElementEnumerator enumerator() {
			return words.enumerator();
		}

		@Override
		public Iterator iterator() {
			return enumerator();
		}

		/**
		 * Calculates all the words width
		 */
		final double getWordsWidth() {
			// The sum includes the trailing spaces that addText appended to the words.
			double width = 0;
			for (Iterator<?> it = words.iterator(); it.hasNext();) {
				Word w = (Word) it.next();
				width += w.getWidth();
			}

			return width;
		}

		/**
		 * Places words left to right from initialX, adding offset after each one; e.g. initialX 2,
		 * offset 5 and widths 10 and 20 give x values 2 and 17.
		 */
		final void distribute(double initialX, double offset) {
			double xOffset = initialX;
			for (Word word2 : (Iterable<Word>) words) {
				word2.setX(xOffset);
				xOffset += word2.getWidth() + offset;
			}
		}

	}

	/**
	 * One space-delimited piece of text with a fixed style; the constructor resolves fonts and
	 * width at once, so later changes to the style object are not reflected.
	 */
	static class Word {

		/**
		 * A run of glyphs in one font. The text slot receives the font resource name from
		 * resolveChunks, and layout passes it to ShowText.
		 */
		class Chunk {
			private String text;
			private PdfFont font;
			private TextObject glyphs;

			Chunk(PdfFont font, String text, TextObject glyphs) {
				this.font = font;
				this.text = text;
				this.glyphs = glyphs;
			}

			final String getText() {
				return this.text;
			}

			final TextObject getGlyphs() {
				return this.glyphs;
			}

			final PdfFont getFont() {
				return this.font;
			}
		}

		/**
		 * Either one chunk for the whole word, or one chunk per character when the requested font
		 * could not be matched.
		 */
		Word.Chunk[] chunks;
		private double x;
		private double y;
		private Color2 color = new Color2(0, true);
		private Annotation2 context;
		private String text;
		private CssStyle style;
		private double fontSize;
		private double width;
		private double ascent;
		/**
		 * 0 none, 1 underline, 2 line-through; layout turns 1 and 2 into a stroke.
		 */
		private int decoration;
		/**
		 * 0 left, 1 center, 2 right, 3 justify; layout reads it from the first word of each line.
		 */
		private int alignment;

		Word(Annotation2 context, String text, CssStyle style) {
			this.context = context;
			this.text = text;
			this.style = style;
			applyStyle();
		}

		private void applyStyle() {
			this.fontSize = this.style.getFontSize();

			String fontFamily = null;
			if (this.style.props.containsKey("font-family"))
				fontFamily = this.style.props.get("font-family").toString();
			String fontResource = null;
			if (this.style.props.containsKey("$font-resource"))
				fontResource = this.style.props.get("$font-resource").toString();

			boolean isItalic = this.style.props.containsKey("font-style")
					&& "italic".equals(this.style.props.get("font-style").toString());

			// "normal" is 400, "bold" 700, and a number is parsed; above 500 counts as bold, so
			// "600" is bold and "500" is not. An unparseable value keeps 400.
			double fontWeight = 400; // normal weight
			if (this.style.props.containsKey("font-weight")) {
				String fw = this.style.props.get("font-weight").toString();
				if ("normal".equals(fw)) {
					fontWeight = 400;
				} else {
					if ("bold".equals(fw)) {
						fontWeight = 700;
					} else {
						double value[] = new double[1];
						boolean parsed = DoubleUtils.tryParseAt(fw,
								167,
								CultureInfo.getInvariant(), value);
						double d = value[0];
						if (parsed)
							fontWeight = d;
					}
				}
			}

			boolean isBold = fontWeight > 500;

			// The width has to be summed over chunks because a per-character fallback may mix
			// fonts of different widths.
			this.chunks = resolveChunks(fontFamily, fontResource, isItalic, isBold, this.text);
			this.width = 0;
			for (Word.Chunk ch : this.chunks) {
				PdfFont resolvedFont = ch.getFont();
				double textWidth = resolvedFont.computeWidth(ch.getGlyphs(), this.fontSize);
				this.width += textWidth;
			}
			this.ascent = this.style.getVerticalAlign();
			this.color = this.style.getColor();
			// none | underline | line-through
			this.decoration = 0;
			if (this.style.props.containsKey("text-decoration")) {
				String textDecoration = this.style.props.get("text-decoration").toString();
				if ("underline".equals(textDecoration)) {
					this.decoration = 1;
				} else if ("line-through".equals(textDecoration)) {
					this.decoration = 2;
				} else {
					this.decoration = 0;
				}
			}
			// left | center | right | justify
			this.alignment = 0;
			if (this.style.props.containsKey("text-align")) {
				String textAlign = this.style.props.get("text-align").toString();
				if ("center".equals(textAlign)) {
					this.alignment = 1;
				} else {
					if ("right".equals(textAlign)) {
						this.alignment = 2;
					} else {
						if ("justify".equals(textAlign)) {
							this.alignment = 3;
						} else {
							this.alignment = 0;
						}
					}
				}
			}
		}

		/**
		 * Style flags are 1 for regular, 4 for italic, and bold clears bit 1 and sets bit 2,
		 * giving 2 for bold and 6 for bold italic; the font's flags must equal this exactly. The
		 * family only needs to be a prefix of the encoding name, and a null font never matches.
		 */
		private static boolean matchesFont(PdfFont font, String requestedFamily, boolean isItalic, boolean isBold) {
			if (font == null)
				return false;
			if (!font.getEncodingName().startsWith(requestedFamily))
				return false;
			int style = 1; // Regular
			if (isItalic)
				style = 4;
			if (isBold)
				style = style & ~1 | 2;
			return style == font.getCidFont().getStyleFlags();
		}

		/**
		 * Returns the chunks that show text, built from fonts in the N appearance's resources, a
		 * named Type1 font or FontResolver's own choice.
		 */
		private Word.Chunk[] resolveChunks(
				String fontFamily,
				String fontResource,
				boolean isItalic, boolean isBold, String text) {
			GrowableArrayList result = new GrowableArrayList();

			ResourceDictionary resources = PdfObjectFactory
					.createFontObjectWrapper(this.context.getAppearances().get("N").getResources().getDictionary());
			if (fontFamily == null)
				fontFamily = "Helvetica";

			// Keeps only the first comma-separated family and strips quotes, e.g. "'Times New
			// Roman', serif" gives Times New Roman. Because of the Helvetica default, it is blank
			// only when that first entry is empty or only quotes.
			String requestedFamily = "";
			char[] charArray = fontFamily.split(",")[0].toCharArray();
			for (char ch : charArray) {
				if (ch == '"')
					continue;
				if (ch == '\'')
					continue;
				requestedFamily += ch;
			}

			// With neither a family nor a resource name, FontResolver.resolveFont picks a font
			// from the resources alone.
			if (TextChecks.isBlank(requestedFamily) && TextChecks.isBlank(fontResource)) {
				String[] resFont = new String[] { null };
				TextObject[] resGlyphs = new TextObject[] { null };
				PdfFont[] resPdfFont = new PdfFont[] { null };

				FontResolver.resolveFont(text, resources, resGlyphs, resPdfFont, resFont);
				TextObject glyphs = resGlyphs[0];
				PdfFont font = resPdfFont[0];
				String fontResourceName = resFont[0];
				result.appendItem(new Word.Chunk(font, fontResourceName, glyphs));
			} else {
				// Handlers are collected in this order: the explicit resource font, matching fonts
				// already in the resources, a named Type1 font, and ResolveHandler last;
				// applyResolvers receives them in that order.
				GrowableArrayList fontResolvers = new GrowableArrayList();

				if (!TextChecks.isBlank(fontResource)) {
					// A SystemException2 during the lookup is swallowed, so an unusable resource
					// name only drops that handler.
					try {
						FormField fr = this.context.getAppearances().get("N").getResources().getFont()
								.getFont(fontResource);
						if (fr != null) {
							FixedHandler str = new FixedHandler(fr.getWidget(), fontResource);
							fontResolvers.appendItem(str);
						}
					} catch (SystemException2 ex) {
					}
				}

				if (!TextChecks.isBlank(requestedFamily)) {
					// requestedFamily comes from the first comma-separated token and holds no
					// comma, so this loop runs once.
					String[] arr = requestedFamily.split(",");
					for (String familyToken : arr) {
						// try to get from existing fonts
						for (String fontKey : (ElementCollection<String>) this.context.getAppearances().get("N").getResources().getFont().fontDict.getKeys()) {
							PdfFont candidate = this.context.getAppearances().get("N").getResources().getFont().getFont(fontKey)
									.getWidget();
							if (matchesFont(candidate, familyToken, isItalic, isBold)) {
								fontResolvers.appendItem(new FixedHandler(candidate, fontKey));
								fontResolvers.appendItem(new FieldHandler(fontKey));
							}
						}

						// try to get from collection of named fonts
						{
							Context2 context = ValueConverter.coerceTo(this.context.getDictionary(), Context2.class);

							int index = 12;
							// typeIndex is 0 for regular, 1 bold, 2 italic and 3 bold italic.
							// Courier maps these to 2, 6, 10, 13, Times to 0, 4, 8, 11, and every
							// other family to 1, 5, 9, 12.
							int typeIndex = (isItalic ? 2 : 0) + (isBold ? 1 : 0);
							if (familyToken.startsWith("Courier")) {
								if (typeIndex == 0) {
									index = 2;
								} else {
									if (typeIndex == 1) {
										index = 6;
									} else {
										if (typeIndex == 2) {
											index = 10;
										} else {
											index = 13;
										}
									}
								}
							} else if (familyToken.startsWith("Times")) {
								if (typeIndex == 0) {
									index = 0;
								} else {
									if (typeIndex == 1) {
										index = 4;
									} else {
										if (typeIndex == 2) {
											index = 8;
										} else {
											index = 11;
										}
									}
								}
							} else {
								if (typeIndex == 0) {
									index = 1;
								} else {
									if (typeIndex == 1) {
										index = 5;
									} else {
										if (typeIndex == 2) {
											index = 9;
										} else {
											index = 12;
										}
									}
								}
							}

							PdfFont namedFont = PdfObjectFactory.createType1Font(context, index);

							fontResolvers.appendItem(new NamedHandler(namedFont));
						}
					}
				}

				fontResolvers.appendItem(new ResolveHandler());
				Handler2[] handlers = new Handler2[fontResolvers.size()];
				for (int i = 0; i < fontResolvers.size(); i++)
					handlers[i] = ValueConverter.coerceTo(fontResolvers.itemAt(i), Handler2.class);

				String[] resFont = new String[] { null };
				TextObject[] resGlyphs = new TextObject[] { null };
				PdfFont[] resPdfFont = new PdfFont[] { null };

				FontResolver.applyResolvers(handlers, text, resources, 1, true, false, resGlyphs, resPdfFont, resFont);
				TextObject glyphs = resGlyphs[0];
				PdfFont font = resPdfFont[0];
				String fontResourceName = resFont[0];

				// If the whole-word result is not the requested family and style, each character
				// is resolved on its own. Each call is seeded with the previous result through the
				// one-element arrays, and each character becomes its own chunk so it can use a
				// different font.
				if (!matchesFont(font, requestedFamily, isItalic, isBold)) {
					for (char ch : text.toCharArray()) {
						String singleGlyphStr = new String(new char[] { ch });

						resGlyphs[0] = glyphs;
						resPdfFont[0] = font;
						resFont[0] = fontResourceName;
						FontResolver.applyResolvers(handlers,
								singleGlyphStr, resources, 1, true, false, resGlyphs, resPdfFont, resFont);
						glyphs = resGlyphs[0];
						font = resPdfFont[0];
						fontResourceName = resFont[0];

						result.appendItem(new Chunk(font, fontResourceName, glyphs));
					}
				} else
					result.appendItem(new Chunk(font, fontResourceName, glyphs));
			}

			Word.Chunk[] arr = new Word.Chunk[result.size()];
			for (int i = 0; i < result.size(); i++)
				arr[i] = ValueConverter.coerceTo(result.itemAt(i), Word.Chunk.class);

			return arr;
		}

		/**
		 * Returns the text alignment.
		 */
		final int getAlignment() {
			return this.alignment;
		}

		/**
		 * Returns the text color.
		 */
		final Color2 getColor() {
			return this.color;
		}

		/**
		 * Returns the font size.
		 */
		final double getFontSize() {
			return this.fontSize;
		}

		/**
		 * Returns the word text.
		 */
		final String getText() {
			return this.text;
		}

		/**
		 * Returns word width.
		 */
		final double getWidth() {
			return this.width;
		}

		/**
		 * Returns the horizontal position.
		 */
		final double getX() {
			return this.x;
		}

		/**
		 * Returns the vertical position including the vertical-align offset.
		 */
		final double getY() {
			return this.y + this.ascent;
		}

		/**
		 * Sets the vertical position.
		 */
		final void setY(double value) {
			this.y = value;
		}

		/**
		 * Returns the style.
		 */
		final CssStyle getStyle() {
			return this.style;
		}

		final int getDecoration() {
			return this.decoration;
		}

		/**
		 * Sets the horizontal position.
		 */
		final void setX(double value) {
			this.x = value;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}

	/**
	 * Flat word list filled by addText in order; layout groups it into lines.
	 */
	private GrowableArrayList words = new GrowableArrayList();
	private GrowableArrayList lines = new GrowableArrayList();
	private Annotation2 context;

	/**
	 * When true, over-wide words are split and lines break at the rectangle width. When false,
	 * words stay on one line unless a newline word starts a new one, and the first line is
	 * centered vertically.
	 */
	private boolean wrap;

	TextLayout(Annotation2 context, boolean wrap) {
		this.context = context;
		this.wrap = wrap;
	}

	final void addText(String text, CssStyle style) {
		// Every piece except the last gets a trailing space, e.g. "a b" gives "a " and "b". Only
		// the last piece can be empty, and repeated spaces yield words of a single space.
		String[] splitStr = SignatureUtil.splitString(text, ' ');
		for (int i = 0; i < splitStr.length; i++) {
			String w = splitStr[i];
			if (i < splitStr.length - 1)
				w = StringUtil.appendSuffix(w, " "); // add space to split words
			if ("".equals(w))
				continue;
			// Each word gets its own copy of the style, so later parsing on one word's style does
			// not affect the others.
			Word word = new Word(this.context, w, ValueConverter.coerceTo(style.getValue2(), CssStyle.class));

			if (word.getWidth() > context.getRect().getWidth() && this.wrap) {
				GrowableArrayList words = new GrowableArrayList();
				String wtext = word.toString();
				CssStyle wstyle = word.getStyle();
				// Each loop cuts off one part. A remainder no wider than the rectangle is taken
				// whole; otherwise a binary search finds a prefix that fits the width minus 4.
				// Every part has at least one character, so the loop ends, and a single character
				// wider than the rectangle becomes its own part.
				while (wtext.length() > 0) {
					int count = wtext.length() / 2;
					// reserve 4pt from the line width
					double reqWidth = this.context.getRect().getWidth() - 4;
					Word wpart = new Word(this.context, wtext, wstyle);
					double wpartWidth = wpart.getWidth();
					if (wpartWidth > this.context.getRect().getWidth()) {
						int begin = 1;
						int end = wtext.length();
						while (end > begin + 1) {
							count = (end + begin) / 2;
							wpart = new Word(this.context, SignatureUtil.substringAt(wtext, 0, count), wstyle);
							wpartWidth = wpart.getWidth();
							if (wpartWidth > reqWidth) {
								end = count;
							} else
								begin = count;
						}
						// The last probe of the search may be one that overflowed, so one
						// character is dropped from it.
						if (wpartWidth > reqWidth && wpart.getText().length() > 1)
							wpart = new Word(this.context, SignatureUtil.substringAt(wtext, 0, wpart.getText().length() - 1), wstyle);
					}
					words.appendItem(wpart);
					wtext = SignatureUtil.substringAt(wtext, wpart.toString().length(),
							wtext.length() - wpart.toString().length());
				}
				for (Word w2 : (Iterable<Word>) words) {
					this.words.appendItem(w2);
				}
			} else {
				this.words.appendItem(word);
			}
		}
	}

	/**
	 * Must run after the addText calls; it appends to lines and returns BeginText, the text
	 * operations, EndText and then the decoration strokes.
	 */
	final List layout() {
		// distribute words to lines
		Line line = null;
		// lineWidth is the x of the next word, starting after 2pt of left padding.
		double lineWidth = 2;

		for (Iterator<?> it = this.words.iterator(); it.hasNext();) {
			Word word = (Word) it.next();
			// A new line starts for the first word, for a word that would pass the rectangle width
			// while wrapping, or for a word that is exactly "\n". addText only yields that when
			// the newline is the last space-separated piece. A newline word is never placed
			// itself.
			if (line == null
					|| lineWidth + word.getWidth() > context.getRect().getWidth() && this.wrap
					|| "\n".equals(word.getText())) {
				line = new Line(this.context);
				this.lines.appendItem(line);
				lineWidth = 2;
			}

			if (!"\n".equals(word.getText())) {
				word.setX(lineWidth);
				lineWidth += word.getWidth();
				line.words.appendItem(word);
			}
		}

		// calculate text size
		double h = 0;
		for (Iterator<?> it = lines.iterator(); it.hasNext();) {
			Line line_1 = (Line) it.next();
			if (h + line_1.getWidth() < context.getRect().getHeight() - 2)
				h += line_1.getWidth();
		}

		// position words
		if (this.lines.size() > 0) {
			double lastY;
			// PDF y grows upward. Wrapped text starts at the top: height minus first-line height
			// minus 2. Unwrapped text centers the first line, e.g. height 20 and line height 12
			// give (20 - 12) / 2 + 2 = 6.
			if (this.wrap)
				lastY = context.getRect().getHeight() - ValueConverter.coerceTo(this.lines.itemAt(0), Line.class).getWidth() - 2;
			else
				lastY = (context.getRect().getHeight() - ValueConverter.coerceTo(this.lines.itemAt(0), Line.class).getWidth()) / 2 + 2;

			for (Line l : (Iterable<Line>) this.lines) {
				int alignment = 0;
				if (l.words.size() > 0)
					alignment = (ValueConverter.coerceTo(l.words.itemAt(0), Word.class)).getAlignment();
				// With width 100 and words totalling 60, center starts at (100 - 60 - 4) / 2 = 18
				// and right at 36. Justify with three words puts gaps of 36 / 2 = 18, starting at
				// 2. Left keeps the x values from the first pass.
				switch (alignment) {
					case 1: // center
						l.distribute((context.getRect().getWidth() - l.getWordsWidth() - 4) / 2, 0);
						break;
					case 2: // right
						l.distribute(context.getRect().getWidth() - l.getWordsWidth() - 4, 0);
						break;
					case 3: // justify
						if (l.words.size() > 1) {
							double interval = (context.getRect().getWidth()
									- l.getWordsWidth() - 4) / (l.words.size() - 1);
							l.distribute(2, interval);
						} else {
							l.distribute(2, 0);
						}
						break;
					case 0: // left
						break;
				}
				for (Word w : (Iterable<Word>) l.words) {
					w.setY(lastY);
				}
				// The next line sits below this one by its height plus a 2pt gap.
				lastY -= l.getWidth() + 2; // calculate Y for the next line
			}
		}

		ArrayList ops = new ArrayList();

		ArrayList opsLn = new ArrayList();

		// create operations
		ArrayList extraOps = new ArrayList();
		// Each Translate is relative to the previous word's position, so deltas are emitted; words
		// at (2, 30) then (40, 30) give Translate(2, 30) and Translate(38, 0).
		double prevX = 0;
		double prevY = 0;
		for (Iterator<?> it = lines.iterator(); it.hasNext();) {
			Line l = (Line) it.next();
			for (Iterator<?> it2 = l.iterator(); it2.hasNext();) {
				Word word = (Word) it2.next();
				double x = word.getX() - prevX;
				double y = word.getY() - prevY;
				ops.add(new Annotation3.Translate(x, y));
				prevX = word.getX();
				prevY = word.getY();
				ops.add(new Annotation3.SetFillColor(word.getColor()));
				ops.add(new Annotation3.SetStrokeColor(word.getColor()));
				Word.Chunk[] chunks = word.chunks;
				for (Word.Chunk ch : chunks) {
					// ShowText gets the chunk's font resource name and the word's font size, and
					// ShowOperator then shows the chunk's glyphs.
					Annotation3.ShowText dap = new Annotation3.ShowText(ch.getText(), word.getFontSize());
					ops.add(dap);

					app.forms.Annotation3.ShowOperator op = new app.forms.Annotation3.ShowOperator(
							-1, new app.content.ops.text.TextShowPlainOperator(ch.getGlyphs()));
					ops.add(op);
				}

				// Decoration strokes go into extraOps and are emitted after EndText, since PDF
				// does not allow path painting inside a text object. An underline sits 2 below the
				// word's Y and a line-through half a font size above it; for a 12pt word at y 30
				// that is 28 or 36.
				if (word.getDecoration() != 0) {
					ArrayList borderOps = extraOps;
					borderOps.add(new Annotation3.SetFillColor(word.getColor()));
					borderOps.add(new Annotation3.SetStrokeColor(word.getColor()));
					borderOps.add(new Annotation3.SetLineWidth(0.5));
					double borderY = word.getY();
					if (word.getDecoration() == 2)
						borderY += word.getFontSize() / 2;
					else
						borderY -= 2;
					borderOps.add(new Annotation3.MoveTo(word.getX(), borderY));
					borderOps.add(new Annotation3.LineTo(word.getX() + word.getWidth(), borderY));
					borderOps.add(new Annotation3.StrokePath());
				}
			}
		}

		opsLn.add(new Annotation3.BeginText());
		opsLn.addAll(ops);

		opsLn.add(new Annotation3.EndText());
		opsLn.addAll(extraOps);

		return opsLn;
	}
}
