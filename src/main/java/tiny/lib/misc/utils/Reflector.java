/*
 * Wraps reflection lookups in small holders that make the found member accessible and catch
 * failures. The find methods return F, C or M holders. When nothing matches they return the shared
 * NO_FIELD, NO_CTOR or NO_METHOD sentinels, whose isFound is false, so callers test isFound rather
 * than null. Apart from invokeUnsafe, holder calls return null, 0 or false on failure. The
 * static-value helpers chain findClass, findField and an F read, falling back to the given
 * default.
 */
package tiny.lib.misc.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import tiny.lib.log.L;

public class Reflector {

    public static class F {
        public final Field f;
        public final boolean isFound;

        /**
         * Unlike the constructors of C and M, this one is public. A non-null field is made
         * accessible so private fields can be read and written.
         */
        public F(Field f) {
            isFound = f != null;
            this.f = f;
            if (f != null) {
                f.setAccessible(true);
            }
        }

        public <T> T get(Object subject) {
            Object ret = null;
            try {
                // Any failure, including a call on a holder with a null field, is caught and gives
                // null. The unchecked cast to T is only checked where the caller assigns the
                // result.
                ret = f.get(subject);
            } catch (Exception ex) {
                L.e("Reflector.F(%s).get(%s)", ex, f != null ? f.getName() : null, subject);
            }
            return (T) ret;
        }

        public boolean set(Object subject, Object value) {
            boolean ret = true;
            try {
                // Returns false instead of throwing when the value has the wrong type, the subject
                // is not an instance, or there is no field.
                f.set(subject, value);
            } catch (Exception ex) {
                L.e("Reflector.F(%s).set(%s)", ex, f != null ? f.getName() : null, subject);
                ret = false;
            }
            return ret;
        }

        public int getInt(Object subject) {
            int ret = 0;
            try {
                ret = f.getInt(subject);
            } catch (Exception ex) {
                L.e("Reflector.F(%s).getInt(%s)", ex, f != null ? f.getName() : null, subject);
            }
            return ret;
        }
    }

    public static class C {
        public final Constructor c;
        public final boolean isFound;

        C(Constructor c) {
            isFound = c != null;
            this.c = c;
            if (c != null) {
                c.setAccessible(true);
            }
        }

        public <T> T newInstance(Object... args) {
            T object = null;
            try {
                // args is passed through as the constructor's argument array. Any failure,
                // including a call on NO_CTOR, gives null.
                object = (T) c.newInstance((Object[]) args);
            } catch (Exception ex) {
                L.e("newInstance(%s): ", ex, c != null ? c.getDeclaringClass().getName() : null);
            }
            return object;
        }
    }

    public static class M {
        public final Method m;
        public final boolean isFound;

        M(Method m) {
            isFound = m != null;
            this.m = m;
            if (m != null) {
                m.setAccessible(true);
            }
        }

        public <T> T invoke(Object subject, Object... args) {
            T object = null;
            // A not-found holder returns null without trying the call. A void method also gives
            // null.
            if (isFound) {
                try {
                    object = (T) m.invoke(subject, (Object[]) args);
                } catch (Exception ex) {
                    L.e("Method.M(%s).invoke(%s): ",
                            ex,
                            m != null ? m.getName() : null,
                            subject);
                }
            }
            return object;
        }

        public <T> T invokeUnsafe(Object subject, Object... args)
                throws IllegalAccessException, InvocationTargetException {
            // Unlike invoke, failures propagate, and an exception thrown by the target arrives
            // wrapped in InvocationTargetException.
            return m == null ? null : (T) m.invoke(subject, (Object[]) args);
        }
    }

    public static final C NO_CTOR = new C(null);
    public static final M NO_METHOD = new M(null);
    public static final F NO_FIELD = new F(null);

    public static C findCtor(Class<?> objectClass, Class<?>... argumentClasses) {
        C result = null;
        try {
            // getConstructor matches only public constructors, by exact parameter types. Anything
            // else, or a null class, gives NO_CTOR.
            Constructor<?> constructor = objectClass.getConstructor(argumentClasses);
            result = new C(constructor);
        } catch (Exception ex) {
            result = NO_CTOR;
        }
        return result;
    }

