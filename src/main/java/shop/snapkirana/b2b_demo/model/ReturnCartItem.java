/*
 * Holds one product line of a return cart: the catalogue fields ProductItem also carries, plus
 * return state such as a total, a store number, a selected-for-return flag and batch lists of
 * dates, numbers, quantities and reasons. Values are stored and handed back as given; nothing
 * computes the total, parses a price or checks that the batch lists agree. Most fields are reached
 * through a long setter or getter, a one-letter alias and, for many, further long aliases, all
 * forwarding to the same field. Setter and getter letters are assigned separately and differ from
 * ProductItem's, so a letter identifies a field only for one direction of this class.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

import java.io.Serializable;

public class ReturnCartItem implements Serializable {

    ArrayList<String> batchDateList;
    ArrayList<String> batchNoList;
    ArrayList<String> batchQtyList;
    /**
     * getReturnReasons and getBatchReturnTypes both return this one list, so there is no separate
     * list of return types, and changing the list seen through one name changes what the other
     * returns.
     */
    ArrayList<String> batchReasonList;
    String brandName;
    String caseSize;
    String description;
    String gst;
    String image;
    String make;
    String model;
    String oemNo;
    String offerPrice;
    String offerRate;
    String price;
    String productNo;
    String productPdf;
    /**
     * Defaults to 0 when never set. q(), getQuantity and getOrderQuantity all read it, and
     * setQuantity and a(int) write it without a range check.
     */
    int quantity;
    /**
     * A primitive boolean, unlike ProductItem's Boolean, so it reads false until set and cannot be
     * null. r(), returnDetailsAvailable(), hasReturnDetails() and getBatchDetailsUpdated() all
     * return this same value.
     */
    boolean returnDetailsAvailable;
    String schemeId;
    String schemeName;
    String schemePrice;
    /**
     * Has a getter, but no method in this class assigns it, so it stays false unless same-package
     * code or deserialization sets it.
     */
    boolean selectedForReturn;
    ArrayList<PriceSlab> slabs;
    String slabsFlag;
    /**
     * storeNo and splitStoreNo are separate fields. setStoreNo and w(String) write storeNo;
     * setSplitStoreNo and G(String) write splitStoreNo.
     */
    String storeNo;
    String techSpec;
    /**
     * Not derived from price and quantity here; it stays 0.0 until setTotal or a(double) stores a
     * value. A caller pricing 3 units at 40.5 must compute 121.5 itself and pass it in.
     */
    double total;
    String unit;
    String unitRate;
    String volume;
    ArrayList<WhereUse> whereUse;
    String year;
    ArrayList<String> base64ImageList;
    String batchNo;
    String custMargin;
    String custType;
    /**
     * deliveryCharges, freeAmount and minAmount are stored as text through their setters and the
     * g, j and n String aliases; no method in this class reads them back.
     */
    String deliveryCharges;
    String dietaryCode;
    String discount;
    String expiryDate;
    /**
     * Has no default here, so it is null until set, whereas ProductItem starts its favFlag at "0".
     */
    String favFlag;
    String freeAmount;
    ArrayList<SingleValue> images;
    String minAmount;
    String offerFlag;
    String outOfStock;
    String regionCode;
    String returnQuantity;
    String returnReason;
    String returnRemark;
    String returnType;
    String splitStoreNo;

    /**
     * Returns the stored list itself, or null if unset; c() and getBatchDates hand back the same
     * object.
     */
    public ArrayList<String> getBatchDateList() {
        return batchDateList;
    }

    public ArrayList<String> getBatchNoList() {
        return batchNoList;
    }

    public ArrayList<String> getBatchQtyList() {
        return batchQtyList;
    }

    public ArrayList<String> getBatchReasonList() {
        return batchReasonList;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCaseSize() {
        return caseSize;
    }

    public String getDescription() {
        return description;
    }

    public String getGst() {
        return gst;
    }

    public String getImage() {
        return image;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getOemNo() {
        return oemNo;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public String getPrice() {
        return price;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProductPdf() {
        return productPdf;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean getReturnDetailsAvailable() {
        return returnDetailsAvailable;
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

    public boolean getSelectedForReturn() {
        return selectedForReturn;
    }

    public ArrayList<PriceSlab> getSlabs() {
        return slabs;
    }

    public String getSlabsFlag() {
        return slabsFlag;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getTechSpec() {
        return techSpec;
    }

    /**
     * Returns 0.0 until a total is stored, since a double field starts at zero.
     */
    public double getTotal() {
        return total;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getVolume() {
        return volume;
    }

    public ArrayList<WhereUse> getWhereUse() {
        return whereUse;
    }

    public String getYear() {
        return year;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are
     * visible through this item.
     */
    public void setBase64ImageList(ArrayList<String> base64ImageList) {
        this.base64ImageList = base64ImageList;
    }

    public void setBatchDateList(ArrayList<String> batchDateList) {
        this.batchDateList = batchDateList;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchNoList(ArrayList<String> batchNoList) {
        this.batchNoList = batchNoList;
    }

    public void setBatchQtyList(ArrayList<String> batchQtyList) {
        this.batchQtyList = batchQtyList;
    }

    public void setBatchReasonList(ArrayList<String> batchReasonList) {
        this.batchReasonList = batchReasonList;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCaseSize(String caseSize) {
        this.caseSize = caseSize;
    }

    public void setCustMargin(String custMargin) {
        this.custMargin = custMargin;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDietaryCode(String dietaryCode) {
        this.dietaryCode = dietaryCode;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
    }

    public void setFreeAmount(String freeAmount) {
        this.freeAmount = freeAmount;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImages(ArrayList<SingleValue> images) {
        this.images = images;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOemNo(String oemNo) {
        this.oemNo = oemNo;
    }

    public void setOfferFlag(String offerFlag) {
        this.offerFlag = offerFlag;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferRate(String offerRate) {
        this.offerRate = offerRate;
    }

    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setReturnDetailsAvailable(boolean returnDetailsAvailable) {
        this.returnDetailsAvailable = returnDetailsAvailable;
    }

    public void setReturnQuantity(String returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setReturnRemark(String returnRemark) {
        this.returnRemark = returnRemark;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemePrice(String schemePrice) {
        this.schemePrice = schemePrice;
    }

    public void setSlabs(ArrayList<PriceSlab> slabs) {
        this.slabs = slabs;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.slabsFlag = slabsFlag;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.splitStoreNo = splitStoreNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setTechSpec(String techSpec) {
        this.techSpec = techSpec;
    }

    /**
     * Accepts any double, including negatives and NaN, without a check.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWhereUse(ArrayList<WhereUse> whereUse) {
        this.whereUse = whereUse;
    }

    public void setYear(String year) {
        this.year = year;
    }

    // Members as the callers name them.
    public void a(String p0) { setDescription(p0); }
    /**
     * b(String) sets productNo, b(ArrayList<String>) sets batchDateList, and b() returns
     * productNo, so the argument type decides which field a b call touches.
     */
    public void b(String p0) { setProductNo(p0); }
    public void c(String p0) { setBrandName(p0); }
    public void d(String p0) { setCaseSize(p0); }
    public void e(String p0) { setCustMargin(p0); }
    public void f(String p0) { setCustType(p0); }
    public void g(String p0) { setDeliveryCharges(p0); }
    public void h(String p0) { setDiscount(p0); }
    public void i(String p0) { setFavFlag(p0); }
    public void j(String p0) { setFreeAmount(p0); }
    public void k(String p0) { setGst(p0); }
    public void l(String p0) { setSlabsFlag(p0); }
    public void m(String p0) { setImage(p0); }
    public void n(String p0) { setMinAmount(p0); }
    public void o(String p0) { setOfferPrice(p0); }
    public void p(String p0) { setOfferRate(p0); }
    public void q(String p0) { setOutOfStock(p0); }
    public void r(String p0) { setProductPdf(p0); }
    public void s(String p0) { setSchemeId(p0); }
    public void t(String p0) { setSchemeName(p0); }
    public void u(String p0) { setSchemePrice(p0); }
    public void v(String p0) { setRegionCode(p0); }
    /**
     * w(String) writes storeNo, but w() returns techSpec; read storeNo back with v() or
     * getStoreNo.
     */
    public void w(String p0) { setStoreNo(p0); }
    public void x(String p0) { setTechSpec(p0); }
    public void y(String p0) { setUnit(p0); }
    public void z(String p0) { setPrice(p0); }
    public void A(String p0) { setUnitRate(p0); }
    public void B(String p0) { setVolume(p0); }
    public void C(String p0) { setMake(p0); }
    public void D(String p0) { setModel(p0); }
    public void E(String p0) { setOemNo(p0); }
    public void F(String p0) { setYear(p0); }
    public void G(String p0) { setSplitStoreNo(p0); }
    /**
     * The list setters a through e fill base64ImageList, batchDateList, batchNoList, batchQtyList
     * and batchReasonList in that order, but the list getters are shifted. c() returns
     * batchDateList, so c(list) followed by c() gives back a different list than the one just
     * stored.
     */
    public void a(ArrayList<String> p0) { setBase64ImageList(p0); }
    public void b(ArrayList<String> p0) { setBatchDateList(p0); }
    public void c(ArrayList<String> p0) { setBatchNoList(p0); }
    public void d(ArrayList<String> p0) { setBatchQtyList(p0); }
    public void e(ArrayList<String> p0) { setBatchReasonList(p0); }
    public void f(ArrayList<WhereUse> p0) { setWhereUse(p0); }
    public void g(ArrayList<SingleValue> p0) { setImages(p0); }
    public void h(ArrayList<PriceSlab> p0) { setSlabs(p0); }
    /**
     * Overloads of a resolve by argument type: a(5) sets quantity, a(5.0) sets total, and a(5L)
     * widens to double and sets total to 5.0. a(null) does not compile, because it fits both
     * a(String) and a(ArrayList<String>).
     */
    public void a(int p0) { setQuantity(p0); }
    public void a(double p0) { setTotal(p0); }
    public void a(boolean p0) { setReturnDetailsAvailable(p0); }
    /**
     * Returns the description, the same field that articleDesc and getProductName read.
     */
    public String a() { return getDescription(); }
    public String b() { return getProductNo(); }
    public ArrayList<String> c() { return getBatchDateList(); }
    public ArrayList<String> d() { return getBatchNoList(); }
    public ArrayList<String> e() { return getBatchQtyList(); }
    public ArrayList<String> f() { return getBatchReasonList(); }
    public String g() { return getBrandName(); }
    public ArrayList<WhereUse> h() { return getWhereUse(); }
    public String i() { return getCaseSize(); }
    public String j() { return getGst(); }
    public String k() { return getSlabsFlag(); }
    public String l() { return getImage(); }
    public String m() { return getOfferPrice(); }
    public String n() { return getOfferRate(); }
    public ArrayList<PriceSlab> o() { return getSlabs(); }
    public String p() { return getProductPdf(); }
    public int q() { return getQuantity(); }
    public boolean r() { return getReturnDetailsAvailable(); }
    public String s() { return getSchemeId(); }
    public String t() { return getSchemeName(); }
    public String u() { return getSchemePrice(); }
    public String v() { return getStoreNo(); }
    public String w() { return getTechSpec(); }
    public double x() { return getTotal(); }
    public String y() { return getUnit(); }
    public String z() { return getPrice(); }
    public String A() { return getUnitRate(); }
    public String B() { return getVolume(); }
    public String C() { return getMake(); }
    public String D() { return getModel(); }
    public String E() { return getOemNo(); }
    public String F() { return getYear(); }
    public String articleDesc() { return getDescription(); }
    public ArrayList<String> batchNoList() { return getBatchNoList(); }
    public ArrayList<String> batchQtyList() { return getBatchQtyList(); }
    public boolean returnDetailsAvailable() { return getReturnDetailsAvailable(); }
    public boolean hasReturnDetails() { return getReturnDetailsAvailable(); }
    public String unit() { return getUnit(); }
    public String volume() { return getVolume(); }
    public String getArticleId() { return getProductNo(); }
    public String getArticleNo() { return getProductNo(); }
    public String getCode() { return getProductNo(); }
    public String getProductName() { return getDescription(); }
    public ArrayList<String> getBatchDates() { return getBatchDateList(); }
    public ArrayList<String> getBatchNumbers() { return getBatchNoList(); }
    public ArrayList<String> getBatchQuantities() { return getBatchQtyList(); }
    public ArrayList<String> getReturnReasons() { return getBatchReasonList(); }
    public ArrayList<String> getBatchReturnTypes() { return getBatchReasonList(); }
    public String getOffer() { return getOfferPrice(); }
    /**
     * getPackSize returns volume and getPackUnit returns unit, the fields that B(String) and
     * y(String) write.
     */
    public String getPackSize() { return getVolume(); }
    public void setOffer(String p0) { setOfferPrice(p0); }
    public String getPackUnit() { return getUnit(); }
    public int getOrderQuantity() { return getQuantity(); }
    /**
     * Reads returnDetailsAvailable; there is no separate "updated" state, so a(true) makes it
     * return true.
     */
    public boolean getBatchDetailsUpdated() { return getReturnDetailsAvailable(); }
}
