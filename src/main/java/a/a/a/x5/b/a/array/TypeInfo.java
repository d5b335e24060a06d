package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.Holder;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.reflection.AbstractProperty;
import a.a.a.x5.b.a.reflection.ArgumentBinder;
import a.a.a.x5.b.a.reflection.ConstructorBase;
import a.a.a.x5.b.a.codec.EmptyMarker;
import a.a.a.x5.b.a.reflection.FieldBase;
import a.a.a.x5.b.a.reflection.MemberBase;
import a.a.a.x5.b.a.reflection.MethodMember;
import a.a.a.x5.b.a.reflection.MethodResolver;
import a.a.a.x5.b.a.reflection.ResourceLoader;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.TypeNotFoundException;
import app.convert.UnsupportedFormatException;
import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;

/**
 * Abstract type descriptor over a JDK class. Equality and most type tests compare the classes
 * returned by getNativeClass, so two instances over the same class act as the same type.
 */
@Annotation2
public abstract class TypeInfo extends MemberBase {
    private static ArgumentBinder factory = null;
    /**
     * isSystemType and isValueTypeSubclass both use these two as reference bases. A type derived
     * from either one counts, but the two bases themselves do not.
     */
    private static final TypeInfo systemType = ValueConverter.typeOf(a.a.a.x5.b.a.convert.BaseHolder.class);
    private static final TypeInfo valueTypeBase = ValueConverter.typeOf(BitFlags.class);
    
    public static char nameSeparator = '.';
    
    public static TypeInfo[] emptyTypes = new TypeInfo[0];
    
    public static final Object objectType = ValueConverter.typeOf(Object.class);

    public static final Object classType = ValueConverter.typeOf(Class.class);

    /** 
     Get the numeric type code of a type.
     
     @param type A TypeInfo object to get the code of; null gives 0.
    */
    public static int typeCode(TypeInfo type) {
        if (type == null)
        {
            return 0;
        }

        // getNativeClass must not return null here, or the equals calls throw. Boxed and primitive
        // forms share one code, so int and Integer both give 9. Any class not listed, including
        // Object and arrays, gives 1.
        Class classObj = type.getNativeClass();
        if (classObj.equals(Boolean.class) || classObj.equals(Boolean.TYPE))
        {
            return 3;
        }
        if (classObj.equals(Character.class) || classObj.equals(Character.TYPE))
        {
            return 4;
        }
        if (classObj.equals(Byte.class) || classObj.equals(Byte.TYPE))
        {
            return 6;
        }
        if (classObj.equals(Short.class) || classObj.equals(Short.TYPE))
        {
            return 7;
        }
        if (classObj.equals(Integer.class) || classObj.equals(Integer.TYPE))
        {
            return 9;
        }
        if (classObj.equals(UInt64.class))
        {
            return 12;
        }
        if (classObj.equals(Long.class) || classObj.equals(Long.TYPE))
        {
            return 11;
        }
        if (classObj.equals(Decimal.class))
        {
            return 15;
        }
        if (classObj.equals(Double.class) || classObj.equals(Double.TYPE))
        {
            return 14;
        }
        if (classObj.equals(Float.class) || classObj.equals(Float.TYPE))
        {
            return 13;
        }
        if (classObj.equals(DateTime.class))
        {
            return 16;
        }
        if (classObj.equals(String.class))
        {
            return 18;
        }

        return 1;
    }
        
    protected TypeInfo() {
    }
    
    public static ArgumentBinder getFactory() {
        // Built on the first call and then reused for every later call.
        if (factory == null)
        {
            factory = new MethodResolver();
        }
        return factory;           
    }
    
    public static TypeInfo forName(String name) {
        // A name that cannot be resolved gives null instead of throwing.
        return findType(name, false);
    }
        
