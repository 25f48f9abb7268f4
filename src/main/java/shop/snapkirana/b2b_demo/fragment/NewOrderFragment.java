package shop.snapkirana.b2b_demo.fragment;

// A new order for the retailer picked in RetailerFragment2: the category grid, which reads orderType="newOrder" itself.
public class NewOrderFragment extends GridCategoryFragment {}
