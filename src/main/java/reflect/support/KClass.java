package reflect.support;

/**
 * A class, as returned by {@link Reflection#getOrCreateKotlinClass(Class)}.
 * (Stands in for kotlin.reflect.KClass, whose full interface {@link ClassReference} does not implement.)
 */
public interface KClass<T> {
}
