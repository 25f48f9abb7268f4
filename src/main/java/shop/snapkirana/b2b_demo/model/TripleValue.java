package shop.snapkirana.b2b_demo.model;

/**
 * Three private strings, reachable only through these accessors.
 */
public class TripleValue {
    private String  first;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    private String second;

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    private String third;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
