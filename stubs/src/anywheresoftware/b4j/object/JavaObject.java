// A small replacement of the JavaObject library, written from its callers: calls a method by name through reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the class itself, so that RunMethod calls its static methods. */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
    }

    /**
     * Calls the named method with the given arguments (null: none). A wrapped class gets its static
     * method called; any other object its own (or its class's static) method.
     */
    public Object RunMethod(String methodName, Object[] params) throws Exception {
        Object target = getObject();
        Object[] args = params == null ? new Object[0] : params;
        Method m = null;
        Object instance = target;
        if (target instanceof Class) {
            m = find((Class<?>) target, methodName, args, true);
            instance = null;
        }
        if (m == null) {
            m = find(target.getClass(), methodName, args, false);
            instance = target;
        }
        if (m == null)
            throw new NoSuchMethodException(methodName + " with " + args.length + " argument(s) in "
                    + (target instanceof Class ? ((Class<?>) target).getName() : target.getClass().getName()));
        Object[] converted = convert(m.getParameterTypes(), args);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : instance, converted);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception)
                throw (Exception) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw e;
        }
    }

    /** Public methods first, then the declared ones up the hierarchy; exact types before numeric conversions. */
    private static Method find(Class<?> cls, String name, Object[] args, boolean staticOnly) {
        ArrayList<Method> candidates = new ArrayList<Method>();
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                candidates.add(m);
        for (Class<?> c = cls; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                    candidates.add(m);
        for (int pass = 0; pass < 2; pass++) {
            for (Method m : candidates) {
                if (staticOnly && !Modifier.isStatic(m.getModifiers()))
                    continue;
                if (matches(m.getParameterTypes(), args, pass == 1)) {
                    try {
                        m.setAccessible(true);
                    } catch (RuntimeException e) {
                        // public methods stay callable without it
                    }
                    return m;
                }
            }
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args, boolean loose) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null) {
                if (t.isPrimitive())
                    return false;
                continue;
            }
            if (t.isPrimitive()) {
                Class<?> boxed = box(t);
                if (boxed.isInstance(a))
                    continue;
                if (loose && a instanceof Number && t != boolean.class && t != char.class)
                    continue;
                return false;
            }
            if (!t.isInstance(a))
                return false;
        }
        return true;
    }

    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = args.clone();
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = out[i];
            if (!t.isPrimitive() || !(a instanceof Number) || box(t).isInstance(a))
                continue;
            Number n = (Number) a;
            if (t == int.class)
                out[i] = n.intValue();
            else if (t == long.class)
                out[i] = n.longValue();
            else if (t == double.class)
                out[i] = n.doubleValue();
            else if (t == float.class)
                out[i] = n.floatValue();
            else if (t == short.class)
                out[i] = n.shortValue();
            else if (t == byte.class)
                out[i] = n.byteValue();
        }
        return out;
    }

    private static Class<?> box(Class<?> t) {
        if (t == int.class)
            return Integer.class;
        if (t == long.class)
            return Long.class;
        if (t == double.class)
            return Double.class;
        if (t == float.class)
            return Float.class;
        if (t == boolean.class)
            return Boolean.class;
        if (t == short.class)
            return Short.class;
        if (t == byte.class)
            return Byte.class;
        if (t == char.class)
            return Character.class;
        return Void.class;
    }
}
