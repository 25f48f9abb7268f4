package reflect.support;

/**
 * A function object; {@link Lambda} is one.
 * (Stands in for kotlin.jvm.internal.FunctionBase; Lambda does not keep its arity, so it cannot answer getArity.)
 */
public interface FunctionBase<R> {
}
