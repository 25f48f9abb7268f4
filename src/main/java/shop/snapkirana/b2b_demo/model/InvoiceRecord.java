package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable invoice snapshot. Amounts are strings, so any arithmetic must parse them first.
 */
public class InvoiceRecord implements Serializable {
    String invoiceNo;
    String customerId;
    String billName;
    String billAddress;

    public void setBillPhone(String billPhone) {
        this.billPhone=billPhone;
    }

    private String billPhone;

    public void setBillAddress(String address) {
        this.billAddress=address;
    }

    public String getBillAddress() {
        return billAddress;
    }

    public void setBillName(String billName) {
        this.billName=billName;
    }

    public String getBillName() {
        return billName;
    }

    public String getBillPhone() {
        return  billPhone;
    }

    /**
     * Writes customerCode, the same field that getCustomerCode returns.
     */
    public void setCustomerCode(String vendorCode) {
        this.customerCode=vendorCode;
    }

    String terms;
    String dueDate;

    public void setSignature(String signature) {
        this.signature=signature;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * reference and ref are two separate fields. setReference feeds getReference and setRef feeds
     * getRef.
     */
    public void setReference(String ref) {
        this.reference=ref;
    }

    public String getSignature() {
        return signature;
    }

    String signature;

    public void setCustomerId(String customerId) {
        this.customerId=customerId;
    }

    public String getReference() {
        return reference;
    }

    public void setTerms(String terms) {
        this.terms=terms;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setTotal(String total) {
        this.total=total;
    }

    public void setShipEmail(String shipEmail) {
        this.shipEmail=shipEmail;
    }

    public String getTerms() {
        return terms;
    }

    public String getShipEmail() {
        return shipEmail;
    }

    public void setRemark(String remark) {
        this.remark=remark;
    }

    public String getTotal() {
        return total;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress=shipAddress;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Independent of setReference; see the note there.
     */
    public void setRef(String ref) {
        this.ref=ref;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    /**
     * The id passed in becomes the invoice number returned by getInvoiceNo.
     */
    public void setInvoiceNo(String id) {
        this.invoiceNo=id;
    }

    public ArrayList<SingleValue> getDiscounts() {
        return discounts;
    }

    public String getRef() {
        return ref;
    }

    public void setReason(String reason) {
        this.reason=reason;
    }

    public ArrayList<PriceSlab> getPayments() {
        return payments;
    }

    public void setShipName(String customerName) {
        this.shipName=customerName;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setNotes(String notes) {
        this.notes=notes;
    }

    public String getReason() {
        return reason;
    }

    public void setShipPhone(String shipPhone) {
        this.shipPhone=shipPhone;
    }

    public String getShipName() {
        return shipName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate=dueDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setStatus(String status) {
        this.status=status;
    }

    public String getShipPhone() {
        return shipPhone;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setTaxLines(ArrayList<WhereUse> taxLines) {
        this.taxLines=taxLines;
    }

    public String getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance=balance;
    }

    String shipName;

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax=tax;
    }

    public String getBalance() {
        return balance;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount=discount;
    }

    String shipAddress;
    private ArrayList<SingleValue> discounts;
    private ArrayList<PriceSlab> payments;
    String ref;

    /**
     * itemCount starts at 0 until this is set.
     */
    public void setItemCount(int size) {
        this.itemCount=size;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping=shipping;
    }

    String reason;
    String shipPhone;
    String status;

    public int getItemCount() {
        return itemCount;
    }

    public void setDate(String date) {
        this.date=date;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    /**
     * grandTotal is separate from total; setting one never updates the other.
     */
    public void setGrandTotal(String totalAmount) {
        this.grandTotal = totalAmount;
    }

    public void setRoundOff(String roundFigure) {
        this.roundOff = roundFigure;
    }

    public String getRoundOff() {
        return roundOff;
    }

    public String getDate() {
        return date;
    }

    String grandTotal;
    String balance;
    String roundOff;
    String date;

    public String getPoNumber() {
        return poNumber;
    }

    public void setPayments(ArrayList<PriceSlab> payments) {
        this.payments = payments;
    }

    String poNumber;
    private ArrayList<WhereUse> taxLines;

    public void setDiscounts(ArrayList<SingleValue> discounts) {
        this.discounts = discounts;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<WhereUse> getTaxLines() {
        return taxLines;
    }

    public void setRate(Double totalAmount) {

    }

    String currency;
    String tax;
    String shipping;
    String discount;
    int itemCount;

    public void setPoNumber(String poNumber) {
        this.poNumber=poNumber;
    }

    String shipEmail;
    String customerCode;
    String reference;
    String total;
    /**
     * Initialised at construction, so getRemark returns a non-null value even if setRemark is
     * never called.
     */
    String remark = "";
    String notes;
}
