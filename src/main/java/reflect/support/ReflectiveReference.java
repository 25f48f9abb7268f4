/*
 * Computes its reflected form by passing itself to Reflection.function, then returns itself.
 */
package reflect.support;

public abstract class ReflectiveReference extends FunctionReference implements KFunction {
    @Override
    protected KCallable computeReflected() {
        Reflection.function(this);
        return this;
    }
}
