package shop.snapkirana.b2b_demo.fragment;

// The order list of the retailer picked in RetailerFragment2: same screen and keys as MyOrderFragment.
public class OrderListFragment extends MyOrderFragment {}
