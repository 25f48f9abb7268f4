package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

/**
 * Serializable wrapper around a single string.
 */
public class SingleValue implements Serializable {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
