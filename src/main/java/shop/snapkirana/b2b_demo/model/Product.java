/*
 * Serializable product or order line holding descriptive strings, price and quantity as text,
 * flags, a rank, a batch list and return-selection state. Several getters read a field other than
 * the one their name suggests, and getBatchDetailsList returns the list passed to setAttachments.
 * Some setters are overloaded by argument type to record return data: setStatus(int) and
 * setCategory(int) both store returnQuantity and setQuantity(Boolean) stores selectedForReturn,
 * while their String forms write status, category and quantity.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

import java.io.Serializable;

public class Product implements Serializable {

    // false until set: OrderItemAdapter tests it for the order-details items too
    Boolean active = false;
    /**
     * Nothing here writes articleId; getArticleId reads productId instead.
     */
    String articleId;
    String barcode;
    String brand;
    String color;
    String comment;
    String label;
    String manufacturer;
    String material;
    String model;
    String name;
    String origin;
    String packaging;
    String price;
    String productId;
    String quantity;
    /**
     * Primitive int, so getRank returns 0 until setRank is called.
     */
    int rank;
    String region;
    String review;
    String sellerId;
    String series;
    String size;
    String sku;
    String vendor;
    /**
     * Boolean with no default, so getVerified returns null until set, and unboxing that null in a
     * boolean test throws NullPointerException.
     */
    Boolean verified;
    String weight;
    /**
     * Null until setAttachments; getBatchDetailsList returns the stored list itself.
     */
    ArrayList<Attachment> attachments;
    /**
     * category, discountCode, hidden, status and warranty have setters but no getter here;
     * dimension is read only through getBrandName.
     */
    String category;
    String dimension;
    String discountCode;
    boolean hidden;
    String status;
    String warranty;

    public Boolean getActive() {
        return active;
    }

    // the checkout keeps a line's article id as its product id
    public String getArticleId() {
        return productId;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the list given to setAttachments, or null if none was given.
     */
    public ArrayList<Attachment> getBatchDetailsList() {
        return attachments;
    }

    public String getBrand() {
        return brand;
    }

    // the checkout keeps a line's brand name as its dimension
    public String getBrandName() {
        return dimension;
    }

    public String getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    public String getLabel() {
        return label;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMaterial() {
        return material;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    // the order details keep a line's volume as its manufacturer
    public String getPackSize() {
        return manufacturer;
    }

    // the order details keep a line's unit as its region
    public String getPackUnit() {
        return region;
    }

    public String getPackaging() {
        return packaging;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    // the order details keep a line's article name as its name
    public String getProductName() {
        return name;
    }

    /**
     * Only setQuantity(String) changes this value; the Boolean overload leaves it alone.
     */
    public String getQuantity() {
        return quantity;
    }

    public int getRank() {
        return rank;
    }

    public String getRegion() {
        return region;
    }

    public String getReview() {
        return review;
    }

    // the checkout keeps a line's scheme id as its brand
    public String getSchemeId() {
        return brand;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSeries() {
        return series;
    }

    public String getSize() {
        return size;
    }

    public String getSku() {
        return sku;
    }

    // the checkout keeps a line's unit price as its material
    public String getUnitPrice() {
        return material;
    }

    public String getVendor() {
        return vendor;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Reads the same field as getActive; both give false by default, and null after
     * setActive(null).
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * Accepts null, which replaces the false default and is then returned by getActive and
     * isActive.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Only the String overload writes quantity; a Boolean argument selects setQuantity(Boolean)
     * and leaves the quantity as it was.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Only the String overload writes status; an int argument selects setStatus(int) and writes
     * returnQuantity instead.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Primitive int, 0 until set; written only through setStatus(int) and setCategory(int), and no
     * getter here reads it.
     */
    int returnQuantity;
    /**
     * Null until setQuantity(Boolean) runs; no getter here reads it.
     */
    Boolean selectedForReturn;

    /**
     * Chosen for an int argument: setStatus(3) sets returnQuantity to 3 and leaves the status
     * string untouched.
     */
    public void setStatus(int returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    /**
     * Writes the same returnQuantity as setStatus(int), so of two such calls the later one wins.
     */
    public void setCategory(int returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    /**
     * Chosen for a Boolean argument: setQuantity(true) marks the line but does not touch quantity;
     * a bare null matches both overloads, and Java rejects the call as ambiguous unless the null
     * is cast.
     */
    public void setQuantity(Boolean selectedForReturn) {
        this.selectedForReturn = selectedForReturn;
    }
}
