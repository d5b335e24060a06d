/*
 * Answers name-filtered queries for constructors, methods, bean-style properties and interfaces of
 * one class, using the member arrays that MemberCollector fills in the constructor. Each query
 * kind has its own ResultCache, created on first use and keyed by the requested name, so a
 * repeated name returns the same list object. Property lookup builds the full list of
 * getter/setter pairs once, caches it under the null key, and then filters it by name. When two
 * methods share a name and compatible parameters, overload resolution keeps the declaration from
 * the subclass.
 */
package a.a.a.x5.c.a.reflect;

import app.value.ValueConverter;
import app.convert.ClassType;
import app.convert.Filter;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections4.ObjectList;
import app.util.support.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/*  Facilitates repeated member lookups for a given type.
    Provides a member collection cache for every type (Class reference).
 */
class MemberLookup
{
    // constructor
    public MemberLookup(Class target)
    {
        this.collector = new MemberCollector(this);          // field initializer
        this.targetClass = target;
        // collect reads targetClass through its owner reference, so it must run after the
        // assignment above; all member arrays are filled here, before any query.
        this.collector.collect();
    }

    /**
     * Builds a new list of the items the filter accepts, preserving their order; the input list is
     * left unchanged.
     */
    private static ObjectList<RuntimeMethod> filterMethods(ObjectList<RuntimeMethod> methods, Filter<RuntimeMethod> filter)
    {
        ObjectList<RuntimeMethod> result = new ObjectList<RuntimeMethod>();
        Iterator iterator = methods.getIterator();
        while (iterator.hasNext())
        {
            RuntimeMethod item = (RuntimeMethod) iterator.next();
            if (filter.accepts(item))
                result.add(item);
        }

        return result;
    }

    /**
     * Keeps one entry per overload group. Example: with Base.getX present, a Derived.getX
     * candidate removes it and is added, while a Base.getX arriving after Derived.getX is dropped.
     * Only the first overload found is compared, and an overload from an unrelated class is
     * dropped.
     */
    private void addMostSpecific(ObjectList<RuntimeMethod> results, RuntimeMethod candidate)
    {
        if (results.containsElement(candidate))
            return;

        RuntimeMethod overload = null;
        Iterator iterator = results.getIterator();
        while (iterator.hasNext())
        {
            RuntimeMethod item = (RuntimeMethod) iterator.next();
            if (isOverload(item, candidate))
            {
                overload = item;  break;
            }
        }

        if (overload != null)
        {
            ClassType xclass = candidate.getDeclaringType();

            // keep the new candidate only when its declaring class is a subclass of the overloaded
            //
            if (xclass.isSubclassOf(overload.getDeclaringType()))
                results.removeElement(overload);    // remove overloaded item
            else
                return;
        }

        results.add(candidate);
    }

    /**
     * Recurses into the superclass before the class's own interfaces, and reaches superinterfaces
     * through getInterfaces, so every interface in the hierarchy is tested. Only interfaces whose
     * simple name matches are collected; repeats reached along several paths are checked with
     * containsElement on a fresh RuntimeType wrapper.
     */
    private void collectMatchingTypes(NameMatcher matcher, Class type, ObjectList<RuntimeType> results)
    {
        if (type.getSuperclass() != null)
            collectMatchingTypes(matcher, type.getSuperclass(), results);

        if (type.isInterface() && matcher.matches(type.getSimpleName()))
        {
            RuntimeType xType = new RuntimeType(type);
            if (!results.containsElement(xType))
                results.add(xType);
        }

        Class[] interfaces = type.getInterfaces();
        for (Class _interface : interfaces)
            collectMatchingTypes(matcher, _interface, results);
    }

    /**
     * A null source adds nothing, and a null filter accepts every annotation; an annotation
     * already in result is not added again.
     */
    private static void collectAnnotations(Annotation[] _source, ObjectList<Object> result, Filter<Annotation> filter)
    {
        if (_source == null)
            return;

        for (Annotation item : _source)
        {
            if (filter != null)
            {
                if (!filter.accepts(item))
                    continue;
            }

            if (!result.containsElement(item))
                result.add(item);
        }
    }

    /**
     * Names are compared through StringUtil.sameText and parameters through
     * TypeUtils.matchesMethod; x != y is reference inequality, so an item is never an overload of
     * itself.
     */
    private static boolean isOverload(RuntimeMethod x, RuntimeMethod y)
    {
        // same name; compatible signatures; not identical

        return
            StringUtil.sameText(x.getName(), y.getName()) &&
            TypeUtils.matchesMethod(x.method, y.method.getParameterTypes()) &&
            x != y;
    }

