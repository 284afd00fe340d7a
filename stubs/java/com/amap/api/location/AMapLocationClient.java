// Stand-in for the AMap location SDK (host: location device): the location client. Between startLocation() and stopLocation() it
// delivers, on the main thread and then every option interval, the newest last known fix of the device's
// LocationManager (a test sets it through ShadowLocationManager), or an AMapLocation with error code
// ERROR_CODE_FAILURE_LOCATION when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (listener != null) listener.onLocationChanged(locate());
            if (started) main.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    private AMapLocation locate() {
        Location fix = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) fix = l;
            } catch (SecurityException e) {
                // no location permission: no fix from this provider
            }
        }
        if (fix != null) return new AMapLocation(fix);
        AMapLocation none = new AMapLocation("");
        none.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix");
        return none;
    }
}
