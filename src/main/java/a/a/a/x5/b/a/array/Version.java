package a.a.a.x5.b.a.array;
import app.core.lib.runtime.compat.system.array.StringUtil;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/** 
 Defines an immutable version number that consists of four components:
 major, minor, build, and revision.
*/
public final class Version implements Copyable, Comparable
{
    private int major;
    
    private int minor;
    
    /**
     * -1 marks build or revision as undefined; the constructors reject negative values, so -1
     * cannot be passed in.
     */
    private int build = -1;
    private int revision = -1;

    /** 
     Initializes a new instance of the Version class with zero major and minor values.
    */
    public Version()
    {
        this.major = 0;
        this.minor = 0;
    }
    
    /** 
     Initializes a new instance of the Version class using the specified major and minor values.
             
     @param major The major version number.
     @param minor The minor version number.
    */
    public Version(int major, int minor)
    {
        if(major < 0)
            throw new ArgumentOutOfRangeException("major");
        
        if(minor < 0)
            throw new ArgumentOutOfRangeException("minor");
        
        this.major = major;
        this.minor = minor;
    }
    
    /** 
     Initializes a new instance of the Version class using the specified major, minor, and build values.
             
     @param major The major version number.
     @param minor The minor version number.
     @param build The build number.
    */
    public Version(int major, int minor, int build)
    {
        if(major < 0)
            throw new ArgumentOutOfRangeException("major");
        
        if(minor < 0)
            throw new ArgumentOutOfRangeException("minor");
        
        if(build < 0)
            throw new ArgumentOutOfRangeException("build");
        
        this.major = major;
        this.minor = minor;
        this.build = build;
    }
    
    /** 
     Initializes a new instance of the Version class using the specified major, minor, build, 
             and revision values.
             
     @param major The major version number.
     @param minor The minor version number.
     @param build The build number.
     @param revision The revision number.
    */
    public Version(int major, int minor, int build, int revision)
    {
        if(major < 0)
            throw new ArgumentOutOfRangeException("major");
        
        if(minor < 0)
            throw new ArgumentOutOfRangeException("minor");
        
        if(build < 0)
            throw new ArgumentOutOfRangeException("build");
        
        if(revision < 0)
            throw new ArgumentOutOfRangeException("revision");
        
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    }
    
    /** 
     Compares two potentially null reference values for equality, by calling Equals
             if the first is not null object.
             
     @param a first object to compare.
     @param b second object to compare.
     
     @return true if both are null or a is equal to b, false otherwise.
    */
    public static boolean equalsNullSafe(Version a, Version b)
    {
        // Two nulls are equal; a null and a non-null Version are not.
        if(ArrayUtil.referenceEquals(a, (Object)null))
            return ArrayUtil.referenceEquals(b, (Object)null);
        
        return a.equals(b);
    }
    
    /** 
     Tells if the two version values are not equals, using NullSafeEquals for that and null-safe.
             
     @param a first value.
     @param b second value.
     
     @return true if objects are not equals, false otherwise.
    */
    public static boolean notEquals(Version a, Version b)
    {
        return !equalsNullSafe(a, b);
    }
    
    /** 
     Compares two version numbers.
     
     @param v1 left operand.
     @param v2 right operand.
     
     @return true if v1 is less than v2.
    */
    public static boolean lessThan(Version v1, Version v2)
    {
        // Only v1 must be non-null; a null v2 counts as smaller, so the result is false.
        if(v1 == null)
            throw new NullArgumentException("v1");
        
        return v1.compare(v2) < 0;
    }
    
    /** 
     Compares the current instance with a specified Version object and indicates whether the 
             current instance is earlier than, the same as, or later than the specified version.
             
     @param version Version object.
     
     @return 0 if components of this and version match, +1 if version is null 
             or some component of this exceeds corresponding component of version, -1 in all other cases.
    */
    public final int compare(Version version)
    {
        // Any version is greater than null.
        if(version == null)
            return 1;
        
        if(major != version.major)
            return major > version.major?1:-1;
        
        if(minor != version.minor)
            return minor > version.minor?1:-1;
        
        // An undefined build (-1) sorts before every defined one, so 1.2 is less than 1.2.0.
        if(build != version.build)
            return build > version.build?1:-1;
        
        // In the same way, 1.2.3 is less than 1.2.3.0.
        if(revision == version.revision)
            return 0;
        
        return revision > version.revision?1:-1;
    }
    
