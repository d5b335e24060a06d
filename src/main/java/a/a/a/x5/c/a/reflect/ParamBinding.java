/*
 * Empty type that is passed through MemberResolver.resolve as binding information.
 */
package a.a.a.x5.c.a.reflect;

public class ParamBinding
{
}
