/*
 * Base for lambda objects whose toString is delegated to Reflection.renderLambdaToString; a null
 * result there throws IllegalStateException.
 */
package reflect.support;

import java.io.Serializable;

/**
 * Represents a lambda expression.
 */
public abstract class Lambda<R> implements FunctionBase<R>, Serializable {
    public Lambda(final int arity) {
    }

    @Override
    public String toString() {
        String renderLambdaToString = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNull(
                renderLambdaToString,
                "Reflection.renderLambdaToString(this)"
        );
        return renderLambdaToString;
    }
}
