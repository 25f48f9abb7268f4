package reflect.support;

import reflect.support.f_2;

import java.io.Serializable;

/**
 * Represents a lambda expression.
 */
public abstract class Lambda<R> implements f_2<R>, Serializable {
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
