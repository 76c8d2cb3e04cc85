/*
 * Offers two stateless location helpers: a one-shot current position from the fused location
 * client, delivered to a listener on the main looper, and a check of whether two coordinates lie
 * within a given number of meters.
 */
package callid.name.announcer.geofence.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper {

    /**
     * Location permission is not checked here, so callers must already hold it; the listener
     * receives the first location of the first non-empty result.
     */
    @SuppressLint("MissingPermission")
    public static void getCurrentLocation(Context context, OnSuccessListener<Location> locationOnSuccessListener){
         LocationRequest locationRequest = LocationRequest.create();
         // Interval values are milliseconds: 10 * 1000 is 10 s between updates, and 5 * 1000 is
         // the fastest rate accepted.
         locationRequest.setInterval(10 * 1000);
         locationRequest.setFastestInterval(5 * 1000);
         locationRequest.setPriority(100);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null or empty result leaves the request running until a later result carries a
                // location.
                if(locationResult == null) return;
                // Deliver only the first location, then stop listening
                for (Location location: locationResult.getLocations()) {
                    locationOnSuccessListener.onSuccess(location);
                    fusedLocationProviderClient.removeLocationUpdates(this);
                   break;
                }

            }
        }, Looper.getMainLooper());
    }

    /**
     * Inclusive test on the distance Location.distanceBetween writes into results[0]; points 150 m
     * apart give true for range 150 and false for range 149.
     */
    public static boolean isLocationInRange(double startLatitude, double startLongitude, double endLatitude, double endLongitude, int range) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        float distanceInMeters = results[0];
        if (distanceInMeters <= range) {
            return true;
        } else {
            return false;
        }
    }

}
