/*
 * Exposes a ShapeResource as an Appearance: text is the concatenation of its path values, the font
 * comes from the first stop's name and first fill's size, the fill colour from four short fields,
 * and justification is absent. Each text request rebuilds the string.
 */
package a.a.a.x5.b.a.render2;

import app.format.blocks.PsdLayer;
import app.imaging.Color2;
import app.imaging.FontDescriptor;
import app.imaging.StringFormat;
import app.psd.LayerInfo;
import app.psd.resource.ShapeResource;
import app.text.buffer.TextBuilder;

public class TextAnnotation extends Appearance {
  private ShapeResource glyph;

  public TextAnnotation(PsdLayer pixels, LayerInfo contents, ShapeResource subpaths) {
    super(pixels, contents);
    glyph = subpaths;
  }

  private String buildText() {
    TextBuilder builder = new TextBuilder();
    // countPaths bounds the loop, so getPaths must hold at least that many entries.
    short count = glyph.countPaths();

    for(int i = 0; i < count; ++i) {
      builder.append(glyph.getPaths()[i].getValue());
    }

    return builder.toString();
  }

  @Override
  public FontDescriptor getFont() {
    FontDescriptor font = null;
    // Null unless both stops and fills are non-empty.
    if (glyph.getStops().length > 0 && glyph.getFills().length > 0) {
      font = new FontDescriptor(glyph.getStops()[0].getNameValue(), glyph.getFills()[0].getSize());
    }

    return font;
  }

  @Override
  public String getTextValue() {
    return buildText();
  }

  @Override
  public String getCleanText() {
    // No separate cleaning: same string as getTextValue.
    return buildText();
  }

  @Override
  public Color2 getFillColor() {
    // The four color bytes in the order the resource reader stores them: alpha, red, green, blue.
    return Color2.fromArgbComponents(glyph.getShortP(), glyph.getShortQ(), glyph.getShortR(), glyph.getShortS());
  }

  @Override
  public StringFormat getJustification() {
    return null;
  }

  public double[] getPathPoints() {
    double[] matrix = null;
    // Returns null when no resource was supplied.
    if (glyph != null) {
      matrix = glyph.getMatrix();
    }

    return matrix;
  }
}
