/*
 * Strategy that picks one executable member from candidates given argument types; OverloadResolver
 * implements it.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;

public abstract class MemberResolver
{
	protected MemberResolver()
	{
	}

	public abstract ExecutableMember resolve(int flags, ExecutableMember[] match, ClassType[] types, ParamBinding[] info);
}
