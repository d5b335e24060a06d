/*
 * Rewrites a regex string one code point at a time, with a one-step state that marks a pending
 * backslash.
 */
package a.a.a.x5.c.a.regex.escape;

public class RegexEscaper
{
  // Rewrites backslash escapes; \w becomes a Unicode-aware word character class.
  public static final String escape(String s)
  {
    int i = s.length();

    for (int k = 0; k < s.length(); k++) {
      if (s.charAt(k) == '\\') {
        i += 100;
      }
    }
    StringBuffer stringbuffer = new StringBuffer(i);
    int l = 0;

    for (int i1 = 0; i1 < s.length(); i1++) {
      int j = s.codePointAt(i1);

      // A code point above 0xFFFF takes two chars, so the index skips the low surrogate.
      if (s.codePointAt(i1) > 65535) {
        i1++;
      }
      if (l == 0) {
        if (j == 92) {
          l = 1;
        } else {
          stringbuffer.append(Character.toChars(j));
        }

      }
      else if (j == 92) {
        // A doubled backslash stays doubled, and any other escaped character keeps its backslash.
        stringbuffer.append("\\\\");
      } else if (j == 119) {
        String s1 = "[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]";

        stringbuffer.append(s1);
      } else {
        stringbuffer.append('\\');
        stringbuffer.append(Character.toChars(j)); }

      l = 0;
    }

    // A backslash at the very end is written back unchanged.
    if (l != 0) {
      stringbuffer.append('\\');
    }
    return stringbuffer.toString();
  }
}
