package shop.snapkirana.b2b_demo.fragment;

// The FSO's customers, opened from the store title in GridCategoryFragment: the retailers of the beat (RetailerFragment).
public class CustomerListFragment extends RetailerFragment {}
