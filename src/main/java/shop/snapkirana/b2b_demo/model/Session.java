/*
 * Holds a customer session as strings plus one boolean, written through setters: customer number,
 * customer and outlet names, city code, mobile number, status, location and licence details. The
 * getters read those fields under other names, so a value comes back through whichever getter maps
 * to its field.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class Session implements Serializable {

    String cityCode;
    String custNo;
    String outletName;
    String custName;
    boolean hasOrder;
    String latitude;
    String licenseExpiryDate;
    String licenseNo;
    String longitude;
    String mobileNo;
    String status;

    public String getCityCode() {
        return cityCode;
    }

    public String getCustNo() {
        return custNo;
    }

    /**
     * getDeviceId and getRetailerName both return custName, and getUserId and getCustNo both
     * return custNo.
     */
    public String getDeviceId() {
        return custName;
    }

    public String getExpiry() {
        return outletName;
    }

    /**
     * getNonce returns mobileNo, getToken returns status and getExpiry returns outletName, each
     * null until its setter runs.
     */
    public String getNonce() {
        return mobileNo;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getRetailerName() {
        return custName;
    }

    public String getToken() {
        return status;
    }

    public String getUserId() {
        return custNo;
    }

    /**
     * Returns hasOrder, which is false until setHasOrder(true) is called.
     */
    public boolean isActive() {
        return hasOrder;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLicenseExpiryDate(String licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
