/*
 * Wraps LocationManager for a single screen. The constructor records whether the GPS and network
 * providers are on, and those two flags steer requestLocation, getLocation and onProviderEnabled
 * from then on. requestLocation chooses between three paths: a dialog that points to location
 * settings, a geocode of the stored address, or getLocation. getLocation asks for runtime
 * permission when needed, uses the network provider's last known fix first and falls back to GPS.
 * LocationCallback.onLocationResult carries no data, so the callee reads the coordinates from
 * AppController or from getLatitude and getLongitude.
 */
package shop.snapkirana.b2b_demo.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.LocationCallback;

/**
 * Reads the location either by geocoding a stored address or from the network and GPS providers,
 * and reports each result through the callback. The coordinates are also written to
 * AppController.locationLatitude and AppController.locationLongitude, so other code reads them
 * from there.
 */
public class LocationHelper implements LocationListener {

    private final Context context;
    double latitude,longitude;
    String address;

    androidx.appcompat.app.AlertDialog.Builder dialogHelper;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    LocationCallback callback = null;
    protected LocationManager locationManager;
    Location location=null;
    /**
     * The request code that the Activity's permission result will carry.
     */
    private static int permissionRequestCode = 1;
    /**
     * Shared by all instances. Only the values 0 and 1 lead to a permission prompt, and any other
     * value calls onLocationResult instead; no code here changes it.
     */
    public static int permissionState = 0;



    public LocationHelper(LocationCallback callback, Context context, String address) {

        this.callback = callback;
        this.context = context;
        this.address = address;

        dialogHelper = new androidx.appcompat.app.AlertDialog.Builder(this.context);

        // The flags below are read only here, so a provider switched on later is not seen by
        // getLocation.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //getting Network status
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    /**
     * Returns the cached last-known fix, or null when there is none or permission is missing. A
     * fresh fix comes later through onLocationChanged and only updates the field.
     */
    public Location getLocation() {
        try {
            // With both providers off, requestLocation takes its own both-off branch and shows the
            // settings dialog, and location keeps its previous value.
            if (!gpsEnabled && !networkEnabled) {

                    requestLocation();

                } else {


                    // Permission counts as missing only when both fine and coarse are denied;
                    // having either one granted lets the lookup go ahead.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (permissionState == 1 || permissionState == 0) {
                            Log.v ("App Permissions","Permisssion"+permissionState);
                            // The context must be an Activity for this cast. With any other
                            // context a ClassCastException is thrown, the catch below prints it
                            // and no prompt appears.
                            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
                            Log.v ("App Permissions","Permisssion"+permissionRequestCode);
                        }
                        else {
                            Log.v ("App Permissions","Permisssion"+permissionState);
                            callback.onLocationResult();
                        }
                        // Returns before any provider is queried, so the call that triggers a
                        // prompt gets the previous location, often null; the caller has to ask
                        // again after permission is granted.
                        return location;
                    } else {

                        //First get location from Network Provider
                        if (networkEnabled) {

                            Log.v("Network", "Provider");

                            // Registering for updates every 10000 ms or 10 m keeps this listener
                            // attached until the first fix. The cached last-known fix below gives
                            // an answer straight away.
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER, 10000, 10, this);
                            if (locationManager != null) {

                                location = locationManager
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                                // The network branch calls onLocationResult only when a last-known
                                // fix exists.
                                if (location != null) {

                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    AppController.locationLatitude = String.valueOf(location.getLatitude());
                                    AppController.locationLongitude = String.valueOf(location.getLongitude());

                                    callback.onLocationResult();


                                }
                            }
                        }

                        //then get the location from Gps provider
                        if (gpsEnabled) {

                            if (location == null) // only when the network provider gave no location
                            {

                                Log.v("GPS", "Provider");

                                locationManager.requestLocationUpdates(
                                        LocationManager.GPS_PROVIDER, 10000, 10, this);

                                if (locationManager != null) {

                                    location = locationManager
                                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                                    if (location != null) {

                                        latitude = location.getLatitude();
                                        longitude = location.getLongitude();
                                        AppController.locationLatitude = String.valueOf(location.getLatitude());
                                        AppController.locationLongitude = String.valueOf(location.getLongitude());

                                    }

                                    // Unlike the network branch, this calls onLocationResult even
                                    // when GPS has no last-known fix, so AppController may still
                                    // hold older coordinates or null.
                                    callback.onLocationResult();
                                }
                            }
                        }

                        Log.v("Coordinates-3",  AppController.locationLatitude+" "+AppController.locationLongitude);


                    }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions are printed and the current field is returned. This includes a
        // SecurityException if permission is revoked between the check and the request.
        return location;
    }

