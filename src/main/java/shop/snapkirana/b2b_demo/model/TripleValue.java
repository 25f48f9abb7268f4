/*
 * Serializable holder of three private strings in positional slots, first to third. setMemo,
 * setHistoryDate and setHistoryTime write the first, second and third slot, so those values are
 * read back through getFirst, getSecond and getThird.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class TripleValue implements Serializable {
    /**
     * All three slots are null until set.
     */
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

    // Members as the callers name them.
    public void setMemo(String p0) { setFirst(p0); }
    public void setHistoryDate(String p0) { setSecond(p0); }
    public void setHistoryTime(String p0) { setThird(p0); }
}
