/*
 * Serializable record of a transaction tied to an order and a store: amount, dates, customer and
 * store numbers, ids, remark, source and status, all kept as strings. Every one of the twelve
 * fields has a setter, but only store name, order number, transaction id, amount, status and
 * created date have getters; the other six have no reader here, though code in this package can
 * read them directly.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    String amount;
    String createdDate;
    String custNo;
    String orderNo;
    String refTransactionId;
    String remark;
    String source;
    String status;
    String storeName;
    String storeNo;
    String transactionId;
    String updatedDate;

    /**
     * Amount is kept as text with no parsing, so a value such as "150.00" comes back from
     * getAmount exactly as given, and null stays null.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
