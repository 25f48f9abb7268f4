/*
 * Serializable holder for a single order id; setReturnOrderNo writes the same field, so getOrderId
 * reads either.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class LineItem implements Serializable {

    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    // Members as the callers name them.
    public void setReturnOrderNo(String p0) { setOrderId(p0); }
}
