package reflect.support;

/**
 * A callable entity: the type a {@link CallableReference} stands for and reflects to.
 * (Stands in for kotlin.reflect.KCallable, whose full interface the references here do not implement.)
 */
public interface KCallable {
}
