/*
 * Base for members that can be invoked: subclasses supply JVM-style access flags, parameters and
 * generic signature types. Each is* predicate tests one flag bit, and getParameterInfos simply
 * forwards to getParameters.
 */
package a.a.a.x5.c.a.reflect;

import java.lang.reflect.Type;

public abstract class ExecutableMember extends MemberInfo
{
	protected ExecutableMember()
	{
	}

	public abstract int getAccessFlags();

	public abstract ParameterInfo[] getParameters();

	abstract Type getGenericReturnType();

	abstract Type[] getGenericParameterTypes();



	public int getArity()
	{
		// Fixed at 1 here; OverloadResolver's last tie-break reads bit 0x02 of this value, which 1
		// leaves clear.
		return 1;
	}

	public boolean isPublic()
	{
		return (this.getAccessFlags() & 0x0001) != 0;
	}

	public boolean isStatic()
	{
		return (this.getAccessFlags() & 0x0008) != 0;
	}

	public boolean isAbstract()
	{
		// The masks follow JVM access flags: 0x0001 public, 0x0008 static, 0x0400 abstract, 0x0800 strict, 0x0010 final, 0x0040
		// bridge.
		return (this.getAccessFlags() & 0x0400) != 0;
	}

	public boolean isStrict()
	{
		return (this.getAccessFlags() & 0x0800) != 0;
	}

	public boolean isFinal()
	{
		return (this.getAccessFlags() & 0x0010) != 0;
	}

	public boolean isBridge()
	{
		return (this.getAccessFlags() & 0x0040) != 0;
	}

	ParameterInfo[] getParameterInfos()
	{
		return this.getParameters();
	}
}