    /** 
     Converts the value of the current Version object to a string using specified version depth.
    <p/>
     Throws an ArgumentException if the depth is more than four, or if a component
     the depth requires (build or revision) is undefined.
             
     @param depth number of components the resulted string is to consist from.
     
     @return string representation of the Version.
    */
    public final String formatToDepth(int depth)
    {
        // Depths 0 to 2 always succeed; depths 3 and 4 need the build, and depth 4 also the
        // revision, to be defined.
        switch(depth)
        {
            case 0:
                return StringUtil.EMPTY;
            case 1:
                return Integer.toString(major);
            case 2:
                return ((new StringBuilder()).append(major).append(".").append(minor)).toString();
            case 3:
                if(build == -1)
                    throw new ArgumentException();
                else
                    return (new StringBuilder()).append(major).append(".").append(minor).append(".").append(build).toString();
            case 4:
                if(build == -1)
                    throw new ArgumentException();
                if(revision == -1)
                    throw new ArgumentException();
                else
                    return (new StringBuilder()).append(major).append(".").append(minor).append(".").append(build).append(".").append(revision).toString();
        }
        // Reached for a negative depth or a depth above four.
        throw new ArgumentException();
    }
    
    @Override
    public final int compareTo(Object other)
    {
        // Casting throws ClassCastException when other is not a Version; a null other compares as
        // greater.
        return compare((Version)other);
    }
    
    /** 
     Gets the value of the major component of the version number for the current Version object. 
             
     @return The major version number.
    */
    public final int getMajor()
    {
        return major;
    }
    
    /** 
     Gets the value of the minor component of the version number for the current Version object. 
             
     @return The minor version number.
    */
    public final int getMinor()
    {
        return minor;
    }
    
    /** 
     Returns a value indicating whether the current Version object is equal to a specified object.
     <p/>
     Two versions are equal if their major, minor, build and revision components are equal;
     an undefined build or revision only equals an undefined one.
             
     @param obj An object to compare with this instance, or null.
     
     @return true if obj is a version object and each component of obj is equal 
             to the corresponding component of the current Version object; otherwise, false.
    */
    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        
        // The exact-class check makes a subclass instance unequal to a Version; the class is final
        // anyway.
        if(obj != null && obj.getClass() == Version.class)
        {
            Version obj2 = (Version)obj;
            if(major == obj2.major && minor == obj2.minor && build == obj2.build && revision == obj2.revision)
                return true;
        }
        
        return false;
    }
    
    /** 
     Generates a hash code from the components of the current Version object.
             
     @return 32-bit signed integer hash code.
    */
    @Override
    public final int hashCode()
    {
        // Major keeps 4 bits, minor 8, build 8 and revision 12, so larger values collide. For 1.2
        // the result is 0x102FFFFF, because undefined -1 fills the build and revision bits.
        int hashCode = 0;
        hashCode |= (major & 15) << 28;
        hashCode |= (minor & 255) << 20;
        hashCode |= (build & 255) << 12;
        return hashCode |= (revision & 4095);
    }
    
    /** 
     Converts the value of the current Version object to its equivalent string representation.
             
     @return The string representation of the values of the major, 
             minor, build, and revision components of the current Version object, as depicted below: 
             major.minor[.build[.revision]]. Trailing components that are undefined are not represented in the returned string.
    */
    @Override
    public final String toString()
    {
        // Undefined trailing parts are dropped: 1.2 prints "1.2" and 1.2.3 prints "1.2.3".
        return formatToDepth(build == -1?2:revision == -1?3:4);
    }
    
    /** 
     Creates a copy of this object.
    */
    @Override
    public final Object copy()
    {
        // The no-argument constructor is used so that undefined -1 parts carry over without the
        // range checks.
        Version copy = new Version();
        copy.major = major;
        copy.minor = minor;
        copy.build = build;
        copy.revision = revision;
        return copy;
    }
}