    /**
     * Resolution order: first the whole string as a Java class name, then only the text before the
     * first comma, with listed "System." names mapped to java.lang classes. For example,
     * "System.Int32, Extra" fails the first try and then resolves to java.lang.Integer.
     */
    public static TypeInfo findType(String s, boolean throwException) {
        // Try the name as a Java class name first
        try
        {
            // A null name makes Class.forName throw NullPointerException, which neither catch
            // handles.
            Class cls = Class.forName(s);
            return ValueConverter.typeOf(cls);
        }
        catch (ClassNotFoundException e)
        {
            try
            {
                // Map system type names to Java class names
                String[] parts = StringUtils2.splitOnChar(s, ',');
                // Everything after the first comma is dropped, so trailing qualifiers play no part
                // in the lookup.
                String className = parts[0];
                if (className.equals("System.String"))
                {
                    className = "java.lang.String";
                }
                else if (className.equals("System.Boolean"))
                {
                    className = "java.lang.Boolean";
                }
                else if (className.equals("System.Byte") || className.equals("System.SByte"))
                {
                    // The signed and unsigned byte names both map to java.lang.Byte, so the two
                    // cannot be told apart afterwards.
                    className = "java.lang.Byte";
                }
                else if (className.equals("System.Char"))
                {
                    className = "java.lang.Character";
                }
                else if (className.equals("System.Double"))
                {
                    className = "java.lang.Double";
                }
                else if (className.equals("System.Single"))
                {
                    className = "java.lang.Float";
                }
                else if (className.equals("System.Int32"))
                {
                    className = "java.lang.Integer";
                }
                else if (className.equals("System.Int64"))
                {
                    className = "java.lang.Long";
                }
                else if (className.equals("System.Int16"))
                {
                    className = "java.lang.Short";
                }
                else if (className.equals("System.Object"))
                {
                    className = "java.lang.Object";
                }
                else if (className.startsWith("System."))
                {               
                    // Every other "System." name is moved under a fixed package prefix. If no
                    // class exists there, the lookup ends in the not-found branch.
                    className = "com.aspose.tmp.ms." + className;
                }
                Class detected = null;
                Holder<Class> ht = new Holder<Class>(null);
                // Element names must match exactly and case matters, so "byte[]" and "Byte[]" give
                // different classes. Any other "[]" name, such as "String[]", is handed to
                // Class.forName unchanged.
                if (StringUtils2.containsString(className, "[]"))
                {
                    boolean arrayObject = true;
                    // Need to construct an array in accordance with the format
                    if (StringUtils2.equalsNullSafe(className, "byte[]"))
                    {
                        ht.value =byte[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Byte[]"))
                    {
                        ht.value = Byte[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "boolean[]"))
                    {
                        ht.value = boolean[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Boolean[]"))
                    {
                        ht.value =Boolean[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "char[]"))
                    {
                        ht.value = char[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Character[]"))
                    {
                        ht.value = Character[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "short[]"))
                    {
                        ht.value = short[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Short[]"))
                    {
                        ht.value = Short[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "int[]"))
                    {
                        ht.value = int[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Integer[]"))
                    {
                        ht.value = Integer[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "long[]"))
                    {
                        ht.value = long[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Long[]"))
                    {
                        ht.value = Long[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "float[]"))
                    {
                        ht.value = float[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Float[]"))
                    {
                        ht.value = Float[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "double[]"))
                    {
                        ht.value = double[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Double[]"))
                    {
                        ht.value = Double[].class;
                    }
                    else if (StringUtils2.equalsNullSafe(className, "Object[]"))
                    {
                        ht.value = Object[].class;
                    }
                    else
                    {
                        arrayObject = false;
                    }
                    if (arrayObject)
                    {
                        detected = ht.value;
                    }
                    else
                    {
                        detected = Class.forName(className);
                    }
                }
                else
                {
                    detected = Class.forName(className);
                }
                
                return ValueConverter.typeOf(detected);
            }
            catch (ClassNotFoundException e2)
            {
                // Only ClassNotFoundException from the second attempt reaches here. It becomes
                // null or TypeNotFoundException, depending on throwException.
                if (throwException)
                {
                    throw new TypeNotFoundException(StringUtils2.formatMessage("Type '{0}' is not found", s));
                }

                return null;
            }
        }
    }

    protected abstract MethodMember declareMethod(
        String name,
        int invocationFlags,
      ArgumentBinder binder,
        int callType,
        TypeInfo[] parameterTypes,
        EmptyMarker[] customModifiers);

    protected abstract ConstructorBase declareDelegate(int invocationFlags,
      ArgumentBinder binder, TypeInfo[] parameterTypes, EmptyMarker[] customModifiers);

   
    /**
     Returns the type represented by this TypeInfo object as a JDK class instance
    */
    public abstract Class getNativeClass();

    /** 
     Determines if an instance of the current <b>Type</b> object can be assigned from an instance of the specified <b>Type</b> object.

     @param type The <b>Type</b> object to compare to the current <b>Type</b> object.
    */
    public boolean isAssignableFrom(TypeInfo type) {
        // Checks run in this order: null gives false, then same class, then the subtype chain,
        // then implemented interfaces, then a nested-type lookup by this type's name for generics,
        // and last, constructed types with matching element types and dimension counts.
        if (null == type)
        {
            return false;
        }
        else if (type.isSameType(this))
        {
            return true;
        }
        else if (type.isSubtypeOf(this))
        {
            return true;
        }
        else if (implementsInterface(type))
        {
            return true;
        }
        else
        {
            if (this.isGeneric())
            {
                if (type.getNestedType(this.getName5()) != null)
                {
                    return true;
                }
            }
            // Both sides must be constructed before getDimensions is reached. The base
            // getDimensions throws InvalidStateException, so subclasses of constructed types must
            // override it.
            if (type.isConstructed() && this.isConstructed() && type.getElementType().isSameType(this.getElementType()))
            {
                if (type.getDimensions() == this.getDimensions())
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean implementsInterface(TypeInfo type) {
        for (TypeInfo i : type.getInterfaces())
        {
            if (i.isSameType(this))
            {
                return true;
            }
        }
        return false;
    }

    /**
     Gets a value indicating whether the type is an interface.
     
     @see #isClassType
     @see #isValueType
    */
    public boolean isInterface() {
        // The low three flag bits select the kind: 1 is class, 2 is interface and 5 is value type.
        return (getFlags() & 7) == 2;
    }

    /**
     Gets a value indicating whether the type is one of the primitive types: boolean, char, the
     integer types, float and double (as Java primitives or their boxes). String, decimal and enums
     are not.
    */
    public boolean isPrimitive() {
        Class c = getNativeClass();
        if (c == null) {
            return false;
        }
        if (c.isPrimitive()) {
            return c != void.class;
        }
        return c == Boolean.class || c == Character.class || c == Byte.class || c == Short.class
            || c == Integer.class || c == Long.class || c == Float.class || c == Double.class;
    }

    /**
     Gets a value indicating whether the type is a value type.
     
     @see #isClassType
     @see #isInterface
    */
    public boolean isValueType() {
        return (getFlags() & 7) == 5;
    }

    /**
     Gets a value indicating whether the type is sealed.
     */
    public boolean isSealedType() {
        // Bit 0x20 is also the bit isGeneric tests, so a generic type is never reported as sealed.
        // A system type is never sealed either.
        return (getFlags() & 0x20) == 0 && !isSystemType();
    }

    /**
     Searches for the specified nested type that is accessible to the current Type.
     
     @param name A string containing the name of the nested type to get.
     @return An object that represents the specified nested type if found; otherwise, null.
     */
    public TypeInfo getNestedType(String name) {
        return findNested(name, false /*Ignorecase*/);
    }

    /**
     Gets the assembly in which the current type is declared.
     
     @return An Assembly instance that describes the assembly containing the current type.
     */
    public abstract ResourceLoader getAssembly();

    /**
     Indicates whether the references refer to the same type.

     @param t The type compared.
     @return <b>true</b> if t and the current Type represent the same type; otherwise, <b>false</b>.
    */
    public boolean isSameType(TypeInfo t) {
        // t must not be null. Two descriptors are the same type when their native classes are
        // equal.
        return getNativeClass().equals(t.getNativeClass());
    }

    /**
     Gets the methods that match the specified flags.
    
     @param invocationFlags A bit-mask; use to specify both Reflection type and invocation flags.
     @see MethodMember
    */
    public abstract MethodMember[] getMethods(int invocationFlags);

    /** Gets a value indicating whether the type is a generic type.
     
     @return true if the type is a generic type; otherwise, false.
    */
    public boolean isGeneric() {
        return (getFlags() & 0x20) == 32;
    }

    /**
     Gets a value indicating whether the type is a system type.
     */
    public boolean isSystemType() {
        getNativeClass();
        // Types derived from either reference base are always system types. Every other type,
        // including the two bases, counts as a system type only when hasCompleteInfo is true.
        if (this != systemType && this != valueTypeBase && (isSubtypeOf(systemType) || isSubtypeOf(valueTypeBase)))
        {
            return true;
        }
        if (!hasCompleteInfo())
        {
            return false;
        }

        return true;
    }

    public boolean isUnmanaged() {
        return (getFlags() & 0x80) != 0;
    }

    /**
     Gets a value indicating whether the type is a subclass of the value type base.
     */
    public boolean isValueTypeSubclass() {
        return isSubtypeOf(valueTypeBase);
    }

    protected abstract boolean isLinkedImpl();

    /**
     Gets a value indicating whether the current <b>Type</b> is the object type or carries the
     {@link Annotation2} attribute.
     */
    public boolean isAttribute() {
        // objectType is a TypeInfo, and equals compares native classes, so any descriptor for
        // Object matches here.
        if (this.equals(objectType))
        {
            return true;
        }
        return getValues(ValueConverter.typeOf(Annotation2.class), false).length != 0;
    }

    /**
     Gets the name of the <b>TypeInfo</b>.
     
     @see #getName5
     */
    public abstract String getName6();

    /**
     Gets the fields that match the specified flags.
     @see FieldBase
     */
    public abstract FieldBase[] getFields(int invocationFlags);

    /**
     Determines if the underlying system type of the current <b>Type</b> object
     is a constructed type.
     
     @return <b>true</b> if the underlying system type is a constructed type.
     @see #isGeneric
     */
    public boolean isConstructed() {
        return isConstructedImpl();
    }

    protected abstract boolean isConstructedImpl();

    /**
     Returns true if type is pointer; otherwise false.
    */
    public boolean isPointer() {
        return false;
    }

    /** 
     @return <b>true</b> if the TypeInfo object represents a type when passed by reference; otherwise, <b>false</b>.
     */
    public boolean isByRef() {
        return false;
    }

    /**
     Gets a value indicating whether this type is compound.
     
     @return true if the type is compound; otherwise, false.
    */
    public boolean isCompound() {
        return false;
    }

    /** 
     Gets the fully qualified name of the type.
     
     @see #getName5
    */
    public abstract String getFullName();

    /**
     Determines whether a given type is a user type.
     
     @return Returns <b>true</b> if the type is a user type; returns <b>false</b> if the type is a system type.
     */
    public boolean isUserType() {
        return !isSystemType();
    }

    /**
     Determines if a given <b>Type</b> object represents a nullable value type.
     */
    public boolean isNullable() {
        return false;
    }

    public boolean hasCompleteInfo() {
        return hasCompleteInfoImpl();
    }

    protected abstract boolean hasCompleteInfoImpl();

    public boolean isLinked() {
        return isLinkedImpl();
    }

    /**
     Returns canonical representation of the TypeInfo.
    */
    public abstract TypeInfo getCanonical();

    /**
     Gets combination of values describing the types described by the instance of the TypeInfo.
    */
    public int getFlags()
    {
        return getFlagsImpl();
    }

    protected abstract int getFlagsImpl();

    /**
     Invoke member of the class described by <b>TypeInfo</b> instance on specified <b>Target</b> object.

     @param memberName Name of the member to invoke.
     @param invocationFlags Invocation flags describing the operation ...
     @param binder Binder describing how to bind arguments on a target member.
     @param target The object on which to invoke the specified member.
     @param args The argument list for the invoked member.
    */
    public Object invokeMember(
        String memberName,
        int invocationFlags,
        ArgumentBinder binder,
        Object target,
        Object[] args) {

        // Custom modifiers, culture and named parameters are always passed as null.
        return invokeMemberImpl(memberName, invocationFlags, binder, target, args, null, null, null);
    }

    /**
     Finds a nested type that is declared by the current TypeInfo.

     @param name The string containing the name of a nested class.
     @return The TypeInfo object representing a nested type that matches the specified requirements, if found; otherwise, null.
    */
    public abstract TypeInfo findNested(String name, boolean ignoreCase);

    /**
     Searches for the specified event, using the specified binding constraints.

     @param name The name of the event to get.
    */
    public MemberBase[] getEventsByName(String name, int invocationFlags) {
        // The base findEvents throws, so this works only in subclasses that override it.
        return findEvents(name, 191, invocationFlags);
    }

    /** 
     * Calculates the hash code for this <code>TypeInfo</code>.
     * @return a hash code
     */
    @Override
    public int hashCode() {
        // Types that share a canonical instance share a hash code. equals compares native classes,
        // so getCanonical must map equal classes to one instance to keep the two consistent.
        TypeInfo canonical = getCanonical();
        if (canonical != this)
        {
            return canonical.hashCode();
        }
        else
        {
            return super.hashCode();
        }
    }

    /**
     Searches for the method with the specified name.
     @throws NullArgumentException If name is null.
    */
    public MethodMember declareField(String name) {
        // This looks up a method, not a field, using flags 28, call type 3 and no parameter types.
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        return declareMethod(name, 
            28, 
            null, 3, null, null);
    }

    /**
     Gets the properties that match the specified flags.
     @see MemberBase
    */
    public abstract AbstractProperty[] getProperties(int invocationFlags);

    /**
     Searches for the method with the specified name, using the specified flags.
     
     @throws NullArgumentException If name is null.
    */
    public MethodMember declareFieldFlags(String name, int invocationFlags) { 
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        return declareMethod(name, 
        		invocationFlags,
            null, 3, null, null);
    }

    /**
     Gets the number of dimensions in the Array.

     @return An int containing the number of dimensions in the current Type.
     */
    public int getDimensions() {
        throw new InvalidStateException("Derived classes must provide an implementation.");
    }

    /** 
     Searches for the specified method whose parameters match the specified
     argument types, using the specified binding constraints.

     @param invocationFlags A bit-mask; use to specify both Reflection type and invocation flags.
    */
    public MethodMember declareMethodFull(
        String name,
        int invocationFlags,
      ArgumentBinder binder,
        TypeInfo[] parameterTypes,
        EmptyMarker[] customModifiers) {
        // The array and each of its elements must be non-null. A null element is reported under
        // the same "types" name as a null array.
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        if (parameterTypes == null)
        {
            throw new NullArgumentException("types");
        }
        for (int i = 0; i < parameterTypes.length; i++)
        {
            if (parameterTypes[i] == null)
            {
                throw new NullArgumentException("types");
            }
        }
        return declareMethod(name, invocationFlags, binder, 3, parameterTypes, customModifiers);
    }

    public MethodMember[] getDeclaredFields() {
        // Flags 28 are the same default used by declareField and declareMethodByTypes.
        return getMethods(28);
    }

    /**
     Searches for the specified method whose parameters match the specified argument types.
    */
    public MethodMember declareMethodByTypes(
        String name,
        TypeInfo[] parameterTypes) {
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        if (parameterTypes == null)
        {
            throw new NullArgumentException("types");
        }
        for (int i = 0; i < parameterTypes.length; i++)
        {
            if (parameterTypes[i] == null)
            {
                throw new NullArgumentException("types");
            }
        }
        return declareMethod(name, 
                28,
            null, 3, parameterTypes, null);
    }

    /**
     Gets the interfaces implemented by the current Type.
    */
    public abstract TypeInfo[] getInterfaces();

    public ConstructorBase declareDelegateFull(
        int invocationFlags,
      ArgumentBinder binder,
        TypeInfo[] parameterTypes,
        EmptyMarker[] customModifiers) {

        // No name is involved here; only the parameter array and its elements are checked.
        if (parameterTypes == null)
        {
            throw new NullArgumentException("types");
        }
        for (int i = 0; i < parameterTypes.length; i++)
        {
            if (parameterTypes[i] == null)
            {
                throw new NullArgumentException("types");
            }
        }
        return declareDelegate(invocationFlags, binder, parameterTypes, customModifiers);
    }

    public AbstractProperty[] getDeclaredProperties() {
        return getProperties(28);
    }

    /**
     Searches for the specified method whose parameters match the specified argument types.
     
     @throws NullArgumentException The types array is null.
     @throws NullArgumentException An element of the types is null.
    */
    public ConstructorBase declareDelegateWithTypes(TypeInfo[] parameterTypes)
    {
        // Flags 20 differ from the 28 used by the method shorthands.
        return declareDelegateFull(20, null, parameterTypes, null);
    }

    public abstract Object invokeMemberImpl(String memberName, int invocationFlags,
      ArgumentBinder binder, Object target, Object[] args,
        EmptyMarker[] customModifiers, Locale2 culture, String[] namedParameters);

    /**
     Searches for the specified event.
    */
    public MemberBase[] getDeclaredEventsNamed(String name) {
        return getEventsByName(name, 28);
    }

    /**
     Gets the element type of the current TypeInfo object.
    */
    public abstract TypeInfo getElementType();

    /**
     Determines whether a class represented by the current <b>TypeInfo</b> is derived either directly 
     or indirectly from a class represented by a given <b>TypeInfo</b>.

     @throws NullArgumentException typename is null.
    */
    public boolean isSubtypeOf(TypeInfo typename) {
        if (typename == null)
        {
            throw new NullArgumentException("type");
        }
        // The walk starts at the base class, so a type is never its own subtype through this
        // chain.
        TypeInfo t = this.getBaseClass();
        for (; t != null; t = t.getBaseClass())
        {
            if (t.isSameType(typename))
                return true;
        }
        // Every type other than Object counts as a subtype of Object, even when its base chain
        // never reaches Object.
        if (typename.isSameType(ValueConverter.typeOf(Object.class)) && !typename.isSameType(this))
            return true;
        
        return false;
    }

    /**
     Gets an array of the type arguments for this instance.
    */
    public TypeInfo[] getGenericParams() {
        throw new UnsupportedFormatException("Derived classes must provide an implementation.");
    }

    /**
     Determines whether the specified object is an instance of the current type.
    */
    public boolean isInstance(Object o) {
        // o must not be null.
        TypeInfo realBase = ValueConverter.typeOf(o.getClass());
        // Only sealed and generic types are tested. For any other type the result is false.
        if (this.isSealedType())
        {
            // The walk starts at o's own class, so an exact match counts, unlike in isSubtypeOf.
            TypeInfo localType = realBase;
            while (localType != null)
            {
                if (localType.isSameType(this))
                {
                    return true;
                }
                localType = localType.getBaseClass();
            }
        }
        else if (this.isGeneric())
        {
            if (realBase.getNestedType(this.getName5()) != null)
            {
                return true;
            }
        }
        return false;
    }

    public TypeInfo getEnclosingType() {
        throw new UnsupportedFormatException("Derived classes must provide an implementation.");
    }

    public MemberBase[] findEvents(String name, int filter, int invocationFlags) {
        throw new UnsupportedFormatException("Derived classes must provide an implementation.");
    }

    public String getDescription() {
    	// getAssembly must not return null. The result has the form "Name, Platform".
    	return StringUtils2.formatMessage("{0}, {1}", getName6(), getAssembly().getPlatformName());
    }

    /**
     Returns <b>String</b> representation of the object.

     @return <b>String</b> representation of the object.
    */
    @Override
    public String toString()
    {
        return getName6();
    }

    public abstract TypeInfo getBaseClass();

    public boolean hasElementType() {
        // getDeclaringType returns this in this class, so the result is always true unless a
        // subclass overrides it.
        return getDeclaringType() != null;
    }

    /**
     Gets a value indicating whether the type is a class.
     
     @see #isInterface
     @see #isValueType
     */
    public boolean isClassType() {
        return (getFlags() & 7) == 1;
    }

    /**
     * Make a type that is constructed from the current <code>TypeInfo</code> and the given
     * generic parameters.
     * @param genericParams the parameters
     * @return the constructed type
     */
    public TypeInfo makeGenericType(TypeInfo[] genericParams) {
        throw new UnsupportedFormatException("Derived classes must provide an implementation.");
    }

    /**
     Searches for the specified field, using the specified binding constraints.
     
     @see FieldBase
    */
    public abstract FieldBase findField(String name, int invocationFlags);
    
    /**
     * @see MemberBase#getOwnerType
     * @return the <code>getOwnerType</code> of <code>MemberBase</code>
     */
    @Override
    public TypeInfo getOwnerType() {
        return this;
    }

    /** The type's simple name; each kind of type gives its own. */
    @Override
    public abstract String getName();

    @Override
    public String getName5() {
        return getName();
    }
    
    @Override
    public int getKind() {
    	return 32;
    }
    
    /**
     * @see MemberBase#getDeclaringType
     * @return the <code>getDeclaringType</code> of <code>MemberBase</code>
     */
    @Override
    public TypeInfo getDeclaringType() {
        return this;
    }

	@Override
	public boolean equals(Object obj) {
		// Any two TypeInfo objects over the same native class are equal, whatever their subclass.
		return (obj instanceof TypeInfo) && isSameType((TypeInfo) obj);
	}

    /** The name shown in messages: the full name. */
    public String getDisplayName() {
        return getFullName();
    }
}
