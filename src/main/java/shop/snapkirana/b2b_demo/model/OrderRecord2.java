/*
 * Serializable record of an order with customer, firm, address, tax and status text plus three
 * lists: product items, history entries and return orders. Scalar fields are strings with plain
 * setters, and the lists are null until set. Two getters read other fields than their names:
 * getReference returns weight and getStreet returns reference. The three members at the end rename
 * the list getters for callers, so getDiscounts gives the items, getPayments the history entries
 * and getLineItems the return orders.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

import java.io.Serializable;

public class OrderRecord2 implements Serializable {

    /**
     * Amount, discount and tax are kept as text, so a caller doing arithmetic must parse them and
     * deal with null or empty values itself.
     */
    String amount;
    String area;
    String billingAddress;
    String city;
    String code;
    String color;
    String country;
    String customerCode;
    String customerName;
    String customerPhone;
    String deliveryNote;
    String discount;
    String email;
    String firmName;
    String grade;
    String gstin;
    /**
     * Null until setHistoryDetails; getHistoryDetails and getPayments return the stored list
     * itself.
     */
    ArrayList<TripleValue> historyDetails;
    String invoiceNo;
    /**
     * The same list object is returned by getItems and getDiscounts, so a change made through one
     * is seen through the other.
     */
    ArrayList<Product> items;
    String landmark;
    String mobile;
    String notes;
    String orderDate;
    String pincode;
    String reason;
    String reference;
    /**
     * Null until setReturnOrders; read through getReturnOrders or getLineItems.
     */
    ArrayList<LineItem> returnOrders;
    String shippingAddress;
    String size;
    String state;
    String status;
    String tag;
    String tax;
    String unit;
    /**
     * batch, carrier, network, priority, region, remarks, serial and version have setters but no
     * getter here; weight, below, is read only through getReference.
     */
    String batch;
    String carrier;
    String network;
    String priority;
    String region;
    String remarks;
    String serial;
    String version;
    String weight;

    public String getAmount() {
        return amount;
    }

    public String getArea() {
        return area;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEmail() {
        return email;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getGrade() {
        return grade;
    }

    public String getGstin() {
        return gstin;
    }

    public ArrayList<TripleValue> getHistoryDetails() {
        return historyDetails;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public ArrayList<Product> getItems() {
        return items;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPincode() {
        return pincode;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Returns weight, so setWeight("2kg") makes getReference give "2kg", while the value passed to
     * setReference comes back through getStreet instead.
     */
    public String getReference() {
        return weight;
    }

    public ArrayList<LineItem> getReturnOrders() {
        return returnOrders;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the field filled by setReference; there is no separate street field.
     */
    public String getStreet() {
        return reference;
    }

    public String getTag() {
        return tag;
    }

    public String getTax() {
        return tax;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public void setHistoryDetails(ArrayList<TripleValue> historyDetails) {
        this.historyDetails = historyDetails;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Keeps the caller's list reference; getItems and getDiscounts hand back that same object.
     */
    public void setItems(ArrayList<Product> items) {
        this.items = items;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReference(String reference) {
        // The value comes back through getStreet, not getReference.
        this.reference = reference;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReturnOrders(ArrayList<LineItem> returnOrders) {
        this.returnOrders = returnOrders;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeight(String weight) {
        // Only getReference reads this value back.
        this.weight = weight;
    }

    // Members as the callers name them.
    public ArrayList<Product> getDiscounts() { return getItems(); }
    /**
     * Alias for the history entries list; null if setHistoryDetails was never called.
     */
    public ArrayList<TripleValue> getPayments() { return getHistoryDetails(); }
    /**
     * Alias for the return orders list; null until setReturnOrders runs.
     */
    public ArrayList<LineItem> getLineItems() { return getReturnOrders(); }
}
