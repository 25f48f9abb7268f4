package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

/**
 * Plain data holder for one order. Fields without a modifier can be read and written directly by
 * any class in this package, bypassing the accessors.
 */
public class OrderDetails {
    String customerId;
    String customerName;
    String customerCode;
    String phone;
    String address;
    /**
     * The int counts start at 0, so an unset count cannot be told apart from a real zero.
     */
    int itemCount;
    int lineCount;
    int rowCount;
    int quantity;
    /**
     * Boxed, so it stays null until setAmount is called. Unboxing it to a primitive before then
     * throws a NullPointerException.
     */
    Double amount;
    String city;
    String state;
    String country;
    String zip;
    private String note;
    /**
     * The list getters hand out this same list reference, so a caller's changes to it show up here
     * too.
     */
    private ArrayList<WhereUse> whereUses;
    private ArrayList<SingleValue> singleValues;
    private ArrayList<PriceSlab> priceSlabs;
    String orderNo;
    String status;
    String date;
    String storeName;
    String email;
    String remark;
    String reference;
    String zone;
    String invoiceNo;
    String code;
    String shipTo;
    String billTo;
    String discount;
    String tax;
    String total;
    String subtotal;
    String shipping;
    String currency;
    String terms;
    String dueDate;
    String paidAmount;
    String balance;
    String version;
    String weight;
    String extra;
    String vendorCode;

    public String getCustomerName() {
        return customerName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getShipping() {
        return shipping;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Writes customerCode, the field that getCustomerCode reads back.
     */
    public void setCustomerCode(String code) {
        this.customerCode=code;
    }

    public String getCity() {
        return city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    public String getShipTo() {
        return shipTo;
    }

    public String getBalance() {
        return balance;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTax() {
        return tax;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getZip() {
        return zip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getNote() {
        return note;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored reference, which is null until setSingleValues is called.
     */
    public ArrayList<SingleValue> getSingleValues() {
        return singleValues;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<PriceSlab> getPriceSlabs() {
        return priceSlabs;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<WhereUse> getWhereUses() {
        return whereUses;
    }

    public String getCode() {
        return code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBillTo() {
        return billTo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTerms() {
        return terms;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getVersion() {
        return version;
    }

    public String getWeight() {
        return weight;
    }

    public String getExtra() {
        return extra;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getReference() {
        return reference;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setWhereUses(ArrayList<WhereUse> whereUses) {
        this.whereUses = whereUses;
    }

    public void setLineCount(String lineCount) {
    }

    public void setSingleValues(ArrayList<SingleValue> singleValues) {
        this.singleValues = singleValues;
    }

    public String getZone() {
        return zone;
    }

    /**
     * The value passed in is stored as-is as the row count. Nothing here derives it from any of
     * the lists.
     */
    public void setRowCount(int size) {
        this.rowCount = size;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setPriceSlabs(ArrayList<PriceSlab> priceSlabs) {
        this.priceSlabs = priceSlabs;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Stores into the single private note field, the one that getNote returns.
     */
    public void setNote(String notes) {
        this.note=notes;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
}