    /**
     * The empty target array is created with Array.newInstance on the requested type's native
     * class and passed to toArray as the typed destination.
     */
    static Object[] parameterAnnotations(ParameterInfo param, ClassType type)
    {
        // Creates and returns an array of len 0 when no annotations exist.

        Object[] result = (Object[]) Array.newInstance(type.getNativeClass(), 0);

        ObjectList<Object> list = new ObjectList<Object>();
        AnnotationTypeFilter filter = null;

        // Asking for Object keeps every annotation on the parameter; any other type keeps only
        // annotations whose annotation type is exactly that class.
        if (!type.hasSameClass(ValueConverter.getTypeInfo(Object.class)))
            filter = new AnnotationTypeFilter(type);

        Annotation[] xparamAnnotations = param.getAnnotations();

        // For method and constructor owners, the annotations are read again from the reflective
        // member by parameter index and replace what getAnnotations returned, so getIndex must be
        // a valid position in that member's parameter list.
        if (param.getOwner() instanceof MethodMember)
        {
            // reflect the parameter annotations afresh

            Method method = ((MethodMember)param.getOwner()).getMethod();
            Annotation[][] annotations = method.getParameterAnnotations();
            xparamAnnotations = annotations[param.getIndex()];
        }
        else
            if (param.getOwner() instanceof ConstructorMember)
            {
                Constructor xcon = ((ConstructorMember)param.getOwner()).getConstructor();
                Annotation[][] annotations = xcon.getParameterAnnotations();
                xparamAnnotations = annotations[param.getIndex()];
            }

        collectAnnotations(xparamAnnotations, list, filter);

        result = list.toArray(result);
        return result;
    }

    /**
     * Every element is offered to addMostSpecific once per outer item, swapped for the outer item
     * when that one is the subclass overload. Trace for [Base.f, Derived.f]: Base.f is added, then
     * Derived.f replaces it; on the second pass Base.f is swapped for Derived.f, which is already
     * present and skipped. The result is [Derived.f].
     */
    private ObjectList<RuntimeMethod> removeOverridden(ObjectList<RuntimeMethod> src)
    {
        ObjectList<RuntimeMethod> result = new ObjectList<RuntimeMethod>();
        Iterator iterator = src.getIterator();
        while (iterator.hasNext())
        {
            RuntimeMethod method = (RuntimeMethod) iterator.next();

            // apply overload elimination:

            Iterator iterator1 = src.getIterator();
            while (iterator1.hasNext())
            {
                RuntimeMethod x = (RuntimeMethod) iterator1.next();
                if (isOverload(method, x))
                {
                    ClassType xclass = method.getDeclaringType();
                    // keep the new candidate only when its declaring class is a subclass of the alternative
                    //
                    if (xclass.isSubclassOf(x.getDeclaringType()))
                        x = method;
                }

                addMostSpecific(result, x);
            }
        }

        return result;
    }

    /**
     * Results are cached per name string. An empty name matches everything, like null, but is
     * stored under the key "" rather than in the null slot. Constructor.getName is the class's
     * binary name, so a pattern is matched against that name.
     */
    public ObjectList<RuntimeConstructor> getConstructors(int flags, String name)
    {
        if (constructorCache == null)
            constructorCache = new ResultCache<RuntimeConstructor>(this);

        ObjectList<RuntimeConstructor> list = constructorCache.get(name);
        if (list == null)
        {
            String xpattern = StringUtil.isEmpty(name) ? null : name;
            NameMatcher nameMatcher = new NameMatcher(xpattern, flags);
            list = new ObjectList<RuntimeConstructor>();
            // Falls back to the public constructors only when the collector holds no array, and
            // stores them back for later calls.
            if (collector.constructors == null)
                collector.constructors = collector.owner.targetClass.getConstructors();

            for (Constructor con : collector.constructors)
            {
                if (nameMatcher.matches(con.getName()))
                {
                    int x = con.getModifiers();
                    // Only the public and static bits of the Java modifiers reach the runtime
                    // flags.
                    int xFlags = RuntimeType.modifierFlags(Modifier.isPublic(x), false, Modifier.isStatic(x));
                    RuntimeConstructor xitem = new RuntimeConstructor(con, xFlags);
                    list.add(xitem);
                }
            }

            constructorCache.put(name, list);
        }

        return list;
    }

