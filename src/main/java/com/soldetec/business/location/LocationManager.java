/*
 * Triggers a one-off location fix on request. The singleton looks up the system location service
 * and checks the location permissions. It then asks the first enabled provider for a single
 * update, delivered on the main looper. Nothing is returned to the caller.
 */
package com.soldetec.business.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.soldetec.business.AppProvider;
import com.soldetec.business.permission.PermissionUtil;

import java.util.List;

/** 更新地理位置: asks Android's location service for one new fix, once the location permission is granted. */
public class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The lint check is suppressed because the permission test happens inside the method rather
     * than right next to the request call.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        Context context = AppProvider.getContext();
        android.location.LocationManager service =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the service is missing or PermissionUtil reports the permissions as not held, the
        // method returns without requesting anything.
        if (service == null || !PermissionUtil.hasPermissions(context, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;
        }
        // getProviders(true) lists only enabled providers; the first one is taken whatever its
        // accuracy.
        List<String> providers = service.getProviders(true);
        // With location turned off the list is empty, so no request is made.
        if (!providers.isEmpty()) {
            // One fix refreshes the system's last known location; nothing more is kept here.
            service.requestSingleUpdate(providers.get(0), location -> { }, Looper.getMainLooper());
        }
    }
}
