/*
 * Renders :lang(...) with its list of language ranges, separated by a comma and a space.
 */
package css.selector.pseudo;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.IndexedList;
import app.text.buffer.TextBuilder;

final class LangPseudo extends PseudoClass
{

  private IndexedList<String> languages;

  public LangPseudo(IndexedList<String> languages)
  {
    super("lang(");
    this.languages = languages;
  }

  @Override
  public final String toPseudoString()
  {
    TextBuilder builder = new TextBuilder();
    int size = languages.size();
    // An empty list leaves the builder empty, which gives :lang().
    if (size != 0)
    {
      builder.appendString(languages.get(0));
      // Each item after the first gets a separator in front of it, so en and fr give :lang(en,
      // fr).
      for (int i = 1; i < size; i++)
        builder.appendString(", ").appendString(languages.get(i));
    }

    // The name already ends with an opening parenthesis, so only the closing one is appended.
    return StringUtils2.concatObjects(':', getName(), builder.toString(), ')');
  }
}
