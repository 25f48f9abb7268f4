/*
 * Serializable bag of string fields that holds both invoice details (billing and shipping, totals,
 * item count, tax lines, discount slabs, payments) and product or cart fields. Several
 * product-named setters write into invoice fields instead of their own, e.g. setProductName fills
 * invoiceDate and setSellingPrice fills grandTotal, so the invoice getters and one-letter readers
 * return product values on such rows. The letters a to G and the named members at the end only
 * forward to the plain accessors; overloads pick by argument type, so a(String) sets the invoice
 * date while a(int) sets the item count. Most product fields have setters but no getter.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

import java.io.Serializable;

public class Invoice implements Serializable {

    /**
     * Money and totals are kept as text with no parsing; itemCount is the only numeric field.
     */
    String balance;
    String billAddress;
    String billEmail;
    String billName;
    String billPhone;
    /**
     * Starts empty rather than null, so getCurrency, s() and getPdfLink return "" until a value is
     * set.
     */
    String currency = "";
    String customerId;
    String customerName;
    String discount;
    /**
     * No default list: getDiscounts and r() return null until setDiscounts, c(ArrayList) or
     * setPriceSlabs stores one.
     */
    ArrayList<PriceSlab> discounts;
    String dueDate;
    String grandTotal;
    String invoiceDate;
    String invoiceNo;
    /**
     * Primitive int, so it reads 0 until set; setItemCount(String) and setQuantity(String) parse
     * text into it.
     */
    int itemCount;
    String notes;
    // a favourite row carries no where-use list, customer type or pdf link: empty, as the favourites list reads them
    ArrayList<WhereUse> payments = new ArrayList<>();
    String poNumber;
    /**
     * Empty by default like currency, so getRef and g() give "" until setRef or f() stores
     * something else.
     */
    String ref = "";
    String remark;
    String roundOff;
    // favourite flag and out-of-stock flag; the favourites screen builds its rows without them: a favourite, in stock
    String shipAddress = "1";
    String shipEmail;
    String shipName;
    /**
     * Starts as "0" rather than null; getShipPhone and p() return it until setShipPhone or o()
     * replaces it.
     */
    String shipPhone = "0";
    /**
     * Written by setShippingCharge, q() and also setDiscountType, so whichever ran last is what
     * getShippingCharge and u() return.
     */
    String shippingCharge;
    String signature;
    String status;
    String subtotal;
    String tax;
    /**
     * Null until setTaxLines or b(ArrayList) stores a list; q() and getTaxLines return that same
     * list object.
     */
    ArrayList<SingleValue> taxLines;
    String terms;
    String total;
    /**
     * The fields from here down have setters but no getter in this class; code in this package can
     * still read them directly. Ten of them are never written by their own setter: discountType,
     * mrp, offPercent, offerPrice, orderId, productBrand, productImage, productName, sellingPrice
     * and slabPricing stay null, their setters filling invoice fields instead.
     */
    String cartId;
    String categoryId;
    String deliveryCharge;
    String discountType;
    String discountValue;
    String maxOrderQuantity;
    String minOrderAmount;
    String minOrderQuantity;
    String mrp;
    String offPercent;
    String offerDetails;
    String offerPrice;
    String orderId;
    String price;
    String productBrand;
    String productDescription;
    String productImage;
    String productName;
    String productUnit;
    String productWeight;
    String schemes;
    String sellingPrice;
    String slabPricing;
    String stock;
    String storeCity;
    String storeImage;
    String storePincode;
    String storeState;
    String taxPercent;
    String variantId;

    public String getBalance() {
        return balance;
    }

    public String getBillAddress() {
        return billAddress;
    }

    public String getBillEmail() {
        return billEmail;
    }

    public String getBillName() {
        return billName;
    }

    public String getBillPhone() {
        return billPhone;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDiscount() {
        return discount;
    }

    public ArrayList<PriceSlab> getDiscounts() {
        return discounts;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getNotes() {
        return notes;
    }

    public ArrayList<WhereUse> getPayments() {
        return payments;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public String getRef() {
        return ref;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoundOff() {
        return roundOff;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public String getShipEmail() {
        return shipEmail;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipPhone() {
        return shipPhone;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTax() {
        return tax;
    }

    public ArrayList<SingleValue> getTaxLines() {
        return taxLines;
    }

    public String getTerms() {
        return terms;
    }

    public String getTotal() {
        return total;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBillAddress(String billAddress) {
        this.billAddress = billAddress;
    }

    public void setBillEmail(String billEmail) {
        this.billEmail = billEmail;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setBillPhone(String billPhone) {
        this.billPhone = billPhone;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Stores into shippingCharge, not discountType; a later setShippingCharge or q() overwrites
     * it, and getShippingCharge returns whichever came last.
     */
    public void setDiscountType(String discountType) {
        this.shippingCharge = discountType;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public void setDiscounts(ArrayList<PriceSlab> discounts) {
        this.discounts = discounts;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMaxOrderQuantity(String maxOrderQuantity) {
        this.maxOrderQuantity = maxOrderQuantity;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public void setMrp(String mrp) {
        // Writes billEmail, so after setMrp("99") both getBillEmail and z() return "99" and any
        // earlier setBillEmail value is gone.
        this.billEmail = mrp;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOffPercent(String offPercent) {
        // Writes shipName, so getShipName and i() return the percent text; setShipName and h()
        // share the same field.
        this.shipName = offPercent;
    }

    public void setOfferDetails(String offerDetails) {
        this.offerDetails = offerDetails;
    }

    public void setOfferPrice(String offerPrice) {
        // Writes billPhone, so getBillPhone and n() return the offer price; setBillPhone and m()
        // overwrite it.
        this.billPhone = offerPrice;
    }

    public void setOrderId(String orderId) {
        // Writes invoiceNo, the same field setInvoiceNo and b(String) use, so getInvoiceNo and b()
        // return whichever was set last.
        this.invoiceNo = orderId;
    }

    public void setPayments(ArrayList<WhereUse> payments) {
        this.payments = payments;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductBrand(String productBrand) {
        // Writes tax, so getTax and c() return the brand text; setTax and c(String) share the
        // field.
        this.tax = productBrand;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductImage(String productImage) {
        // Writes billAddress, so getBillAddress and m() return the image value.
        this.billAddress = productImage;
    }

    public void setProductName(String productName) {
        // Writes invoiceDate, so getInvoiceDate, a() and getArticleName all return the product
        // name.
        this.invoiceDate = productName;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoundOff(String roundOff) {
        this.roundOff = roundOff;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public void setSellingPrice(String sellingPrice) {
        // Writes grandTotal, so getGrandTotal and w() return the selling price; setGrandTotal and
        // s(String) share the field.
        this.grandTotal = sellingPrice;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setShipEmail(String shipEmail) {
        this.shipEmail = shipEmail;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setShipPhone(String shipPhone) {
        this.shipPhone = shipPhone;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSlabPricing(String slabPricing) {
        // Writes customerName, so getCustomerName and l() return the slab text.
        this.customerName = slabPricing;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public void setStorePincode(String storePincode) {
        this.storePincode = storePincode;
    }

    public void setStoreState(String storeState) {
        this.storeState = storeState;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTaxLines(ArrayList<SingleValue> taxLines) {
        this.taxLines = taxLines;
    }

    public void setTaxPercent(String taxPercent) {
        this.taxPercent = taxPercent;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setItemCount(String itemCount) {
        // Integer.parseInt turns "12" into 12 but throws NumberFormatException for null, empty,
        // decimal text such as "2.0" or values beyond int range, leaving the count unchanged.
        this.itemCount = Integer.parseInt(itemCount);
    }

    // Members as the callers name them.
    public void a(String p0) { setInvoiceDate(p0); }
    /**
     * Each one-letter setter forwards to the plain setter named in its body, so the same write
     * rules hold, e.g. b sets invoiceNo just as setOrderId does.
     */
    public void b(String p0) { setInvoiceNo(p0); }
    public void c(String p0) { setTax(p0); }
    public void d(String p0) { setPoNumber(p0); }
    public void e(String p0) { setRemark(p0); }
    public void f(String p0) { setRef(p0); }
    public void g(String p0) { setSignature(p0); }
    public void h(String p0) { setShipName(p0); }
    public void i(String p0) { setShipAddress(p0); }
    public void j(String p0) { setNotes(p0); }
    public void k(String p0) { setCustomerName(p0); }
    public void l(String p0) { setBillAddress(p0); }
    public void m(String p0) { setBillPhone(p0); }
    public void n(String p0) { setTerms(p0); }
    public void o(String p0) { setShipPhone(p0); }
    public void p(String p0) { setCurrency(p0); }
    public void q(String p0) { setShippingCharge(p0); }
    public void r(String p0) { setRoundOff(p0); }
    public void s(String p0) { setGrandTotal(p0); }
    public void t(String p0) { setShipEmail(p0); }
    public void u(String p0) { setBillName(p0); }
    public void v(String p0) { setBillEmail(p0); }
    public void w(String p0) { setCustomerId(p0); }
    public void x(String p0) { setDueDate(p0); }
    public void y(String p0) { setStatus(p0); }
    public void z(String p0) { setTotal(p0); }
    public void A(String p0) { setBalance(p0); }
    public void B(String p0) { setSubtotal(p0); }
    public void C(String p0) { setDiscount(p0); }
    /**
     * Letters are shared with the String setters: a(int) sets the item count and a(ArrayList) the
     * payments while a(String) sets the invoice date; Java picks the overload by argument type.
     */
    public void a(int p0) { setItemCount(p0); }
    public void a(ArrayList<WhereUse> p0) { setPayments(p0); }
    public void b(ArrayList<SingleValue> p0) { setTaxLines(p0); }
    public void c(ArrayList<PriceSlab> p0) { setDiscounts(p0); }
    /**
     * Zero-argument letters are getters whose letters do not line up with the setters: b() reads
     * invoiceNo as b(String) writes it, but d() returns the payments while d(String) sets the PO
     * number, and e() reads the PO number while e(String) sets the remark.
     */
    public String a() { return getInvoiceDate(); }
    public String b() { return getInvoiceNo(); }
    public String c() { return getTax(); }
    public ArrayList<WhereUse> d() { return getPayments(); }
    public String e() { return getPoNumber(); }
    public String f() { return getRemark(); }
    public String g() { return getRef(); }
    public String h() { return getSignature(); }
    public String i() { return getShipName(); }
    public String j() { return getShipAddress(); }
    public String k() { return getNotes(); }
    public String l() { return getCustomerName(); }
    public String m() { return getBillAddress(); }
    public String n() { return getBillPhone(); }
    public String o() { return getTerms(); }
    public String p() { return getShipPhone(); }
    public ArrayList<SingleValue> q() { return getTaxLines(); }
    public ArrayList<PriceSlab> r() { return getDiscounts(); }
    public String s() { return getCurrency(); }
    public int t() { return getItemCount(); }
    public String u() { return getShippingCharge(); }
    public String v() { return getRoundOff(); }
    public String w() { return getGrandTotal(); }
    public String x() { return getShipEmail(); }
    public String y() { return getBillName(); }
    public String z() { return getBillEmail(); }
    public String A() { return getCustomerId(); }
    public String B() { return getDueDate(); }
    public String C() { return getStatus(); }
    public String D() { return getTotal(); }
    public String E() { return getBalance(); }
    public String F() { return getSubtotal(); }
    public String G() { return getDiscount(); }
    /**
     * Stores into the same discounts field as setDiscounts, so r() and getDiscounts return this
     * list.
     */
    public void setPriceSlabs(ArrayList<PriceSlab> p0) { setDiscounts(p0); }
    /**
     * Sets the item count directly; the String overload below parses first and throws on text that
     * is not a whole number.
     */
    public void setQuantity(int p0) { setItemCount(p0); }
    public void setQuantity(String p0) { setItemCount(p0); }
    /**
     * Returns invoiceDate, which setProductName, setInvoiceDate and a(String) all write; the last
     * of them wins.
     */
    public String getArticleName() { return getInvoiceDate(); }
    /**
     * Returns the discount field, set through setDiscount or C(String).
     */
    public String getSplitStoreNo() { return getDiscount(); }
    /**
     * Returns notes, set through setNotes or j(String).
     */
    public String getGst() { return getNotes(); }
    /**
     * Returns terms, set through setTerms or n(String).
     */
    public String getOfferRate() { return getTerms(); }
    /**
     * Returns currency, so it is "" until setCurrency or p(String) stores a value.
     */
    public String getPdfLink() { return getCurrency(); }
}
