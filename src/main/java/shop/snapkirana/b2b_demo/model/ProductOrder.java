package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

/**
 * Product fields kept mostly as strings, so price and stock must be parsed before doing arithmetic
 * on them.
 */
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

    /**
     * Stock is a string here, not a count.
     */
    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns the stored list reference, which is null until setItems is called.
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
     * Boxed Double, so getRating returns null until this is set, and unboxing that null throws.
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

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setItems(ArrayList<InvoiceRecord> items) {
        this.items=items;
    }

    private ArrayList<InvoiceRecord> items;
}
