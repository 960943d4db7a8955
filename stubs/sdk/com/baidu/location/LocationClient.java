// Stand-in for Baidu location SDK's LocationClient (the GPS device): each start gives the registered listeners one fix
// on the main thread, read from system properties location.lat, location.lon, location.province, location.city,
// location.district, location.address (default: a point in Shenzhen's Futian district).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The stand-in's fixes are the same whatever the options. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            location.latitude = Double.parseDouble(System.getProperty("location.lat", "22.5431"));
            location.longitude = Double.parseDouble(System.getProperty("location.lon", "114.0579"));
            location.province = System.getProperty("location.province", "Guangdong");
            location.city = System.getProperty("location.city", "Shenzhen");
            location.district = System.getProperty("location.district", "Futian");
            location.addrStr = System.getProperty("location.address", "Fuzhong 3rd Road 1");
            location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
