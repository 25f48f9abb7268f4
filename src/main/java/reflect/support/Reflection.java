package reflect.support;

import reflect.support.m;

public class Reflection {
    private static final m impl;

    static {
        m factory = null;

        try {
            Class<?> cls = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factory = (m) cls.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            // full reflection support is absent; the default factory is used below
        }

        if (factory == null) {
            factory = new m();
        }
        impl = factory;
    }

    public static g.r.b_2 getOrCreateKotlinClass(final Class jClass) {
        return impl.a(jClass);
    }

    public static g.r.d_2 function(final ReflectiveReference reference) {
        impl.a(reference);
        return reference;
    }

    public static String renderLambdaToString(final Lambda lambda) {
        return impl.a(lambda);
    }
}
