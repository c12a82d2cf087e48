/*
 * Caches, per enum class, its constant array and a lowercase name lookup map, so ordinals and
 * loosely written names can be turned back into constants. from indexes the cached array by
 * ordinal, while parse matches names ignoring case, underscores, colons and hyphens, falling back
 * to a default.
 */
package tiny.lib.misc.utils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class Enums
{
  private static ConcurrentHashMap<Class<? extends Enum>, Object[]>                        map       
    = new ConcurrentHashMap<Class<? extends Enum>, Object[]>();

  private static ConcurrentHashMap<Class<? extends Enum>, HashMap<String, Enum>> mapByName 
    = new ConcurrentHashMap<Class<? extends Enum>, HashMap<String, Enum>>();
  
  public static void cacheValues(Class<? extends Enum> enumClazz)
  {
    if (map.get(enumClazz) == null) {
      map.put(enumClazz, enumClazz.getEnumConstants());
    }
  }
  
  @SuppressWarnings("unchecked")
  public static <E extends Enum> E from(Class<E> enumClazz, int ordinal)
  {
    Object[] vals = map.get(enumClazz);
    
    if (vals == null) {
      vals = enumClazz.getEnumConstants();
      map.put(enumClazz, vals);
    }
    
    // An ordinal outside the constant array throws ArrayIndexOutOfBoundsException.
    return (E) vals[ordinal];
  }

  @SuppressWarnings("unchecked")
  public static <E extends Enum> E parse(String name, E defValue)
  {
    if ( name != null ) {
      // A non-null name needs a non-null defValue, whose declaring class selects the map.
      Class<? extends Enum> clazz = defValue.getDeclaringClass();
      HashMap<String, Enum> map = mapByName.get(clazz);
      
      if ( map == null ) {
        map = new HashMap<String, Enum>();
        
        Enum[] items = clazz.getEnumConstants();
        
        for (Enum e : items) {
          String n = e.name().toLowerCase();
          
          map.put(n, e);
          // Each constant is stored under its plain and underscore-stripped names; on a key clash
          // the later put wins.
          map.put(n.replaceAll( "_+", "" ), e );
        }
        
        mapByName.put(clazz, map);
      }
      
      final String s = name.toLowerCase();
      
      E ret = (E)map.get( s );
      
      if ( ret != null ) {
        return ret;
      }
      
      // For example, "Max-Value" misses as "max-value" but matches as "maxvalue".
      ret = (E)map.get( s.replaceAll( "[_:-]+", "" ) );
      
      if ( ret != null ) {
        return ret;
      } 
    }

    return defValue;
  }
}
