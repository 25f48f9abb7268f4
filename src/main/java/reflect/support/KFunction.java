package reflect.support;

/**
 * A function, as returned by {@link Reflection#function(ReflectiveReference)}.
 * (Stands in for kotlin.reflect.KFunction, whose full interface the references here do not implement.)
 */
public interface KFunction extends KCallable {
}
