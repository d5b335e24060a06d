/*
 * Supplies an Object on each get call, taking no argument.
 */
package xml.schema.model;

interface ValueSupplier
{
    Object get ();
}
