/*
 * Builds and caches reflective views of one class: fields, constructors, methods, getter/setter
 * properties, member classes and interfaces, each filtered by name. The constructor runs
 * ClassMembers.load, which gathers fields and methods up the superclass chain; each get* method
 * wraps those raw members into property or class objects and stores the result list in a per-kind
 * Cache keyed by the name filter. getMethodOverrides builds on getMethods, keeping the most
 * derived getter and setter per signature and pairing them by name. Static helpers gather method,
 * field, class and parameter annotations into arrays of the requested annotation type.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.Internal;
import a.a.a.x5.b.a.array.ObjectFilter;
import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.binding.ParameterMatcher;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.c.a.reflect.AmbiguousMatchException;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

class MemberLookup {
    /**
     * Holds the raw reflective members of the looked-up type; load fills all three arrays and the
     * get* methods read them.
     */
    final class ClassMembers {
        Field[] fields;
        Constructor<?>[] constructors;
        Method[] methods;

        /**
         * Fields and methods come from the whole superclass chain below Object, ordered ancestor
         * first; constructors are only those declared by the type itself, since Java constructors
         * are not inherited.
         */
        void load() {
            GrowableList<Field> fieldList = new GrowableList<Field>();
            GrowableList<Method> methodList = new GrowableList<Method>();
            collectMembers(MemberLookup.this.type, fieldList, methodList);
            this.fields = fieldList.toArray(new Field[0]);
            this.constructors = MemberLookup.this.type.getDeclaredConstructors();
            this.methods = methodList.toArray(new Method[0]);
        }

        /**
         * Recurses to the superclass before reading currentType, so ancestor members are already
         * in the lists when a subclass member is checked against them; private members of
         * ancestors are left out, but the target type's own private members are kept.
         */
        private void collectMembers(Class<?> currentType, GrowableList<Field> fieldList, GrowableList<Method> methodList) {
            Class<?> superclass = currentType.getSuperclass();
            // Object is never walked, so its fields and methods such as toString enter the lists
            // only when a class in the chain redeclares them.
            if (superclass != null && superclass != Object.class) {
                collectMembers(superclass, fieldList, methodList);
            }

            Field[] myFields = currentType.getDeclaredFields();
            for (Field field : myFields) {
                if (currentType.equals(MemberLookup.this.type) || !Modifier.isPrivate(field.getModifiers())) {
                    fieldList.addItem(field);
                }
            }

            Method[] myMethods = currentType.getDeclaredMethods();
            for (Method method : myMethods) {
                if (!Modifier.isPrivate(method.getModifiers()) || currentType.equals(MemberLookup.this.type)) {
                    // Bridge methods are skipped, so only declared methods are compared and
                    // collected.
                    if (!method.isBridge()) {
                        boolean override = false;
                        Method[] super_match = new Method[1];

                        // a method declared further down replaces the inherited one it overrides
                        for (Method method2 : methodList) {
                            override = method2.getName().equals(method.getName()) ? ParameterMatcher.hasParameterTypes(method2, method.getParameterTypes()) : false;
                            if (override) {
                                super_match[0] = method2;
                                break;
                            }
                        }

                        // The match was just taken from methodList, so removeItem is expected to
                        // succeed; a false result throws instead of leaving both versions.
                        // Example: with A.f(int) collected and B extends A declaring f(int), A.f
                        // is removed and B.f appended, giving [B.f].
                        if (override && !methodList.removeItem(super_match[0])) {
                            throw new IllegalStateException();
                        }

                        // A new or overriding method is appended at the end, so an override takes
                        // its subclass's position rather than the ancestor's.
                        methodList.addItem(method);
                    }
                }
            }
        }
    }

    /**
     * Thread-safe store for one kind of member list, keyed by name filter, with every access going
     * through lock. A null key has its own slot outside the size limit, while named keys are
     * capped at 10.
     */
    final class Cache<T> {
        private final Object lock = new Object();
        private final HashDictionary<String, GrowableList<T>> entries = new HashDictionary<String, GrowableList<T>>();
        private GrowableList<T> nullKeyValue = null;
        /**
         * Named keys in insertion order; index 0 is the oldest and is evicted first.
         */
        private final GrowableList<String> recentKeys = new GrowableList<String>();

        final void put(String key, GrowableList<T> value) {
            synchronized (this.lock) {
                if (key == null) {
                    this.nullKeyValue = value;
                } else if (!this.entries.containsKey(key)) {
                    this.entries.add(key, value);
                    this.recentKeys.addItem(key);
                    // keep at most 10 named entries, dropping the oldest
                    if (this.recentKeys.size() > 10) {
                        // Eviction follows insertion order only: get never refreshes a key, so
                        // after keys k1 to k11 are put, k1 is dropped even if it was just read.
                        String keyToRemove = this.recentKeys.getItem(0);
                        this.entries.removeKey(keyToRemove);
                        this.recentKeys.removeAt(0);
                    }
                }
            }
        }

        /**
         * Returns value[0] after tryGetValue fills it; callers treat a null result as a miss and
         * build the list themselves.
         */
        @SuppressWarnings("unchecked")
        final GrowableList<T> get(String key) {
            synchronized (this.lock) {
                if (key == null) {
                    return this.nullKeyValue;
                } else {
                    Object[] value = {null};
                    this.entries.tryGetValue(key, value);
                    return (GrowableList<T>) value[0];
                }
            }
        }
    }

    /**
     * Decides whether a member name passes the filter given to a get* method; the mode chooses the
     * comparison.
     */
    static final class NameMatcher {
        private int mode;
        private String pattern;

        public NameMatcher(String pattern, int mode) {
            this.mode = mode;
            this.pattern = pattern;
        }

        public final boolean matches(String name) {
            // Mode 1 accepts every non-null name when pattern is null; in all cases a name also
            // passes when StringHelper.equalsNullSafe reports it equal to pattern.
            if (this.mode == 1) {
                return this.pattern == null && name != null
                        || StringHelper.equalsNullSafe(this.pattern, name);
            } else {
                // Mode 2 delegates to StringHelper.equalsWithComparison with comparison code 3;
                // every other mode, such as 0, accepts all names.
                return this.mode == 2 ? StringHelper.equalsWithComparison(this.pattern, name, (short) 3) : true;
            }
        }
    }

    /**
     * Set once in the constructor; load and every get* method work relative to this class, e.g. to
     * tell inherited fields apart.
     */
    private Class type;
    /**
     * Each cache is created on first use by its get* method and keeps result lists per name
     * filter.
     */
    private Cache<ConstructorMember> constructorCache;
    private Cache<CompositeProperty> overrideCache;
    private Cache<MethodProperty> methodCache;
    private Cache<FieldProperty> fieldCache;
    private Cache<ReflectClass> supertypeCache;
    private Cache<ReflectClass> memberClassCache;
    private ClassMembers members = new ClassMembers();

    /**
     * Members are loaded here, once per instance, so every get* call works from the same member
     * arrays.
     */
    public MemberLookup(Class targetClass) {
        this.type = targetClass;
        this.members.load();
    }

    /**
     * Keeps one MethodProperty per signature, the one whose declaring type is most derived, by
     * passing every ordered pair through addMostSpecific. Example: for [A.get, B.get] with B a
     * subtype of A, the pair (A.get, B.get) yields B.get, which replaces A.get, and every later
     * pair yields B.get again, so the result is [B.get]. The pair loop is quadratic in the list
     * size.
     */
    private GrowableList<MethodProperty> removeOverridden(GrowableList<MethodProperty> argname) {
        GrowableList<MethodProperty> overrides = new GrowableList<MethodProperty>();

        for (MethodProperty argument : argname) {
            for (MethodProperty candidate : argname) {
                MethodProperty arg2 = candidate;
                if (isSameMethod(argument, candidate)) {
                    if (argument.getDeclaringType().isSubtypeOf(candidate.getDeclaringType())) {
                        //exclude less specific method
                        arg2 = argument;
                    }
                }
                addMostSpecific(overrides, arg2);
            }
        }
        return overrides;
    }

    /**
     * Returns a new list of the items the filter accepts, in source order; source itself is not
     * changed.
     */
    private static GrowableList<MethodProperty> filterMethods(GrowableList<MethodProperty> source, ObjectFilter<MethodProperty> filter) {
        GrowableList<MethodProperty> matches = new GrowableList<MethodProperty>();

        for (MethodProperty methodProperty : source) {
            if (filter.matches(methodProperty)) {
                matches.addItem(methodProperty);
            }
        }
        return matches;
    }

    /**
     * Walks from curType up through getBaseClass until it returns null, adding each type's
     * inheritable annotations; curType must be non-null because the first pass reads it before any
     * check.
     */
    private static void collectAnnotations(TypeInfo curType, GrowableList<Object> collected, ObjectFilter<Annotation> filter) {
        Annotation[] annos;
        do {
            annos = curType.getAnnotations();
            if (annos != null && annos.length > 0) {
                addInheritableAnnotations(annos, collected, filter, true);
            }

            curType = curType.getBaseClass();
        } while (curType != null);
    }

    /**
     * Adds the annotations of argname, then of the method with the same name and paramTypes that
     * declareMethodByTypes returns on each base class in turn; the walk ends when a declaring type
     * has no base class or no such method is returned.
     */
    private static void collectAnnotationsInHierarchy(MethodMember argname, TypeInfo[] paramTypes, GrowableList<Object> annos, ObjectFilter<Annotation> filter) {
        do {
            Annotation[] annos2 = argname.getAnnotations();
            if (annos2 != null && annos2.length > 0) {
                addInheritableAnnotations(annos2, annos, filter, true);
            }

            TypeInfo baseType = argname.getDeclaringType().getBaseClass();
            if (baseType == null) {
                return;
            }

            argname = baseType.declareMethodByTypes(argname.getName(), paramTypes);
        } while (argname != null);
    }

    /**
     * Recursion runs superclass first, then the class itself, then each directly implemented
     * interface, so interfaces reached through ancestors come first. Non-interface classes are
     * only walked, never added; an interface is added when its simple name passes nameMatcher and
     * no equal ReflectClass is present, so one reached along two paths appears once.
     */
    private void collectInterfaces(NameMatcher nameMatcher, Class<?> cls, GrowableList<ReflectClass> interfaces) {
        Class<?> superclass = cls.getSuperclass();
        if (superclass != null) {
            collectInterfaces(nameMatcher, superclass, interfaces);
        }

        if (cls.isInterface() && nameMatcher.matches(cls.getSimpleName())) {
            ReflectClass pair = new ReflectClass(cls);
            if (!interfaces.containsItem(pair)) {
                interfaces.addItem(pair);
            }
        }

        Class[] superInterfaces = cls.getInterfaces();

        for (Class<?> argument : superInterfaces) {
            collectInterfaces(nameMatcher, argument, interfaces);
        }
    }

    /**
     * Adds argument unless it is already present or a same-signature entry exists whose declaring
     * type is not an ancestor of argument's; when argument's declaring type is a subtype, that
     * entry is replaced. Starting from an empty list, each signature therefore keeps at most one
     * entry.
     */
    private void addMostSpecific(GrowableList<MethodProperty> overrides, MethodProperty argument) {
        if (!overrides.containsItem(argument)) {
            MethodProperty sameMethod = null;

            for (MethodProperty candidate : overrides) {
                if (isSameMethod(candidate, argument)) {
                    sameMethod = candidate;
                    break;
                }
            }

            MethodProperty methodProperty = sameMethod;
            if (sameMethod != null) {
                if (!argument.getDeclaringType().isSubtypeOf(sameMethod.getDeclaringType())) {
                    return;
                }

                overrides.removeItem(methodProperty);
            }

            overrides.addItem(argument);
        }
    }

    /**
     * Copies src into argname, skipping items already present and, when filter is non-null, items
     * it rejects; a null src adds nothing.
     */
    static void addAnnotations(Annotation[] src, GrowableList<Object> argname, ObjectFilter<Annotation> filter) {
        if (src == null) {
            return;
        }

        for (Annotation annotation : src) {
            if (filter == null || filter.matches(annotation)) {
                if (!argname.containsItem(annotation)) {
                    argname.addItem(annotation);
                }
            }
        }
    }

    /**
     * Like addAnnotations, but src must be non-null, and an annotation whose type is
     * meta-annotated with Internal is added only when that Internal reports enabled; annotation
     * types without Internal are added as usual.
     */
    static void addInheritableAnnotations(Annotation[] src, GrowableList<Object> argname, ObjectFilter<Annotation> filter, boolean inherit) {
        boolean enabled;
        for (Annotation annotation : src) {
            if (filter == null || filter.matches(annotation)) {
                if (!argname.containsItem(annotation)) {
                    Annotation[] meta = annotation.annotationType().getAnnotations();
                    enabled = true;

                    for (Annotation metaAnno : meta) {
                        if (metaAnno.annotationType().equals(Internal.class)) {
                            enabled = ((Internal) metaAnno).enabled();
                        }
                    }

                    if (enabled) {
                        argname.addItem(annotation);
                    }
                }
            }
        }
    }

    /**
     * Two entries describe the same method when names match null-safely and parameter types match,
     * while first != second stops an entry from matching itself in the pair loops.
     */
    private static boolean isSameMethod(MethodProperty first, MethodProperty second) {
        return StringHelper.equalsNullSafe(first.getName(), second.getName()) && ParameterMatcher.hasParameterTypes(first.method, second.method.getParameterTypes()) && first != second;
    }

    /**
     * Returns the method's annotations, optionally followed by those of same-signature methods up
     * the base classes, as an array whose element class is typeInfo's native class.
     */
    static Object[] collectMethodAnnotations(MethodProperty method, TypeInfo typeInfo, boolean isExecutable) {
        // A zero-length array whose component class is typeInfo's native class; it is passed to
        // toArray so the result has that array type, e.g. Deprecated[] rather than Object[].
        @SuppressWarnings("unchecked")
        Object[] emptyResult = (Object[]) Array.newInstance(typeInfo.getNativeClass(), 0);
        // For an optional member that is not required, annotations are read from the
        // MethodProperty that ValueConverter.coerce yields from its owner instead.
        if (method.isOptional() && !method.isRequired()) {
            method = ValueConverter.coerce(method.getOwner(), MethodProperty.class);
        }

        GrowableList<Object> filtered = new GrowableList<Object>();
        TypeAnnotationFilter filter = null;
        // When Object is requested no filter is made, so every annotation passes; the other
        // collectors below follow the same rule.
        if (!typeInfo.isSameType(ValueConverter.typeOf(Object.class))) {
            filter = new TypeAnnotationFilter(typeInfo);
        }

        addAnnotations(method.getAnnotations(), filtered, filter);
        if (isExecutable) {
            Class<?>[] paramTypes = method.method.getParameterTypes();
            TypeInfo[] paramTypesInfo = new TypeInfo[paramTypes.length];
            for (int index = 0; index < paramTypes.length; ++index) {
                paramTypesInfo[index] = ValueConverter.typeOf(paramTypes[index]);
            }
            // This walk starts at method again, so its own annotations are checked a second time;
            // containsItem in the helpers keeps each only once.
            collectAnnotationsInHierarchy(method, paramTypesInfo, filtered, filter);
        }

        return filtered.toArray(emptyResult);
    }

    /**
     * Only the field's own annotations are read, with no walk up the hierarchy, filtered by
     * ClassAnnotationFilter unless Object is requested.
     */
    static Object[] collectFieldAnnotations(FieldProperty field, TypeInfo typeInfo) {
        Object[] emptyResult = (Object[]) Array.newInstance(typeInfo.getNativeClass(), 0);
        GrowableList<Object> filtered = new GrowableList<Object>();
        ClassAnnotationFilter filter = null;
        if (!typeInfo.isSameType(ValueConverter.typeOf(Object.class))) {
            filter = new ClassAnnotationFilter(typeInfo);
        }

        addAnnotations(field.getAnnotations(), filtered, filter);
        return filtered.toArray(emptyResult);
    }

    /**
     * Gives the class's own annotations and, when isExecutable, those of its base classes,
     * deduplicated and typed like the other collectors.
     */
    static Object[] collectClassAnnotations(ReflectClass cls, TypeInfo typeInfo, boolean isExecutable) {
        @SuppressWarnings("unchecked")
        Object[] emptyResult = (Object[]) Array.newInstance(typeInfo.getNativeClass(), 0);
        // A class with an enclosing type gets an empty array, whatever annotations it carries.
        if (cls.getEnclosingType() != null) {
            return emptyResult;
        }

        GrowableList<Object> filtered = new GrowableList<Object>();
        TypeAnnotationFilter filter = null;
        if (!typeInfo.isSameType(ValueConverter.typeOf(Object.class))) {
            filter = new TypeAnnotationFilter(typeInfo);
        }

        addAnnotations(cls.getAnnotations(), filtered, filter);
        if (isExecutable) {
            collectAnnotations(cls, filtered, filter);
        }

        return filtered.toArray(emptyResult);
    }

    /**
     * Reads the annotations at parameter's index from the owning Method or Constructor when the
     * owner is a MethodMember or ConstructorBase, falling back to parameter.getAnnotations for any
     * other owner.
     */
    static Object[] collectParameterAnnotations(ParameterInfo parameter, TypeInfo typeInfo) {
        @SuppressWarnings("unchecked")
        Object[] emptyResult = (Object[]) Array.newInstance(typeInfo.getNativeClass(), 0);
        GrowableList<Object> filtered = new GrowableList<Object>();
        ClassAnnotationFilter filter = null;
        if (!typeInfo.isSameType(ValueConverter.typeOf(Object.class))) {
            filter = new ClassAnnotationFilter(typeInfo);
        }

        Annotation[] annotations = parameter.getAnnotations();
        if (parameter.getOwner() instanceof MethodMember) {
            // getParameterAnnotations has one entry per declared parameter, so getIndex must lie
            // within the parameter count or an ArrayIndexOutOfBoundsException follows.
            annotations = ((MethodMember) parameter.getOwner()).getMethod().getParameterAnnotations()[parameter.getIndex()];
        } else if (parameter.getOwner() instanceof ConstructorBase) {
            annotations = ((ConstructorBase) parameter.getOwner()).getConstructor().getParameterAnnotations()[parameter.getIndex()];
        }

        addAnnotations(annotations, filtered, filter);
        return filtered.toArray(emptyResult);
    }

    /**
     * Returns FieldProperty wrappers for fields whose names pass a NameMatcher built from mode and
     * nameFilter, building the list on the first request for that filter and returning the cached
     * list afterwards.
     */
    public final GrowableList<FieldProperty> getFields(int mode, String nameFilter) {
        if (this.fieldCache == null) {
            this.fieldCache = new Cache<FieldProperty>();
        }

        GrowableList<FieldProperty> cached = this.fieldCache.get(nameFilter);
        GrowableList<FieldProperty> result = cached;
        if (cached == null) {
            // An empty filter matches like null, but the cache key stays nameFilter, so the empty
            // string and null occupy separate cache slots.
            String pattern = StringHelper.isNullOrEmpty(nameFilter) ? null : nameFilter;
            NameMatcher matcher = new NameMatcher(pattern, mode);
            result = new GrowableList<FieldProperty>();
            ClassMembers classMembers = this.members;
            if (this.members.fields == null) {
                classMembers.fields = this.type.getFields();
            }

            Field[] allFields = classMembers.fields;
            Field[] candidates = allFields;

            for (Field field : candidates) {
                if (matcher.matches(field.getName())) {
                    int modifiers = field.getModifiers();
                    boolean isPublic = Modifier.isPublic(modifiers);
                    boolean isStatic = Modifier.isStatic(modifiers);
                    // Fields declared by an ancestor are flagged inherited: looking up B, a
                    // non-private field declared in its superclass A gives isInherited true.
                    boolean isInherited = !field.getDeclaringClass().equals(this.type);
                    int flags = ReflectClass.modifiersFor(isPublic, isInherited, isStatic);
                    FieldProperty property = new FieldProperty(field, flags);
                    result.addItem(property);
                }
            }

            this.fieldCache.put(nameFilter, result);
        }

        return result;
    }

    /**
     * Builds ConstructorMember wrappers for the type's declared constructors that pass the name
     * filter, cached per filter like getFields; the inherited flag is always false.
     */
    public final GrowableList<ConstructorMember> getConstructors(int mode, String nameFilter) {
        if (this.constructorCache == null) {
            this.constructorCache = new Cache<ConstructorMember>();
        }

        GrowableList<ConstructorMember> cached = this.constructorCache.get(nameFilter);
        GrowableList<ConstructorMember> result = cached;
        if (cached == null) {
            String pattern = StringHelper.isNullOrEmpty(nameFilter) ? null : nameFilter;
            NameMatcher matcher = new NameMatcher(pattern, mode);
            result = new GrowableList<ConstructorMember>();
            ClassMembers info = this.members;
            if (this.members.constructors == null) {
                info.constructors = this.type.getConstructors();
            }

            Constructor[] allConstructors = info.constructors;
            Constructor[] candidates = allConstructors;

            for (Constructor<?> constructor : candidates) {
                // Constructor.getName returns the binary name of the declaring class, so a
                // non-null pattern in mode 1 must equal that full name, e.g. pkg.Outer$Inner.
                if (matcher.matches(constructor.getName())) {
                    int modifiers = constructor.getModifiers();
                    boolean isPublic = Modifier.isPublic(modifiers);
                    boolean isStatic = Modifier.isStatic(modifiers);
                    int flags = ReflectClass.modifiersFor(isPublic, false, isStatic);
                    ConstructorMember created = new ConstructorMember(constructor, flags);
                    ConstructorMember member = created;
                    result.addItem(member);
                }
            }

            this.constructorCache.put(nameFilter, result);
        }

        return result;
    }

    /**
     * Wraps the collected methods, whose overridden ancestor versions load has already replaced,
     * into MethodProperty objects with the inherited flag always false; results are cached per
     * filter like getFields.
     */
    public final GrowableList<MethodProperty> getMethods(int mode, String nameFilter) {
        if (this.methodCache == null) {
            this.methodCache = new Cache<MethodProperty>();
        }

        GrowableList<MethodProperty> cached = this.methodCache.get(nameFilter);
        GrowableList<MethodProperty> result = cached;
        if (cached == null) {
            String pattern = StringHelper.isNullOrEmpty(nameFilter) ? null : nameFilter;
            NameMatcher matcher = new NameMatcher(pattern, mode);
            result = new GrowableList<MethodProperty>();
            ClassMembers classMembers = this.members;
            if (this.members.methods == null) {
                classMembers.methods = this.type.getMethods();
            }

            Method[] allMethods = classMembers.methods;
            Method[] candidates = allMethods;

            for (Method method : candidates) {
                if (matcher.matches(method.getName())) {
                    int modifiers = method.getModifiers();
                    boolean isPublic = Modifier.isPublic(modifiers);
                    boolean isStatic = Modifier.isStatic(modifiers);
                    int flags = ReflectClass.modifiersFor(isPublic, false, isStatic);
                    MethodProperty created = new MethodProperty(method, flags);
                    MethodProperty property = created;
                    result.addItem(property);
                }
            }

            this.methodCache.put(nameFilter, result);
        }

        return result;
    }

    /**
     * Returns getter/setter pairs as CompositeProperty objects whose names pass the filter. The
     * full list is built once from getMethods(mode, null) and kept in the cache's null slot; each
     * named filter then selects from it and caches its own list. Building keeps the most derived
     * getter and setter per signature, pairs each getter with at most one setter, adds leftover
     * setters alone, and keeps one entry per property name.
     */
    public final GrowableList<CompositeProperty> getMethodOverrides(int mode, String nameFilter) {
        String origNameFilter = nameFilter;
        if (this.overrideCache == null) {
            this.overrideCache = new Cache<CompositeProperty>();
        }

        GrowableList<CompositeProperty> matchingProps = this.overrideCache.get(nameFilter);
        if (matchingProps == null) {
            // The null slot holds the full list, so a miss on a new named filter still reuses
            // earlier work.
            GrowableList<CompositeProperty> allProps = this.overrideCache.get(null);
            if (allProps == null) {
                GrowableList<MethodProperty> methodMatchesR = this.getMethods(mode, null);
                // DefaultMethodFilter keeps eligible getters and BridgeMethodFilter eligible
                // setters from the same unfiltered method list.
                GrowableList<MethodProperty> gettersR = filterMethods(methodMatchesR, new DefaultMethodFilter(this));
                GrowableList<MethodProperty> settersR = filterMethods(methodMatchesR, new BridgeMethodFilter(this));
                gettersR = this.removeOverridden(gettersR);
                settersR = this.removeOverridden(settersR);
                GrowableList<CompositeProperty> compositeR = new GrowableList<CompositeProperty>();
                boolean match = false;

                // pair each getter with the setter of the same name declared in the same type
                for (MethodProperty getter : gettersR) {
                    GrowableList<MethodProperty> filteredSet = new GrowableList<MethodProperty>();

                    for (MethodProperty setter : settersR) {
                        String getterName = getter.getName();
                        String setterName = setter.getName();
                        // A candidate setter must have the same name as the getter once
                        // StringHelper.substringFrom is applied with each method's kind, and the
                        // very same declaring type instance.
                        if (!StringHelper.equalsNullSafe(StringHelper.substringFrom(getterName, getter.kind), StringHelper.substringFrom(setterName, setter.kind)) || getter.getDeclaringType() != setter.getDeclaringType()) {
                            continue;
                        }

                        ParameterInfo getterInfo = getter.getMethodInfo();
                        ParameterInfo setterInfo = setter.getMethodInfo();
                        // The getter's getMethodInfo type must not be void and the setter's must
                        // be void; other combinations are never paired.
                        if (ValueConverter.typeOf(Void.TYPE).isSameType(getterInfo.getType()) || !ValueConverter.typeOf(Void.TYPE).isSameType(setterInfo.getType())) {
                            continue;
                        }

                        ParameterInfo[] getterArgInfos = getter.getParameters();
                        GrowableList<TypeInfo> paramTypes = new GrowableList<TypeInfo>();

                        for (ParameterInfo args : getterArgInfos) {
                            paramTypes.addItem(args.getType());
                        }

                        // The setter must accept the getter's parameters followed by getterInfo's
                        // type. Example: String getName() gives [String], matching void
                        // setName(String); int getItem(int) gives [int, int], matching void
                        // setItem(int, int).
                        paramTypes.addItem(getterInfo.getType());
                        match = ParameterMatcher.isApplicable(setter, paramTypes.toArray(new TypeInfo[0]));
                        if (match) {
                            filteredSet.addItem(setter);
                        }

                        match = false;
                    }

                    // Two or more applicable setters for one getter cannot be resolved, so the
                    // whole build fails with AmbiguousMatchException and nothing is cached.
                    if (filteredSet.size() > 1) {
                        throw new AmbiguousMatchException();
                    }

                    MethodProperty foundSetter = null;
                    if (filteredSet.size() == 1) {
                        foundSetter = filteredSet.getItem(0);
                    }

                    if (foundSetter != null) {
                        // A paired setter is taken out of settersR so the loop below does not also
                        // add it as a setter-only property.
                        settersR.removeItem(foundSetter);
                    }

                    compositeR.addItem(new CompositeProperty(getter, foundSetter, getter.index));
                }

                // Setters left unpaired become properties with no getter, after all getter-based
                // ones.
                for (MethodProperty setter : settersR) {
                    compositeR.addItem(new CompositeProperty(null, setter, setter.index));
                }

                allProps = new GrowableList<CompositeProperty>();

                // Keeps one property per name: a later candidate replaces an earlier one only when
                // its declaring type, taken from its getter or else its setter, is a subtype of
                // the earlier one's; otherwise the candidate is dropped.
                for (CompositeProperty cand : compositeR) {
                    if (!allProps.containsItem(cand)) {
                        CompositeProperty pairByName = null;

                        for (CompositeProperty mp : allProps) {
                            if (mp.getName().equals(cand.getName())) {
                                pairByName = mp;
                                break;
                            }
                        }

                        if (pairByName != null) {
                            TypeInfo declaringA = (pairByName.getGetter() != null ? pairByName.getGetter() : pairByName.getSetter()).getDeclaringType();
                            if (!(cand.getGetter() != null ? cand.getGetter() : cand.getSetter()).getDeclaringType().isSubtypeOf(declaringA)) {
                                continue;
                            }

                            allProps.removeItem(pairByName);
                        }

                        allProps.addItem(cand);
                    }
                }

                this.overrideCache.put(null, allProps);
            }

            // An empty filter is treated as null for matching, while origNameFilter, even when
            // empty, remains the cache key below.
            nameFilter = !StringHelper.isNullOrEmpty(nameFilter) ? origNameFilter : null;
            matchingProps = new GrowableList<CompositeProperty>();
            NameMatcher matcher = new NameMatcher(nameFilter, mode);

            for (CompositeProperty prop : allProps) {
                if (matcher.matches(prop.getName())) {
                    matchingProps.addItem(prop);
                }
            }

            // With a null filter, the unfiltered list stored in the null slot above is kept.
            if (origNameFilter != null) {
                this.overrideCache.put(origNameFilter, matchingProps);
            }
        }

        return matchingProps;
    }

    /**
     * Wraps the classes and interfaces declared directly in the type, via getDeclaredClasses so
     * inherited member classes are excluded, that pass the filter on their simple name; cached per
     * filter.
     */
    public final GrowableList<ReflectClass> getMemberClasses(int mode, String nameFilter) {
        if (this.memberClassCache == null) {
            this.memberClassCache = new Cache<ReflectClass>();
        }

        GrowableList<ReflectClass> cached = this.memberClassCache.get(nameFilter);
        GrowableList<ReflectClass> result = cached;
        if (cached == null) {
            String pattern = StringHelper.isNullOrEmpty(nameFilter) ? null : nameFilter;
            NameMatcher matcher = new NameMatcher(pattern, mode);
            result = new GrowableList<ReflectClass>();
            Class<?>[] declaredClasses = this.type.getDeclaredClasses();
            Class<?>[] candidates = declaredClasses;

            for (Class<?> cls : candidates) {
                if (matcher.matches(cls.getSimpleName())) {
                    ReflectClass memberClass = new ReflectClass(cls);
                    if (!result.containsItem(memberClass)) {
                        result.addItem(memberClass);
                    }
                }
            }

            this.memberClassCache.put(nameFilter, result);
        }

        return result;
    }

    /**
     * Collects only interfaces, through collectInterfaces starting at the type itself, so the type
     * is included when it is an interface and superclasses are walked but not returned; cached per
     * filter.
     */
    public final GrowableList<ReflectClass> getSupertypes(int mode, String nameFilter) {
        if (this.supertypeCache == null) {
            this.supertypeCache = new Cache<ReflectClass>();
        }

        GrowableList<ReflectClass> cached = this.supertypeCache.get(nameFilter);
        GrowableList<ReflectClass> result = cached;
        if (cached == null) {
            String pattern = StringHelper.isNullOrEmpty(nameFilter) ? null : nameFilter;
            NameMatcher matcher = new NameMatcher(pattern, mode);
            result = new GrowableList<ReflectClass>();
            this.collectInterfaces(matcher, this.type, result);
            this.supertypeCache.put(nameFilter, result);
        }

        return result;
    }
}
