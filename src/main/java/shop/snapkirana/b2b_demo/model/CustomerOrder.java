package shop.snapkirana.b2b_demo.model;

import java.util.ArrayList;

/**
 * Customer with its invoices. Only name, email, phone, address, city, total and invoices are
 * stored here.
 */
public class CustomerOrder {
    String name;

    public void setCode(String onlineCustomerCode) {
    }

    public String getAddress() {
        return address;
    }

    public void setCity(String city) {
        this.city=city;
    }

    /**
     * Null until setInvoices is called. Returns the live list reference.
     */
    public ArrayList<Invoice> getInvoices() {
        return invoices;
    }

    public void setAddress(String address) {
        this.address=address;
    }

    String email;

    public void setFax(String fax) {

    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email=email;
    }

    public String getPhone() {
        return phone;
    }

    public void setWebsite(String website) {
    }

    /**
     * Null until setTotal is called.
     */
    public Double getTotal() {
        return total;
    }

    public void setRegion(String region) {
    }

    public void setName(String customerName) {
        this.name=customerName;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setNickname(String nickname) {
    }

    public void setGstin(String gstIin) {
    }

    public String getEmail() {
        return email;
    }

    String phone;

    public String getCity() {
        return city;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    String address;
    String city;
    Double total;

    public void setInvoices(ArrayList<Invoice> invoices) {
        this.invoices = invoices;
    }

    private ArrayList<Invoice> invoices;
}
