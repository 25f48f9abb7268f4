package reflect.support;

import reflect.support.k;

public abstract class ReflectiveReference extends k implements g.r.d_2 {
    @Override
    protected g.r.a_2 computeReflected() {
        Reflection.function(this);
        return this;
    }
}
