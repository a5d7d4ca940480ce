// Stand-in for B4A's GPS library: GPS-provider updates from Android's LocationManager, each fix raised as <eventname>_locationchanged(LocationWrapper).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts GPS-provider updates on the main looper; needs the fine location permission. */
    @SuppressWarnings("MissingPermission")
    public void Start(final BA ba, long minimumTime, float minimumDistance) {
        Stop();
        final String event = eventName + "_locationchanged";
        listener = new LocationListener() {
            public void onLocationChanged(Location location) {
                LocationWrapper lw = AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location);
                ba.raiseEvent(GPS.this, event, lw);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            // No UserEnabled event is raised when the provider is enabled or disabled here, unlike
            // B4A's GPS library.
            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
    }

    public void Stop() {
        if (listener != null) {
            manager().removeUpdates(listener);
            listener = null;
        }
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Intent getLocationSettingsIntent() {
        return new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
