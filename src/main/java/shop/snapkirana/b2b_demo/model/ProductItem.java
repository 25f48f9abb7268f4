/*
 * Holds one catalogue product as String, int, Boolean and list fields that callers fill through
 * setters and read back through getters. No method here parses, validates or computes anything, so
 * prices, rates, GST and flags stay as whatever text was stored. Most fields can be reached under
 * several names: a long setter or getter, a one-letter alias and, for some, a further long alias,
 * and every alias only forwards to the long method. Because the aliases share fields, a write
 * through any name is seen by every reader of that field. Setter letters and getter letters are
 * assigned independently, so one letter does not name the same field in both directions.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

import java.io.Serializable;

/**
 * Serializing an item also writes its lists, so once a list is non-null and non-empty its element
 * class must implement Serializable, or writing fails with NotSerializableException.
 */
public class ProductItem implements Serializable {

    ArrayList<String> base64ImageList;
    /**
     * The batch lists are kept exactly as handed in. Nothing here checks that they have equal
     * length or line up by index, so a caller pairing entries by position must ensure that itself.
     */
    ArrayList<String> batchDateList;
    /**
     * batchNo has a getter but nothing in this class assigns it, so it reads null unless
     * same-package code or deserialization sets it. The same holds for category, dietaryCode,
     * expiryDate, gstAmount, offerFlag, orderRef, remark and the four return fields.
     */
    String batchNo;
    ArrayList<String> batchNoList;
    ArrayList<String> batchQtyList;
    ArrayList<String> batchReasonList;
    String brandName;
    String caseSize;
    String category;
    String custMargin;
    String custType;
    String description;
    String dietaryCode;
    /**
     * discount is written by setDiscount, g(String) and setDiscountPercent alike, and none of them
     * converts the value.
     */
    String discount;
    String expiryDate;
    // "0" until a favourites list marks the product ("1"): the return list never sets it
    String favFlag = "0";
    String gst;
    String gstAmount;
    /**
     * image (one string) and images (a list) are separate fields: setImage leaves images alone and
     * setImages leaves image alone, so code that shows one must fill that one.
     */
    String image;
    ArrayList<SingleValue> images;
    String make;
    String model;
    String oemNo;
    String offerFlag;
    /**
     * Four methods write offerPrice: setOfferPrice, l(String), setOffer and setSlabPrice. The last
     * call wins, so setOffer("90") followed by setSlabPrice("85") makes getOffer() and s() return
     * "85".
     */
    String offerPrice;
    String offerRate;
    String orderRef;
    String outOfStock;
    /**
     * getMrp and F() return this same field; there is no separate MRP value.
     */
    String price;
    String productNo;
    String productPdf;
    /**
     * Defaults to 0 when never set. setQuantity and a(int) accept any int, negatives included,
     * with no bound check.
     */
    int quantity;
    String remark;
    /**
     * Boxed Boolean, so it stays null until setReturnDetailsAvailable is called.
     * getReturnDetailsAvailable and z() then return that null, and a caller that unboxes it in a
     * condition throws NullPointerException.
     */
    Boolean returnDetailsAvailable;
    String returnQuantity;
    String returnReason;
    String returnRemark;
    String returnType;
    String schemeFlag;
    /**
     * Written by setSchemeId and p(String). Read by getSchemeId, getSchemeFlag and A().
     */
    String schemeId;
    String schemeName;
    String schemePrice;
    /**
     * slabs and slabsFlag are independent: setSlabs or h(ArrayList<PriceSlab>) leaves slabsFlag
     * unchanged, so a caller that checks the flag before reading slabs must set both.
     */
    ArrayList<PriceSlab> slabs;
    String slabsFlag;
    String splitStoreNo;
    String techSpec;
    String unit;
    String unitRate;
    String volume;
    ArrayList<WhereUse> whereUse;
    String year;

    /**
     * Returns the stored list itself, not a copy, or null if it was never set; adding to the
     * returned list changes this item.
     */
    public ArrayList<String> getBase64ImageList() {
        return base64ImageList;
    }

    public ArrayList<String> getBatchDateList() {
        return batchDateList;
    }