    /**
     * Follows the same caching and name rules as getConstructors; the collector's methods already
     * have inherited declarations replaced by subclass ones.
     */
    public ObjectList<RuntimeMethod> getMethods(int flags, String name)
    {
        if (methodCache == null)
            methodCache = new ResultCache<RuntimeMethod>(this);

        ObjectList<RuntimeMethod> list = methodCache.get(name);
        if (list == null)
        {
            String xpattern = StringUtil.isEmpty(name) ? null : name;
            NameMatcher nameMatcher = new NameMatcher(xpattern, flags);

            list = new ObjectList<RuntimeMethod>();

            // Class.getMethods lists public methods only, inherited ones included.
            if (collector.methods == null)
                collector.methods = collector.owner.targetClass.getMethods();

            for (Method method : collector.methods)
            {
                if (nameMatcher.matches(method.getName()))
                {
                    int x = method.getModifiers();

                    int xFlags = RuntimeType.modifierFlags(Modifier.isPublic(x), false, Modifier.isStatic(x));
                    RuntimeMethod xitem = new RuntimeMethod(method, xFlags);

                    list.add(xitem);
                }
            }

            methodCache.put(name, list);
        }

        return list;
    }

    public ObjectList<MethodPair> getProperties(int flags, String name)
    {
        if (propertyCache == null)
            propertyCache = new ResultCache<MethodPair>(this);

        // A hit returns the cached filtered list; on a miss, the complete pair list is taken from
        // the null slot, or built once if that slot is absent.
        ObjectList<MethodPair> xresult = propertyCache.get(name);
        if (xresult == null)
        {
            ObjectList<MethodPair> pairs = propertyCache.get(null);
            if (pairs == null)
            {
                // consider all the methods now; this is an init step:

                // preliminary filtering => the getters and the setters

                ObjectList<RuntimeMethod> getters, setters, unique;
                // The flags of the first property query decide which methods enter the pair list
                // stored under the null key. Later queries reuse that list and apply their flags
                // only to the name match.
                ObjectList<RuntimeMethod> gnames = getMethods(flags, null);

                getters = filterMethods(gnames, new GetterFilter(this));

                setters = filterMethods(gnames, new SetterFilter(this));

                // mark most specific (overridden methods may have a duplicate)

                ObjectList<RuntimeMethod> xg = removeOverridden(getters);
                ObjectList<RuntimeMethod> xs = removeOverridden(setters);

                // now align the getters with the setters

                ObjectList<MethodPair> list = new ObjectList<MethodPair>();
                Iterator getterIterator = xg.getIterator();
                while (getterIterator.hasNext())
                {
                    RuntimeMethod x = (RuntimeMethod) getterIterator.next();
                    unique = new ObjectList<RuntimeMethod>();
                    Iterator setterIterator = xs.getIterator();
                    while (setterIterator.hasNext())
                    {
                        RuntimeMethod y = (RuntimeMethod) setterIterator.next();
                        boolean xcond1 = StringUtil.sameText(
                            StringUtil.prefix(x.getName(), 4), StringUtil.prefix(y.getName(), 4));

                        // Declaring types are compared by reference, so a getter in a base class
                        // and a setter in a subclass are not paired here; each becomes its own
                        // pair, and the most-specific pass below keeps only one.
                        boolean xcond2 = x.getDeclaringType() == y.getDeclaringType();  // same class

                        if (xcond1 && xcond2)
                        {
                            ParameterInfo pa = x.ensureReturnParam();
                            ParameterInfo pv = y.ensureReturnParam();

                            // A name-matched getter returning void, or a setter returning a value,
                            // aborts the whole lookup with NotSupportedException instead of being
                            // skipped.
                            if (ValueConverter.getTypeInfo(void.class).hasSameClass(pa.getType()))
                                throw new NotSupportedException("bad getter signature");

                            if (!ValueConverter.getTypeInfo(void.class).hasSameClass(pv.getType()))
                                throw new NotSupportedException("bad setter signature");

                            // The setter must accept the getter's parameters followed by the
                            // getter's return type; for example, a getter String f(int) fits a
                            // setter taking (int, String).
                            ParameterInfo[] xparams = x.getParameters();
                            ObjectList<ClassType> xmatchTypes = new ObjectList<ClassType>();
                            for (ParameterInfo p : xparams)
                                xmatchTypes.add(p.getType());
                            xmatchTypes.add(pa.getType());

                            xcond2 = TypeUtils.matchesSignature(y, xmatchTypes.toArray(new ClassType[0]));
                            if (xcond2)
                                unique.add(y);  // collect
                        }
                    }

                    if (unique.size() > 1)
                        throw new AmbiguousMatchException();    // there mustn't be more than 1 setter

                    RuntimeMethod putter = (unique.size() == 1) ? unique.get(0) : null;
                    // Removing the matched setter keeps it from pairing with a later getter and
                    // from being listed again as setter-only below.
                    if (putter != null)
                        xs.removeElement(putter);   // found it

                    list.add(new MethodPair(x, putter, x.index));
                }

                // see what setters are left:

                Iterator remainingIterator = xs.getIterator();
                while (remainingIterator.hasNext())
                {
                    RuntimeMethod setter = (RuntimeMethod) remainingIterator.next();
                    // Setters with no getter become pairs whose getter is null, indexed by the
                    // setter.
                    list.add(new MethodPair(null, setter, setter.index));
                }

                // list now contains all the getter-setter pairs

                pairs = new ObjectList<MethodPair>();

                Iterator pairIterator = list.getIterator();
                while (pairIterator.hasNext())
                {
                    MethodPair p = (MethodPair) pairIterator.next();
                    if (pairs.containsElement(p))
                        continue;

                    // implement the "most specific" semantics:

                    if (pairs.containsElement(p))
                        continue;

                    // Finds an earlier pair with the same name, using case-sensitive equals. Each
                    // pair is represented by its getter, or by its setter when there is no getter.
                    // The pair whose representative is declared in a subclass wins. Example: pair
                    // Name from Base, then Name from Derived: Derived replaces Base; in the
                    // reverse order, Base is dropped.
                    MethodPair xalternate = null;
                    Iterator searchIterator = pairs.getIterator();
                    while (searchIterator.hasNext())
                    {
                        MethodPair x = (MethodPair) searchIterator.next();
                        if (x.getName().equals(p.getName()))
                        {
                            xalternate = x;  break;
                        }
                    }

                    if (xalternate != null)
                    {
                        ClassType xparent, xsub;

                        // note: the getter takes precedence over the setter:

                        MethodMember xparentMember = xalternate.getGetter() != null ? xalternate.getGetter() : xalternate.getSetter();

                        xparent = xparentMember.getDeclaringType();

                        MethodMember xsubMember = p.getGetter() != null ? p.getGetter() : p.getSetter();
                        xsub = xsubMember.getDeclaringType();

                        if (xsub.isSubclassOf(xparent))
                            pairs.removeElement(xalternate);    // remove parent item
                        else
                            continue;
                    }

                    pairs.add(p);
                }  // loop the list

                // The complete list is stored under the null key, whatever name this call asked
                // for.
                propertyCache.put(null, pairs);
            }  // (pairs == null)

            // pairs now have all the getter-setter pairs collected-and-ready

            NameMatcher nameMatcher = new NameMatcher(StringUtil.isEmpty(name) ? null : name, flags);
            // The name filter runs over the complete list, so every named query reuses the pair
            // building done once above.
            xresult = new ObjectList<MethodPair>();
            Iterator iterator = pairs.getIterator();
            while (iterator.hasNext())
            {
                MethodPair item = (MethodPair) iterator.next();
                if (nameMatcher.matches(item.getName()))   // name-match
                    xresult.add(item);
            }

            // With a null name, the full pair list stored in the null-key slot above is kept.
            if (name != null)
                propertyCache.put(name, xresult);

        }  // (xresult == null)

        return xresult;
    }

    public ObjectList<RuntimeType> getTypes(int flags, String name)
    {
        if (typeCache == null)
            typeCache = new ResultCache<RuntimeType>(this);

        ObjectList<RuntimeType> list = typeCache.get(name);
        if (list == null)
        {
            String xpattern = StringUtil.isEmpty(name) ? null : name;
            NameMatcher nameMatcher = new NameMatcher(xpattern, flags);
            list = new ObjectList<RuntimeType>();
            // The target class itself is returned only when it is an interface matching the name.
            collectMatchingTypes(nameMatcher, this.targetClass, list);
            typeCache.put(name, list);
        }

        return list;
    }


// #region  -- private --

    private ResultCache<RuntimeType> typeCache;
    /**
     * Each cache is created lazily by its query method, so a query kind that is never used never
     * allocates one.
     */
    private ResultCache<RuntimeConstructor> constructorCache;
    private ResultCache<RuntimeMethod> methodCache;
    private ResultCache<MethodPair> propertyCache;

    private MemberCollector collector;
    /**
     * MemberCollector reads this through its owner reference, so it must be set before collect
     * runs.
     */
    Class targetClass;

// #endregion
}
