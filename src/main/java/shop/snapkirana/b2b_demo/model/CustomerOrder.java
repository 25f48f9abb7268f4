/*
 * Holds one customer order as mutable fields: contact details, a boxed total, a list of invoices
 * and the store's details and charges. Each getter or setter reads or writes the field of its own
 * name. The three accessors at the end hold no state of their own: they return the store id, name
 * and image that the store setters last stored.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

public class CustomerOrder {
    String name;

    public void setCode(String onlineCustomerCode) {
    }

    public String getAddress() {
        return address;
    }

    public void setCity(String city) {
        this.city=city;
    }

    /**
     * Returns the list object itself, not a copy, so changes a caller makes to it change this
     * order's invoices; it is null until setInvoices is called.
     */
    public ArrayList<Invoice> getInvoices() {
        return invoices;
    }

    public void setAddress(String address) {
        this.address=address;
    }

    String email;

    public void setFax(String fax) {

    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email=email;
    }

    public String getPhone() {
        return phone;
    }

    public void setWebsite(String website) {
    }

    /**
     * total is a boxed Double and stays null until setTotal is called, so unboxing it in
     * arithmetic before then throws NullPointerException.
     */
    public Double getTotal() {
        return total;
    }

    public void setRegion(String region) {
    }

    public void setName(String customerName) {
        this.name=customerName;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setNickname(String nickname) {
    }

    public void setGstin(String gstIin) {
    }

    public String getEmail() {
        return email;
    }

    String phone;

    public String getCity() {
        return city;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    String address;
    String city;
    /**
     * total and the primitive totalAmount further down are separate fields: setTotal(Double)
     * leaves totalAmount alone, and setTotalAmount leaves total alone.
     */
    Double total;

    public void setInvoices(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * Null until setInvoices stores a list; the same reference is kept, not copied.
     */
    private ArrayList<Invoice> invoices;

    /**
     * The store fields, including the amounts freeDeliveryAmount, deliveryCharge and
     * minOrderAmount, are held as text, so any arithmetic on them must parse them first, and a
     * null or non-numeric value fails at that step.
     */
    String displayName;
    String freeDeliveryAmount;
    String storeId;
    String storeImage;
    String storeName;
    String taxPerUnit;
    String deliveryCharge;
    String minOrderAmount;
    String storeAddress;
    String storeCity;
    String storeContact;
    String storePincode;
    String storeState;
    /**
     * A primitive double, so it reads 0.0 on a new order until setTotalAmount is called.
     */
    double totalAmount;

    public String getDisplayName() {
        return displayName;
    }

    public String getFreeDeliveryAmount() {
        return freeDeliveryAmount;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTaxPerUnit() {
        return taxPerUnit;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setFreeDeliveryAmount(String freeDeliveryAmount) {
        this.freeDeliveryAmount = freeDeliveryAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    public void setStoreContact(String storeContact) {
        this.storeContact = storeContact;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePincode(String storePincode) {
        this.storePincode = storePincode;
    }

    public void setStoreState(String storeState) {
        this.storeState = storeState;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    // Members as the callers name them.
    public String getGroupId() { return getStoreId(); }
    /**
     * getTitle and getProductImage, like getGroupId above them, forward to the store getters, so
     * setStoreName and setStoreImage change what they return; for example setStoreName("Corner
     * Mart") makes getTitle return "Corner Mart".
     */
    public String getTitle() { return getStoreName(); }
    public String getProductImage() { return getStoreImage(); }
}