    public String getBatchNo() {
        return batchNo;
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

    public String getCategory() {
        return category;
    }

    public String getCustMargin() {
        return custMargin;
    }

    public String getCustType() {
        return custType;
    }

    public String getDescription() {
        return description;
    }

    public String getDietaryCode() {
        return dietaryCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFavFlag() {
        return favFlag;
    }

    public String getGst() {
        return gst;
    }

    public String getGstAmount() {
        return gstAmount;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<SingleValue> getImages() {
        return images;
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

    public String getOfferFlag() {
        return offerFlag;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getOutOfStock() {
        return outOfStock;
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

    public String getRemark() {
        return remark;
    }

    public Boolean getReturnDetailsAvailable() {
        return returnDetailsAvailable;
    }

    public String getReturnQuantity() {
        return returnQuantity;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public String getReturnRemark() {
        return returnRemark;
    }

    public String getReturnType() {
        return returnType;
    }

    // no setter fills a separate flag: the scheme id ("0" = no scheme) is the flag ProductAdapter tests
    public String getSchemeFlag() {
        return schemeId;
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

    public ArrayList<PriceSlab> getSlabs() {
        return slabs;
    }

    public String getSlabsFlag() {
        return slabsFlag;
    }

    public String getSplitStoreNo() {
        return splitStoreNo;
    }

    public String getTechSpec() {
        return techSpec;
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
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through the getter and c().
     */
    public void setBase64ImageList(ArrayList<String> base64ImageList) {
        this.base64ImageList = base64ImageList;
    }

    public void setBatchDateList(ArrayList<String> batchDateList) {
        this.batchDateList = batchDateList;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Replaces the "0" default with whatever is passed, null included; getFavFlag and o() then
     * return that value.
     */
    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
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

    public void setReturnDetailsAvailable(Boolean returnDetailsAvailable) {
        this.returnDetailsAvailable = returnDetailsAvailable;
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

    public void setTechSpec(String techSpec) {
        this.techSpec = techSpec;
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
    public void b(String p0) { setProductNo(p0); }
    public void c(String p0) { setBrandName(p0); }
    public void d(String p0) { setCaseSize(p0); }
    public void e(String p0) { setCustMargin(p0); }
    public void f(String p0) { setCustType(p0); }
    public void g(String p0) { setDiscount(p0); }
    /**
     * h(String) stores the favourite flag, but its matching reader is o(); h() returns the brand
     * name instead.
     */
    public void h(String p0) { setFavFlag(p0); }
    public void i(String p0) { setGst(p0); }
    public void j(String p0) { setSlabsFlag(p0); }
    public void k(String p0) { setImage(p0); }
    public void l(String p0) { setOfferPrice(p0); }
    public void m(String p0) { setOfferRate(p0); }
    public void n(String p0) { setOutOfStock(p0); }
    public void o(String p0) { setProductPdf(p0); }
    public void p(String p0) { setSchemeId(p0); }
    public void q(String p0) { setSchemeName(p0); }
    public void r(String p0) { setSchemePrice(p0); }
    public void s(String p0) { setTechSpec(p0); }
    public void t(String p0) { setUnit(p0); }
    public void u(String p0) { setPrice(p0); }
    public void v(String p0) { setUnitRate(p0); }
    public void w(String p0) { setVolume(p0); }
    public void x(String p0) { setMake(p0); }
    public void y(String p0) { setModel(p0); }
    public void z(String p0) { setOemNo(p0); }
    /**
     * A(String) sets year while A() returns the scheme id, so a value written with A(...) comes
     * back through L() or getYear, not through A().
     */
    public void A(String p0) { setYear(p0); }
    public void B(String p0) { setSplitStoreNo(p0); }
    /**
     * Overloads of a resolve by argument type: a(5) sets quantity to 5, while a("5") sets
     * description to "5". a(null) compiles and picks a(String), because an int parameter cannot
     * take null.
     */
    public void a(int p0) { setQuantity(p0); }
    /**
     * f(null), g(null) and h(null) do not compile, because each of these letters has both a String
     * and a list overload and null fits both. A cast such as f((String) null) selects one.
     */
    public void f(ArrayList<WhereUse> p0) { setWhereUse(p0); }
    public void g(ArrayList<SingleValue> p0) { setImages(p0); }
    public void h(ArrayList<PriceSlab> p0) { setSlabs(p0); }
    public String a() { return getDescription(); }
    public String b() { return getProductNo(); }
    /**
     * c() returns the base64 image list, which no letter setter writes; only setBase64ImageList
     * fills it.
     */
    public ArrayList<String> c() { return getBase64ImageList(); }
    public ArrayList<String> d() { return getBatchDateList(); }
    public ArrayList<String> e() { return getBatchNoList(); }
    public ArrayList<String> f() { return getBatchQtyList(); }
    public ArrayList<String> g() { return getBatchReasonList(); }
    public String h() { return getBrandName(); }
    public ArrayList<WhereUse> i() { return getWhereUse(); }
    public String j() { return getCaseSize(); }
    public String k() { return getCustMargin(); }
    public String l() { return getCustType(); }
    public String m() { return getDiscount(); }
    public String n() { return getExpiryDate(); }
    public String o() { return getFavFlag(); }
    public String p() { return getGst(); }
    public String q() { return getSlabsFlag(); }
    public String r() { return getImage(); }
    public String s() { return getOfferPrice(); }
    public String t() { return getOfferRate(); }
    public String u() { return getOutOfStock(); }
    public ArrayList<SingleValue> v() { return getImages(); }
    public ArrayList<PriceSlab> w() { return getSlabs(); }
    public String x() { return getProductPdf(); }
    public int y() { return getQuantity(); }
    public Boolean z() { return getReturnDetailsAvailable(); }
    public String A() { return getSchemeId(); }
    public String B() { return getSchemeName(); }
    public String C() { return getSchemePrice(); }
    public String D() { return getTechSpec(); }
    public String E() { return getUnit(); }
    public String F() { return getPrice(); }
    public String G() { return getUnitRate(); }
    public String H() { return getVolume(); }
    public String I() { return getMake(); }
    public String J() { return getModel(); }
    public String K() { return getOemNo(); }
    public String L() { return getYear(); }
    public String M() { return getSplitStoreNo(); }
    /**
     * getArticleNo, getCode, getProductNo and b() all return the same productNo field.
     */
    public String getArticleNo() { return getProductNo(); }
    public String getCode() { return getProductNo(); }
    /**
     * Returns the description, the same field that a(String) and setDescription write.
     */
    public String getName() { return getDescription(); }
    public String getOemNumber() { return getOemNo(); }
    public String getPdf() { return getProductPdf(); }
    public String getMrp() { return getPrice(); }
    public String getSlabFlag() { return getSlabsFlag(); }
    /**
     * The vehicle getters read make, model and year, the fields that x(String), y(String) and
     * A(String) write.
     */
    public String getVehicleMake() { return getMake(); }
    public String getVehicleModel() { return getModel(); }
    public String getVehicleYear() { return getYear(); }
    public String getOffer() { return getOfferPrice(); }
    public void setOffer(String p0) { setOfferPrice(p0); }
    /**
     * Writes offerPrice and leaves slabs and slabsFlag untouched.
     */
    public void setSlabPrice(String p0) { setOfferPrice(p0); }
    public void setDiscountPercent(String p0) { setDiscount(p0); }
}
