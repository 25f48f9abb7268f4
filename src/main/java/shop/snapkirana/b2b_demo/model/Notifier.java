/*
 * Holds a code and a name string, each written by its own setter.
 */
package shop.snapkirana.b2b_demo.model;

public class Notifier {

    String code;
    String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
