/*
 * Serializable bundle of the values for placing an order and paying for it: auth token, customer
 * code, store, delivery charge and mode, order number, order total, net total and payment gateway.
 * All of them can be set, but only netTotal and storeNo can be read back through this class.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class WalletInfo implements Serializable {

    /**
     * Every amount is a string. Nothing here relates netTotal to orderTotal or deliveryCharge, so
     * callers must keep them consistent themselves.
     */
    String netTotal;
    String storeNo;
    String authToken;
    String customerCode;
    String deliveryCharge;
    String deliveryMode;
    String orderNo;
    String orderTotal;
    String paymentGateway;

    public String getNetTotal() {
        return netTotal;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setNetTotal(String netTotal) {
        this.netTotal = netTotal;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }
}
