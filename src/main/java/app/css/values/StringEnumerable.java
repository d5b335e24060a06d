package app.css.values;

import a.a.a.x5.collections.Enumerable;

/** Lists strings. */
public interface StringEnumerable extends Enumerable<String>
{
    
}
