/*
 * Serializable wrapper around one string, reached through getValue and setValue or through a() and
 * a(String), which forward to them.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class SingleValue implements Serializable {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Members as the callers name them.
    public void a(String p0) { setValue(p0); }
    public String a() { return getValue(); }
}
