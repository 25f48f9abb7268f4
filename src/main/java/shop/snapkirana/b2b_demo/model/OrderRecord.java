package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable record. Its serialized form follows the declared fields, so renaming or retyping a
 * field changes what existing serialized data maps to.
 */
public class OrderRecord implements Serializable {
    public void setLabel(String label) {
        this.label = label;
    }
    String customerId;
    String label;
    String address;
    String phone;
    String city;
    String code;
    public String getPhone() {
        return phone;
    }

    /**
     * The order id is kept in the customerId field, so getOrderId and the id stored here are the
     * same value.
     */
    public void setOrderId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns customerId. No separate order-id field exists in this class.
     */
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

    /**
     * Writes region, which is a separate field from state; setState and getState do not see this
     * value.
     */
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

    /**
     * Writes state, which getState returns. This is independent of setRegion.
     */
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

    /**
     * An unset count reads as 0.
     */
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

    /**
     * Boxed Boolean, so getEnabled returns null until this is set. Unboxing that null in a
     * condition throws.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled=enabled;
    }

    public String getRef() {
        return ref;
    }

    /**
     * Same as enabled: null until set, so a direct if (getActive()) can throw.
     */
    public void setActive(Boolean active) {
        this.active=active;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list reference. Later changes to that list are visible through
     * getPayments.
     */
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

    private Boolean active;
    private Boolean enabled;
    int count;

    public void setComment(String comment) {
        this.comment=comment;
    }

    public String getComment() {
        return comment;
    }

    String extra;
    private ArrayList<WhereUse> options;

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
}
