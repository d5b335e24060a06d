/*
 * Turns glyph runs into PDF text operators in one content stream. showText expands tabs, picks
 * encoding flags and a font, falling back to other faces when a character has no glyph, and calls
 * showGlyphs once per run. showGlyphs opens a BT block on demand, positions the text relative to
 * the previous call, sets rendering mode, colors and line width, and writes the encoded string.
 * Position, matrix and operator fields carry state between calls; endText closes the block so the
 * next call starts fresh.
 */
package pdf.writer;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.scene.GlyphRun;
import app.draw.style.Color2;
import app.draw.style.TextMetrics;
import app.draw.style.TextRunIterator;
import app.draw.style.Transform;
import app.font.FontManager;
import app.font.GlyphMap;
import app.text.buffer.TextBuilder;
import app.util.ArrayUtil;
import pdf.structure.StringChecks;

final class TextWriter {

  private final PdfContext context;
  private final PdfContentStream contentStream;
  /**
   * True between the BT written by showGlyphs and the ET written by endText.
   */
  private boolean inText;
  private float lastX;
  private float lastY;
  private Transform lastMatrix;
  /**
   * Operator that shows the next string: Tj, switched to ' for one call when the move is a plain
   * vertical step.
   */
  private String lastOperator;

  TextWriter(PdfContext context, PdfContentStream contentStream) {
    this.context = context;
    this.contentStream = contentStream;
  }

  private void applyTextState(int renderingMode) {
    context.getTextWriter().writeRenderMode(renderingMode, contentStream);
  }

