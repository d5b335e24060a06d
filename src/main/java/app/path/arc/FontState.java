/*
 * Mutable bundle of font and paint settings with defaults: Times New Roman, no extra letter or
 * word spacing, line height 1, stroke width 1, and separate copy() results of the text default
 * colour for fill and stroke.
 */
package app.path.arc;

final class FontState
{
  boolean bold;
  boolean italic;
  boolean underline;
  boolean overline;
  boolean lineThrough;
  String family = "Times New Roman";
  float size = 12.001f;
  float letterSpacing = 0;
  float wordSpacing = 0;
  a.a.a.x5.b.a.paint.ColorValue fillColor = a.a.a.x5.b.a.paint.ColorValue
      .getTextDefault().copy();
  float lineHeight = 1;
  a.a.a.x5.b.a.paint.ColorValue strokeColor = a.a.a.x5.b.a.paint.ColorValue
      .getTextDefault().copy();
  int weight;
  float strokeWidth = 1;
  // 0 fill and stroke, 1 fill only (the SVG default), 2 stroke only.
  int paintMode = 1;
  // The requested total advance from textLength; 0 when not set.
  float textLength;
}
