/*
 * Binds a list of Address2 records to recycled rows and wires the actions on each row. Each row
 * hides fields that are blank or contain the text "null", marks the default address, and offers
 * select, edit and delete. Select passes the row position and address id to an
 * AddressSelectListener and stores the city globally in AppConfig. Edit replaces the frame
 * container with an AddNewAddressFragment whose Bundle carries the address fields. Delete asks for
 * confirmation, then posts to the server and removes the entry only when the JSON reply has "flag"
 * equal to "1".
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.AddNewAddressFragment;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.s244_myfamilymart.R;

public class AddressAdapter extends BaseAdapter {

	/**
	 * Used for string lookups, the inflater, the progress dialog and alerts, while context drives
	 * the confirmation dialog and fragment transactions.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's own list object, so removals made by deleteAddress are visible to the
	 * caller as well.
	 */
	private List<Address2> addresses;
	private AddressSelectListener listener;
	/**
	 * Cast to FragmentActivity for edits and to Activity before showing dialogs, so it must be an
	 * instance of both or those clicks throw ClassCastException.
	 */
	Context context;
	/**
	 * Never read here except to forward unchanged into the edit Bundle under the keys "type",
	 * "addrtype" and "total".
	 */
	String type = "", addressType = "",total="0";

	public AddressAdapter(Activity activity, List<Address2> addresses,
                          String type, String addressType, String total, Context context, AddressSelectListener listener) {
		this.activity = activity;
		this.addresses = addresses;
		LoginPreferences pref = new LoginPreferences(activity);
		this.context =context;
		this.listener = listener;
		this.type = type;
		this.addressType = addressType;
		this.total = total;

	}

	/**
	 * Caches the child views of one row and is stored as the row's tag, so a recycled row skips
	 * the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView editIcon, deleteIcon, checkIcon;
		TextView nameText;
		TextView addressText;
		TextView cityText;
		TextView deleteText;
		TextView editText;
		TextView landmarkText;
		TextView localityText;
		TextView pincodeText;
	}

	/**
	 * Delete address
	 * 
	 * @param addressid address id with the store parameters appended
	 * @param pos position of the address in the list
	 */
	public void deleteAddress(String addressid, final int pos) {
		// Not cancelable, so the user waits until the success or error callback dismisses it.
		final ProgressDialog pdialog = new ProgressDialog(activity);
		pdialog.setIndeterminate(true);
		pdialog.setMessage(activity.getString(R.string.PleaseWait));
		pdialog.setCancelable(false);
		pdialog.show();
		// The URL is domain_name plus Delete_Address plus addressid, and callers have already
		// appended the store parameters from buildStoreParams to the id.
		String postUrl = activity.getString(R.string.domain_name)
				+ activity.getString(R.string.Delete_Address) + addressid;
		StringRequest deleteRequest = new StringRequest(
				Request.Method.POST, postUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String response1) {
						pdialog.dismiss();
						try {
							// A null body skips all handling, and the progress dialog has already
							// been dismissed.
							if (response1 != null) {
								JSONObject jobject = new JSONObject(response1);
								// pos is the position bound when the row was drawn, so the list
								// must still have the same order when the reply arrives for the
								// intended entry to be removed.
								if (jobject.getString("flag").equals("1")) {
									addresses.remove(pos);
									AppUtils
											.showAlert(
													"Delete",
													"Address deleted successfully",
													activity);
									// Redraws the list after removal, so getCount reflects the
									// smaller list.
									notifyDataSetChanged();
								} else {
									AppUtils
											.showAlert(
													"Error",
													"Sorry! something wrong,please try later",
													activity);
								}

							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and the user sees no alert.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							pdialog.dismiss();
							Log.d("VolleyTAG",
									"Error: " + error.getMessage());
							// Authentication failures and unknown errors show no alert
							String msg = "";
							// Checks run from top to bottom and the first matching type wins, so
							// the order of these branches decides which message is shown.
							if (error instanceof NetworkError) {
								msg = activity.getString(R.string.NetworkError);
								AppUtils.showAlert("Error", msg, activity);
							} else if (error instanceof ServerError) {
								msg = activity.getString(R.string.ServerError);
								AppUtils.showAlert("Error", msg, activity);
							} else if (error instanceof ParseError) {
								msg = activity.getString(R.string.ServerError);
								AppUtils.showAlert("Error", msg, activity);
							} else if (error instanceof TimeoutError) {
								msg = activity
										.getString(R.string.NoConnectionError);
								AppUtils.showAlert("Error", msg, activity);
							} else if (error instanceof NoConnectionError) {
								msg = activity
										.getString(R.string.NoConnectionError);
								AppUtils.showAlert("Error", msg, activity);
							}
						} catch (Exception e) {

						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				// Headers come from AppUtils.getRequestHeaders on each call, so every attempt,
				// including retries, sends them.
				Map<String, String> params = AppUtils.getRequestHeaders();
				return params;
			}
		};

		// The timeout is in milliseconds. With Volley's defaults of one retry and a backoff
		// multiplier of 1, the retry waits up to 50000 + 50000 = 100000 ms.
		int socketTimeout = 50000;
		RetryPolicy policy = new DefaultRetryPolicy(
				socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		deleteRequest.setRetryPolicy(policy);
		deleteRequest.setShouldCache(true);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(deleteRequest);

	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int location) {
		return addresses.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the address id, so ids shift after a delete.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The inflater is created once, on the first call, and then reused.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_address, null);
			holder = new ViewHolder();
			holder.editIcon = (ImageView) convertView.findViewById(R.id.imedit);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.imdelete);
			holder.nameText = (TextView) convertView.findViewById(R.id.txtname);
			holder.editText = (TextView) convertView.findViewById(R.id.edit_tv);
			holder.deleteText = (TextView) convertView.findViewById(R.id.delete_tv);

			holder.addressText = (TextView) convertView
					.findViewById(R.id.txtaddress);
			holder.cityText = (TextView) convertView.findViewById(R.id.txtcity);
			holder.landmarkText = (TextView) convertView
					.findViewById(R.id.txtlandmark);
			holder.localityText = (TextView) convertView
					.findViewById(R.id.tvlocality);
			holder.pincodeText = (TextView) convertView
					.findViewById(R.id.tvpincode);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.imcheck);
			// The tag lets a later getView on this recycled row fetch the cached holder.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final Address2 address = addresses.get(position);

		// The position rides on the icon's tag, and the select click reads it back as an Integer
		// for the listener.
		holder.checkIcon.setTag(position);

		

		// The check is case-sensitive, so "null" or "abc null" hides the name while "Null" is
		// shown. A null getName result would throw here.
		if (!address.getName().contains("null")
				&& !address.getName().isEmpty()
				&& address.getName().length() > 0) {
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(address.getName());

		} else {
			holder.nameText.setVisibility(View.GONE);
		}

		if (!address.getAddress().contains(
				"null")
				&& !address.getAddress().isEmpty()
				&& address.getAddress().length() > 0) {
			holder.addressText.setVisibility(View.VISIBLE);
			// Visibility depends only on address, but the text also prefixes flat, so a flat value
			// of "null" would print as the literal word.
			holder.addressText
					.setText(address.getFlat()+" "+address.getAddress());

		} else {
			holder.addressText.setVisibility(View.GONE);
		}

		if (!address.getLandmark().contains(
				"null")
				&& !address.getLandmark().isEmpty()
				&& address.getLandmark().length() > 0) {
			holder.landmarkText.setVisibility(View.VISIBLE);
			holder.landmarkText
					.setText(address.getLandmark());

		} else {
			holder.landmarkText.setVisibility(View.GONE);
		}

		if (!address.getLocality().contains(
				"null")
				&& !address.getLocality().isEmpty()
				&& address.getLocality().length() > 0) {
			holder.localityText.setVisibility(View.VISIBLE);
			holder.localityText.setText(""
					+ address.getLocality());

		} else {
			holder.localityText.setVisibility(View.GONE);
		}

		if (!address.getCity().contains(
				"null")
				&& !address.getCity().isEmpty()
				&& address.getCity().length() > 0) {
			// Only this check sets cityText visibility. The pincode branches below just rewrite
			// the same city and state text.
			holder.cityText.setVisibility(View.VISIBLE);
			holder.cityText
					.setText(address.getCity()
							+ " " + address.getState());

		} else {
			holder.cityText.setVisibility(View.GONE);
		}

		// A pincode of "0" is treated as absent, so a value such as "560001" shows while "0" hides
		// the field.
		if (!address.getPincode().contains(
				"null")
				&& !address.getPincode().isEmpty()
				&& address.getPincode()
						.length() > 0 && !address.getPincode().equals("0")) {
			holder.pincodeText.setVisibility(View.VISIBLE);
			holder.cityText
					.setText(address.getCity()
							+ " " + address.getState());
			holder.pincodeText.setText(address.getPincode()
					+ "");

		} else {
			holder.pincodeText.setVisibility(View.GONE);
			holder.cityText
					.setText(address.getCity()
							+ " " + address.getState() + "");
		}
		Log.d("default", address.getDefaultFlag());
		// A flag containing "A" marks the default address. It gets the filled ring, and its delete
		// text becomes INVISIBLE, keeping its space, while deleteIcon stays clickable.
		if (address.getDefaultFlag().contains("A")) {
			holder.checkIcon.setImageResource(R.drawable.fillring);
			holder.deleteText.setVisibility(View.INVISIBLE);
		} else {
			holder.checkIcon.setImageResource(R.drawable.ring);
			holder.deleteText.setVisibility(View.VISIBLE);
		}
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only flags containing "I" respond, so tapping the default address does nothing.
				// The listener is notified before AppConfig's city code and name are overwritten.
				if (address.getDefaultFlag().contains("I") && listener != null) {
					listener.onAddressSelected(
							(Integer) v.getTag(), address.getAddressId());
					AppConfig.userCityCode = address.getCityId();
					AppConfig.userCityName = address.getCity();
					Log.d("YTag","GlobalClass.userCurrentCity_Code onClick of imcheck in AddressAdapter: "+AppConfig.userCityCode);
					Log.d("YTag","GlobalClass.userCurrentCity_Name onClick of imcheck in AddressAdapter: "+AppConfig.userCityName);
				}

			}
		});

		holder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This edit handler and the editIcon handler build identical Bundles, so any new
				// key must be added to both.
				Bundle args = new Bundle();
				args.putString("Name", address.getName());
				args.putString("flat", address.getFlat());
				args.putString("locality",
						address.getLocality());
				args.putString("pincode",
						address.getPincode());
				args.putString("city", address.getCity());
				args.putString("state",
						address.getState());
				args.putString("cut_id",
						address.getCutId());
				args.putString("state_id",
						address.getStateId());
				args.putString("city_id", address.getCityId());
				args.putString("email", address.getEmail());
				args.putString("address_id", address.getAddressId());
				args.putString("address", address.getAddress());
				args.putString("landmark",
						address.getLandmark());
				args.putString("latitude", address.getLatitude());
				args.putString("longitude", address.getLongitude());
				// The fixed "Edit Address" title marks this as edit mode, and address_id
				// identifies the record to update.
				args.putString("title", "Edit Address");
				args.putString("type",type);
				args.putString("addrtype",addressType);
				args.putString("total",total);
				Fragment fragment = new AddNewAddressFragment();
				FragmentManager fragmentManager = ((FragmentActivity) context)
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.setCustomAnimations(
						R.anim.slide_in_right,
						R.anim.slide_out_left);
				fragment.setArguments(args);
				// Replaces whatever sits in R.id.frame of the host activity. addToBackStack lets
				// the Back button return to this list.
				transaction.replace(R.id.frame, fragment);
				transaction.addToBackStack((String) null);
				transaction.commit();
			}
		});

		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This delete flow is duplicated for deleteIcon below, so changes to the
				// confirmation must be made in both places.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
						context);
				alertBuilder.setTitle("Delete");
				alertBuilder.setCancelable(false);
				alertBuilder.setMessage("Delete this address?");
				alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						// The store number and name are read from AppConfig at the moment of
						// confirmation, not when the row was bound.
						deleteAddress(address.getAddressId()
								+ AppConfig
										.buildStoreParams(AppConfig.storeNo,
												AppConfig.storeName), position);

					}
				});
				alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				Dialog dialog = alertBuilder.create();
				// Skipped when the host activity is finishing, so no dialog attaches to a closing
				// window.
				if (!((Activity) context).isFinishing()) {
					if (!dialog.isShowing()) {
						alertBuilder.show();
					}
				}
			}
		});

		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putString("Name", address.getName());
				args.putString("flat", address.getFlat());
				args.putString("locality",
						address.getLocality());
				args.putString("pincode",
						address.getPincode());
				args.putString("city", address.getCity());
				args.putString("state",
						address.getState());
				args.putString("cut_id",
						address.getCutId());
				args.putString("state_id",
						address.getStateId());
				args.putString("city_id", address.getCityId());
				args.putString("email", address.getEmail());
				args.putString("address_id", address.getAddressId());
				args.putString("address", address.getAddress());
				args.putString("landmark",
						address.getLandmark());
				args.putString("latitude", address.getLatitude());
				args.putString("longitude", address.getLongitude());
				args.putString("title", "Edit Address");
				args.putString("type",type);
				args.putString("addrtype",addressType);
				args.putString("total",total);
				Fragment fragment = new AddNewAddressFragment();
				FragmentManager fragmentManager = ((FragmentActivity) context)
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.setCustomAnimations(
						R.anim.slide_in_right,
						R.anim.slide_out_left);
				fragment.setArguments(args);
				transaction.replace(R.id.frame, fragment);
				transaction.addToBackStack((String) null);
				transaction.commit();
			}
		});

		// Same confirmation and delete path as deleteText, reachable even for the default address
		// because this icon is never hidden.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
						context);
				alertBuilder.setTitle("Delete");
				alertBuilder.setCancelable(false);
				alertBuilder.setMessage("Delete this address?");
				alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						deleteAddress(address.getAddressId()
								+ AppConfig
								.buildStoreParams(AppConfig.storeNo,
										AppConfig.storeName), position);

					}
				});
				alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				Dialog dialog = alertBuilder.create();
				if (!((Activity) context).isFinishing()) {
					if (!dialog.isShowing()) {
						alertBuilder.show();
					}
				}
			}
		});

		// The typefaces are set on every bind rather than once at inflation, and the effect on the
		// display is the same.
		holder.deleteText.setTypeface(Typeface.DEFAULT_BOLD);
		holder.editText.setTypeface(Typeface.DEFAULT_BOLD);
		holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);

		return convertView;
	}

	/**
	 * Implemented by the screen that hosts the list, which receives the tapped row's position and
	 * its address id only when a non-default address is chosen.
	 */
	public interface AddressSelectListener {
		public void onAddressSelected(int position, String addressId);
	}

}
