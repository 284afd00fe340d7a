// Stand-in for the Baidu location SDK (host: location device): the location client. start() and requestLocation() deliver, on
// the main thread, a BDLocation built from the newest last known fix of the device's LocationManager (a test
// sets it through ShadowLocationManager.setLastKnownLocation); with setIsNeedAddress(true) the fix's extras
// give the address: "province", "city", "district", "street", "streetNumber", "adcode", "address". The
// coordinates are passed on as they are. With no fix it delivers "no fix" (see BDLocation). A scan span of
// 1000 ms or more repeats the delivery until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(final BDAbstractLocationListener listener) {
        listeners.add(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void requestLocation() {
        if (!started) return;
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    private BDLocation locate() {
        BDLocation b = new BDLocation();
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
        if (fix == null) return b;
        b.latitude = fix.getLatitude();
        b.longitude = fix.getLongitude();
        b.radius = fix.getAccuracy();
        Bundle x = fix.getExtras();
        if (option.needAddress && x != null) {
            b.province = x.getString("province");
            b.city = x.getString("city");
            b.district = x.getString("district");
            b.street = x.getString("street");
            b.streetNumber = x.getString("streetNumber");
            b.adCode = x.getString("adcode");
            b.addrStr = x.getString("address");
        }
        return b;
    }
}
