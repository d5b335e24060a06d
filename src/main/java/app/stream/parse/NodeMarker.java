/*
 * Empty marker interface; StreamParser holds a field of this type.
 */
package app.stream.parse;

interface NodeMarker
{
}
