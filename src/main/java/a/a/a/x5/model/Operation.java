/*
 * Abstract Value base with no members, extended by Branch and Table.
 */
package a.a.a.x5.model;

public abstract class Operation extends Value
{
}
