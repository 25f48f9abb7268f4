/*
 * Serializable price slab: a quantity range from minQty to maxQty, an offer window from offerFrom
 * to offerTo, an offer price, a supplier price, a discount and a margin, all kept as strings.
 * discount and margin have getters but no setter here, and supplierPrice has a setter but no
 * getter. The letter methods and the named readers at the end are aliases over the same fields.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class PriceSlab implements Serializable {

    String discount;
    String margin;
    String maxQty;
    String minQty;
    String offerFrom;
    String offerPrice;
    String offerTo;
    String supplierPrice;

    public String getDiscount() {
        return discount;
    }

    public String getMargin() {
        return margin;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getOfferFrom() {
        return offerFrom;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferTo() {
        return offerTo;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setOfferFrom(String offerFrom) {
        this.offerFrom = offerFrom;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferTo(String offerTo) {
        this.offerTo = offerTo;
    }

    public void setSupplierPrice(String supplierPrice) {
        this.supplierPrice = supplierPrice;
    }

    // Members as the callers name them.
    public void a(String p0) { setMaxQty(p0); }
    /**
     * Letters match between setters and getters here: a is maxQty, b minQty, c offerTo, d
     * offerFrom, e offerPrice, and f sets supplierPrice, which has no reader.
     */
    public void b(String p0) { setMinQty(p0); }
    public void c(String p0) { setOfferTo(p0); }
    public void d(String p0) { setOfferFrom(p0); }
    public void e(String p0) { setOfferPrice(p0); }
    public void f(String p0) { setSupplierPrice(p0); }
    public String a() { return getMaxQty(); }
    public String b() { return getMinQty(); }
    public String c() { return getOfferTo(); }
    public String d() { return getOfferFrom(); }
    public String e() { return getOfferPrice(); }
    /**
     * getMinQuantity, getFromQty and minQty() all read minQty; a slab set with b("10") reports
     * "10" through each of them and through b().
     */
    public String getMinQuantity() { return getMinQty(); }
    public String getFromQty() { return getMinQty(); }
    public String minQty() { return getMinQty(); }
    /**
     * The three max aliases read maxQty, matching a() and getMaxQty.
     */
    public String getMaxQuantity() { return getMaxQty(); }
    public String getToQty() { return getMaxQty(); }
    public String maxQty() { return getMaxQty(); }
    /**
     * These four price aliases all return offerPrice, so none of them ever gives the supplier
     * price.
     */
    public String getPrice() { return getOfferPrice(); }
    public String getSlabPrice() { return getOfferPrice(); }
    public String getRate() { return getOfferPrice(); }
    public String price() { return getOfferPrice(); }
}
