/*
 * Holds three strings in positional slots and exposes them under address-style names as well:
 * getName and setName use the first slot, getCode and setCode the second, and getPincode and
 * setPincode the third. Both naming schemes reach the same fields, so either can read what the
 * other wrote.
 */
package shop.snapkirana.b2b_demo.model;

public class Triplet {
    String first;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    String second;
    private String third;

    // Members as the callers name them.
    public String getName() { return getFirst(); }
    public void setName(String p0) { setFirst(p0); }
    public String getCode() { return getSecond(); }
    public void setCode(String p0) { setSecond(p0); }
    public String getPincode() { return getThird(); }
    public void setPincode(String p0) { setThird(p0); }
}
