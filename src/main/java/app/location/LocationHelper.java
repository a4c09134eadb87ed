package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Turns location fixes into "locality-adminArea" text with Geocoder and reports the result through
 * LocationCallback.
 */
public class LocationHelper {

    public Context context;
    public String lastAddress;
    public boolean gpsEnabled = true;
    public boolean networkEnabled = true;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public interface LocationCallback {
        void onLocationFound(String address);

        void onLocationFailed(String address);
    }

    public LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            resolveLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Out of service: updates are requested again if a location permission is held.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, gpsListener);
                } else {
                    return;
                }
            }

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        // Reports failure only once gpsListener has cleared networkEnabled; this listener clears
        // gpsEnabled in turn.
        @Override
        public void onProviderDisabled(String provider) {
            if (!networkEnabled && callback != null) {
                callback.onLocationFailed(null);
            }
            gpsEnabled = false;
        }
    };

    public LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            resolveLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!gpsEnabled && callback != null) {
                callback.onLocationFailed(null);
            }
            networkEnabled = false;
        }
    };

    /**
     * locationManager is set only in start(), so this throws if called earlier.
     */
    private void removeAllUpdates() {
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    public Geocoder geocoder;
    public LocationManager locationManager;
    public LocationCallback callback;

    public void setOnLocationSuccessListener(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so the helper must be built on
     * a thread that has one.
     */
    public Handler handler = new Handler();

    /**
     * Creates geocoder and locationManager, which every listener and callback path depends on.
     * Without fine or coarse permission nothing is requested, and the only report comes from the
     * five-second task.
     */
    public void start() {
        geocoder = new Geocoder(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, gpsListener);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onLocationFailed(null);
                    }
                    e.printStackTrace();
                }
            }
        });
        // Timeout: stop listening and report failure after five seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    removeAllUpdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onLocationFailed(null);
                }
            }
        }, 5000L);

    }

    private void resolveLocation(Location location) {
        resolveAddress(location, true);
    }

    /**
     * Null locations are ignored. At most one address is asked for. Updates and the timeout are
     * removed in finally, so a single fix ends listening even if geocoding throws.
     */
    private void resolveAddress(Location location, boolean removeUpdate) {
        if (location != null) {
            try {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    // For example, locality "Springfield" and admin area "Illinois" give
                    // "Springfield-Illinois". A missing part is concatenated as "null".
                    lastAddress = address.getLocality() + "-" + address.getAdminArea();
                    if (callback != null) {
                        callback.onLocationFound(lastAddress);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    // Passes the last successfully resolved address, which is null if none has
                    // been found yet.
                    callback.onLocationFailed(lastAddress);
                }
                e.printStackTrace();
            } finally {
                if (removeUpdate) {
                    locationManager.removeUpdates(gpsListener);
                    locationManager.removeUpdates(networkListener);
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

}
