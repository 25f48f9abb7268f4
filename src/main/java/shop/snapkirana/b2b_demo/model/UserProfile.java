/*
 * Holds an order number, an invoice number, an amount and a balance amount as strings, with a
 * selection flag, all settable and readable, in a Serializable object.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class UserProfile implements Serializable {

    String amount;
    String invoiceNo;
    String orderNo;
    /**
     * A Boolean rather than a boolean, so a new object reports null, not false. Using isSelected()
     * directly in an if unboxes it and throws NullPointerException until setSelected has been
     * called.
     */
    Boolean selected;
    String balanceAmount;

    public String getAmount() {
        return amount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }
}
