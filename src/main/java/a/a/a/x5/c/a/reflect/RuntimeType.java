/*
 * Exposes a Java class as a ClassType for this reflection layer. A primitive class keeps its own
 * Class for names but uses its wrapper class for modifiers, members, superclass and underlying
 * type. Member queries share one pattern: parseName normalises the name and picks a lookup kind,
 * and the lazily built MemberLookup returns candidates. Each candidate survives only if its access
 * bits fit the requested flags, its parameters match and, with a wildcard, its name matches.
 * Single-member lookups then narrow the survivors through a MemberResolver or OverloadResolver.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArrayView;
import app.convert.ClassType;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import app.calendar.format.CultureInfo;
import app.util.support.TypeUtils;
import app.value.ValueConverter;

import java.lang.reflect.Modifier;

class RuntimeType extends ClassType {
    /**
     * The class as given, possibly primitive; getName, getFullName, getNamespace and
     * getNativeClass read it.
     */
    private final Class type;
    /**
     * The wrapper class when type is primitive, otherwise the same class. Member, modifier and
     * hierarchy queries read this one.
     */
    private final Class rawClass;
    private final ClassType boxedType;
    private final ClassType enclosing;
    private final int modifiers;
    /**
     * Built by getMemberCache on the first member query and reused after that.
     */
    private MemberLookup cachedMembers;

    public RuntimeType(Class nativeClass) {
        this.type = nativeClass;
        boolean isPrim = nativeClass.isPrimitive();
        // For example, int.class gives rawClass Integer and boxedType the type info for Integer. A
        // non-primitive type is its own underlying type.
        this.rawClass = (isPrim) ? TypeUtils.toWrapper(nativeClass) : nativeClass;
        this.boxedType = (isPrim) ? ValueConverter.getTypeInfo(rawClass) : this;
        // Attribute bits: interface 32, abstract non-interface class 0x80, final 0x100. Nested
        // types add 2, 3, 4 or 5 for public, private, protected or package access, and a public
        // top-level type adds 1. So a public final top-level class gives 0x101, and a private
        // nested interface gives 32|3 = 35.
        int mods = 0;
        int rawMods = rawClass.getModifiers();
        if (rawClass.isInterface()) {
            mods = 32;
        }
        if (Modifier.isAbstract(rawMods) && !rawClass.isInterface()) {
            mods |= 0x80;
        }
        if (Modifier.isFinal(rawMods)) {
            mods |= 0x100;
        }
        if (rawClass.getDeclaringClass() != null) {
            if (Modifier.isPublic(rawMods)) {
                mods |= 2;
            } else if (Modifier.isPrivate(rawMods)) {
                mods |= 3;
            } else if (Modifier.isProtected(rawMods)) {
                mods |= 4;
            } else {
                mods |= 5;
            }
        } else if (Modifier.isPublic(rawMods)) {
            mods |= 1;
        }
        this.modifiers = mods;
        // Taken from the original class; a primitive has no declaring class, so it gets null.
        this.enclosing = (nativeClass.getDeclaringClass() != null) ? ValueConverter.getTypeInfo(nativeClass.getDeclaringClass()) : null;
    }

    /**
     * On a case-insensitive search the member name is lower-cased here, because parseName has
     * already lower-cased the requested name. Both branches then compare the whole strings through
     * StringUtil.matchesWhole.
     */
    private static boolean matchesName(MemberInfo member, String name, boolean caseInsensitive) {
        String memberName = member.getName();
        if (caseInsensitive) {
            String transformed = StringUtil.toLowerInvariant(memberName);
            if (!StringUtil.matchesWhole(transformed, name, (short) 4)) {
                return false;
            }
        } else if (!StringUtil.matchesWhole(memberName, name, (short) 4)) {
            return false;
        }
        return true;
    }

    private static boolean matchesParams(ExecutableMember member, int flags, int arityRequired, ClassType[] types) {
        if ((arityRequired & 3) == 0) {
            if ((arityRequired & 2) != 0 && (member.getArity() & 2) == 0) {
                return false;
            }
            if ((arityRequired & 1) != 0 && (member.getArity() & 1) == 0) {
                return false;
            }
        }
        // With types null, parameters are not checked at all. If the counts differ, the member
        // passes only when flags carry a bit of 13056 and one of two cases holds. Either the
        // request is longer and the member's arity has bit 2, or the request is shorter, flag
        // 262144 is set and the first unfilled parameter isFinal. Every other count mismatch is
        // rejected.
        if (types != null) {
            ParameterInfo[] parameterInfos = member.getParameterInfos();
            if (types.length != parameterInfos.length) {
                if ((flags & 13056) == 0) {
                    return false;
                }
                boolean mismatch = types.length > parameterInfos.length
                        ? (member.getArity() & 2) == 0
                        : (flags & 262144) == 0 || !parameterInfos[types.length].isFinal();
                if (mismatch) {
                    if (parameterInfos.length != 0) {
                        if (types.length < parameterInfos.length - 1) {
                            return false;
                        }
                        ClassType lastParamType = parameterInfos[parameterInfos.length - 1].getType();
                        if (!lastParamType.isGeneric()) {

                        }
                    }
                    return false;
                }
            } else if ((flags & 65536) != 0 && (flags & 256) == 0) {
                for (int i3 = 0; i3 < parameterInfos.length; ++i3) {
                    if (types[i3] != null && parameterInfos[i3].getType() != types[i3]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Class and primitive kinds need flag 0x10, and other kinds need 0x20. With flag 2, a member
     * whose declaring type differs from its return type is dropped, and the kind must be 0x20 or
     * 0x80 unless flag 4 is set. The name is compared only when matchName is true. A non-null
     * namespaceName must equal the member's namespace exactly.
     */
    private static boolean matchesType(ClassType member, int flags, String name, boolean matchName, String namespaceName) {
        boolean typeFound = false;
        boolean isAnyType;
        boolean classOrEnum = member.isClassKind() || member.isPrimitiveKind();
        boolean isArrayType = member.isArrayKind();
        if (classOrEnum) {
            isAnyType = (flags & 0x10) != 0;
        } else {
            isAnyType = (flags & 0x20) != 0;
        }
        if (isAnyType) {
            boolean isAnonymousMethod = member.getDeclaringType() != member.getReturnType();
            boolean declaredOnly = (flags & 2) != 0;
            if (!declaredOnly || !isAnonymousMethod) {
                if (member.getKind() == 0x20 || member.getKind() == 0x80 || (flags & 4) != 0) {
                    typeFound = !matchName || RuntimeType.matchesName(member, name, (flags & 1) != 0);
                    if (typeFound && !declaredOnly && isAnonymousMethod && isArrayType && (flags & 32) != 0 && (flags & 4) != 0) {
                        MethodMember mm = ValueConverter.coerceTo(member, MethodMember.class);
                        typeFound = mm != null && (mm.isBridge() || mm.isAbstract());
                    }
                }
            }
        }
        if (typeFound) {
            return (namespaceName == null || member.getNamespace().equals(namespaceName));
        }
        return false;
    }

    private ConstructorMember[] findConstructors(String name, int endpointFlags, int arityRequired, ClassType[] types, boolean useBinding) {
        String[] name1 = new String[]{name};
        boolean[] wildcard = new boolean[]{false};
        boolean[] ignoreCase = new boolean[]{false};
        int[] kind = new int[]{0};
        // Java has no out parameters, so parseName returns its results through one-element arrays.
        // The name may come back lower-cased or without its trailing "*".
        parseName(endpointFlags, name1, useBinding, wildcard, ignoreCase, kind);
        name = name1[0];
        boolean hasWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind1 = kind[0];
        ObjectList<RuntimeConstructor> out = new ObjectList();
        ObjectList<RuntimeConstructor> members2 = this.getMemberCache().getConstructors(kind1, name);
        // Bit 2 of the flags is toggled before comparing. A candidate survives only if every bit
        // of its index is also set in the toggled flags, e.g. index 6 passes with flags 7 but not
        // with flags 5.
        endpointFlags ^= 2;

        for (int ix = 0; ix < members2.size(); ++ix) {
            RuntimeConstructor c = members2.getItem(ix);
            int n2 = c.getIndex();
            // The name test runs only for a wildcard; otherwise the cache lookup already received
            // the name with kind 1 or 2.
            if ((n2 & endpointFlags) == n2 && RuntimeType.matchesParams(c, endpointFlags, 3, types) && (!hasWildcard || RuntimeType.matchesName(c, name, caseInsensitive))) {
                out.addItem(c);
            }
        }

        return out.toArray(new ConstructorMember[0]);
    }

    private MethodMember[] findMethodsByName(String name, int endpointFlags, int arityRequired, ClassType[] types, boolean useBinding) {
        String[] name1 = new String[]{name};
        boolean[] wildcard = new boolean[]{false};
        boolean[] ignoreCase = new boolean[]{false};
        int[] kind = new int[]{0};
        parseName(endpointFlags, name1, useBinding, wildcard, ignoreCase, kind);
        name = name1[0];
        boolean hasWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind1 = kind[0];
        ObjectList<RuntimeMethod> out = new ObjectList();
        ObjectList<RuntimeMethod> members2 = this.getMemberCache().getMethods(kind1, name);
        // Same filtering as for constructors, except that the caller's arityRequired reaches
        // matchesParams.
        endpointFlags ^= 2;

        for (int ix = 0; ix < members2.size(); ++ix) {
            RuntimeMethod c = members2.getItem(ix);
            int n2 = c.index;
            if ((n2 & endpointFlags) == n2 && RuntimeType.matchesParams(c, endpointFlags, arityRequired, types) && (!hasWildcard || RuntimeType.matchesName(c, name, caseInsensitive))) {
                out.addItem(c);
            }
        }

        return out.toArray(new MethodMember[0]);
    }

    private PropertyMember[] findProperties(String name, int endpointFlags, ClassType[] types, boolean useBinding) {
        String[] name1 = new String[]{name};
        boolean[] wildcard = new boolean[]{false};
        boolean[] ignoreCase = new boolean[]{false};
        int[] kind = new int[]{0};
        parseName(endpointFlags, name1, useBinding, wildcard, ignoreCase, kind);
        name = name1[0];
        boolean hasWildcard = wildcard[0];
        boolean caseInsensitive = ignoreCase[0];
        int kind1 = kind[0];
        ObjectList<MethodPair> out = new ObjectList();
        ObjectList<MethodPair> members2 = this.getMemberCache().getProperties(kind1, name);
        // Properties compare their modifiers instead of an index. When types are given only the
        // parameter count must match, e.g. an indexer with one parameter needs exactly one
        // requested type.
        endpointFlags ^= 2;

        for (int ix = 0; ix < members2.size(); ++ix) {
            MethodPair c = members2.getItem(ix);
            int mods = c.getModifiers();
            if ((mods & endpointFlags) == mods && (!hasWildcard || RuntimeType.matchesName(c, name, caseInsensitive)) && (types == null || c.getParameters().length == types.length)) {
                out.addItem(c);
            }
        }

        return out.toArray(new PropertyMember[0]);
    }

    // kind becomes 0 for a null name or a trailing wildcard, 1 for an exact name, 2 for a lower-cased name
    private static void parseName(int endpointFlags, String[] name, boolean useBinding, boolean[] hasWildcard, boolean[] caseInsensitive, int[] kind) {
        // The out flags are reset first, so values passed in are ignored. Flag bit 1 lower-cases
        // the name and marks the search case-insensitive. A trailing "*" is stripped only when
        // useBinding is true, e.g. "Get*" with bit 1 becomes "get" with the wildcard set.
        hasWildcard[0] = false;
        caseInsensitive[0] = false;
        if (name[0] != null) {
            if ((endpointFlags & 1) != 0) {
                name[0] = StringUtil.toLowerInvariant(name[0]);
                caseInsensitive[0] = true;
                kind[0] = 2;
            } else {
                kind[0] = 1;
            }
            if (!useBinding || !StringUtil.endsWith(name[0], "*", (short) 4)) {
                return;
            }
            name[0] = StringUtil.substring(name[0], 0, name[0].length() - "*".length());
            hasWildcard[0] = true;
        }
        kind[0] = 0;
    }

    private static void parseNameFlags(int endpointFlags, String[] name, boolean[] caseInsensitive, int[] kind) {
        // Wildcards are never recognised here because useBinding is false, and the wildcard result
        // is discarded.
        parseName(endpointFlags, name, false, new boolean[]{false}, caseInsensitive, kind);
    }

    /**
     * Examples: static, public and not private gives 16|2|4 = 22; instance, private and not public
     * gives 32|8 = 40; static, public and private gives 16|2|72 = 90.
     */
    static int modifierFlags(boolean isStatic, boolean isPublic, boolean isPrivate) {
        int applied = isStatic ? 16 : 32;
        if (isPublic) {
            applied |= 2;
            applied |= isPrivate ? 72 : 4;
        } else {
            applied |= isPrivate ? 8 : 4;
        }
        return applied;
    }

    /**
     * Splits at the last dot into namespace and name. Without a dot the namespace stays null,
     * null input leaves both null, and "a." gives an empty name.
     */
    private static void splitName(String fullName, String[] name, String[] namespaceName) {
        name[0] = null;
        namespaceName[0] = null;
        if (fullName != null) {
            int dot = fullName.lastIndexOf(".");
            if (dot != -1) {
                namespaceName[0] = StringUtil.substring(fullName, 0, dot);
                // ns counts the characters after the dot, e.g. "a.b.C" has its dot at 3, namespace
                // "a.b" and ns = 5 - 3 - 1 = 1, giving name "C".
                int ns = fullName.length() - namespaceName[0].length() - ".".length();
                if (ns == 0) {
                    name[0] = "";
                } else {
                    name[0] = StringUtil.substring(fullName, dot + ".".length(), ns);
                }
            } else {
                name[0] = fullName;
            }
        }
    }

    /**
     * Built from rawClass, so a primitive type's members come from its wrapper class.
     */
    private MemberLookup getMemberCache() {
        if (this.cachedMembers == null) {
            this.cachedMembers = new MemberLookup(this.rawClass);
        }

        return this.cachedMembers;
    }

    @Override
    public PropertyMember[] getFields(int endpointFlags) {
        // A null name without binding makes every cached property a candidate, filtered only by
        // the access flags.
        return this.findProperties(null, endpointFlags, null, false);
    }

    @Override
    public ClassType getUnderlyingType() {
        return this.boxedType;
    }

    /**
     * True exactly when the raw class declares at least one type parameter.
     */
    @Override
    public boolean isEnum() {
        return this.rawClass.getTypeParameters().length > 0;
    }

    @Override
    protected final ConstructorMember createMethodBuilder(int endpointFlags, MemberResolver binder, ClassType[] types, ParamBinding[] ambiguityList) {
        // Every constructor is gathered, since a null name selects none by name.
        ConstructorMember[] candidates = this.findConstructors(null, endpointFlags, 3, types, false);
        if (binder == null) {
            binder = ClassType.getFactory();
        }

        if (candidates.length == 0) {
            return null;
        }
        // types must be non-null here. A lone parameterless constructor meeting an empty request
        // is returned without consulting any resolver.
        if (types.length == 0 && candidates.length == 1) {
            ParameterInfo[] parameterInfos = candidates[0].getParameterInfos();
            if (parameterInfos == null || parameterInfos.length == 0) {
                return candidates[0];
            }
        }

        // Flag 65536 chooses OverloadResolver.selectUnique; otherwise the binder, defaulting to
        // ClassType.getFactory(), picks among the candidates.
        return ValueConverter.coerceTo((endpointFlags & 65536) != 0
                ? OverloadResolver.selectUnique(candidates, types, ambiguityList)
                : binder.resolve(endpointFlags, candidates, types, ambiguityList), ConstructorMember.class);
    }

    @Override
    protected final MethodMember createMember(String name, int endpointFlags, MemberResolver binder, int arityRequired, ClassType[] types, ParamBinding[] ambiguityList) {
        MethodMember[] candidates = this.findMethodsByName(name, endpointFlags, arityRequired, types, false);
        // No candidate yields null rather than an exception.
        if (candidates.length == 0) {
            return null;
        } else {
            ExecutableMember m1;
            if (types != null && types.length != 0) {
                if (binder == null) {
                    binder = ClassType.getFactory();
                }

                m1 = binder.resolve(endpointFlags, candidates, types, ambiguityList);
                return ValueConverter.coerceTo(m1, MethodMember.class);
            } else if (candidates.length == 1) {
                return candidates[0];
            } else {
                // With types null, overloads are allowed only if all share the parameter types of
                // the first candidate, otherwise AmbiguousMatchException is thrown. The most
                // specific of them is then returned.
                if (types == null) {
                    for (int i3 = 1; i3 < candidates.length; ++i3) {
                        if (!OverloadResolver.hasSameParameterTypes(candidates[i3], candidates[0])) {
                            throw new AmbiguousMatchException("Ambiguous match found.");
                        }
                    }

                    m1 = OverloadResolver.selectMostSpecific(candidates, candidates.length);
                } else {
                    // An empty but non-null types array with several candidates goes to the
                    // binder.
                    if (binder == null) {
                        binder = ClassType.getFactory();
                    }

                    m1 = binder.resolve(endpointFlags, candidates, types, ambiguityList);
                }

                return ValueConverter.coerceTo(m1, MethodMember.class);
            }
        }
    }

    @Override
    protected final boolean hasGenericArgs() {
        // True for Java arrays and for any class assignable to ArrayView.
        return this.rawClass.isArray() || ArrayView.class.isAssignableFrom(this.rawClass);
    }

    @Override
    protected final int computeAttributes() {
        return this.modifiers;
    }

    @Override
    protected final boolean isMarshaledImpl() {
        // True for classes that TypeUtils maps to a primitive, which covers primitives too because
        // rawClass holds their wrapper.
        return TypeUtils.toPrimitive(this.rawClass) != null;
    }

    @Override
    public ClassType getDeclaringType() {
        return this.enclosing;
    }

    /** Whether the type stands for a Java class: it always wraps one. */
    final boolean isNative() {
        return this.rawClass != null;
    }

    @Override
    protected final boolean isVisible() {
        return super.isGeneric() || super.isExplicit() || super.isSimple();
    }

    @Override
    public String getName() {
        // Uses the unwrapped class, so int.class reports "int" although its members come from
        // Integer.
        return this.getNativeClass().getSimpleName();
    }

    @Override
    public ClassType getReturnType() {
        return this.getDeclaringType();
    }

    @Override
    public boolean hasSameClass(ClassType other) {
        // Compares rawClass with the other type's native class before the inherited check. For
        // example, the type for int matches the type for Integer because its rawClass is Integer.
        return this.isNative() ? (this.rawClass.equals(other.getNativeClass()) || super.hasSameClass(other)) : super.hasSameClass(other);
    }

    @Override
    public int getArrayRank() {
        // Counts array nesting, e.g. int[][] gives 2; a non-array throws ArgumentException.
        if (!this.rawClass.isArray()) {
            throw new ArgumentException();
        } else {
            int i3 = 0;
            for (Class ct = this.rawClass; ct.isArray(); ct = ct.getComponentType()) {
                ++i3;
            }
            return i3;
        }
    }

    @Override
    public TypeLoader getAssembly() {
        return TypeLoader.getInstance();
    }

    @Override
    public ClassType getBaseClass() {
        // Read from rawClass, so int reports Number, the superclass of Integer; Object and
        // interfaces give null.
        return this.rawClass.getSuperclass() != null ? ValueConverter.getTypeInfo(this.rawClass.getSuperclass()) : null;
    }

    @Override
    public ClassType getElementType() {
        // Arrays report their component type, e.g. String[][] gives String[]; other types give
        // null.
        return rawClass.isArray() ? ValueConverter.getTypeInfo(rawClass.getComponentType()) : null;
    }

    @Override
    public String getFullName() {
        return this.getNativeClass().getName();
    }

    @Override
    public ClassType[] getGenericArguments() {
        return super.getGenericArguments();
    }

    @Override
    public ClassType findNestedType(String name, boolean ignoreCase) {
        if (name == null) {
            throw new ArgumentNullException();
        }

        // 48 sets both kind bits 0x10 and 0x20 but not bits 2 or 4. So every kind passes the first
        // test, declaring types are not compared, and the kind must still be 0x20 or 0x80.
        // ignoreCase adds bit 1, which makes parseNameFlags lower-case the name.
        int flags = 48;
        if (ignoreCase) {
            flags = 48 | 1;
        }

        String[] name1 = new String[]{""};
        String[] ns = new String[]{""};
        // The part after the last dot is looked up, and the part before it must equal the nested
        // type's namespace.
        splitName(name, name1, ns);
        String namespaceName = ns[0];
        int[] kind = new int[]{0};
        parseNameFlags(flags, name1, new boolean[]{ignoreCase}, kind);
        name = name1[0];
        ObjectList<RuntimeType> members2 = this.getMemberCache().getTypes(kind[0], name);
        RuntimeType result = null;

        // Every match is scanned, so a second match throws AmbiguousMatchException instead of
        // returning the first; no match gives null.
        for (int i3 = 0; i3 < members2.size(); ++i3) {
            RuntimeType ct = members2.getItem(i3);
            if (RuntimeType.matchesType(ct, flags, name, false, namespaceName)) {
                if (result != null) {
                    throw new AmbiguousMatchException("Ambiguous match found.");
                }
                result = ct;
            }
        }
        return result;
    }

    @Override
    public ClassType[] getInterfaces() {
        // Kind 0 with a null name asks the cache for every type it holds, copied here into a new
        // array.
        ObjectList<RuntimeType> types2 = this.getMemberCache().getTypes(0, null);
        ClassType[] out = new ClassType[types2.size()];

        for (int ix = 0; ix < types2.size(); ++ix) {
            out[ix] = types2.getItem(ix);
        }

        return out;
    }

    @Override
    public Class getNativeClass() {
        return this.type;
    }

    @Override
    public MethodMember[] getMembers(int endpointFlags) {
        // A null name, arity bits 3 and null types list every method the flags permit.
        return this.findMethodsByName(null, endpointFlags, 3, null, false);
    }

    @Override
    public String getName7() {
        return getName();
    }

    public String getNamespace() {
        Package pkg = this.getNativeClass().getPackage();
        // When Class.getPackage gives null, the namespace is the empty string.
        return pkg != null ? pkg.getName() : "";
    }
}
