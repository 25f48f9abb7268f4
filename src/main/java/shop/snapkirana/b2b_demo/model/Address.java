package shop.snapkirana.b2b_demo.model;

/**
 * The address being added or edited: the same record as Address2 (it goes into the same address
 * list), filled through the add-address screen's setter names.
 */
public class Address extends Address2 {

    /**
     * Both setters write Address2 fields, so getCustNo/getCutId and
     * getFlatNo/getFlat/getAddressLine1 return what these set.
     */
    public void setCustomerNo(String customerNo) {
        setCustNo(customerNo);
    }

    public void setFlat(String flat) {
        setFlatNo(flat);
    }
}
