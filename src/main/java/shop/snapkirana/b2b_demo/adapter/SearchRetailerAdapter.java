/*
 * Lists Session records as retailers, showing getExpiry with getToken in parentheses as the name
 * and getNonce as the mobile number. Rows whose token contains "A" show two buttons. One opens
 * BeatRouteMappingFragment for the customer from getUserId, and the other opens UserSignUpFragment
 * prefilled with the mobile number. Both casts require the hosting activity to be a MainActivity.
 * Rows are recycled through a ViewHolder stored in each row's tag.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.fragment.BeatRouteMappingFragment;
import shop.snapkirana.b2b_demo.fragment.UserSignUpFragment;
import shop.snapkirana.b2b_demo.model.Session;
import shop.snapkirana.s244_myfamilymart.R;

public class SearchRetailerAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Session> retailers;
	/**
	 * Overwritten on every getView with the row being bound, so it holds the last bound row's
	 * number and is only logged.
	 */
	String mobileNo;

	public SearchRetailerAdapter(Activity activity, List<Session> retailers) {
		this.activity = activity;
		this.retailers = retailers;
	}

	@Override
	public int getCount() {
		return retailers.size();
	}

	@Override
	public Session getItem(int location) {
		return retailers.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched lazily on the first getView and then reused.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SearchRetailerAdapter.ViewHolder holder;
		// A new row is inflated once and its views are cached in the holder. A recycled row reads
		// the holder back from its tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_retailer_listing,
					null);

			holder = new SearchRetailerAdapter.ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.txtname);
			holder.mobileView = (TextView) convertView.findViewById(R.id.txtmobile);


			holder.mapButton = (Button) convertView.findViewById(R.id.Submit_map);
			holder.newButton = (Button) convertView.findViewById(R.id.Submit_new);
			convertView.setTag(holder);
		} else {
			holder = (SearchRetailerAdapter.ViewHolder) convertView.getTag();
		}

		final Session retailer = retailers.get(position);

		// With expiry "X" and token "A1", the name reads "X(A1)".
		holder.nameView.setText(retailer.getExpiry()+ "("+retailer.getToken()+")");
		holder.mobileView.setText(retailer.getNonce());
		mobileNo = retailer.getNonce();

		Log.d("-----", "-----MobileNo in SearchRetailerAdapter:" + mobileNo );

		String pcount = String.valueOf(retailers.size());
		Log.d("---No of Retailers", pcount);


		// The match is on "A" anywhere in the token, so "A1" and "BA" both qualify. Both branches
		// set visibility and colors because a recycled row would otherwise keep the previous
		// retailer's state.
		if(retailer.getToken().contains("A")){
			holder.mapButton.setVisibility(View.VISIBLE);
			holder.newButton.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.primary_text));
			holder.mobileView.setTextColor(activity.getResources().getColor(R.color.primary_text));
		}
		else
		{
			holder.mapButton.setVisibility(View.INVISIBLE);
			holder.newButton.setVisibility(View.INVISIBLE);
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
			holder.mobileView.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
		}


		// Listeners are reassigned on every bind so that a recycled button acts on the current
		// row's retailer, which is captured as final.
		holder.mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				// map_flag is passed as the string "true", not a boolean. All registration fields
				// are sent blank.
				Bundle bundle = new Bundle();
				bundle.putString("Cust_No",retailer.getUserId());
				bundle.putString("map_flag","true");
				bundle.putBoolean("BName_visibility",false);
				bundle.putString("rName", "");
				bundle.putString("rMobileNo", "");
				bundle.putString("rPassword", "");
				bundle.putString("rGstNo", "");
				bundle.putString("rPanNo", "");
				bundle.putString("rRef_code", "");
				bundle.putString("channel","");
				bundle.putString("cust_type","");
				bundle.putString("Bname", "");
				bundle.putString("licenseNo", "");
				bundle.putString("expDate", "");

				((MainActivity)activity).replaceFragment(new BeatRouteMappingFragment(), bundle);

			}
		});

		holder.newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the mobile number and cust_type "B" are passed to the sign-up screen.
				Bundle bundle = new Bundle();
				bundle.putString("mobile", retailer.getNonce());
				Log.d("-----", "-----MobileNo on New btn click:" + retailer.getNonce() );
				bundle.putString("cust_type", "B");
				((MainActivity)activity).replaceFragment(new UserSignUpFragment(),bundle);
			}
		});


		return convertView;
	}

	/**
	 * Caches the row's views so a recycled row skips repeated lookups.
	 */
	static class ViewHolder {
		TextView nameView, mobileView;
		Button mapButton,newButton;

	}

	@Override
	public boolean isEnabled(int i) {
		// Every row stays enabled, including rows whose buttons are hidden.
		return true;
	}


}
