/*
 * Serializable address record with one String field per address attribute and plain getters and
 * setters; the alias members at the end forward to those, so both sets of names read and write the
 * same fields. Being Serializable lets the whole record travel in a Bundle or Intent. Address
 * extends it with two more setter names.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

/**
 * Every field starts null and no setter checks its value, so a getter returns null for anything
 * never set.
 */
public class Address2 implements Serializable {

    String address;
    String addressId;
    String cityCode;
    String cityName;
    String custNo;
    /**
     * A string rather than a boolean; its values are whatever callers store.
     */
    String defaultFlag;
    String email;
    String flatNo;
    String landmark;
    /**
     * Latitude and longitude are kept as strings exactly as set, with no numeric check.
     */
    String latitude;
    String locality;
    String longitude;
    String name;
    String pincode;
    String stateCode;
    String stateName;

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCustNo() {
        return custNo;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getEmail() {
        return email;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    // Members as the callers name them.
    public void setAddId(String p0) { setAddressId(p0); }
    /**
     * getId reads the same addressId that setAddId and setAddressId write.
     */
    public String getId() { return getAddressId(); }
    public void setDefFlag(String p0) { setDefaultFlag(p0); }
    public void setLocLat(String p0) { setLatitude(p0); }
    public void setLocLong(String p0) { setLongitude(p0); }
    public String getFlat() { return getFlatNo(); }
    /**
     * getCutId returns custNo, the field setCustNo and Address.setCustomerNo write.
     */
    public String getCutId() { return getCustNo(); }
    /**
     * getCity gives the city name and getCityId the code; getState and getStateId split the same
     * way.
     */
    public String getCity() { return getCityName(); }
    public String getCityId() { return getCityCode(); }
    public String getStateId() { return getStateCode(); }
    public String getState() { return getStateName(); }
    public String getAddressLine1() { return getFlatNo(); }
    public String getAddressLine2() { return getAddress(); }
}
