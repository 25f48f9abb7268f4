package shop.snapkirana.b2b_demo.fragment;

// The suppliers of the retailer picked in RetailerFragment2: same screen and single arg (retailer_no) as ChangeSupplierFragment.
public class SupplierListFragment extends ChangeSupplierFragment {}
