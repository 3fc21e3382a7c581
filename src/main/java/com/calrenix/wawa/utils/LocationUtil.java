package com.calrenix.wawa.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.calrenix.wawa.App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the coarse location (network provider) and stores its province, city and county in App,
 * where the address pickers take them as their first choice.
 */
public class LocationUtil {
    private static final LocationUtil instance = new LocationUtil();
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            resolve(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationUtil getInstance() {
        return instance;
    }

    /**
     * Uses the last known location, or asks for one update when there is none. Does nothing
     * without the coarse location permission or the network provider.
     */
    public void startLocation() {
        Context context = App.getInstance();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (last != null) {
            resolve(last);
        } else {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Geocoding does network I/O, so it runs on a worker thread. A municipality has no separate
     * city, so the province stands in for it.
     */
    private void resolve(final Location location) {
        new Thread(() -> {
            try {
                List<Address> list = new Geocoder(App.getInstance(), Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address address = list.get(0);
                    String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                    App.getInstance().setRegion(address.getAdminArea(), city, address.getSubLocality());
                }
            } catch (IOException e) {
                L.e("LocationUtil", "geocode failed: " + e);
            }
        }).start();
    }
}
