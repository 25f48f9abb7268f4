/*
 * Mutable bean used both as an order header (customer, address, totals, dates) and as a product or
 * cart line, with many line accessors sharing a field rather than owning one. For example,
 * setProductId, setProductNo, setArticleId, setInvoiceNo and b(String) each write articleId, which
 * getInvoiceNo, getOrderId, getProductId, getProductNo and getArticleNo all read; setBrand,
 * setBrandName and c(String) each write tax. The one-letter members and the field-style names at
 * the end forward to these accessors. setPrice is the only method with a branch. Defaults of "0",
 * "" and 0.0 on a few fields keep reads of an unset line from returning null.
 */
package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

public class OrderDetails {
    // a line's unit rate (the offer pages give it under this name); "0" until set, as the favourites read it first
    String customerId = "0";
    /**
     * customerName also holds the price slab flag: setPriceSlabFlag, setSlabsFlag, setSlabFlag,
     * setHasSlabs, m(String) and oem(String) write it, and getPriceSlabFlag, getSlabPricing and
     * slabFlag() read it, as well as getCustomerName.
     */
    String customerName;
    String customerCode;
    String phone;
    String address;
    int itemCount;
    int lineCount;
    int rowCount;
    /**
     * quantity is the count behind setQuantity, setItemCount, d(int) and category(int).
     * getQuantity, getItemCount, z() and orderedQty() read it, and getQuantityText turns it into
     * text, so 3 becomes "3" and a new line gives "0".
     */
    int quantity;
    /**
     * Boxed; a line that was never priced (a favourite) keeps 0 until setAmount is called.
     */
    Double amount = 0.0;
    String city;
    String state;
    String country;
    String zip;
    private String note;
    /**
     * The three lists start null and are stored and handed out by reference. priceSlabs is written
     * by setPriceSlabs, setDiscounts, setSlabs, c(ArrayList) and unit(ArrayList), and read by
     * getPriceSlabs and slabs(). singleValues is written by setSingleValues, setItemList,
     * b(ArrayList) and articleDesc(ArrayList), and read by getSingleValues and tax().
     */
    private ArrayList<WhereUse> whereUses;
    private ArrayList<SingleValue> singleValues;
    private ArrayList<PriceSlab> priceSlabs;
    String orderNo;
    String status;
    String date;
    String storeName;
    String email;
    String remark;
    String reference;
    String zone;
    String invoiceNo;
    String code;
    String shipTo;
    String billTo;
    String discount;
    // the brand of a line; "" for the free article the checkout adds (it carries none), as the order's brand groups compare it
    String tax = "";
    String total;
    String subtotal;
    String shipping;
    String currency;
    String terms;
    /**
     * dueDate also holds the size: setSize, setVolume, F(String) and storeName(String) write it,
     * and getSize and status() read it, as well as getDueDate.
     */
    String dueDate;
    String paidAmount;
    String balance;
    String version;
    String weight;
    String extra;
    String vendorCode;

