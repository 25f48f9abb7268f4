package reflect.support;

/**
 * The Java class of a {@link KClass}. (Stands in for kotlin.jvm.JvmClassMappingKt.javaObjectType.)
 */
public final class JvmClassMappingKt {
    private JvmClassMappingKt() {
    }

    /**
     * Returns the Java class of the given class, the wrapper class for a primitive one.
     */
    public static Class<?> getJavaObjectType(KClass<?> kClass) {
        // A KClass that does not also implement ClassBasedDeclarationContainer fails this cast
        // with ClassCastException.
        Class<?> jClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!jClass.isPrimitive()) {
            return jClass;
        }
        // isPrimitive is true only for the eight primitives and void, so each of them maps to its
        // wrapper.
        switch (jClass.getName()) {
            case "boolean": return Boolean.class;
            case "char": return Character.class;
            case "byte": return Byte.class;
            case "short": return Short.class;
            case "int": return Integer.class;
            case "float": return Float.class;
            case "long": return Long.class;
            case "double": return Double.class;
            case "void": return Void.class;
            default: return jClass;
        }
    }
}
