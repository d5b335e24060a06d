/*
 * Abstract Value base extended by Group2, Literal, Record, Scene and Script.
 */
package a.a.a.x5.model;

public abstract class Unit extends Value
{
}
