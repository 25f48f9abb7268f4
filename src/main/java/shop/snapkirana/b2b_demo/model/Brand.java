/*
 * Serializable holder for a single brand name string, null until setName is called.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class Brand implements Serializable {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
