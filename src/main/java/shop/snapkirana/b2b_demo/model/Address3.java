/*
 * Serializable holder for a postal address as five strings (city, country, first line, region,
 * zip), each with a plain getter and setter and no checks, so any field stays null until set.
 */
package shop.snapkirana.b2b_demo.model;

import java.io.Serializable;

public class Address3 implements Serializable {

    /**
     * Fields have package access, so classes in this package can read or write them without going
     * through the accessors.
     */
    String city;
    String country;
    String line1;
    String region;
    String zip;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getLine1() {
        return line1;
    }

    public String getRegion() {
        return region;
    }

    public String getZip() {
        return zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
