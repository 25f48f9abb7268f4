/*
 * Holds a product's catalogue details (sku, name, brand, price, stock, rating) together with a
 * store's ordering terms (delivery charges, free-delivery and minimum amounts, a total) and a list
 * of invoice records. The named accessors read and write the field of their own name. The
 * one-letter getters and the field-style names at the end forward to them, and each field-style
 * getter and setter with the same name reaches the same field.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

public class ProductOrder {
    String sku;


    String productName;
    String brand;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    String price;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    String color;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    String category;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns the list stored by setItems, by reference; it is null until then.
     */
    public ArrayList<InvoiceRecord> getItems() {
        return items;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    String stock;
    String weight;

    public String getWeight() {
        return weight;
    }

    public void setBrand(String brand) {
        this.brand=brand;
    }

    /**
     * rating is boxed and null until set, so unboxing getRating before then throws
     * NullPointerException.
     */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getBrand() {
        return brand;
    }

    public void setBarcode(String barcode) {
        this.barcode=barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setModel(String model) {
        this.model=model;
    }

    public String getModel() {
        return model;
    }

    public void setMaterial(String material) {
        this.material=material;
    }

    public String getMaterial() {
        return material;
    }

    public void setSku(String sku) {
        this.sku=sku;
    }

    public String getSku() {
        return sku;
    }

    public void setProductName(String productName) {
        this.productName=productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setOrigin(String origin) {
        this.origin=origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setVendor(String vendor) {
        this.vendor=vendor;
    }

    public Double getRating() {
        return rating;
    }

    public String getVendor() {
        return vendor;
    }

    String barcode;
    String model;
    String material;
    String origin;
    String vendor;
    Double rating;
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    String size;

    public void setItems(ArrayList<InvoiceRecord> items) {
        this.items=items;
    }

    private ArrayList<InvoiceRecord> items;

    String deliveryCharges;
    String freeDeliveryAmount;
    String freeDeliveryText;
    /**
     * itemCount and count are separate text fields: setItemCount and setCount each write their
     * own.
     */
    String itemCount;
    /**
     * minAmount and minOrderAmount are separate fields; vendor(String) and h() use minAmount.
     */
    String minAmount;
    String minOrderAmount;
    String name;
    String offerRate;
    String storeAddress;
    String storeId;
    String storeName;
    /**
     * A primitive double that reads 0.0 until setTotal or amount(Double) stores a value.
     */
    double total;
    String count;
    String deliveryType;
    String storeImage;
    String storePhone;
    String weightPrice;

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getFreeDeliveryAmount() {
        return freeDeliveryAmount;
    }

    public String getFreeDeliveryText() {
        return freeDeliveryText;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getName() {
        return name;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getTotal() {
        return total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setFreeDeliveryAmount(String freeDeliveryAmount) {
        this.freeDeliveryAmount = freeDeliveryAmount;
    }

    public void setFreeDeliveryText(String freeDeliveryText) {
        this.freeDeliveryText = freeDeliveryText;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setOfferRate(String offerRate) {
        this.offerRate = offerRate;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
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

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }

    // Members as the callers name them.
    public String c() { return getDeliveryCharges(); }
    public String d() { return getFreeDeliveryAmount(); }
    public String h() { return getMinAmount(); }
    public String l() { return getStoreId(); }
    public String m() { return getStoreName(); }
    // Field-style names of CategoryFragment's cart block (see OrderDetails): the group copy of a cart line's store.
    String warehouse;
    /**
     * volume and year have their field-style getter and setter only, while warehouse is only
     * written through warehouse(String).
     */
    String volume;
    String year;
    /**
     * storeNo() and storeNo(String) both use storeId, through l() and setStoreId.
     */
    public String storeNo() { return l(); }
    public void storeNo(String p0) { setStoreId(p0); }
    public void storeName(String p0) { setStoreName(p0); }
    /**
     * oem(), oem(String) and storeName(String) all use storeName, so oem("A") then m() gives "A".
     */
    public String oem() { return m(); }
    public void oem(String p0) { setStoreName(p0); }
    /**
     * unit uses deliveryCharges, category uses freeDeliveryAmount and vendor uses minAmount,
     * reading through c(), d() and h().
     */
    public String unit() { return c(); }
    public void unit(String p0) { setDeliveryCharges(p0); }
    public String category() { return d(); }
    public void category(String p0) { setFreeDeliveryAmount(p0); }
    public String vendor() { return h(); }
    public void vendor(String p0) { setMinAmount(p0); }
    public void warehouse(String p0) { this.warehouse = p0; }
    public String volume() { return volume; }
    public void volume(String p0) { this.volume = p0; }
    public String year() { return year; }
    public void year(String p0) { this.year = p0; }
    /**
     * articleDesc and brand read and write productName and brand; delivery() and weight() read
     * deliveryCharges and weight.
     */
    public String articleDesc() { return getProductName(); }
    public void articleDesc(String p0) { setProductName(p0); }
    public String brand() { return getBrand(); }
    public void brand(String p0) { setBrand(p0); }
    public String delivery() { return getDeliveryCharges(); }
    public String weight() { return getWeight(); }
    /**
     * Unboxes p0 into setTotal(double), so a null Double throws NullPointerException; amount(3.5)
     * then total() gives 3.5.
     */
    public void amount(Double p0) { setTotal(p0); }
    public double total() { return getTotal(); }
    /**
     * items() and items(ArrayList) read and write the same invoice list as getItems and setItems.
     */
    public ArrayList<InvoiceRecord> items() { return getItems(); }
    public void items(ArrayList<InvoiceRecord> p0) { setItems(p0); }
}