    public static M findMethod(Class<?> objectClass, String name,
                               Class<?>... argumentClasses) {
        M result = null;
        while (true) {
            try {
                // getDeclaredMethod sees methods of any visibility, but only in this class, so a
                // miss moves up one superclass. Object itself is tried before giving up. For an
                // interface, getSuperclass returns null, the next lookup throws, and the null
                // check returns NO_METHOD.
                Method foundMethod = objectClass.getDeclaredMethod(name, argumentClasses);
                result = new M(foundMethod);
            } catch (Exception e) {
                if (objectClass == null || objectClass == Object.class) {
                    result = NO_METHOD;
                } else {
                    objectClass = objectClass.getSuperclass();
                    continue;
                }
            }
            break;
        }
        return result;
    }

    public static M findMethodUnsafe(Class<?> objectClass, String name,
                                     Class<?>... argumentClasses)
            throws NoSuchMethodException {
        Method foundMethod = null;
        while (true) {
            try {
                foundMethod = objectClass.getDeclaredMethod(name, argumentClasses);
                return new M(foundMethod);
            } catch (Exception e) {
                if (objectClass == null || objectClass == Object.class) {
                    // The message names the class where the search stopped, not the one first
                    // asked for.
                    throw new NoSuchMethodException(
                            String.format("Method %s not found in class %s", name,
                                    objectClass != null ? objectClass.getSimpleName() : null));
                } else {
                    objectClass = objectClass.getSuperclass();
                }
            }
        }
    }

    public static M findMethod(HashMap<Class<?>, M> cache, Class<?> objectClass, String name,
                               Class<?>... argumentClasses) {
        synchronized (cache) {
            // The cache is keyed by class alone, so one map must serve a single method name and
            // signature. Misses are stored as NO_METHOD and are not searched again.
            M ret = cache.get(objectClass);
            if (ret == null) {
                ret = findMethod(objectClass, name, argumentClasses);
                cache.put(objectClass, ret);
            }
            return ret;
        }
    }

    public static F findField(Class<?> objectClass, String name) {
        // searches the class and its superclasses, stopping before Object
        while (objectClass != null) {
            try {
                // Finds fields of any visibility. A null class skips the loop, and an interface
                // with no such field ends it, both giving NO_FIELD.
                Field field = objectClass.getDeclaredField(name);
                return new F(field);
            } catch (Exception e) {
                objectClass = objectClass.getSuperclass();
                if (objectClass == Object.class) {
                    break;
                }
            }
        }
        return NO_FIELD;
    }

    public static Class<?> findClass(String name) {
        Class<?> result = null;
        try {
            // Class.forName uses this class's loader and initializes the found class. A failure
            // leaves null, not a sentinel.
            result = Class.forName(name);
        } catch (Exception e) {
        }
        return result;
    }

    public static Class<?> findClass(String namespace, String name) {
        return findClass(namespace + "." + name);
    }

    public static int getStaticInt(Class<?> objectClass, String name, int defaultValue) {
        if (objectClass != null) {
            F field = Reflector.findField(objectClass, name);
            if (field.isFound) {
                // The subject is null because the field is expected to be static. If the read
                // fails, the result is 0 rather than defaultValue.
                defaultValue = field.getInt(null);
            }
        }
        return defaultValue;
    }

    public static int getStaticInt(String objectClass, String name, int defaultValue) {
        return getStaticInt(findClass(objectClass), name, defaultValue);
    }

    public static String getStaticString(Class<?> objectClass, String name, String defaultValue) {
        if (objectClass != null) {
            F field = Reflector.findField(objectClass, name);
            if (field.isFound) {
                // The value from F.get is cast to String at this assignment, so the field is
                // expected to hold a String. A failed read gives null, not defaultValue.
                defaultValue = field.get(null);
            }
        }
        return defaultValue;
    }

    public static String getStaticString(String objectClass, String name, String defaultValue) {
        return getStaticString(findClass(objectClass), name, defaultValue);
    }
}