  private void showGlyphs(String text, PdfFont targetFont, FloatPoint origin, float scale, boolean isUnicode, GlyphRun glyphs) {
    // Opening BT also resets lastMatrix to a new Transform and the operator to Tj.
    if (!inText) {
      contentStream.writeNameOnly("BT");
      inText = true;
      lastOperator = "Tj";
      this.lastMatrix = new Transform();
    }
    ContentWriter2 cw2 = context.getTextWriter();
    TextMetrics metrics = glyphs.getMetrics();
    cw2.writeFont(targetFont, metrics.getSize(), contentStream);
    cw2.writeCharSpacing(glyphs.getCharSpacing(), contentStream);
    // d = -1 flips y; an italic font makes the c entry nonzero, so its runs fail isIdentityMatrix
    // and are placed with a full Tm.
    Transform matrix = new Transform(1, 0, (targetFont.isItalic()) ? 0.34906584f : 0, -1, origin.getX(), origin.getY());
    matrix.scale(scale, scale, 0);
    // When both matrices are plain, the move is written relative to the last one, with y negated
    // because of the flip. Example: going from (10,100) to (10,112) gives deltaX 0 and deltaY 12,
    // so leading 12 is written if it differs and the text is shown with '.
    if (isIdentityMatrix(matrix) && isIdentityMatrix(lastMatrix)) {
      if (matrix.getTx() != lastX || matrix.getTy() != lastY) {
        float deltaX = matrix.getTx() - lastMatrix.getTx();
        float deltaY = matrix.getTy() - lastMatrix.getTy();
        if (deltaX == 0) {
          if (deltaY != cw2.getState().getLeading()) {
            cw2.writeLeading(deltaY, contentStream);
          }
          lastOperator = "'";
        } else if (deltaY == cw2.getState().getLeading()) {
          contentStream.writeOperandTriple("{0} {1} Td", ContentWriter.formatFloat(deltaX), ContentWriter.formatFloat(-deltaY));
        } else {
          contentStream.writeOperandTriple("{0} {1} TD", ContentWriter.formatFloat(deltaX), ContentWriter.formatFloat(-deltaY));
          cw2.getState().setLeading(deltaY);
        }
        updateLastPosition(matrix);
        lastMatrix = matrix;
      }
    } else {
      contentStream.writeShowText(matrix, "Tm");
      updateLastPosition(matrix);
      lastMatrix = matrix;
    }
    // A defined fill color or a bold font selects rendering mode 2 when a stroke color is defined,
    // else 1; otherwise mode 0 with only the stroke color written.
    boolean usesTextMode = Color2.isDifferent(glyphs.getFillColor(), Color2.Undefined) || targetFont.isBold();
    if (!usesTextMode) {
      applyTextState(0);
      cw2.writeColor(glyphs.getStrokeColor(), false, contentStream);
    } else {
      if (Color2.isDifferent(glyphs.getStrokeColor(), Color2.Undefined)) {
        applyTextState(2);
        cw2.writeColor(glyphs.getStrokeColor(), false, contentStream);
      } else {
        applyTextState(1);
      }
      boolean fillEmpty = glyphs.getFillColor().isEmpty();
      // Bold with an empty fill strokes at one thirtieth of the font size (size 12 gives 0.4), in
      // the stroke color if defined, else the fill color.
      if (targetFont.isBold() && fillEmpty) {
        float fontSize = metrics.getSize();
        float strokeWidth = fontSize / 30.0f;
        contentStream.writeOperandPair("{0} w", ContentWriter.formatFloat(strokeWidth));
        Color2 strokeColor = null;
        if (Color2.isDifferent(glyphs.getStrokeColor(), Color2.Undefined)) {
          strokeColor = glyphs.getStrokeColor();
        } else {
          strokeColor = glyphs.getFillColor();
        }
        cw2.writeColor(strokeColor, true, contentStream);
      } else {
        // Any non-empty fill uses the run's own stroke width and writes the fill color with the
        // true flag.
        if (!fillEmpty && targetFont.isBold() || !fillEmpty) {
          contentStream.writeOperandPair("{0} w", ContentWriter.formatFloat(glyphs.getStrokeWidth()));
          cw2.writeColor(glyphs.getFillColor(), true, contentStream);
        }
      }
    }
    if (isUnicode) {
      // The unicode path casts to Type0Font and the other path to TrueTypeFont, so getOrCreateFont
      // must return the matching type for the isUnicode flag.
      Type0Font compositeFont = (Type0Font) targetFont;
      contentStream.writeText("(");
      String adjusted = text;
      if (StringUtils2.indexOfIgnoreCase(compositeFont.getFontName(), "MicrosoftNewTaiLue") != -1) {
        // Each of these signs is followed by a dotted circle (U+25CC)
        String replaced = adjusted;
        replaced = StringUtils2.replaceString(replaced, "\u19B5", "\u19B5\u25CC");
        replaced = StringUtils2.replaceString(replaced, "\u19B6", "\u19B6\u25CC");
        replaced = StringUtils2.replaceString(replaced, "\u19B7", "\u19B7\u25CC");
        adjusted = StringUtils2.replaceString(replaced, "\u19BA", "\u19BA\u25CC");
      }
      var writer = contentStream.getWriter2();
      boolean hasErrors = compositeFont.writeEncoded(adjusted, writer);
      contentStream.writeNameOnly(")");
      contentStream.writeNameOnly(lastOperator);
      lastOperator = "Tj";
      // lastX moves on by the glyph advance only when encoding reported no errors and character
      // spacing is 0.
      boolean charSpacingEnabled = glyphs.getCharSpacing() != 0;
      boolean zeroAdvance = !(hasErrors || charSpacingEnabled);
      if (zeroAdvance) {
        float adv = glyphs.getGlyphInfo().getAdvance();
        lastX += adv;
      }
    } else {
      TrueTypeFont trueTypeFont = (TrueTypeFont) targetFont;
      contentStream.writeText("(");
      trueTypeFont.encodeText(text);
      contentStream.writeRawText(text);
      contentStream.writeNameOnly(")");
      contentStream.writeNameOnly(lastOperator);
      lastOperator = "Tj";
    }
  }

  // True when no character of the text falls back to the font's default glyph.
  private static boolean canEncode(TextMetrics metrics, String text) {
    int len = text.length();
    GlyphMap map = metrics.getFont().getGlyphMap();
    for (int i = 0; i < len; i++) {
      var hasGlyph = map.getGlyph(text.charAt(i));
      if (hasGlyph.equals(map.getDefaultGlyph())) {
        return false;
      }
    }
    return true;
  }

  // True for an unrotated, unskewed, unscaled matrix with a flipped y axis.
  private static boolean isIdentityMatrix(Transform matrix) {
    return matrix.getA() == 1
        && matrix.getB() == 0
        && matrix.getC() == 0
        && matrix.getD() == -1;
  }

  private void updateLastPosition(Transform matrix) {
    lastX = matrix.getTx();
    lastY = matrix.getTy();
  }

