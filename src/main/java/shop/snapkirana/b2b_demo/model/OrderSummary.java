/*
 * Holds one order's summary: numbers, dates, store and customer, amounts as text, grandTotal and
 * paidAmount as Double, and lists of line items and return orders. Accessors read and write the
 * field of their own name; setTax and setDiscount write tax and discount, which are separate from
 * taxAmount and discountAmount with their own setters. toString prints a fixed subset of fields.
 * getOrderStatus, getDate and getInvoiceNumber return the same values as getStatus, getOrderDate
 * and getInvoiceNo.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

public class OrderSummary {
    String orderNo;
    String customerName;

    public void setCurrency(String currency) {
        this.currency=currency;
    }

    public void setRegion(String region) {
        this.region=region;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate=orderDate;
    }

    /**
     * Writes discount, not discountAmount, so getDiscountAmount is unaffected; fill each field
     * that a reader will use.
     */
    public void setDiscount(String discountAmount) {
        this.discount=discountAmount;
    }

    public void setGstNo(String gsTno) {
    }

    public void setCouponCode(String couCode) {
    }

    public void setStoreName(String storeName) {
        this.storeName=storeName;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * grandTotal and paidAmount are boxed and null until set, so unboxing getGrandTotal or
     * getPaidAmount before then throws NullPointerException.
     */
    public void setGrandTotal(Double totalAmount) {
        this.grandTotal=totalAmount;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setPaidAmount(Double totalAmount) {
        this.paidAmount=totalAmount;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode=taxCode;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    /**
     * balanceFoodAmount is a text amount kept apart from balanceAmount, and toString prints both.
     */
    public String getBalanceFoodAmount() {
        return balanceFoodAmount;
    }

    public void setSourceCode(String id) {
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setNotes(String note) {
    }

    public String getShipping() {
        return shipping;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount=balanceAmount;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setBalanceFoodAmount(String balanceFoodAmount) {
        this.balanceFoodAmount=balanceFoodAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount=discountAmount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setPriority(String priority) {
    }

    public String getReference() {
        return reference;
    }

    public void setShipping(String shipping) {
        this.shipping=shipping;
    }

    public String getTax() {
        return tax;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate=deliveryDate;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setInvoiceNo(String id) {
        this.invoiceNo=id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setReference(String ref) {
        this.reference=ref;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * Writes tax; getTaxAmount reads the separate taxAmount that only setTaxAmount writes.
     */
    public void setTax(String taxAmount) {
        this.tax=taxAmount;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setComment(String comment) {
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode=vendorCode;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNoteText(String note) {
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setSerialNo(String serialNumber) {
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setCustomerName(String customerName) {
        this.customerName=customerName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCustomerId(String customerId) {
        this.customerId=customerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount=netAmount;
    }

    @Override
    public String toString() {
        // Lists only the order number, store name and the four text amounts, under underscored
        // keys. Unset fields print as null, for example MyOrder{Order_No='42', Store_Name='null',
        // Order_Amount='null', ...}.
        return "MyOrder{" +
                "Order_No='" + orderNo + '\'' +
                ", Store_Name='" + storeName + '\'' +
                ", Order_Amount='" + orderAmount + '\'' +
                ", Net_Amount='" + netAmount + '\'' +
                ", Balance_Amount='" + balanceAmount + '\'' +
                ", Balance_Food_Amount='" + balanceFoodAmount + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount=taxAmount;
    }

    public String getRegion() {
        return region;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount=orderAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setRemarks(String remarks) {
        this.remarks=remarks;
    }

    public String getDiscount() {
        return discount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo=orderNo;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the list stored by setItems, which is null until then; the setter's name differs
     * from this getter's.
     */
    public ArrayList<LineItem> getLineItems() {
        return lineItems;
    }

    public void setStatus(String status) {
        this.status=status;
    }

    public String getStoreName() {
        return storeName;
    }
    String invoiceNo;
    String storeName;
    String remarks;
    String orderAmount;
    String netAmount;

    public void setOrderTag(String week) {

    }

    String balanceAmount;
    private String currency;
    String balanceFoodAmount;
    String discountAmount;

    String deliveryDate;
    String tax;
    private String discount;
    String shipping;
    String taxAmount;

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate=invoiceDate;
    }

    String orderDate;
    private String invoiceDate;
    String vendorCode;

    public void setRate(Double totalAmount) {
    }

    String customerId;
    String reference;

    private String taxCode;
    /**
     * The field behind getLineItems, written only by setItems; returnOrders is a different list.
     */
    private ArrayList<LineItem> lineItems;
    private String status;
    private String region;

    public void setItems(ArrayList<LineItem> items) {
        this.lineItems = items;
    }
    /**
     * Boxed, so each can hold null; setGrandTotal and setPaidAmount store their arguments
     * unchanged.
     */
    Double grandTotal;
    Double paidAmount;

    String actualDeliveryDate;
    String brand;
    String custNo;
    String deliveryCharges;
    String distance;
    String feedback;
    String offerDesc;
    String originalOrderId;
    String paymentStatus;
    String paymentType;
    String pdfLink;
    String placedBy;
    /**
     * Return orders are kept in their own list, null until setReturnOrders, separate from
     * lineItems.
     */
    ArrayList<LineItem> returnOrders;
    String storeNo;

    public String getActualDeliveryDate() {
        return actualDeliveryDate;
    }

    public String getBrand() {
        return brand;
    }

    public String getCustNo() {
        return custNo;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getDistance() {
        return distance;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOriginalOrderId() {
        return originalOrderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public ArrayList<LineItem> getReturnOrders() {
        return returnOrders;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setActualDeliveryDate(String actualDeliveryDate) {
        this.actualDeliveryDate = actualDeliveryDate;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public void setOriginalOrderId(String originalOrderId) {
        this.originalOrderId = originalOrderId;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public void setPlacedBy(String placedBy) {
        this.placedBy = placedBy;
    }

    public void setReturnOrders(ArrayList<LineItem> returnOrders) {
        this.returnOrders = returnOrders;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    // Members as the callers name them.
    public String getOrderStatus() { return getStatus(); }
    /**
     * getDate returns orderDate, not invoiceDate, so an order with only setInvoiceDate called
     * gives null here.
     */
    public String getDate() { return getOrderDate(); }
    public String getInvoiceNumber() { return getInvoiceNo(); }
}
