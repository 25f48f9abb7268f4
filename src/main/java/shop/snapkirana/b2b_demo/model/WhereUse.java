/*
 * Serializable make, model and year triple, one entry of a product's fitment list, with letter
 * setters and product-named getters that reach the same three fields.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class WhereUse implements Serializable {

    String make;
    String model;
    String year;

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setYear(String year) {
        this.year = year;
    }

    // Members as the callers name them.
    public void a(String p0) { setMake(p0); }
    public void b(String p0) { setModel(p0); }
    public void c(String p0) { setYear(p0); }
    /**
     * These aliases return the fitment fields under product names: getProductName gives make,
     * getProductCode gives model and getProductDetails gives year.
     */
    public String getProductName() { return getMake(); }
    public String getProductCode() { return getModel(); }
    public String getProductDetails() { return getYear(); }
}
