/*
 * Static reflection helpers with no shared state. They turn a Type into a class name by stripping
 * the prefix Class.toString adds, and load and instantiate classes from that name. They find
 * declared fields and methods by case-insensitive name, convert strings to enum constants, and
 * read the type arguments of a class's generic superclass. newInstanceOf runs through loadClass,
 * then getTypeName, then Class.forName. getSuperclassTypeArgument and getSuperclassTypeArguments
 * pass the superclass arguments to findLastTypeArgument and collectTypeArguments. Those two
 * descend only into arguments that are themselves parameterized.
 */
package app.http.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeUtils {
    /**
     * Class.toString puts this before interface names, as in "interface java.util.List";
     * getTypeName strips it so Class.forName gets a bare name.
     */
    public static final String INTERFACE_PREFIX = "interface ";
    /**
     * Class.toString puts this before class names, as in "class java.lang.String", which
     * getTypeName turns into "java.lang.String".
     */
    public static final String CLASS_PREFIX = "class ";

    /**
     * Null gives an empty string, which loadClass treats as no class. Only one prefix is stripped.
     * A type whose toString carries neither prefix is returned unchanged.
     */
    public static String getTypeName(Type paramType) {
        if (paramType == null) {
            return "";
        }

        String typeName = paramType.toString();
        if (typeName.startsWith(CLASS_PREFIX)) {
            typeName = typeName.substring(CLASS_PREFIX.length());
        } else if (typeName.startsWith(INTERFACE_PREFIX)) {
            typeName = typeName.substring(INTERFACE_PREFIX.length());
        }
        return typeName;
    }

    /**
     * Only fields declared directly on originalClass are searched, not inherited ones. The name
     * match ignores case, so "userName" finds a field named "username". The first match in
     * getDeclaredFields order wins. No match or a null or empty argument gives null.
     */
    public static Class<?> getFieldType(Class<?> originalClass, String fieldName) {
        if (originalClass == null || fieldName == null || fieldName.isEmpty()) {
            return null;
        }

        Field[] declaredFields = originalClass.getDeclaredFields();
        for (Field declaredField : declaredFields) {
            declaredField.setAccessible(true);
            if (declaredField.getName().equalsIgnoreCase(fieldName)) {
                return declaredField.getType();
            }
        }
        return null;
    }


    public static Class<?> getMethodReturnType(Class<?> originalClass, String methodName) {
        if (originalClass == null || methodName == null || methodName.isEmpty()) {
            return null;
        }

        // The name match ignores case, as getFieldType's does. Among overloads, the first one
        // getDeclaredMethods lists wins.
        methodName = methodName.toLowerCase();
        // getDeclaredMethods lists only methods declared on originalClass itself, so a method
        // inherited from a superclass is never found here.
        Method[] methods = originalClass.getDeclaredMethods();
        for (Method method : methods) {
            String name = method.getName();
            if (name.equalsIgnoreCase(methodName)) {
                return method.getReturnType();
            }
        }
        return null;
    }


    /**
     * Resolves the type's name with loadClass and calls its no-arg constructor. A null type gives
     * null. The type's toString must be a plain class name for Class.forName to resolve it,
     * otherwise ClassNotFoundException is thrown.
     */
    public static Object newInstanceOf(Type type)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> clazz = loadClass(type);
        // Class.newInstance needs an accessible no-arg constructor. hasNoArgConstructor can check
        // for one first, though it sees public constructors only.
        return clazz == null ? null : clazz.newInstance();
    }

    public static Class<?> loadClass(Type type) throws ClassNotFoundException {
        String typeName = getTypeName(type);
        return (typeName == null || typeName.isEmpty()) ? null : Class.forName(typeName);
    }

    /**
     * getConstructor finds public constructors only, so a class whose no-arg constructor is
     * private gives false. A null class throws NullPointerException.
     */
    public static boolean hasNoArgConstructor(Class<?> typeClazz) throws SecurityException {
        try {
            typeClazz.getConstructor();
        } catch (NoSuchMethodException e) {
            return false;
        }
        return true;
    }

    /**
     * The value must equal a constant's name exactly, case included. An unknown name throws
     * IllegalArgumentException, and so does a class that is not an enum.
     */
    public static Object toEnum(Class<?> enumClazz, String value) {
        if (enumClazz == null || value == null || value.isEmpty()) {
            return null;
        }
        return Enum.valueOf((Class<Enum>) enumClazz, value);
    }


    /**
     * clazz must directly extend a parameterized superclass. A plain superclass fails the cast
     * with ClassCastException, and a null one fails with NullPointerException on the next call.
     */
    public static Type getSuperclassTypeArgument(Class<?> clazz) {
        ParameterizedType parameterizedType = (ParameterizedType) clazz.getGenericSuperclass();
        return findLastTypeArgument(parameterizedType.getActualTypeArguments());
    }


    public static List<Type> getSuperclassTypeArguments(Class<?> clazz) {
        ParameterizedType parameterizedType = (ParameterizedType) clazz.getGenericSuperclass();
        return collectTypeArguments(parameterizedType.getActualTypeArguments());
    }


    /**
     * Top-level arguments that are not parameterized are skipped. For each parameterized one, its
     * arguments are visited, plus one level further into any that are parameterized. The last type
     * visited is returned. For example, [Response<List<User>>] visits List<User> and then User,
     * and returns User. [String] returns null.
     */
    public static Type findLastTypeArgument(Type[] typeArguments) {
        List<Type> typeList = new ArrayList<>();
        Type lastType = null;
        for (Type type : typeArguments) {
            // Each top-level argument is printed to standard output as it is visited.
            System.out.println("  " + type);
            if (type instanceof ParameterizedType) {
                Type[] originalTypes = ((ParameterizedType) type).getActualTypeArguments();
                for (Type originalType : originalTypes) {
                    lastType = originalType;
                    typeList.add(originalType);
                    if (originalType instanceof ParameterizedType) {
                        Type[] subTypes = ((ParameterizedType) originalType).getActualTypeArguments();
                        for (Type subType : subTypes) {
                            lastType = subType;
                        }
                    }
                }
            }
        }
        return lastType;
    }


    /**
     * Walks the same two levels as findLastTypeArgument and keeps every visited type in order. For
     * example, [Outer<A<B<C>>>] gives [A<B<C>>, B<C>], and C is not reached. Non-parameterized
     * top-level arguments add nothing.
     */
    public static List<Type> collectTypeArguments(Type[] typeArguments) {
        List<Type> typeList = new ArrayList<>();
        for (Type type : typeArguments) {
            System.out.println("  " + type);
            if (type instanceof ParameterizedType) {
                Type[] originalTypes = ((ParameterizedType) type).getActualTypeArguments();
                for (Type originalType : originalTypes) {
                    typeList.add(originalType);
                    if (originalType instanceof ParameterizedType) {
                        Type[] subTypes = ((ParameterizedType) originalType).getActualTypeArguments();
                        for (Type subType : subTypes) {
                            typeList.add(subType);
                        }
                    }
                }
            }
        }
        return typeList;
    }


    /**
     * Walks, prints and returns exactly as findLastTypeArgument does.
     */
    public static Type findLastTypeArgument2(Type[] original) {
        List<Type> typeList = new ArrayList<>();
        Type lastType = null;
        for (Type type : original) {
            System.out.println("  " + type);
            if (type instanceof ParameterizedType) {
                Type[] originalTypes = ((ParameterizedType) type).getActualTypeArguments();
                for (Type originalType : originalTypes) {
                    lastType = originalType;
                    typeList.add(originalType);
                    if (originalType instanceof ParameterizedType) {
                        Type[] subTypes = ((ParameterizedType) originalType).getActualTypeArguments();
                        for (Type subType : subTypes) {
                            lastType = subType;
                        }
                    }
                }
            }
        }
        return lastType;
    }


    /**
     * Walks, prints and collects exactly as collectTypeArguments does.
     */
    public static List<Type> collectTypeArguments2(Type[] original) {
        List<Type> typeList = new ArrayList<>();
        for (Type type : original) {
            System.out.println("  " + type);
            if (type instanceof ParameterizedType) {
                Type[] originalTypes = ((ParameterizedType) type).getActualTypeArguments();
                for (Type originalType : originalTypes) {
                    typeList.add(originalType);
                    if (originalType instanceof ParameterizedType) {
                        Type[] subTypes = ((ParameterizedType) originalType).getActualTypeArguments();
                        for (Type subType : subTypes) {
                            typeList.add(subType);
                        }
                    }
                }
            }
        }
        return typeList;
    }


    /**
     * Interfaces declared directly by obj's runtime class, with type arguments where the
     * declaration wrote them. A null obj throws NullPointerException.
     */
    public static Type[] getGenericInterfaces(Object obj) {
        return obj.getClass().getGenericInterfaces();
    }


    /**
     * Returns the type arguments of the runtime class's superclass, or null when that superclass
     * is not parameterized. For an object whose class has no superclass, such as a plain Object,
     * genericSuperclass is null and the getClass call throws NullPointerException.
     */
    public static Type[] getSuperTypeArguments(Object obj) {
        Class<ParameterizedType> parameterizedTypeClass = ParameterizedType.class;
        Type genericSuperclass = obj.getClass().getGenericSuperclass();
        Class<?> superGenericType = genericSuperclass.getClass();
        boolean isGeneric = parameterizedTypeClass.isAssignableFrom(superGenericType);
        if (!isGeneric) {
            return null;
        }

        ParameterizedType superParameterizedType = (ParameterizedType) genericSuperclass;

        return superParameterizedType.getActualTypeArguments();
    }


    /**
     * The class of a type: a class itself, or the raw class of a parameterized type. Anything else,
     * null included, gives Object.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
