/*
 * Holds a payment receipt's details (number, store, customer, amounts, tender, card and reference
 * data, date and time) as text, plus a block of store settings such as delivery limits, minimum
 * order amounts and edit permissions. The receipt accessors read and write their own fields.
 * Several getters in the lower part return a store setting under another name: getBasePrice reads
 * minOrderAmt, getSalePrice reads minOrderAmtWithoutCharge, getChannel reads sellerType,
 * getErrorText reads promotionalMessage, getLocale reads splitRule, getStoreFlag reads splitOrder,
 * getSessionKey reads longitude and getSuccessText reads latitude.
 */
package shop.snapkirana.b2b_demo.model;

public class ReceiptData {
    String receiptNo;
    String customerName;

    public String getChange() {
        return change;
    }

    public String getDate() {
        return date;
    }

    /**
     * change is its own field, written only by setChange, whose parameter is named balance;
     * setBalance writes the separate balance field.
     */
    private String change;
    String storeName;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    private String header;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance;
    String totalAmount;
    String taxAmount;

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public String getTender() {
        return tender;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }

    public String getAuthCode() {
        return authCode;
    }

    private String tender;
    String discount;
   
    String tip;

    /**
     * Stores the value as change, so getChange returns it and getBalance stays as it was.
     */
    public void setChange(String balance) {
        this.change=balance;
    }

    public void setCustomerName(String customerName) {
        this.customerName=customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    String cashier;
    String terminal;
    String authCode;
    String method;
    String cardLast4;
    String reference;
    String note;

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCardLast4() {
        return cardLast4;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getTip() {
        return tip;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCashier() {
        return cashier;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getRefNumber() {
        return refNumber;
    }

    String refNumber;

    String basePrice;
    String channel;
    String errorText;
    String locale;
    String salePrice;
    String sessionKey;
    String storeFlag;
    String storeNo;
    String successText;
    String deliveryCharge;
    String deliveryLimit;
    String imageUrl;
    String latitude;
    String longitude;
    String minOrderAmt;
    String minOrderAmtWithoutCharge;
    String offerEdit;
    String offerEditMaxPercent;
    String orderEdit;
    String orderEditMaxPercent;
    String promotionalMessage;
    String ratings;
    String sellerType;
    String splitOrder;
    String splitRule;

    /**
     * minOrderAmt is written by both setMinOrderAmount and setMinOrderAmt, so getBasePrice returns
     * whichever of them was called last.
     */
    public String getBasePrice() {
        return minOrderAmt;
    }

    public String getChannel() {
        return sellerType;
    }

    public String getErrorText() {
        return promotionalMessage;
    }

    public String getLocale() {
        return splitRule;
    }

    public String getSalePrice() {
        return minOrderAmtWithoutCharge;
    }

    public String getSessionKey() {
        return longitude;
    }

    public String getStoreFlag() {
        return splitOrder;
    }

    /**
     * getStoreId and getStoreNo both return storeNo, which setStoreNo writes.
     */
    public String getStoreId() {
        return storeNo;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getSuccessText() {
        return latitude;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryLimit(String deliveryLimit) {
        this.deliveryLimit = deliveryLimit;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * setMinOrderAmount and setMinOrderAmt write the same field, so setMinOrderAmt("200") after
     * setMinOrderAmount("150") leaves "200".
     */
    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmt = minOrderAmount;
    }

    /**
     * setMinOrderAmountWithoutCharge and setMinOrderAmtWithoutCharge also share one field, the one
     * getSalePrice returns.
     */
    public void setMinOrderAmountWithoutCharge(String minOrderAmountWithoutCharge) {
        this.minOrderAmtWithoutCharge = minOrderAmountWithoutCharge;
    }

    public void setMinOrderAmt(String minOrderAmt) {
        this.minOrderAmt = minOrderAmt;
    }

    public void setMinOrderAmtWithoutCharge(String minOrderAmtWithoutCharge) {
        this.minOrderAmtWithoutCharge = minOrderAmtWithoutCharge;
    }

    public void setOfferEdit(String offerEdit) {
        this.offerEdit = offerEdit;
    }

    public void setOfferEditMaxPercent(String offerEditMaxPercent) {
        this.offerEditMaxPercent = offerEditMaxPercent;
    }

    public void setOrderEdit(String orderEdit) {
        this.orderEdit = orderEdit;
    }

    public void setOrderEditMaxPercent(String orderEditMaxPercent) {
        this.orderEditMaxPercent = orderEditMaxPercent;
    }

    public void setPromotionalMessage(String promotionalMessage) {
        this.promotionalMessage = promotionalMessage;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setSplitOrder(String splitOrder) {
        this.splitOrder = splitOrder;
    }

    public void setSplitRule(String splitRule) {
        this.splitRule = splitRule;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    /**
     * Writes storeName, so getStoreName returns the title given here.
     */
    public void setStoreTitle(String storeTitle) {
        this.storeName = storeTitle;
    }
}