  final void showText(GlyphRun glyphs) {
    String text = glyphs.getText();
    // Each tab becomes as many spaces as getBufferSize() returns, read as unsigned; with 4, "a\tb"
    // becomes "a    b".
    if (StringUtils2.indexOfCharFromStart(text, '\t') != -1) {
      TextBuilder tabReplacementBuffer = new TextBuilder();
      long tabReplacementCount = context.getSettings().getBufferSize() & 0xFFFFFFFFL;
      for (int i = 0; i < tabReplacementCount; i++) {
        tabReplacementBuffer.append(' ');
      }
      String tabReplacement = tabReplacementBuffer.toString();
      TextBuilder builder = new TextBuilder();
      int len = text.length();
      for (int i = 0; i < len; i++) {
        char c = text.charAt(i);
        if (c == (char) 9) {
          builder.appendString(tabReplacement);
        } else {
          builder.append(c);
        }
      }
      text = builder.toString();
    }
    PdfWriterOptions settings = context.getSettings();
    int flags;
    // Per-font flags come from the image options when they list the font name, else from
    // getPdfVersion.
    boolean imageOptionsDefined = settings.getImageOptions().contains(glyphs.getMetrics().getFontName());
    if (imageOptionsDefined) {
      int count = settings.getImageOptions().slotOf(glyphs.getMetrics().getFontName());
      flags = count;
    } else {
      flags = settings.getPdfVersion();
    }
    boolean isUnicode = true;
    boolean handled = false;
    // With flag 1, ASCII-only text skips the unicode path, and non-ASCII text gains flag 2 unless
    // flag 2 or 4 is already set (flags 1 with "é" become 3). Without flag 1, text always takes
    // the unicode path.
    if (ArrayUtil.hasFlags(flags, 1)) {
      isUnicode = !StringChecks.isAscii(text);
      handled = isUnicode
          && !ArrayUtil.hasFlags(flags, 4)
          && !ArrayUtil.hasFlags(flags, 2);
      if (handled) {
        flags |= 2;
      }
    }
    var metrics = glyphs.getMetrics();
    // Three candidate faces are made, the first only if findFace locates it. For the face named by
    // faceName, the first is used if it covers the text, else the second. Any other face tries the
    // third, then the first, and falls back to the second unchecked.
    if (!canEncode(metrics, text)) {
      FontManager fontManager = FontManager.getInstance();
      TextMetrics arialUnicodeMs = null;
      var triedArialUnicodeMs = fontManager.findFace("Arial Unicode MS", metrics.getStyle());
      if (triedArialUnicodeMs != null) {
        arialUnicodeMs = fontManager.createFont("Arial Unicode MS", metrics.getSize(), metrics.getStyle());
      }
      TextMetrics msGothic = fontManager.createFont("MS Gothic", metrics.getSize(), metrics.getStyle());
      TextMetrics timesNewRoman = fontManager.createFont("Times New Roman", metrics.getSize(), metrics.getStyle());
      final String faceName = "Arial";
      if (faceName.equals(metrics.getFontName())) {
        if (arialUnicodeMs != null && canEncode(arialUnicodeMs, text)) {
          metrics = arialUnicodeMs;
        } else {
          metrics = msGothic;
        }
      } else if (canEncode(timesNewRoman, text)) {
        metrics = timesNewRoman;
      } else if (arialUnicodeMs != null && canEncode(arialUnicodeMs, text)) {
        metrics = arialUnicodeMs;
      } else {
        metrics = msGothic;
      }
    }
    // The font uses the possibly replaced metrics, but mode, ratio and width below still read the
    // run's original metrics.
    PdfFont targetFont = context.getFontCache().getOrCreateFont(metrics, isUnicode, flags);
    if (glyphs.getMetrics().getMode() == 1) {
      showGlyphs(text, targetFont, glyphs.getOrigin(), 1, isUnicode, glyphs);
    } else {
      TextRunIterator iter = new TextRunIterator(text);
      FloatPoint current = glyphs.getOrigin().copy();
      while (iter.hasNext()) {
        TextRunIterator.Run run = iter.getCurrentRun();
        String actual = null;
        float scale;
        // Special runs are upper-cased and scaled by the metrics' ratio; x advances by the
        // original run's width, so each run starts where the previous one ended.
        if (!run.isSpecial()) {
          actual = run.getText();
          scale = 1;
        } else {
          actual = StringUtils2.toUpperInvariant(run.getText());
          scale = glyphs.getMetrics().getRatio();
        }
        showGlyphs(actual, targetFont, current, scale, isUnicode, glyphs);
        current.setX(current.getX() + glyphs.getMetrics().measureWidth(run.getText()));
      }
    }
  }

  final void endText() {
    // Outside a text block this returns at once, so calling it twice writes a single ET.
    if (!inText) {
      return;
    }
    contentStream.writeNameOnly("ET");
    inText = false;
  }
}
