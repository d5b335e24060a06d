/*
 * Holds one attribute declaration: a type, two lists created on first request, integer flags, a
 * plain value, and a raw value whose character and entity references getDecodedValue expands. The
 * constructor binds the instance to a SourceDocument. Decoding later reaches that document through
 * getDocument, both for its entity table and for the line, column and system id of any ParseError
 * it reports. The decoded text is cached on the first call and setRawValue does not clear it, so
 * the raw value has to be set before the first decode.
 */
package xml.schema.model;
import a.a.a.x5.b.a.codec.RankException;

import app.collections3.GrowableArrayList;
import app.calendar.format.CultureInfo;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextBuilder;

final class AttrValue extends AbstractNamedComponent
{
    
    //
    // DTD Type, default value
    //
    private RankException attrType;
    private GrowableArrayList defaultValue;
    private GrowableArrayList defaultLiteral;
    private String rawValue;
    private String decodedValue;
    private int flags;
    private String value;
    
    /**
     * Binding here is what lets getDecodedValue reach the document's entities and error reporting;
     * flags start at 0.
     */
    AttrValue (final SourceDocument reader)
    {
        this.flags = 0;
        this.bind(reader);
    }
    
    public final RankException getAttrType ()
    {
        return this.attrType;
    }
    
    /**
     * Decodes rawValue once and caches the result. A null rawValue yields null. Character
     * references become characters, for example "&#65;" and "&#x41;" both give 'A'. Predefined
     * names are looked up first, then the document's entity table.
     */
    public final String getDecodedValue ()
    {
        if (this.decodedValue == null)
        {
            String value = null;
            if (this.rawValue != null)
            {
                final TextBuilder buf = new TextBuilder();
                final String sub = this.rawValue;
                int start = 0;
                int num;
                // Each pass handles one reference: it finds the next '&' from start and the first
                // ';' after it, copies the literal text in between, then appends the expansion.
                // For "ab&#65;c" the first pass sees '&' at 2 and ';' at 6, copies "ab", parses
                // "65" (length 6-2-2) and sets start to 7; the trailing "c" is added after the
                // loop.
                while ((num = StringUtil.indexOf(sub, '&', start)) >= 0)
                {
                    final int end = StringUtil.indexOf(sub, ';', num);
                    if (sub.charAt(num + 1) == '#')
                    {
                        buf.append(StringUtil.substring(sub, start, num - start));
                        String val = null;
                        int numberStyle = 7;
                        char indicator;
                        // An x or X after "&#" moves the digits one place further and switches the
                        // parse style from 7 to 519; the invariant number format is used either
                        // way.
                        if ((indicator = sub.charAt(num + 2)) == 'x' || indicator == 'X')
                        {
                            val = StringUtil.substring(sub, num + 3, end - num - 3);
                            numberStyle = 519;
                        }
                        else
                        {
                            val = StringUtil.substring(sub, num + 2, end - num - 2);
                        }
                        buf.append((char)IntegerOps.parseIntFull(val, numberStyle, CultureInfo.INVARIANT.getNumberFormat()));
                    }
                    else
                    {
                        buf.append(StringUtil.substring(sub, start, num - start));
                        final String name = StringUtil.substring(sub, num + 1, end - num - 1);
                        final int predefined = XmlCharTools.predefinedChar(name);
                        if (predefined >= 0)
                        {
                            buf.append((char) predefined);
                        }
                        else
                        {
                            final SourceDocument reader = this.getDocument();
                            final EntityExpander sys = reader.getEntities().findEntity(name);
                            String entity;
                            // An undeclared name is reported to the document rather than thrown,
                            // and a single space stands in for it so decoding goes on.
                            if (sys == null)
                            {
                                final ParseError validationException = new ParseError("Required entity was not found.", reader.getLine(), reader.getColumn(), null, reader.getSystemId(), null);
                                reader.report(validationException);
                                entity = " ";
                            }
                            else
                            {
                                entity = sys.getValue();
                            }
                            buf.append(entity);
                        }
                    }
                    // Resumes after the ';', so text already expanded is not rescanned and an
                    // entity's replacement text is not itself decoded.
                    start = end + 1;
                }
                buf.append(StringUtil.substringFrom(sub, start));
                value = buf.substring(1, buf.length() - 1 - 1);
                buf.setLength(0);
            }
            this.decodedValue = value;
        }
        return this.decodedValue;
    }
    
    public final String getValue ()
    {
        return this.value;
    }
    
    public final void setAttrType (final RankException value)
    {
        this.attrType = value;
    }
    
    public final int getFlags ()
    {
        return this.flags;
    }
    
    /**
     * Created on first call, so this never returns null and callers add to the returned list
     * directly; getDefaultLiteral works the same way.
     */
    public final GrowableArrayList getDefaultValue ()
    {
        if (this.defaultValue == null)
            this.defaultValue = new GrowableArrayList();
        return this.defaultValue;
    }
    
    public final GrowableArrayList getDefaultLiteral ()
    {
        if (this.defaultLiteral == null)
            this.defaultLiteral = new GrowableArrayList();
        return this.defaultLiteral;
    }
    
    public final String getRawValue ()
    {
        return this.rawValue;
    }
    
    public final void setRawValue (final String value)
    {
        this.rawValue = value;
    }
    
    public final void setFlags (final int value)
    {
        this.flags = value;
    }
    
    public final void setValue (final String value)
    {
        this.value = value;
    }
    
}
