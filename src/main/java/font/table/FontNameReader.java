/*
 * Extracts a font name from raw font data and wraps the source in a FontNames record under that
 * name. The whole stream is read into a buffer, decoded with the default text encoding and
 * searched for a /FontName entry.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.SeekableStream;
import encoding.unicode.TextEncoding;
import a.a.a.x5.c.a.regex.Matches;
import a.a.a.x5.c.a.regex.RegexPattern;

final class FontNameReader{

    private FontSource source;
    private FontNames				font;

    /**
     * Group 1 is the lazily matched name between the slash after /FontName and the following def
     * or readonly def; for "/FontName /Sample def" it is "Sample".
     */
    private static RegexPattern NAME_PATTERN = new RegexPattern("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))", 0);

    public FontNameReader() {}

    public final FontNames load(FontSource source) {
        try
        {
                this.source = source;
                String fontName = StringUtil.EMPTY;
                SeekableStream stream=source.openFontData();

                try {
                    stream.seek(0, 0);
                    byte[] buf=new byte[(int)stream.length()];
                    stream.read(buf,0,(int)stream.length());

                    String val = TextEncoding.getDefault().decode(buf);
                    Matches matcher = NAME_PATTERN.matchGroups(val);
                    // With no match the name stays empty.
                    if (matcher.getCount()>0)
                        fontName = matcher.get(0).getGroups().getGroup(1).getValue();

                    font = new FontNames(fontName, fontName, 1, new FontSource2(this.source));

                    return font;
                } finally {
                    // The stream is closed only for a cacheable source.
                    if(this.source !=null&&this.source.isCacheable())stream.close();
                }
        }catch (TableException tableErr) {
            throw tableErr;
        } catch (RuntimeException ioe) {
            throw new FontDataException("Unexpected font parsing exception", ioe);
        }
    }

}
