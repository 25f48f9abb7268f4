/*
 * Serializable record that keeps a contact's details (name, address, phone, mobile, status, owner,
 * token, dates) and a product's catalogue data (brand, prices, scheme, slabs, stock and favourite
 * flags) in one object. Accessors mainly read and write the field of their own name. Pairs that
 * share another field include getOrderId with customerId, getDescription with name, getFavFlag
 * with offerFlag, getMarginType with custType, getOffValue with discount, getSchemeFlag with
 * schemeId and isSelected with active. The one-letter members and the alias accessors at the end
 * forward to these, so they add names but no fields.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRecord implements Serializable {
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * customerId is the field behind setOrderId and getOrderId; no accessor here is named for a
     * customer id.
     */
    String customerId;
    String label;
    String address;
    String phone;
    String city;
    String code;
    public String getPhone() {
        return phone;
    }

    public void setOrderId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderId() {
        return customerId;
    }

    public void setTag(String potential) {
        this.tag=potential;
    }

    public String getKind() {
        return kind;
    }

    public void setCity(String city) {
        this.city=city;
    }

    public void setRegion(String state) {
        this.region=state;
    }

    public void setCode(String code) {
        this.code=code;
    }

    public String getCode() {
        return code;
    }

    public void setKind(String individual) {
        this.kind=individual;
    }

    public String getRegion() {
        return region;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setNote(String note) {
        this.note=note;
    }

    public String getLabel() {
        return label;
    }

    public void setAddress(String address) {
        this.address=address;
    }

    public String getNote() {
        return note;
    }

    public void setZip(String zip) {
        this.zip=zip;
    }

    public String getAddress() {
        return address;
    }

    public void setCountry(String country) {
        this.country=country;
    }

    public String getZip() {
        return zip;
    }

    public void setLevel(String verified) {
        this.level=verified;
    }

    public String getCountry() {
        return country;
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setState(String state) {
        this.state=state;
    }

    public String getCity() {
        return city;
    }

    public void setMobile(String mobile) {
        this.mobile=mobile;
    }

    public String getTag() {
        return tag;
    }

    public void setStatus(String status) {
        this.status=status;
    }

    public String getState() {
        return state;
    }

    public void setToken(String token) {
        this.token=token;
    }

    public String getLevel() {
        return level;
    }

    public void setDate(String date) {
        this.date=date;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email=email;
    }

    public void setStoreName(String storeName) {
        this.storeName=storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setWebsite(String website) {
        this.website=website;
    }

    public String getDate() {
        return date;
    }

    public void setOwner(String lead) {
        this.owner=lead;
    }

    public String getStatus() {
        return status;
    }

    public void setCount(int size) {
        this.count=size;
    }

    public String getWebsite() {
        return website;
    }

    public String getOwner() {
        return owner;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public String getEmail() {
        return email;
    }

    public void setRef(String ref) {
        this.ref=ref;
    }

    public String getToken() {
        return token;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled=enabled;
    }

    public String getRef() {
        return ref;
    }

    public void setActive(Boolean active) {
        this.active=active;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setPayments(ArrayList<PriceSlab> payments) {
        this.payments=payments;
    }

    public void setDiscounts(ArrayList<SingleValue> discounts) {
        this.discounts=discounts;
    }

    public int getCount() {
        return count;
    }

    public void setOptions(ArrayList<WhereUse> options) {
        this.options=options;
    }

    public ArrayList<PriceSlab> getPayments() {
        return payments;
    }

    public Boolean getActive() {
        return active;
    }

    public ArrayList<SingleValue> getDiscounts() {
        return discounts;
    }

    public void setMemo(String memo) {
        this.memo=memo;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getMemo() {
        return memo;
    }

    public ArrayList<WhereUse> getOptions() {
        return options;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * active and enabled are boxed and start null, so getActive, getEnabled, isSelected and m()
     * return null on a new record, and unboxing that result into a boolean throws
     * NullPointerException.
     */
    private Boolean active;
    private Boolean enabled;
    /**
     * A primitive int that reads 0 until setCount stores a size.
     */
    int count;

    public void setComment(String comment) {
        this.comment=comment;
    }

    public String getComment() {
        return comment;
    }

    String extra;
    private ArrayList<WhereUse> options;

    /**
     * The list fields start null until their setters run, and are stored and returned by
     * reference, not copied.
     */
    private ArrayList<SingleValue> discounts;
    private ArrayList<PriceSlab> payments;
    String ref;
    String status;
    String date;
    String storeName;
    String email;
    String website;
    String memo;
    String owner;

    String title;
    String token;
    String mobile;
    /**
     * name also holds the product description: setDescription and a(String) write it, and
     * getDescription, getName and a() read it.
     */
    String name;
    String region;

    String comment;
    String zip;
    String state;
    String country;

    String level;
    String kind;
    String tag;

    String note;

    String brandName;
    String caseSize;
    String custMargin;
    /**
     * custType also serves as the margin type: f(String) writes it, and getCustType, getMarginType
     * and g() read it.
     */
    String custType;
    String dietaryCode;
    /**
     * discount is written by setDiscount, setDiscountPercent and g(String), and read by
     * getDiscount, getOffValue and i().
     */
    String discount;
    String gst;
    String image;
    ArrayList<SingleValue> images;
    String make;
    String model;
    String oemNo;
    /**
     * offerFlag also holds the favourite flag: setOfferFlag, setFavFlag, setFavourite and
     * h(String) write it, and getOfferFlag, getFavFlag and getFavourite read it.
     */
    String offerFlag;
    String offerPrice;
    String offerRate;
    String outOfStock;
    /**
     * price is written by setPrice and u(String), and read by getPrice, getMrp and A().
     */
    String price;
    String productNo;
    String productPdf;
    int quantity;
    /**
     * schemeId is written by setSchemeId and p(String), and read by getSchemeId, getSchemeFlag and
     * u().
     */
    String schemeId;
    String schemeName;
    String schemePrice;
    ArrayList<PriceSlab> slabs;
    String slabsFlag;
    String splitStoreNo;
    String stockStatus;
    String techSpec;
    String unit;
    String unitRate;
    String volume;
    ArrayList<WhereUse> whereUse;
    String year;
    /**
     * editable is a primitive boolean, false until setEditable(true). stockUpdated is boxed and
     * null until setStockUpdated or b(Boolean) sets it.
     */
    boolean editable;
    Boolean stockUpdated;

    public String getBrandName() {
        return brandName;
    }

    public String getCaseSize() {
        return caseSize;
    }

    public String getCustMargin() {
        return custMargin;
    }

    public String getCustType() {
        return custType;
    }

    // the description ("desc") is the product's name
    public String getDescription() {
        return name;
    }

    public String getDietaryCode() {
        return dietaryCode;
    }

    public String getDiscount() {
        return discount;
    }

    // the favourite flag is the offer flag: "1" = in the favourites
    public String getFavFlag() {
        return offerFlag;
    }

    public String getGst() {
        return gst;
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

    // the margin type is the customer type the margin is for
    public String getMarginType() {
        return custType;
    }

    public String getModel() {
        return model;
    }

    public String getOemNo() {
        return oemNo;
    }

    // the "% off" value is the discount percent
    public String getOffValue() {
        return discount;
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

    // the scheme flag is the scheme id: "0" = no scheme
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

    public String getStockStatus() {
        return stockStatus;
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

    public boolean isEditable() {
        return editable;
    }

    /** The article's out_of_stock flag is "1" when it is out of stock. */
    public boolean isOutOfStock() {
        // Compares with the literal first, so a null flag gives false instead of throwing. "1"
        // gives true, while "0", "yes" or null give false; p() and getOutOfStock return the raw
        // text.
        return "1".equals(outOfStock);
    }

    // selected is the active flag the stock rows set
    public Boolean isSelected() {
        // Returns the boxed active field, so a record that was never selected gives null, not
        // false.
        return active;
    }

    /**
     * Null until setStockUpdated or b(Boolean) stores a value, so unboxing the result before then
     * throws NullPointerException.
     */
    public Boolean isStockUpdated() {
        return stockUpdated;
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
        this.name = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFavFlag(String favFlag) {
        this.offerFlag = favFlag;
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

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemePrice(String schemePrice) {
        this.schemePrice = schemePrice;
    }

    public void setSelected(Boolean selected) {
        this.active = selected;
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

    public void setStockUpdated(Boolean stockUpdated) {
        this.stockUpdated = stockUpdated;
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
    /**
     * Setter and getter letters do not pair up: d(String) writes caseSize, which e() reads, and
     * u(String) writes price, which A() reads. Copy a field with the getter and the setter that
     * reach it, not with two members of the same letter.
     */
    public void b(String p0) { setProductNo(p0); }
    public void c(String p0) { setBrandName(p0); }
    public void d(String p0) { setCaseSize(p0); }
    public void e(String p0) { setCustMargin(p0); }
    public void f(String p0) { setCustType(p0); }
    public void g(String p0) { setDiscount(p0); }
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
    public void A(String p0) { setYear(p0); }
    public void B(String p0) { setSplitStoreNo(p0); }
    /**
     * Java picks these overloads from the parameter type: a(int) writes quantity, a(ArrayList)
     * whereUse, b(ArrayList) images, c(ArrayList) slabs, a(Boolean) the selected flag and
     * b(Boolean) stockUpdated.
     */
    public void a(int p0) { setQuantity(p0); }
    public void a(ArrayList<WhereUse> p0) { setWhereUse(p0); }
    public void b(ArrayList<SingleValue> p0) { setImages(p0); }
    public void c(ArrayList<PriceSlab> p0) { setSlabs(p0); }
    public void a(Boolean p0) { setSelected(p0); }
    public void b(Boolean p0) { setStockUpdated(p0); }
    public String a() { return getDescription(); }
    public String b() { return getProductNo(); }
    public String c() { return getBrandName(); }
    public ArrayList<WhereUse> d() { return getWhereUse(); }
    public String e() { return getCaseSize(); }
    public String f() { return getCustMargin(); }
    public String g() { return getCustType(); }
    /**
     * h() reads dietaryCode, while h(String) writes the favourite flag, and m() returns the boxed
     * selected flag.
     */
    public String h() { return getDietaryCode(); }
    public String i() { return getDiscount(); }
    public String j() { return getGst(); }
    public String k() { return getSlabsFlag(); }
    public String l() { return getImage(); }
    public Boolean m() { return isSelected(); }
    public String n() { return getOfferPrice(); }
    public String o() { return getOfferRate(); }
    public String p() { return getOutOfStock(); }
    public ArrayList<SingleValue> q() { return getImages(); }
    public ArrayList<PriceSlab> r() { return getSlabs(); }
    public String s() { return getProductPdf(); }
    public int t() { return getQuantity(); }
    public String u() { return getSchemeId(); }
    public String v() { return getSchemeName(); }
    public String w() { return getSchemePrice(); }
    public Boolean x() { return isStockUpdated(); }
    public String y() { return getTechSpec(); }
    public String z() { return getUnit(); }
    public String A() { return getPrice(); }
    public String B() { return getUnitRate(); }
    public String C() { return getVolume(); }
    public String D() { return getMake(); }
    public String E() { return getModel(); }
    public String F() { return getOemNo(); }
    public String G() { return getYear(); }
    public String H() { return getSplitStoreNo(); }
    public String getBrand() { return getBrandName(); }
    public String getItemCode() { return getProductNo(); }
    public String getSku() { return getProductNo(); }
    public String getMargin() { return getCustMargin(); }
    public String getOemNumber() { return getOemNo(); }
    public String getPdfUrl() { return getProductPdf(); }
    /**
     * getMrp returns price, and getOffer and setOffer use offerPrice. getItemCode and getSku both
     * return productNo.
     */
    public String getMrp() { return getPrice(); }
    public String getSlabFlag() { return getSlabsFlag(); }
    public String getVehicleMake() { return getMake(); }
    public String getVehicleModel() { return getModel(); }
    public String getVehicleYear() { return getYear(); }
    public String getOffer() { return getOfferPrice(); }
    public void setOffer(String p0) { setOfferPrice(p0); }
    /**
     * setDiscountPercent writes discount, which getDiscount, getOffValue and i() read back.
     */
    public void setDiscountPercent(String p0) { setDiscount(p0); }
    public String getOutOfStockText() { return getOutOfStock(); }
    public String getFavourite() { return getFavFlag(); }
    public void setFavourite(String p0) { setFavFlag(p0); }
}