    public String getCustomerName() {
        return customerName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // the invoice number of a line is its article id (one field, as the backend keys it)
    public void setInvoiceNo(String invoiceNo) {
        this.articleId = invoiceNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getShipping() {
        return shipping;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCustomerCode(String code) {
        this.customerCode=code;
    }

    public String getCity() {
        return city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the boxed amount, not the text total that setTotal(String) writes. A line priced
     * with setAmount(12.5) gives 12.5 here; an unpriced line gives 0.0.
     */
    public Double getTotal() {
        return amount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    public String getShipTo() {
        return shipTo;
    }

    public String getBalance() {
        return balance;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTax() {
        return tax;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getZip() {
        return zip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getNote() {
        return note;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<SingleValue> getSingleValues() {
        return singleValues;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // the offer pages and the favourites give a line's quantity as its item count (one field)
    public int getItemCount() {
        return quantity;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<PriceSlab> getPriceSlabs() {
        return priceSlabs;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<WhereUse> getWhereUses() {
        return whereUses;
    }

    public String getCode() {
        return code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBillTo() {
        return billTo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTerms() {
        return terms;
    }

    public String getInvoiceNo() {
        return articleId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * With the default amount this returns "0.0". After setAmount(null) it returns "null", because
     * String.valueOf then takes the Object overload. setWeight stores into the weight field, which
     * this getter does not read.
     */
    public String getWeight() {
        // the checkout reads a line's weight as its amount
        return String.valueOf(amount);
    }

    public String getExtra() {
        return extra;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getReference() {
        return reference;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setWhereUses(ArrayList<WhereUse> whereUses) {
        this.whereUses = whereUses;
    }

    public void setLineCount(String lineCount) {
    }

    public void setSingleValues(ArrayList<SingleValue> singleValues) {
        this.singleValues = singleValues;
    }

    public String getZone() {
        return zone;
    }

    public void setRowCount(int size) {
        this.rowCount = size;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setPriceSlabs(ArrayList<PriceSlab> priceSlabs) {
        this.priceSlabs = priceSlabs;
    }

    public void setItemCount(int itemCount) {
        this.quantity = itemCount;
    }

    public void setNote(String notes) {
        this.note=notes;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    String addedOn;
    String articleId;
    String barcode;
    int buyQty;
    String color;
    String deliveryCharge;
    String deliveryCharges;
    String deliveryType;
    /**
     * description is written by setDescription, setArticleDesc, setProductName, setInvoiceDate,
     * a(String) and articleCode(String), and read by getDescription, getProductName,
     * getArticleDesc and articleCode().
     */
    String description;
    String discountCode;
    String discountType;
    String discountValue;
    /**
     * freeAmount is written by setFreeAmount, setSalePrice, k(String) and supplier(String), and
     * read by getFreeAmount, getSalePrice and barcode().
     */
    String freeAmount;
    String freeArticleNo;
    String freeDeliveryAmount;
    String freeDeliveryText;
    int freeQty;
    String groupId;
    String groupValue;
    /**
     * gst is written by setGst, setFlavour, setNotes, l(String) and barcode(String), and read by
     * getGst, getFlavour, getTaxRate, gst() and year().
     */
    String gst;
    /**
     * image is written by setImage, setImageUrl, setSingleImage, setBillAddress, n(String) and
     * year(String), and read by getImage, getImageUrl and mrp().
     */
    String image;
    String itemCode;
    String make;
    String manufacturer;
    String maxOrderQuantity;
    int maxQty;
    String maxQuantity;
    /**
     * minAmount is written by setMinAmount, setMinOrderAmount, setStoreMinAmount, setBasePrice,
     * p(String) and mrp(String), and read by getMinAmount, getMinOrderAmount, getStoreMinAmount,
     * getBasePrice and discount(). The separate minOrderAmount field is not reached by these
     * accessors.
     */
    String minAmount;
    String minOrderAmount;
    String minOrderQuantity;
    /**
     * mrp is written by setMrp, setUnitPrice, setBillEmail, D(String) and note(String), and by
     * setPrice while it is still null. It is read by getMrp, getUnitPrice and pack().
     */
    String mrp;
    String offerDetails;
    /**
     * offerPrice is written by setOfferPrice, setOffer, setPrice, setBillPhone, q(String) and
     * slabPrice(String), and read by getOfferPrice, getPrice, getOffer, t() and quantity().
     */
    String offerPrice;
    String orderId;
    String origin;
    String packaging;
    String priceSlabFlag;
    String priceType = "0";
    String productBrand;
    String productDescription;
    String productId;
    String productImage;
    String productName;
    String productNo;
    String productUnit;
    String productWeight;
    String quantityText;
    String region;
    String review;
    String schemeFlag;
    /**
     * schemeId is written by setSchemeId, setCartId, setShippingCharge, u(String) and
     * discount(String), and read by getSchemeId, getCartId, getDiscountType, A() and typeCode().
     */
    String schemeId;
    /**
     * schemePrice is written by setSchemePrice, setSchemeOfferPrice, setCategoryId, setGrandTotal,
     * w(String) and tax(String), and read by getSchemePrice, getSchemeOfferPrice, getCategoryId,
     * getItemPrice, getSellingPrice, C() and schema().
     */
    String schemePrice;
    String schemes;
    String sellerId;
    String sellingPrice;
    String series;
    String slabPrice;
    String slabPricing;
    // no product line carries a meal-card flag, so none counts towards a Sodexo payment
    String sodexoFlag = "0";
    String stock;
    String stockStatus;
    String storeAddress;
    String storeCity;
    String storeContact;
    String storeId;
    String storeImage;
    /**
     * storeNo is written by setStoreNo, setStoreId, setGroupId, setStoreVersion, A(String) and
     * typeCode(String), and read by getStoreNo, getStoreId, getGroupId, getStoreVersion, getMake,
     * G() and storeNo().
     */
    String storeNo;
    String storePhone;
    String storePincode;
    String storeState;
    String taxPercent;
    String taxRate;
    /**
     * unit is written by setUnit, setBillName, C(String) and schema(String), and read by getUnit
     * and unitName().
     */
    String unit;
    String unitPrice;
    // "0" (sold by the piece) until set: the cart screen parses it to pick the rate of a line.
    String unitType = "0";
    String variantId;
    String warranty;
    String articleDesc;
    String billEmail;
    String billPhone;
    /**
     * caseSize is written by setCaseSize, setPackType, setPoNumber, d(String), category(String)
     * and caseSize(String), and read by getPackType and model().
     */
    String caseSize;
    String category;
    String custMargin;
    String custType;
    String dietaryCode;
    ArrayList<PriceSlab> discounts;
    String displayName;
    String favFlag;
    String favStatus;
    String grandTotal;
    String gstAmount;
    ArrayList<SingleValue> images;
    String invoiceDate;
    String marginPercent;
    String marginType;
    String model;
    String name;
    String newOfferPrice;
    String notes;
    String oemNo;
    String offValue;
    String offerFlag;
    String orderRef;
    String outOfStock;
    ArrayList<WhereUse> payments;
    String productPdf;
    String ref;
    String regionCode;
    /**
     * schemeName is written by setSchemeName, setRoundOff, setSubCategoryId, v(String) and
     * scheme(String), and read by getSubCategoryId and hsn().
     */
    String schemeName;
    String shipAddress;
    String shipName;
    String shipPhone;
    String shippingCharge;
    String signature;
    ArrayList<PriceSlab> slabs;
    String slabsFlag;
    String splitStoreNo;
    String storeDeliveryCharges;
    String storeSeparator;
    String tag;
    ArrayList<SingleValue> taxLines;
    String taxPerUnit;
    /**
     * techSpec is written by setTechSpec, setShortDescription, setShipEmail, B(String) and
     * status(String), and read by getShortDescription and packQty().
     */
    String techSpec;
    double totalPrice;
    ArrayList<WhereUse> whereUse;
    String year;

    public String getAddedOn() {
        return addedOn;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBrandName() {
        return tax;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public String getCartId() {
        return schemeId;
    }

    public String getCategoryId() {
        return schemePrice;
    }

    public String getColor() {
        return color;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public String getDiscountType() {
        return schemeId;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public String getFlavour() {
        return gst;
    }

    public String getFreeAmount() {
        return freeAmount;
    }

    public String getFreeArticleNo() {
        return freeArticleNo;
    }

    public String getFreeDeliveryAmount() {
        return freeDeliveryAmount;
    }

    public String getFreeDeliveryText() {
        return freeDeliveryText;
    }

    public int getFreeQty() {
        return freeQty;
    }

    public String getGroupId() {
        return storeNo;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public String getGst() {
        return gst;
    }

    public String getImage() {
        return image;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemPrice() {
        return schemePrice;
    }

    /**
     * Returns storeNo, so it matches getStoreNo. The make field is written by setMake,
     * setVehicleMake, G(String) and storeNo(String), and read back only through expiry().
     */
    public String getMake() {
        return storeNo;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMaxOrderQuantity() {
        return maxOrderQuantity;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public String getMaxQuantity() {
        return maxQuantity;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMinOrderAmount() {
        return minAmount;
    }

    public String getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public String getMrp() {
        return mrp;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferRate() {
        return terms;
    }

    public String getOrderId() {
        return articleId;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPackType() {
        return caseSize;
    }

    public String getPackaging() {
        return packaging;
    }

    public String getPrice() {
        return offerPrice;
    }

    public String getPriceSlabFlag() {
        return customerName;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getProductBrand() {
        return tax;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return articleId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return description;
    }

    public String getProductNo() {
        return articleId;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getQuantityText() {
        return String.valueOf(quantity);
    }

    public String getRegion() {
        return region;
    }

    public String getReview() {
        return review;
    }

    public String getSchemeFlag() {
        return schemeFlag;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeOfferPrice() {
        return schemePrice;
    }

    public String getSchemePrice() {
        return schemePrice;
    }

    public String getSchemes() {
        return schemes;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellingPrice() {
        return schemePrice;
    }

    public String getSeries() {
        return series;
    }

    public String getShortDescription() {
        return techSpec;
    }

    public String getSize() {
        return dueDate;
    }

    public String getSlabPrice() {
        return slabPrice;
    }

    public String getSlabPricing() {
        return customerName;
    }

    public String getSodexoFlag() {
        return sodexoFlag;
    }

    public String getStock() {
        return stock;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreCity() {
        return storeCity;
    }

    public String getStoreContact() {
        return storeContact;
    }

    public String getStoreId() {
        return storeNo;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getStoreMinAmount() {
        return minAmount;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStorePincode() {
        return storePincode;
    }

    public String getStoreState() {
        return storeState;
    }

    public String getSubCategoryId() {
        return schemeName;
    }

    public String getTaxPercent() {
        return taxPercent;
    }

    public String getTaxRate() {
        return gst;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitPrice() {
        return mrp;
    }

    public String getUnitRate() {
        return customerId;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getWeightPrice() {
        return customerId;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public void setArticleDesc(String articleDesc) {
        this.description = articleDesc;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBillAddress(String billAddress) {
        this.image = billAddress;
    }

    public void setBillEmail(String billEmail) {
        this.mrp = billEmail;
    }

    public void setBillName(String billName) {
        this.unit = billName;
    }

    public void setBillPhone(String billPhone) {
        this.offerPrice = billPhone;
    }

    public void setBrand(String brand) {
        this.tax = brand;
    }

    public void setBrandName(String brandName) {
        this.tax = brandName;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public void setCartId(String cartId) {
        this.schemeId = cartId;
    }

    public void setCaseSize(String caseSize) {
        this.caseSize = caseSize;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.schemePrice = categoryId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCustMargin(String custMargin) {
        this.custMargin = custMargin;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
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

    public void setDiscounts(ArrayList<PriceSlab> discounts) {
        this.priceSlabs = discounts;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFavFlag(String favFlag) {
        this.favFlag = favFlag;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }

    public void setFlavour(String flavour) {
        this.gst = flavour;
    }

    public void setFreeAmount(String freeAmount) {
        this.freeAmount = freeAmount;
    }

    public void setFreeArticleNo(String freeArticleNo) {
        this.freeArticleNo = freeArticleNo;
    }

    public void setFreeDeliveryAmount(String freeDeliveryAmount) {
        this.freeDeliveryAmount = freeDeliveryAmount;
    }

    public void setFreeDeliveryText(String freeDeliveryText) {
        this.freeDeliveryText = freeDeliveryText;
    }

    public void setFreeQty(int freeQty) {
        this.freeQty = freeQty;
    }

    public void setGrandTotal(String grandTotal) {
        this.schemePrice = grandTotal;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setGstAmount(String gstAmount) {
        this.gstAmount = gstAmount;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.image = imageUrl;
    }

    public void setImages(ArrayList<SingleValue> images) {
        this.images = images;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.description = invoiceDate;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMarginPercent(String marginPercent) {
        this.marginPercent = marginPercent;
    }

    public void setMarginType(String marginType) {
        this.marginType = marginType;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minAmount = minOrderAmount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewOfferPrice(String newOfferPrice) {
        this.newOfferPrice = newOfferPrice;
    }

    public void setNotes(String notes) {
        this.gst = notes;
    }

    public void setOemNo(String oemNo) {
        this.oemNo = oemNo;
    }

    public void setOffValue(String offValue) {
        this.offValue = offValue;
    }

    public void setOfferFlag(String offerFlag) {
        this.offerFlag = offerFlag;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferRate(String offerRate) {
        this.terms = offerRate;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPackType(String packType) {
        this.caseSize = packType;
    }

    public void setPayments(ArrayList<WhereUse> payments) {
        this.payments = payments;
    }

    public void setPoNumber(String poNumber) {
        this.caseSize = poNumber;
    }

    // The line's rate, as the cart screen sets and reads it. The product screens and the scheme list give a new
    // line its MRP under this name before its offer: a line's first price is also its MRP.
    public void setPrice(String price) {
        // A first setPrice("50") on a line with no MRP sets both mrp and offerPrice to "50". A
        // later setPrice("45") changes only offerPrice, so getMrp stays "50". Calling setMrp or
        // setUnitPrice first keeps the price from becoming the MRP.
        if (mrp == null)
            this.mrp = price;
        this.offerPrice = price;
    }

    public void setPriceSlabFlag(String priceSlabFlag) {
        this.customerName = priceSlabFlag;
    }

    public void setProductId(String productId) {
        this.articleId = productId;
    }

    public void setProductName(String productName) {
        this.description = productName;
    }

    public void setProductNo(String productNo) {
        this.articleId = productNo;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRoundOff(String roundOff) {
        this.schemeName = roundOff;
    }

    public void setSchemeFlag(String schemeFlag) {
        this.schemeFlag = schemeFlag;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemeOfferPrice(String schemeOfferPrice) {
        this.schemePrice = schemeOfferPrice;
    }

    public void setSchemePrice(String schemePrice) {
        this.schemePrice = schemePrice;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setShipEmail(String shipEmail) {
        this.techSpec = shipEmail;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setShipPhone(String shipPhone) {
        this.shipPhone = shipPhone;
    }

    public void setShippingCharge(String shippingCharge) {
        this.schemeId = shippingCharge;
    }

    public void setShortDescription(String shortDescription) {
        this.techSpec = shortDescription;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSize(String size) {
        this.dueDate = size;
    }

    public void setSlabPrice(String slabPrice) {
        this.slabPrice = slabPrice;
    }

    public void setSlabs(ArrayList<PriceSlab> slabs) {
        this.priceSlabs = slabs;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.customerName = slabsFlag;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.splitStoreNo = splitStoreNo;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreDeliveryCharges(String storeDeliveryCharges) {
        this.storeDeliveryCharges = storeDeliveryCharges;
    }

    public void setStoreId(String storeId) {
        this.storeNo = storeId;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public void setStoreMinAmount(String storeMinAmount) {
        this.minAmount = storeMinAmount;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public void setStoreSeparator(String storeSeparator) {
        this.storeName = storeSeparator;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.schemeName = subCategoryId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTaxLines(ArrayList<SingleValue> taxLines) {
        this.taxLines = taxLines;
    }

    public void setTaxPerUnit(String taxPerUnit) {
        this.taxPerUnit = taxPerUnit;
    }

    public void setTechSpec(String techSpec) {
        this.techSpec = techSpec;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitPrice(String unitPrice) {
        this.mrp = unitPrice;
    }

    public void setUnitRate(String unitRate) {
        this.customerId = unitRate;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setVolume(String volume) {
        this.dueDate = volume;
    }

    public void setWeightPrice(String weightPrice) {
        this.customerId = weightPrice;
    }

    public void setWhereUse(ArrayList<WhereUse> whereUse) {
        this.whereUse = whereUse;
    }

    public void setYear(String year) {
        this.year = year;
    }

    // Members as the callers name them.
    public void a(String p0) { setArticleDesc(p0); }
    /**
     * Each one-letter setter forwards to one named setter and so writes that setter's field:
     * b(String) writes articleId, and c(String) writes tax. q(String) goes to setOfferPrice, not
     * setPrice, so it never fills an empty MRP.
     */
    public void b(String p0) { setArticleId(p0); }
    public void c(String p0) { setBrandName(p0); }
    public void d(String p0) { setCaseSize(p0); }
    public void e(String p0) { setCustMargin(p0); }
    public void f(String p0) { setCustType(p0); }
    public void g(String p0) { setDeliveryCharge(p0); }
    public void h(String p0) { setSignature(p0); }
    public void k(String p0) { setFreeAmount(p0); }
    public void l(String p0) { setGst(p0); }
    public void m(String p0) { setPriceSlabFlag(p0); }
    public void n(String p0) { setImage(p0); }
    public void p(String p0) { setStoreMinAmount(p0); }
    public void q(String p0) { setOfferPrice(p0); }
    public void r(String p0) { setOfferRate(p0); }
    public void s(String p0) { setOutOfStock(p0); }
    public void t(String p0) { setProductPdf(p0); }
    public void u(String p0) { setSchemeId(p0); }
    public void v(String p0) { setSchemeName(p0); }
    public void w(String p0) { setSchemePrice(p0); }
    public void z(String p0) { setStoreSeparator(p0); }
    public void A(String p0) { setStoreNo(p0); }
    public void B(String p0) { setTechSpec(p0); }
    public void C(String p0) { setUnit(p0); }
    public void D(String p0) { setUnitPrice(p0); }
    public void E(String p0) { setUnitRate(p0); }
    public void F(String p0) { setVolume(p0); }
    public void G(String p0) { setMake(p0); }
    public void H(String p0) { setModel(p0); }
    public void I(String p0) { setOemNo(p0); }
    public void J(String p0) { setYear(p0); }
    public void K(String p0) { setSplitStoreNo(p0); }
    /**
     * Java picks these overloads from the argument's static type: a(Double) writes amount,
     * a(ArrayList<WhereUse>) writes whereUses and d(int) writes quantity, beside the String forms
     * above.
     */
    public void a(Double p0) { setAmount(p0); }
    public void d(int p0) { setQuantity(p0); }
    public void a(ArrayList<WhereUse> p0) { setWhereUses(p0); }
    public void b(ArrayList<SingleValue> p0) { setSingleValues(p0); }
    public void c(ArrayList<PriceSlab> p0) { setPriceSlabs(p0); }
    /**
     * The one-letter getters read articleId (b), offerPrice (t), quantity (z), schemeId (A),
     * schemePrice (C), storeNo (G) and the boxed amount (I), which is 0.0 until set.
     */
    public String b() { return getArticleId(); }
    public String t() { return getOfferPrice(); }
    public int z() { return getQuantity(); }
    public String A() { return getSchemeId(); }
    public String C() { return getSchemePrice(); }
    public String G() { return getStoreNo(); }
    public Double I() { return getAmount(); }
    /**
     * getArticleNo and setArticleNo use articleId, and getStoreVersion and setStoreVersion use
     * storeNo, so they match getProductId and getStoreNo.
     */
    public String getArticleNo() { return getArticleId(); }
    public void setArticleNo(String p0) { setArticleId(p0); }
    public String getStoreVersion() { return getStoreNo(); }
    public void setStoreVersion(String p0) { setStoreNo(p0); }
    /**
     * The base price is stored in minAmount, beside the minimum order amount, and the sale price
     * in freeAmount, so setBasePrice("80") also makes getMinAmount return "80".
     */
    public void setBasePrice(String p0) { setStoreMinAmount(p0); }
    public String getBasePrice() { return getStoreMinAmount(); }
    public void setSalePrice(String p0) { setFreeAmount(p0); }
    public String getSalePrice() { return getFreeAmount(); }
    /**
     * getOffer and setOffer use offerPrice, the same field getPrice reads.
     */
    public String getOffer() { return getOfferPrice(); }
    public void setOffer(String p0) { setOfferPrice(p0); }
    public void setHasSlabs(String p0) { setPriceSlabFlag(p0); }
    public void setProdPdf(String p0) { setProductPdf(p0); }
    public void setSingleImage(String p0) { setImage(p0); }
    public String getImageUrl() { return getImage(); }
    /**
     * getBrand returns tax, the brand field that setBrand and setBrandName write.
     */
    public String getBrand() { return getBrandName(); }
    public void setItemList(ArrayList<SingleValue> p0) { setSingleValues(p0); }
    // Field-style names of CategoryFragment's cart block. Each stands for the one-letter member of the same
    // letter: the block copies a cart line the way SearchFragment builds one (b(b()), a(a()), h(h()), G(C()), ...).
    public String storeNo() { return G(); }
    /**
     * storeNo(String) goes through G(String) to setMake, so it writes make, while storeNo() reads
     * storeNo. expiry() is what reads make back.
     */
    public void storeNo(String p0) { G(p0); }
    public String articleDesc() { return b(); }
    public void articleDesc(String p0) { b(p0); }
    public void articleDesc(ArrayList<SingleValue> p0) { b(p0); }
    /**
     * articleCode() and getArticleDesc read description directly, the same field a(String) and
     * articleCode(String) write.
     */
    public String articleCode() { return description; }
    public String getArticleDesc() { return description; }
    /**
     * The articleCode overloads split by type: String goes to description, ArrayList to whereUses
     * and Double to amount.
     */
    public void articleCode(String p0) { a(p0); }
    public void articleCode(ArrayList<WhereUse> p0) { a(p0); }
    public void articleCode(Double p0) { a(p0); }
    /**
     * orderedQty() returns the int quantity, while orderedQty(String) goes through z(String) and
     * setStoreSeparator into storeName.
     */
    public int orderedQty() { return z(); }
    public void orderedQty(String p0) { z(p0); }
    /**
     * quantity() returns offerPrice as text through t(), while quantity(String) writes productPdf
     * through t(String).
     */
    public String quantity() { return t(); }
    public void quantity(String p0) { t(p0); }
    /**
     * typeCode() reads schemeId, while typeCode(String) writes storeNo through A(String).
     */
    public String typeCode() { return A(); }
    public void typeCode(String p0) { A(p0); }
    /**
     * schema() reads schemePrice, while schema(String) writes unit through C(String).
     */
    public String schema() { return C(); }
    public void schema(String p0) { C(p0); }
    /**
     * lineAmount() returns the boxed amount, while lineAmount(String) writes oemNo through
     * I(String), which weight() reads.
     */
    public Double lineAmount() { return I(); }
    public void lineAmount(String p0) { I(p0); }
    /**
     * slabs() returns the priceSlabs list, and slabFlag() the customerName field that holds the
     * slab flag.
     */
    public ArrayList<PriceSlab> slabs() { return getPriceSlabs(); }
    public String slabFlag() { return getPriceSlabFlag(); }
    /**
     * unit() and unit(String) both use tax, the brand; unit(ArrayList) stores priceSlabs.
     */
    public String unit() { return getBrandName(); }
    public void unit(String p0) { c(p0); }
    public void unit(ArrayList<PriceSlab> p0) { c(p0); }
    /**
     * unitName() reads unit, while unitName(String) writes year through J(String).
     */
    public String unitName() { return getUnit(); }
    public void unitName(String p0) { J(p0); }
    /**
     * pack() reads mrp, while pack(String) writes splitStoreNo through K(String), which rate()
     * reads.
     */
    public String pack() { return getUnitPrice(); }
    public void pack(String p0) { K(p0); }
    /**
     * tax() returns the singleValues list, while tax(String) writes schemePrice through w(String).
     */
    public ArrayList<SingleValue> tax() { return getSingleValues(); }
    public void tax(String p0) { w(p0); }
    /**
     * brand() returns the whereUses list. mrp() reads image, while mrp(String) writes minAmount
     * through p(String).
     */
    public ArrayList<WhereUse> brand() { return getWhereUses(); }
    public String mrp() { return getImage(); }
    public void mrp(String p0) { p(p0); }
    /**
     * These getters read make, model, year, oemNo, splitStoreNo and signature, the fields that
     * storeNo(String), offer(String), unitName(String), lineAmount(String), pack(String) and
     * vendor(String) write.
     */
    public String expiry() { return make; }
    public String batch() { return model; }
    public String region() { return year; }
    public String weight() { return oemNo; }
    public String rate() { return splitStoreNo; }
    public String delivery() { return signature; }
    /**
     * delivery(String) writes deliveryCharges, while delivery() reads signature.
     */
    public void delivery(String p0) { setDeliveryCharges(p0); }
    public String hsn() { return schemeName; }
    /**
     * status() reads dueDate, while status(String) writes techSpec through B(String).
     */
    public String status() { return dueDate; }
    public void status(String p0) { B(p0); }
    /**
     * offer() reads storeName, while offer(String) writes model through H(String), which batch()
     * reads.
     */
    public String offer() { return storeName; }
    public void offer(String p0) { H(p0); }
    /**
     * packQty() reads techSpec, model() reads caseSize and volume() reads deliveryCharge, which
     * warehouse(String) writes.
     */
    public String packQty() { return techSpec; }
    public String model() { return caseSize; }
    public String volume() { return getDeliveryCharge(); }
    /**
     * barcode() reads freeAmount, while barcode(String) writes gst through l(String).
     */
    public String barcode() { return getFreeAmount(); }
    public void barcode(String p0) { l(p0); }
    /**
     * discount() reads minAmount, while discount(String) writes schemeId through u(String).
     */
    public String discount() { return getStoreMinAmount(); }
    public void discount(String p0) { u(p0); }
    /**
     * year() reads gst, while year(String) writes image through n(String).
     */
    public String year() { return getGst(); }
    public void year(String p0) { n(p0); }
    /**
     * storeName() reads storeName, while storeName(String) goes through F(String) and setVolume
     * into dueDate.
     */
    public String storeName() { return getStoreName(); }
    public void storeName(String p0) { F(p0); }
    public String gst() { return getGst(); }
    public String stock() { return getStock(); }
    /**
     * supplier() reads vendorCode, while supplier(String) writes freeAmount through k(String).
     */
    public String supplier() { return getVendorCode(); }
    public void supplier(String p0) { k(p0); }
    /**
     * vendor(String) writes signature, note(String) writes mrp, slabPrice(String) writes
     * offerPrice and scheme(String) writes schemeName, each through the one-letter setter of the
     * same letter.
     */
    public void vendor(String p0) { h(p0); }
    public void note(String p0) { D(p0); }
    public void slabPrice(String p0) { q(p0); }
    public void scheme(String p0) { v(p0); }
    /**
     * category(String) writes caseSize and category(int) writes quantity; warehouse(String) writes
     * deliveryCharge, price(String) the unit rate in customerId and oem(String) the slab flag in
     * customerName.
     */
    public void category(String p0) { d(p0); }
    public void category(int p0) { d(p0); }
    public void warehouse(String p0) { g(p0); }
    public void price(String p0) { E(p0); }
    public void caseSize(String p0) { setCaseSize(p0); }
    public void oem(String p0) { m(p0); }
    /**
     * The vehicle setters and setOemNumber write make, model, year and oemNo, which expiry(),
     * batch(), region() and weight() read.
     */
    public void setVehicleMake(String p0) { setMake(p0); }
    public void setVehicleModel(String p0) { setModel(p0); }
    public void setVehicleYear(String p0) { setYear(p0); }
    public void setOemNumber(String p0) { setOemNo(p0); }
    /**
     * setSlabFlag writes customerName. The three pdf setters all write productPdf, setSku writes
     * articleId, setFavourite writes favFlag, setMargin writes custMargin and setOutOfStockText
     * writes outOfStock.
     */
    public void setSlabFlag(String p0) { setSlabsFlag(p0); }
    public void setPdf(String p0) { setProductPdf(p0); }
    public void setPdfUrl(String p0) { setProductPdf(p0); }
    public void setPdfLink(String p0) { setProductPdf(p0); }
    public void setSku(String p0) { setProductNo(p0); }
    public void setFavourite(String p0) { setFavFlag(p0); }
    public void setMargin(String p0) { setCustMargin(p0); }
    public void setOutOfStockText(String p0) { setOutOfStock(p0); }
    /**
     * setGroupId writes storeNo through setStoreId, so getGroupId reads it back. setTitle writes
     * storeName and setProductImage writes storeImage.
     */
    public void setGroupId(String p0) { setStoreId(p0); }
    public void setTitle(String p0) { setStoreName(p0); }
    public void setProductImage(String p0) { setStoreImage(p0); }
    /**
     * Java picks the setTotal overload from the argument's static type: setTotal(12.5) writes
     * amount, which getTotal reads, while setTotal("12.5") writes the text total. A null Double
     * passed here reaches setAmount and is stored as null.
     */
    public void setTotal(Double p0) { setAmount(p0); }
    /**
     * setArticleDesc(ArrayList) writes the payments list, while setArticleDesc(String) writes
     * description.
     */
    public void setArticleDesc(ArrayList<WhereUse> p0) { setPayments(p0); }
}
