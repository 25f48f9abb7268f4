/*
 * Chooses one ReflectionFactory when the class loads and routes every static call to it.
 */
package reflect.support;

public class Reflection {
    private static final ReflectionFactory impl;

    static {
        ReflectionFactory factory = null;

        try {
            // The full implementation is loaded by name, so this code runs with or without it. Any
            // of the caught failures leaves factory null, and then the base ReflectionFactory is
            // used.
            Class<?> cls = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (ReflectionFactory) cls.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            // full reflection support is absent; the default factory is used below
        }

        if (factory == null) {
            factory = new ReflectionFactory();
        }
        impl = factory;
    }

    public static KClass getOrCreateKotlinClass(final Class jClass) {
        return impl.getOrCreateKotlinClass(jClass);
    }

    public static KFunction function(final ReflectiveReference reference) {
        // Returns the reference that was passed in, whatever the factory call produces.
        impl.function(reference);
        return reference;
    }

    public static String renderLambdaToString(final Lambda lambda) {
        return impl.renderLambdaToString(lambda);
    }
}
