/*
 * Holds four strings in positional slots, first to fourth, and also exposes them under delivery
 * names: day is the first slot, type the second, time slot the third and date the fourth.
 */
package shop.snapkirana.b2b_demo.model;

public class FourFields {
    String first;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    String second ;

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    String third ;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    String fourth;

    // Members as the callers name them.
    public String getDeliveryDay() { return getFirst(); }
    /**
     * Each delivery-named setter writes the same slot its getter reads, so setDeliveryDay("Mon")
     * makes both getDeliveryDay and getFirst return "Mon".
     */
    public void setDeliveryDay(String p0) { setFirst(p0); }
    public String getDeliveryType() { return getSecond(); }
    public void setDeliveryType(String p0) { setSecond(p0); }
    public String getTimeSlot() { return getThird(); }
    public void setTimeSlot(String p0) { setThird(p0); }
    public String getDeliveryDate() { return getFourth(); }
    public void setDeliveryDate(String p0) { setFourth(p0); }
    /**
     * getPrefDate and getPreferredDate return the fourth slot, so they give the value stored by
     * setDeliveryDate or setFourth; no separate preferred date is stored.
     */
    public String getPrefDate() { return getFourth(); }
    public String getPreferredDate() { return getFourth(); }
}
