/*
 * Name token list type (kind 7, type code 1): convert splits the value with the inherited split
 * and checks every token with XmlCharTools.isNameToken, throwing ArgumentException at the first
 * invalid one. The array is returned as split produced it.
 */
package xml.schema.model;
import app.convert.ArgumentException;

//
// Name token list: every token must be a valid name token
//
final class NameTokenFunction extends TokenDatatype
{
    
    private String[] tokenize (final String value, final NameTable tree)
    {
        final String[] array = this.split(value);
        // An empty array passes the loop untouched and is returned.
        for (int x = 0; x < array.length; ++x)
        {
            if (!XmlCharTools.isNameToken(array[x]))
                throw new app.convert.ArgumentException("Invalid name token.");
        }
        return array;
    }
    
    @Override
    public final int getKind ()
    {
        return 7;
    }
    
    @Override
    public final int getTypeCode ()
    {
        return 1;
    }
    
    @Override
    public final Object convert (final String value, final NameTable tree, final NamespaceContext si)
    {
        return this.tokenize(value, tree);
    }
    
}
