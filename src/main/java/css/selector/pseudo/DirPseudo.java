/*
 * Holds a checked direction argument and renders :dir(...) from it.
 */
package css.selector.pseudo;

import app.css.value.SyntaxError;
import a.a.a.x5.b.a.array.StringUtils2;

final class DirPseudo extends PseudoState
{

  private String direction;

  public DirPseudo(String direction)
  {
    super("dir(");
    // Only ltr, rtl and auto are accepted. Any other value, null included, throws SyntaxError, so
    // no instance holds any other direction.
    if ("ltr".equals(direction) || "rtl".equals(direction) || "auto".equals(direction))
      this.direction = direction;
    else
      throw new SyntaxError(direction);
  }

  @Override
  public final String toPseudoString()
  {
    // For example, rtl gives :dir(rtl).
    return StringUtils2.formatMessage(":{0}{1})", "dir(", direction);
  }

}
