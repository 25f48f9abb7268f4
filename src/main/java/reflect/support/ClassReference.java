package reflect.support;

import reflect.support.b_2;

public final class ClassReference implements g.r.b_2<Object>, b_2 {
    private final Class<?> jClass;

    public ClassReference(final Class<?> jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public Class<?> a() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassReference && Intrinsics.areEqual(g.p.a_2.a(this), g.p.a_2.a((g.r.b_2) other));
    }

    @Override
    public int hashCode() {
        return g.p.a_2.a(this).hashCode();
    }

    @Override
    public String toString() {
        return a().toString() + " (Kotlin reflection is not available)";
    }
}
