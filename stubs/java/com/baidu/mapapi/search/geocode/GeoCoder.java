// Stand-in for the Baidu map search SDK (host: map search service): the geocoder. A reverse geocode answers the asked point with the
// nearest city of the app's assets/city.json and its province from assets/allcity.json (no district or street without the service),
// or "no result" when the assets can't be read; through the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class GeoCoder {
    private static JSONArray cities, provinces; // the two assets, read once
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        try {
            nearestCity(result, option.location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static void nearestCity(ReverseGeoCodeResult result, LatLng point) throws Exception {
        Context context = SDKInitializer.context;
        if (context == null || point == null) return;
        if (provinces == null) {
            cities = new JSONArray(read(context, "city.json"));
            provinces = new JSONArray(read(context, "allcity.json"));
        }
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        // Nearness is a flat approximation: squared degree differences, with longitude shrunk by
        // the cosine of the asked latitude, so the closest listed city point wins, whereas the
        // Baidu service resolves the area that holds the point.
        double cos = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            double dLat = city.getDouble("lat") - point.latitude;
            double dLng = (city.getDouble("lng") - point.longitude) * cos;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        if (best == null) return;
        String adcode = best.getString("adcode");
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray children = provinces.getJSONObject(i).getJSONArray("children");
            for (int m = 0; m < children.length(); m++) {
                if (!adcode.equals(children.getJSONObject(m).getString("adcode"))) continue;
                ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                detail.province = provinces.getJSONObject(i).getString("name");
                detail.city = children.getJSONObject(m).getString("name");
                detail.district = "";
                detail.street = "";
                detail.streetNumber = "";
                result.addressDetail = detail;
                // The address is only province plus city, or the city alone when the two names are
                // equal, whereas the Baidu service answers with a full street address.
                result.address = detail.province.equals(detail.city) ? detail.city : detail.province + detail.city;
                result.adcode = Integer.parseInt(adcode);
                result.error = SearchResult.ERRORNO.NO_ERROR;
                return;
            }
        }
    }

    private static String read(Context context, String asset) throws Exception {
        InputStream in = context.getAssets().open(asset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    public void destroy() {
        listener = null;
    }
}
