/*
 * Serializable holder of a state's code and name; the code can be read back, the name only set.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class State implements Serializable {

    String code;
    String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
