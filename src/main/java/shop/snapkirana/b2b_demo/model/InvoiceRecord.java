/*
 * Serializable record whose one set of fields serves two uses: an invoice (billing and shipping
 * parties, text totals, status, discount, payment and tax lists) and a product cart line. Many
 * product accessors have no field of their own and read or write an invoice field instead; for
 * example, setPrice writes billPhone and setProductId writes invoiceNo. A record used as a product
 * line should therefore not also be filled through the invoice setters. The one-letter members and
 * the field-style names at the end forward to these accessors. Amounts are kept as text; itemCount
 * and amount are the only numeric fields.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceRecord implements Serializable {
    /**
     * invoiceNo also holds the product id: setProductId and articleDesc(String) write it, and
     * getProductId, b() and articleDesc() read it, so on a product line getInvoiceNo returns the
     * product id.
     */
    String invoiceNo;
    /**
     * customerId also holds the weight price: setWeightPrice and tax(String) write it, and
     * getWeightPrice, getSalePrice and A() read it.
     */
    String customerId;
    /**
     * billName also holds the unit: setUnit and discount(String) write it, and getUnit, y() and
     * stock() read it.
     */
    String billName;
    /**
     * billAddress also holds the image URL: setImageUrl and barcode(String) write it, and
     * getImageUrl, m() and oem() read it.
     */
    String billAddress;

    public void setBillPhone(String billPhone) {
        this.billPhone=billPhone;
    }

    /**
     * billPhone also holds the product price: setPrice, m(String) and oem(String) write it, and
     * getPrice, getBasePrice, n() and year() read it.
     */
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

    public void setCustomerCode(String vendorCode) {
        this.customerCode=vendorCode;
    }

    /**
     * terms also holds the offer rate: setOfferRate and year(String) write it, and getOfferRate
     * and o() read it.
     */
    String terms;
    /**
     * dueDate also holds the size: setSize and caseSize(String) write it, and getSize, B() and
     * status() read it.
     */
    String dueDate;

    public void setSignature(String signature) {
        this.signature=signature;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setReference(String ref) {
        this.reference=ref;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * signature is written by setSignature and warehouse(String), and read by h() and vendor().
     */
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

    public void setRef(String ref) {
        this.ref=ref;
    }

    public String getShipAddress() {
        return shipAddress;
    }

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

    /**
     * shipName is written by setShipName and vendor(String), and read by getShipName and i().
     */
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
    /**
     * Both lists are null until set, and they are stored and handed out by reference. payments
     * also holds the price slabs: setPriceSlabs and unit(ArrayList) write it, and getPriceSlabs,
     * r() and slabs() read it. discounts is written by articleDesc(ArrayList) and read by q() and
     * slabPrice().
     */
    private ArrayList<SingleValue> discounts;
    private ArrayList<PriceSlab> payments;
    /**
     * ref is read back through getRef and g().
     */
    String ref;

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
    /**
     * status is also written by stock(String) and read by C() and schema().
     */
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
    /**
     * roundOff also holds the subcategory id: setSubCategoryId and slabs(String) write it, and
     * getSubCategoryId, v() and scheme() read it.
     */
    String roundOff;
    String date;

    public String getPoNumber() {
        return poNumber;
    }

    public void setPayments(ArrayList<PriceSlab> payments) {
        this.payments = payments;
    }

    /**
     * poNumber also holds the pack type: setPackType and category(String) write it, and
     * getPackType and e() read it.
     */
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
    /**
     * itemCount is also the line quantity: setQuantity, a(int) and articleCode(int) write it, and
     * getQuantity, t() and quantity() read it. It reads 0 on a new record.
     */
    int itemCount;

    public void setPoNumber(String poNumber) {
        this.poNumber=poNumber;
    }

    /**
     * shipEmail also holds the short description: setShortDescription and quantity(String) write
     * it, and getShortDescription and x() read it.
     */
    String shipEmail;
    String customerCode;
    String reference;
    String total;
    /**
     * Starts as "", so getRemark and f() return "" rather than null until setRemark stores another
     * value.
     */
    String remark = "";
    /**
     * notes also holds the flavour: setFlavour writes it, and getFlavour and k() read it.
     */
    String notes;

    String addedOn;
    String articleDesc;
    String articleName;
    String articleNo;
    String barcode;
    /**
     * billEmail also holds the MRP: setMrp and scheme(String) write it, and getMrp, z() and
     * orderedQty() read it.
     */
    String billEmail;
    String brand;
    String brandName;
    String caseSize;
    String color;
    /**
     * customerName also holds the price slab flag: setPriceSlabFlag and supplier(String) write it,
     * and getCustomerName, getPriceSlabFlag, l() and barcode() read it.
     */
    String customerName;
    String deliveryCharges;
    String favStatus;
    String gst;
    String hasSlabs;
    /**
     * invoiceDate also holds the product name: setProductName and articleCode(String) write it,
     * and getProductName, a() and articleCode() read it.
     */
    String invoiceDate;
    ArrayList<SingleValue> itemList;
    String make;
    String maxQuantity;
    String model;
    String oemNo;
    String offer;
    String outOfStock;
    // "" and "0" until set: the cart row tests the pdf link and parses the scheme id and price.
    String prodPdf = "";
    /**
     * schemeId is also the cart id and schemePrice is also the category id. setCartId and
     * slabPrice(String) overwrite the "0" of schemeId, and setCategoryId and gst(String) overwrite
     * the "0" of schemePrice; getCartId, u() and discount() read the first, and getCategoryId, w()
     * and tax() read the second.
     */
    String schemeId = "0";
    String schemeName;
    String schemePrice = "0";
    String shippingCharge;
    String singleImage;
    String splitStoreNo;
    String stock;
    String storeImage;
    String storePhone;
    /**
     * subtotal is written by status(String) and read by getSubtotal, F() and storeName().
     */
    String subtotal;
    String techSpec;
    String unitRate;
    String unitType;
    String volume;
    String weight;
    /**
     * Starts as an empty list, so d() and category() return a list even before anything is stored.
     * articleCode(ArrayList) replaces it with whatever list it is given, including null.
     */
    ArrayList<WhereUse> whereUseList = new ArrayList<>();
    String year;
    /**
     * amount is a primitive double, separate from the text total. It is written by setAmount,
     * setTotal(Double) and articleCode(Double), and reads 0.0 until then.
     */
    double amount;
    String inCart;
    String storeAddress;

    public String getAddedOn() {
        return addedOn;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the same billPhone value as getPrice, so setPrice("99") makes getBasePrice return
     * "99".
     */
    public String getBasePrice() {
        return getPrice();
    }

    public String getBillEmail() {
        return billEmail;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCartId() {
        return schemeId;
    }

    public String getCaseSize() {
        return caseSize;
    }

    public String getCategoryId() {
        return schemePrice;
    }

    public String getColor() {
        return color;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public String getFlavour() {
        return notes;
    }

    public String getGst() {
        return gst;
    }

    public String getHasSlabs() {
        return hasSlabs;
    }

    public String getImageUrl() {
        return billAddress;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public ArrayList<SingleValue> getItemList() {
        return itemList;
    }

    public String getMake() {
        return make;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public String getModel() {
        return model;
    }

    public String getMrp() {
        return billEmail;
    }

    public String getOemNo() {
        return oemNo;
    }

    public String getOffer() {
        return offer;
    }

    public String getOfferRate() {
        return terms;
    }

    public String getOutOfStock() {
        return outOfStock;
    }

    public String getPackType() {
        return poNumber;
    }

    public String getPrice() {
        return billPhone;
    }

    public String getPriceSlabFlag() {
        return customerName;
    }

    public ArrayList<PriceSlab> getPriceSlabs() {
        return payments;
    }

    /**
     * getPriceType and getUnitType both return unitType, so the two cannot differ.
     */
    public String getPriceType() {
        return unitType;
    }

    public String getProdPdf() {
        return prodPdf;
    }

    public String getProductId() {
        return invoiceNo;
    }

    public String getProductName() {
        return invoiceDate;
    }

    public int getQuantity() {
        return itemCount;
    }

    /**
     * getSalePrice forwards to getWeightPrice, so it returns customerId.
     */
    public String getSalePrice() {
        return getWeightPrice();
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemePrice() {
        return schemePrice;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public String getShortDescription() {
        return shipEmail;
    }

    public String getSingleImage() {
        return singleImage;
    }

    public String getSize() {
        return dueDate;
    }

    public String getSplitStoreNo() {
        return splitStoreNo;
    }

    public String getStock() {
        return stock;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getSubCategoryId() {
        return roundOff;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getTechSpec() {
        return techSpec;
    }

    public String getUnit() {
        return billName;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightPrice() {
        return customerId;
    }

    public ArrayList<WhereUse> getWhereUseList() {
        return whereUseList;
    }

    public String getYear() {
        return year;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCartId(String cartId) {
        this.schemeId = cartId;
    }

    public void setCategoryId(String categoryId) {
        this.schemePrice = categoryId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }

    public void setFlavour(String flavour) {
        this.notes = flavour;
    }

    public void setImageUrl(String imageUrl) {
        this.billAddress = imageUrl;
    }

    public void setInCart(String inCart) {
        this.inCart = inCart;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMrp(String mrp) {
        this.billEmail = mrp;
    }

    public void setOfferRate(String offerRate) {
        this.terms = offerRate;
    }

    public void setPackType(String packType) {
        this.poNumber = packType;
    }

    public void setPrice(String price) {
        this.billPhone = price;
    }

    public void setPriceSlabFlag(String priceSlabFlag) {
        this.customerName = priceSlabFlag;
    }

    public void setPriceSlabs(ArrayList<PriceSlab> priceSlabs) {
        this.payments = priceSlabs;
    }

    public void setProductId(String productId) {
        this.invoiceNo = productId;
    }

    public void setProductName(String productName) {
        this.invoiceDate = productName;
    }

    public void setQuantity(int quantity) {
        this.itemCount = quantity;
    }

    public void setShortDescription(String shortDescription) {
        this.shipEmail = shortDescription;
    }

    public void setSingleImage(String singleImage) {
        this.singleImage = singleImage;
    }

    public void setSize(String size) {
        this.dueDate = size;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.roundOff = subCategoryId;
    }

    public void setUnit(String unit) {
        this.billName = unit;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightPrice(String weightPrice) {
        this.customerId = weightPrice;
    }

    // Members as the callers name them. A cart line (MyCartFragment, CartAdapter2) is one product: the product
    // accessors share the fields of the letters (a name, b id, l slab flag, m image, n price, o offer rate,
    // r slabs, t quantity, y unit, z MRP), as CartAdapter2's Bundle keys and slab code show; c, d, s, u, w
    // read the product fields themselves (tax and the lists of the invoice names mean other things there).
    public String a() { return getInvoiceDate(); }
    public String b() { return getInvoiceNo(); }
    public String c() { return getBrand(); }
    public ArrayList<WhereUse> d() { return getWhereUseList(); }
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
    public ArrayList<SingleValue> q() { return getDiscounts(); }
    public ArrayList<PriceSlab> r() { return getPayments(); }
    public String s() { return getProdPdf(); }
    public int t() { return getItemCount(); }
    public String u() { return getSchemeId(); }
    public String v() { return getRoundOff(); }
    public String w() { return getSchemePrice(); }
    public String x() { return getShipEmail(); }
    public String y() { return getBillName(); }
    public String z() { return getBillEmail(); }
    /**
     * The upper-case getters read invoice fields: A the customer id (the weight price on a line),
     * B the due date (the size), C the status, D the text total, E the balance, F the subtotal and
     * G the discount.
     */
    public String A() { return getCustomerId(); }
    public String B() { return getDueDate(); }
    public String C() { return getStatus(); }
    public String D() { return getTotal(); }
    public String E() { return getBalance(); }
    public String F() { return getSubtotal(); }
    public String G() { return getDiscount(); }
    /**
     * a(int) writes itemCount, so a(5) followed by t() gives 5. m(String) writes billPhone, the
     * field n() reads, while m() reads billAddress.
     */
    public void a(int p0) { setItemCount(p0); }
    public void m(String p0) { setBillPhone(p0); }
    // Field-style names of CategoryFragment's cart block. Each stands for the one-letter member of the same
    // letter: the block copies a cart line the way SearchFragment builds one (b(b()), a(a()), h(h()), G(C()), ...).
    public String articleCode() { return a(); }
    /**
     * A field-style name's getter and setter can reach different fields, and its overloads split
     * by parameter type. articleCode() reads invoiceDate through a(), and articleCode(String)
     * writes invoiceDate too. articleCode(int) writes itemCount, articleCode(ArrayList) replaces
     * whereUseList and articleCode(Double) writes amount.
     */
    public void articleCode(String p0) { this.invoiceDate = p0; }
    public void articleCode(int p0) { a(p0); }
    public void articleCode(ArrayList<WhereUse> p0) { this.whereUseList = p0; }
    public void articleCode(Double p0) { setAmount(p0); }
    /**
     * articleDesc() reads invoiceNo through b(), and articleDesc(String) writes it back;
     * articleDesc(ArrayList) stores the discounts list instead.
     */
    public String articleDesc() { return b(); }
    public void articleDesc(String p0) { setInvoiceNo(p0); }
    public void articleDesc(ArrayList<SingleValue> p0) { setDiscounts(p0); }
    /**
     * unit() reads brand through c(), and unit(String) writes brand; unit(ArrayList) stores the
     * payments list, which r() and slabs() read.
     */
    public String unit() { return c(); }
    public void unit(String p0) { setBrand(p0); }
    public void unit(ArrayList<PriceSlab> p0) { setPayments(p0); }
    public ArrayList<WhereUse> category() { return d(); }
    public void category(String p0) { setPoNumber(p0); }
    /**
     * vendor() reads signature through h(), while vendor(String) writes shipName;
     * warehouse(String) is the setter that writes signature.
     */
    public String vendor() { return h(); }
    public void vendor(String p0) { setShipName(p0); }
    public void warehouse(String p0) { setSignature(p0); }
    /**
     * barcode() reads customerName through l(), while barcode(String) writes billAddress. oem()
     * reads billAddress through m(), while oem(String) goes through m(String) into billPhone.
     */
    public String barcode() { return l(); }
    public void barcode(String p0) { setBillAddress(p0); }
    public String oem() { return m(); }
    public void oem(String p0) { m(p0); }
    /**
     * year() reads billPhone, the price, through n(), while year(String) writes terms, the offer
     * rate.
     */
    public String year() { return n(); }
    public void year(String p0) { setTerms(p0); }
    /**
     * slabPrice() returns the discounts list through q(), while slabPrice(String) writes schemeId.
     */
    public ArrayList<SingleValue> slabPrice() { return q(); }
    public void slabPrice(String p0) { this.schemeId = p0; }
    /**
     * slabs() returns the payments list through r(), while slabs(String) writes roundOff.
     */
    public ArrayList<PriceSlab> slabs() { return r(); }
    public void slabs(String p0) { setRoundOff(p0); }
    /**
     * quantity() returns itemCount as an int through t(), while quantity(String) writes shipEmail.
     */
    public int quantity() { return t(); }
    public void quantity(String p0) { setShipEmail(p0); }
    /**
     * discount() reads schemeId through u(), while discount(String) writes billName.
     */
    public String discount() { return u(); }
    public void discount(String p0) { setBillName(p0); }
    /**
     * scheme() reads roundOff through v(), while scheme(String) writes billEmail.
     */
    public String scheme() { return v(); }
    public void scheme(String p0) { this.billEmail = p0; }
    /**
     * tax() reads schemePrice through w(), while tax(String) writes customerId; gst(String) is the
     * setter that writes schemePrice.
     */
    public String tax() { return w(); }
    public void tax(String p0) { setCustomerId(p0); }
    public void gst(String p0) { this.schemePrice = p0; }
    /**
     * stock() reads billName through y(), while stock(String) writes status.
     */
    public String stock() { return y(); }
    public void stock(String p0) { setStatus(p0); }
    /**
     * orderedQty() reads billEmail through z(), while orderedQty(String) writes the text total.
     */
    public String orderedQty() { return z(); }
    public void orderedQty(String p0) { setTotal(p0); }
    public void caseSize(String p0) { setDueDate(p0); }
    /**
     * status() reads dueDate through B(), while status(String) writes subtotal.
     */
    public String status() { return B(); }
    public void status(String p0) { this.subtotal = p0; }
    /**
     * schema() reads status through C(), while schema(String) writes discount.
     */
    public String schema() { return C(); }
    public void schema(String p0) { setDiscount(p0); }
    /**
     * note() reads the text total through D(); typeCode(String) writes balance, which price()
     * reads through E(). storeName() reads subtotal through F(), and storeNo() reads discount
     * through G().
     */
    public String note() { return D(); }
    public void typeCode(String p0) { setBalance(p0); }
    public String price() { return E(); }
    public String storeName() { return F(); }
    public String storeNo() { return G(); }
    /**
     * mrp(String) writes prodPdf, replacing its "" default; supplier(String) writes customerName.
     */
    public void mrp(String p0) { this.prodPdf = p0; }
    public void supplier(String p0) { this.customerName = p0; }
    /**
     * delivery() and delivery(String) both use deliveryCharges, the same field getDeliveryCharges
     * reads.
     */
    public String delivery() { return getDeliveryCharges(); }
    public void delivery(String p0) { setDeliveryCharges(p0); }
    public void volume(String p0) { this.volume = p0; }
    /**
     * Java picks the setTotal overload from the argument's static type. setTotal("120") stores
     * text in total, which getTotal, D() and note() read; setTotal(120.0) stores 120.0 in amount
     * and leaves total as it was. A Double variable that is null throws NullPointerException when
     * setAmount unboxes it.
     */
    public void setTotal(Double p0) { setAmount(p0); }
}
