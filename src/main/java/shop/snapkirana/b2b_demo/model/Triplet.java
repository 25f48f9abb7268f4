package shop.snapkirana.b2b_demo.model;

/**
 * first and second are package-visible, while third is private.
 */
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
}
