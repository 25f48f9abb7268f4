package reflect.support;

/**
 * The default {@link Reflection} factory, used when full reflection support is absent.
 * (Stands in for kotlin.jvm.internal.ReflectionFactory.)
 */
public class ReflectionFactory {
    private static final String KOTLIN_JVM_FUNCTIONS = "kotlin.jvm.functions.";

    public KClass getOrCreateKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KFunction function(ReflectiveReference reference) {
        // The reference itself is the KFunction; nothing is wrapped or looked up.
        return reference;
    }

    /**
     * The function type the lambda implements (its first generic interface), without the kotlin.jvm.functions prefix.
     */
    public String renderLambdaToString(Lambda lambda) {
        // Throws ArrayIndexOutOfBoundsException if the lambda's class implements no interface
        // directly. For example, "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>".
        String result = lambda.getClass().getGenericInterfaces()[0].toString();
        return result.startsWith(KOTLIN_JVM_FUNCTIONS) ? result.substring(KOTLIN_JVM_FUNCTIONS.length()) : result;
    }
}
