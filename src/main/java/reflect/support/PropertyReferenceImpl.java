package reflect.support;

public class PropertyReferenceImpl extends ReflectiveReference {
    private final g.r.c_2 owner;
    private final String name;
    private final String signature;

    public PropertyReferenceImpl(final g.r.c_2 owner, final String name, final String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public g.r.c_2 e() {
        return owner;
    }

    @Override
    public String f() {
        return signature;
    }
}
