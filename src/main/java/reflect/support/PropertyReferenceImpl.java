/*
 * Holds the owner, name and signature of a property reference as given at construction and returns
 * them unchanged, while its reflected form comes from the inherited
 * ReflectiveReference.computeReflected.
 */
package reflect.support;

public class PropertyReferenceImpl extends ReflectiveReference {
    private final kotlin.reflect.KDeclarationContainer owner;
    private final String name;
    private final String signature;

    /**
     * None of the arguments is null-checked, so the getters can return null.
     */
    public PropertyReferenceImpl(final kotlin.reflect.KDeclarationContainer owner, final String name, final String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public kotlin.reflect.KDeclarationContainer getOwner() {
        return owner;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
