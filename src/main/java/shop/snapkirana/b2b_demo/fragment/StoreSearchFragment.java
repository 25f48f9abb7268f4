package shop.snapkirana.b2b_demo.fragment;

// Search in the current store, opened from the toolbar search icon in GridCategoryFragment: the product search (SearchFragment).
public class StoreSearchFragment extends SearchFragment {}