    /**
     * Refreshes latitude from the current fix if there is one; otherwise it returns the last
     * stored value, which is 0.0 before any fix.
     */
    public double getLatitude() {

        if (location != null) {
            latitude = location.getLatitude();
        }
        // return latitude
        return latitude;
    }

    public double getLongitude() {

        if (location != null) {
            longitude = location.getLongitude();
        }
        // return longitude
        return longitude;
    }

    /**
     * Looks up at most one match for the address text, blocking the calling thread while it does.
     * It returns null without touching AppController or calling the callback when there is no
     * match or an IOException occurs.
     */
    public LatLng geocodeAddress(String locationAddress) {

        Geocoder coder = new Geocoder(context);

        List<Address> address = null;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(locationAddress, 1);

            if (address == null || address.isEmpty()) {
                return null;
            }

            // This local variable hides the location field, so geocoding never changes the fix
            // that getLatitude and getLongitude read.
            Address location = address.get(0);

            p1 = new LatLng(location.getLatitude(), location.getLongitude() );

            Log.v ("Coordinates", String.valueOf(location.getLatitude()+String.valueOf(location.getLongitude())));

            AppController.locationLatitude = String.valueOf(location.getLatitude());
            AppController.locationLongitude = String.valueOf(location.getLongitude());

            callback.onLocationResult();



        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    /**
     * Both providers off leads to the dialog. Otherwise a non-empty stored address takes
     * precedence over the device providers.
     */
    public void requestLocation()
    {
        if (!gpsEnabled && !networkEnabled) {

                dialogHelper.setTitle("Settings");
                dialogHelper.setMessage("Enabling Location settings will help us to add Geographical coordinates to accurately locate your address.No other information is collected.");
                dialogHelper.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the
                        // context is not an Activity.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);

                    }
                });

                dialogHelper.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                dialogHelper.show();


        }

        else {

            // An empty address string is treated the same as null and falls through to
            // getLocation.
            if (address != null && !address.isEmpty())
            {
                 geocodeAddress(address);
                Log.v("get Address", "only");

            } else {
                getLocation();
                Log.v("get Coordinates", "only");
            }
        }
    }

    @Override
    public void onLocationChanged(Location loc)
    {
        Log.v ("Location","Changed"+getLatitude()+getLongitude());
        // The field is set before the getters run, so they copy the new fix into latitude and
        // longitude; the log line above still shows the old values.
        location = loc;
        getLatitude();
        getLongitude();
        // One fix is all a caller waits for, so the listener lets go of the providers here.
        locationManager.removeUpdates(this);

    }
    @Override
    public void onProviderDisabled(String provider){
        Log.v ("Status","Disabled");
        // Coordinates are cleared when any one provider is disabled, even if the other one still
        // works.
        AppController.locationLatitude = null;
        AppController.locationLongitude = null;
        callback.onLocationDisabled();

    }
    @Override
    public void onProviderEnabled(String provider)
    {
        Log.v ("Status","Enabled");

        // gpsEnabled and networkEnabled still hold their constructor values here, so getLocation
        // decides by those flags, not by the provider that was just enabled.
        if (address != null && !address.isEmpty()) {
            geocodeAddress(address);
        } else {
            getLocation();
        }

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){

    }



}
