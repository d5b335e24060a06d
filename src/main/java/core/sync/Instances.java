package core.sync;

import a.a.a.x5.b.a.alloc.LockedMap;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Supports accessing objects.
 *
 */
public final class Instances {
  /**
   * Shared by all callers and never cleared. Null results are stored too, so each type is
   * converted only once.
   */
  private static LockedMap<Class,Object>
      cache=new LockedMap<>();

  /**
   * Get cached instance.
   * @param type object type
   * @return object
   */
  public static <T> T cachedInstance(Class type){
    // A stored null counts as a hit and is returned without being rebuilt.
    if(cache.containsKey(type)){
      return (T)cache.lookup(type);
    }
    TypeInfo tp = ValueConverter.typeOf(type);
    Object obj=null;
    // Only system types get a default instance; for every other type the cached value is null.
    if(tp.isSystemType()){
      obj=ValueConverter.newDefault(tp.getNativeClass());
    }
    cache.put(type,obj);
    return (T)obj;
  }

  /**
   * Type has super type?
   * @param subType sub type
   * @param superType super type
   * @return yes/no
   */
  public static boolean hasSuperType(TypeInfo subType,TypeInfo superType){
    // Only the entries from getInterfaces are compared, and a match is equal native classes.
    for(TypeInfo intf: subType.getInterfaces()){
      if(intf.getNativeClass()==superType.getNativeClass()){
        return true;
      }
    }
    return false;
  }

  /**
   * Instance of.
   * @param subject object
   * @param intf interface type
   * @return true if same
   */
  public static boolean isInstanceOf(Object subject,Class intf){
    // Check is the cached default for intf, which is null when intf is not a system type.
    Object check= cachedInstance(intf);
    return ArrayUtil.isSame(subject,check);
  }
}
