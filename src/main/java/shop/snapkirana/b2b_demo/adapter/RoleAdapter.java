/*
 * Shows each role code from a string list as a text row, replacing the codes FSO, DO, Self, SO,
 * STADM and ADMIN with display labels and showing any other code as given. Rows containing
 * "Pickup" are hidden when AppConfig.selfType equals "Self". A new row view is inflated on every
 * call, ignoring convertView.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.s244_myfamilymart.R;

public class RoleAdapter extends ArrayAdapter<String> {

	ArrayList<String> roles;

	public RoleAdapter(Context context, ArrayList<String> roles) {
		super(context, 0, roles);
		this.roles = roles;
		Log.d("-----Outlet in adapter", roles.toString());
	}

	@Override
	public View getView(final int position, View convertView,final ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View v = vi.inflate(R.layout.role_list_items, null);

		final TextView Tv_Name_role = (TextView) v.findViewById(R.id.tv_Name_role);

		if (roles.get(position).equals("")) {
			Tv_Name_role.setVisibility(View.GONE);
		} else {

			Tv_Name_role.setText(roles.get(position));
			Tv_Name_role.setVisibility(View.VISIBLE);
		}

		// This check runs after the empty-string check and sets visibility again, so the row's
		// final visibility depends only on this condition.
		if (AppConfig.selfType.equals("Self") && roles.get(position).contains("Pickup")) {
			Tv_Name_role.setVisibility(View.GONE);
		} else {
			Tv_Name_role.setText(roles.get(position));
			Tv_Name_role.setVisibility(View.VISIBLE);
		}

		// Exact, case-sensitive matches override the text set above, e.g. "DO" shows as "as
		// Delivery" while "do" stays unchanged.
		if (roles.get(position).equals("FSO")) {
			Tv_Name_role.setText("as Salesman");
		}
		if (roles.get(position).equals("DO")) {
			Tv_Name_role.setText("as Delivery");
		}
		if (roles.get(position).equals("Self")) {
			Tv_Name_role.setText("as Buyer");
		}
		if (roles.get(position).equals("SO")) {
			Tv_Name_role.setText("as Sales Officer");
		}
		if (roles.get(position).equals("STADM")) {
			Tv_Name_role.setText("as Seller(Distributor)");
		}
		if (roles.get(position).equals("ADMIN")) {
			Tv_Name_role.setText("as Area Sales Manager(ASM)");
		}


		return v;
	}
}
