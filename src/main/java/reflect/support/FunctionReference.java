package reflect.support;

/**
 * A reference to a function or property: its name, owner and JVM signature.
 * (Stands in for kotlin.jvm.internal.FunctionReference, whose constructors all take an arity.)
 */
public abstract class FunctionReference extends CallableReference {
    public abstract String getName();

    public abstract kotlin.reflect.KDeclarationContainer getOwner();

    /**
     * The JVM signature of the referenced member, kept apart from its plain name.
     */
    public abstract String getSignature();
}
