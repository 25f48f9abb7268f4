/*
 * Serializable record of one batch entry: batch date, batch number, quantity and a return reason,
 * all kept as strings with no parsing, so a quantity such as "12" stays text.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class Attachment implements Serializable {

    String batchDate;
    String batchNo;
    String quantity;
    String returnReason;

    public String getBatchDate() {
        return batchDate;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setBatchDate(String batchDate) {
        this.batchDate = batchDate;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    // Members as the callers name them.
    public void setBatchQuantity(String p0) { setQuantity(p0); }
    /**
     * Writes the return reason, so getReturnReason reads back what a caller passed as a return
     * type; setBatchQuantity just above likewise lands in quantity.
     */
    public void setBatchReturnType(String p0) { setReturnReason(p0); }
}
