/*
 * A placeholder object of the IndexException type that carries only a fixed message; it fetches
 * nothing and holds no other state.
 */
package xml.schema.model;

import app.convert.IndexException;

/**
 * The resolver a ValidatingReader holds when its source brings none (in the slot the readers type
 * as IndexException). The library reads no external resource, so this resolver fetches nothing;
 * it only fills the slot that ValidatingReader hands on to its validators.
 */
final class DefaultInfo extends IndexException
{
    DefaultInfo()
    {
        super("The default resolver: no external resource is read.");
    }
}
