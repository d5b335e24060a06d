/*
 * Chooses among overloaded executable members by argument types. resolve runs selectBest in three
 * passes: an exact match on type identity, then a match in which a ParameterTag-checked last
 * parameter absorbs trailing arguments, then, unless flag 0x10000 is set, matches by widening
 * assignability ranked by comparePreference with tie-breaks. selectUnique is a separate static
 * path that prefix-matches types by hasSameClass and ranks survivors by inheritance depth. A tie
 * that cannot be broken throws AmbiguousMatchException, and no match returns null.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ArgumentNullException;
import app.convert.ArrayUtils;
import app.convert.ClassType;
import app.convert.EnumHelper;
import app.convert.Holder;
import app.convert.Identifier;
import app.convert.ParameterTag;
import app.convert.TypeCheck;
import app.value.ValueConverter;

public class OverloadResolver extends MemberResolver
{
	/**
	 * Keeps each member whose first types.length parameter types have the same class as the given
	 * types. Members with no parameters, or with fewer parameters than types, are dropped, while
	 * extra trailing parameters are allowed.
	 */
	public static ExecutableMember selectUnique(ExecutableMember[] match, ClassType[] types, ParamBinding[] info)
	{
		if (match == null)
		{
			throw new ArgumentNullException("match");
		}

		ExecutableMember[] temp = new ExecutableMember[match.length];
		int count = 0;
		for (int i = 0; i < match.length; ++i)
		{
			ExecutableMember m = match[i];
			ParameterInfo[] pinfo = m.getParameterInfos();
			if (pinfo.length == 0)
			{
				continue;
			}

			int p;
			for (p = 0; p < types.length && p < pinfo.length &&
				pinfo[p].getType().hasSameClass(types[p]); ++p)
			{
			}

			// The loop stops early on a mismatch or when the parameters run out, so p <
			// types.length means not every argument type was matched.
			if (p < types.length)
			{
				continue;
			}

			temp[count++] = m;
		}

		if (count == 0)
		{
			return null;
		}
		else if (count == 1)
		{
			return temp[0];
		}
		else
		{
			return OverloadResolver.selectMostSpecific(temp, count);
		}
	}

	/**
	 * When flag is set, simple parameter types also accept arguments assignable to their
	 * getDeclaringType; resolve always passes false.
	 */
	private ExecutableMember selectBest(int flags, ExecutableMember[] match, ClassType[] types, boolean flag)
	{
		if (match == null)
		{
			throw new ArgumentNullException("match");
		}

		ExecutableMember best = null;
		ExecutableMember exactMember = null;
		int i;
		int p;

		for (i = 0; i < match.length; ++i)
		{
			ExecutableMember m = match[i];
			ParameterInfo[] pinfo = m.getParameters();

			// Pass one: exact matches compare ClassType references, not assignability.
			if (pinfo.length != types.length)
			{
				continue;
			}

			for (p = 0; p < types.length; ++p)
			{
				if (types[p] != pinfo[p].getType())
				{
					break;
				}
			}

			if (p != types.length)
			{
				continue;
			}

			// A second exact match cancels the first and leaves the loop, so the later passes
			// decide instead.
			if (exactMember != null)
			{
				exactMember = null;
				break;
			}

			exactMember = m;
		}

		if (exactMember != null)
		{
			return exactMember;
		}

		for (i = 0; i < match.length; ++i)
		{
			ExecutableMember m = match[i];
			ParameterInfo[] pinfo = m.getParameters();
			// Pass two: the last parameter absorbs the trailing arguments, which must equal its
			// getDeclaringType. With three argument types, a two-parameter member needs types[0]
			// to equal parameter 0 and both types[1] and types[2] to equal the element type; a
			// five-parameter member is skipped.
			if (pinfo.length > types.length + 1)
			{
				continue;
			}

			if (pinfo.length == 0)
			{
				continue;
			}

			if (!TypeCheck.checkType(pinfo[pinfo.length - 1], ValueConverter.getTypeInfo(ParameterTag.class)))
			{
				continue;
			}

			ClassType elem = pinfo[pinfo.length - 1].getType().getDeclaringType();

			for (p = 0; p < types.length; ++p)
			{
				if (p < pinfo.length - 1 && types[p] != pinfo[p].getType())
				{
					break;
				}

				if (p >= pinfo.length - 1 && types[p] != elem)
				{
					break;
				}
			}

			if (p != types.length)
			{
				continue;
			}

			// The first member to pass this pass is returned without being compared with later
			// ones.
			return m;
		}

		// Flag 0x10000 stops the search before the widening pass.
		if ((flags & 0x10000) != 0)
		{
			return null;
		}

		// Pass three requires an equal parameter count and every argument type accepted by
		// isAssignable.
		for (i = 0; i < match.length; ++i)
		{
			ExecutableMember m = match[i];
			ParameterInfo[] pinfo = m.getParameters();

			if (pinfo.length != types.length)
			{
				continue;
			}

			for (p = 0; p < types.length; ++p)
			{
				if (!OverloadResolver.isAssignable(types[p], pinfo[p].getType()))
				{
					// When flag is set, a simple parameter type also accepts arguments assignable
					// to its getDeclaringType.
					if (flag)
					{
						ClassType ptype = pinfo[p].getType();
						if (ptype.isSimple())
						{
							if (!OverloadResolver.isAssignable(types[p], ptype.getDeclaringType()))
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
					else
					{
						break;
					}
				}
			}

			if (p != types.length)
			{
				continue;
			}

			int cmp = 0;
			if (best == null)
			{
				best = m;
				continue;
			}

			ParameterInfo[] bestParameters = best.getParameters();

			// Each parameter pair votes through comparePreference: a positive vote favours m and a
			// negative one favours best. Votes in both directions make the call ambiguous. For
			// example, if m's parameter type reports isSubclassOf best's, x is 1 and m replaces
			// best.
			for (p = 0; p < bestParameters.length; ++p)
			{
				int x = this.comparePreference(bestParameters[p].getType(), pinfo[p].getType());
				if (x != 0)
				{
					if (cmp != 0)
					{
						if (cmp != x)
						{
							throw new AmbiguousMatchException();
						}
					}

					cmp = x;
				}
			}

			if (cmp > 0)
			{
				best = m;
				continue;
			}
			else if (cmp < 0)
			{
				continue;
			}
			else
			{
				// When no parameter decides, a member whose declaring type is a subclass of the
				// other member's declaring type wins.
				ClassType t1 = best.getDeclaringType();
				ClassType t2 = m.getDeclaringType();
				if (t1 != t2)
				{
					if (t1.isSubclassOf(t2))
					{
						continue;
					}
					else if (t2.isSubclassOf(t1))
					{
						best = m;
						continue;
					}
				}

				// Final tie-break on bit 0x02 of getArity: the member without the bit wins, and if
				// both or neither have it the match is ambiguous.
				boolean va = (best.getArity() & 0x02) != 0;
				boolean nva = (m.getArity() & 0x02) != 0;

				if (va && !nva)
				{
					best = m;
					continue;
				}

				else if (nva && !va)
				{
					continue;

				}

				else
				{
					throw new AmbiguousMatchException();
				}
			}
		}

		return best;
	}

    /**
     * True only when both members have the same number of parameters and each position has the
     * same class according to hasSameClass.
     */
    static boolean hasSameParameterTypes(ExecutableMember p, ExecutableMember q)
    {
		ParameterInfo[] p1 = p.getParameterInfos();
		ParameterInfo[] p2 = q.getParameterInfos();

		if (p1.length != p2.length)
		{
			return false;
		}
		else
		{
			int len = p1.length;
			for (int i = 0; i < len; ++i)
			{
				ClassType tp = p1[i].getType();
				ClassType tq = p2[i].getType();				

				if (!tp.hasSameClass(tq))
				{
					return false;
				}
			}

			return true;
		}
	}

    /**
     * Gets each candidate's depth by walking its declaring type up through getBaseClass, counting
     * the type itself, and the deepest candidate wins. A candidate whose depth equals the deepest
     * seen so far throws, even if a deeper one follows; depths 2, 2, 3 throw at the second 2.
     */
    static ExecutableMember selectMostSpecific(ExecutableMember[] temp, int count)
    {
		ExecutableMember best = null;
		int i = 0;
		int count2 = 0;

		while (i < count)
		{
			ClassType t = temp[i].getDeclaringType();
			int depth = 0;

			do
			{
				++depth;
				t = t.getBaseClass();
			}
			while (t != null);

			if (depth == count2)
			{
				throw new AmbiguousMatchException("Ambiguous match found.");
			}
			else if (depth > count2)
			{
				best = temp[i];
				count2 = depth;
			}
			
			++i;
		}

		return best;
	}

	/**
	 * Decides whether an argument of type from fits a parameter of type to. A null from is
	 * accepted for any target, simple and non-simple types never mix, and abstract targets defer
	 * to isAssignableFrom.
	 */
	private static boolean isAssignable(ClassType from, ClassType to)
	{
		if (from == to)
		{
			return true;
		}

		if (from == null)
		{
			return true;
		}

		if (to.isSimple() != from.isSimple())
		{
			return false;
		}

		if (to.isAbstract())
		{
			return to.isAssignableFrom(from);
		}

		// A nullable target is unwrapped through EnumHelper.getNullable and compared again, and
		// the later checks use the unwrapped type.
		if (to.isNullable())
		{
			to = EnumHelper.getNullable(to);
			if (from == to)
			{
				return true;
			}
		}

		// An enum whose underlying type is Holder accepts its first generic argument.
		if (to.isEnum() &&
			to.getEnumUnderlyingType() == ValueConverter.getTypeInfo(Holder.class) &&
			to.getGenericArguments()[0] == from)
		{
			return true;
		}

		// Type codes come from ClassType.getTypeCode, and each case lists the target codes that a
		// source code widens to; for example, code 10 reaches 11 through 14 or Object. Code 3
		// matches only itself and otherwise falls through to the checks below, as do unlisted
		// codes, while every other listed case returns here.
		int t1 = ClassType.getTypeCode(from);
		int t2 = ClassType.getTypeCode(to);

		// widening conversions between type codes
		switch (t1)
		{
		case 3:
			if (t2 == 3)
			{
				return true;
			}
			break;

		case 4:
			switch (t2)
			{
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				return true;
			}

			return to == ValueConverter.getTypeInfo(Object.class);

		case 5:
			return t2 == 7 ||
				t2 == 9 ||
				t2 == 11 ||
				t2 == 13 ||
				t2 == 14 ||
				to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 6:
			if (t2 == 4)
			{
				return true;
			}

			switch (t2)
			{
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				return true;
			}

			return to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 7:
		case 9:
			return t2 == 9 ||
				t2 == 11 ||
				t2 == 13 ||
				t2 == 14 ||
				to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 8:
			switch (t2)
			{
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				return true;
			}

			return to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 10:
			switch (t2)
			{
			case 11:
			case 12:
			case 13:
			case 14:
				return true;
			}

			return to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 11:
		case 12:
			return t2 == 13 ||
				t2 == 14 ||
				to == ValueConverter.getTypeInfo(Object.class) ||
				(from.isNullable() && to == ValueConverter.getTypeInfo(EnumHelper.class));

		case 13:
			return t2 == 14 ||
				to == ValueConverter.getTypeInfo(Object.class);
		}

		// Fallback for other codes: complex types go to Object, an Identifier goes to any explicit
		// target, and otherwise isAssignableFrom decides.
		if (to == ValueConverter.getTypeInfo(Object.class) && from.isComplex())
		{
			return true;
		}

		if (to.isExplicit() && from == ValueConverter.getTypeInfo(Identifier.class))
		{
			return true;
		}

		return to.isAssignableFrom(from);
	}

	/**
	 * Returns 1 when t2 is the more specific type, -1 when t1 is, and 0 when neither is. An
	 * interface ranks below a class, a subclass above its base, and a class above an abstract type
	 * that it lists among its interfaces.
	 */
	private int comparePreference(ClassType t1, ClassType t2)
	{
		// The loop repeats only after unwrapping a pair of by-ref types, and equal types give 0.
		while (t1 != t2)
		{
			if (t1.isInterface() && !t2.isInterface())
			{
				return 1;
			}

			if (!t1.isInterface() && t2.isInterface())
			{
				return -1;
			}

			// Two by-ref types are compared through their getDeclaringType types.
			if (t1.isByRef() && t2.isByRef())
			{
				t1 = t1.getDeclaringType();
				t2 = t2.getDeclaringType();
				continue;
			}
			else if (t1.isSubclassOf(t2))
			{
				return -1;
			}
			else if (t2.isSubclassOf(t1))
			{
				return 1;
			}
			else if (t1.isAbstract() &&
				ArrayUtils.indexOf(t2.getInterfaces(), t1, 0, t2.getInterfaces().length) >= 0)
			{
				return 1;
			}
			else if (t2.isAbstract() && ArrayUtils.indexOf(t1.getInterfaces(), t2, 0, t1.getInterfaces().length) >= 0)
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}

		return 0;
	}

	@Override
	public ExecutableMember resolve(int flags, ExecutableMember[] match, ClassType[] types, ParamBinding[] info)
	{
        // Always uses the strict variant without the simple-type fallback.
        return this.selectBest(flags, match, types, false);
    }
}
