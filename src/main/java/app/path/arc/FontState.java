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
  a.a.a.x5.b.a.paint.ColorValue fontStyle = a.a.a.x5.b.a.paint.ColorValue
      .getTextDefault().copy();
  float lineHeight = 1;
  a.a.a.x5.b.a.paint.ColorValue fontVariant = a.a.a.x5.b.a.paint.ColorValue
      .getTextDefault().copy();
  int weight;
}
