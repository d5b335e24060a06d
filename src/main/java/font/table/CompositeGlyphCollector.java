/*
 * Collects the lines of a section that starts with the bytes of "StartComposites" and ends at
 * "EndComposites" followed by CRLF, CR or LF, keeping each line's text in a MetricList. A
 * LineSplitter child produces the line tokens that accept receives. reset must run before any line
 * arrives, because it creates the list.
 */
package font.table;

import encoding.unicode.TextEncoding;
import app.value.ValueConverter;

class CompositeGlyphCollector extends ParserBase {
  private MetricList composites;

  public CompositeGlyphCollector(DataBlock o, ParserBase u) {
    super(o, u);

    this.patterns = new byte[][]{TextEncoding.getDefault().encode("StartComposites")};
    this.delimiters = new byte[][]{TextEncoding.getDefault().encode("EndComposites\r\n"),
        TextEncoding.getDefault().encode("EndComposites\r"), TextEncoding.getDefault().encode("EndComposites\n")};
    super.setChildren(new TokenScanner[]{new LineSplitter(o, this)});
  }

  @Override
  public final void accept(Object token) {
    LineSplitter t;
    if ((t = ValueConverter.coerceTo(token, LineSplitter.class)) != null)
    {
      // Each line becomes one entry with index 0, and the token still goes on to the base parser
      // afterwards.
      NamedValueHolder holder = new NamedValueHolder();
      holder.setValue(t.getText());
      holder.setIndex(0);
      this.composites.getEntries().add(holder);
    }
    super.accept(token);
  }

  @Override
  public final void reset() {
    composites = new MetricList();
    super.reset();
  }

  @Override
  protected final void onByte(int i) {
    super.onByte(i);
  }

  public final MetricList getComposites() {
    return composites;
  }
}
