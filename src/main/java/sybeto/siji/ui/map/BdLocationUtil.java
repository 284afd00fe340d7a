/*
 * Keeps a single app-wide location poller built on the Baidu location SDK. requestLocation starts
 * a Handler chain that asks requestLocationJustOne for one fix per round. Each usable fix is
 * stored in MyApplication and compared with the last uploaded coordinates cached through
 * CacheUtils. When it has moved more than 100 from them, it is uploaded through MainPresenter and
 * announced on EventBus as a LocationRefreshEvent. requestLocationJustOne can also be called on
 * its own for a one-off fix.
 */
package sybeto.siji.ui.map;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DistanceUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import sybeto.siji.base.MyApplication;
import sybeto.siji.model.LocationRefreshEvent;
import sybeto.siji.ui.main.MainPresenter;

public class BdLocationUtil implements Serializable {


    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first calls
     * getInstance; that thread needs a Looper for the polling chain to run.
     */
    private Handler mHandler = new Handler();

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, and class
     * initialization makes that happen once even under concurrent calls.
     */
    public static BdLocationUtil getInstance() {
        return BdLocationUtil.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final BdLocationUtil INSTANCE = new BdLocationUtil();
    }

    private BdLocationUtil() {
    }


    public void requestLocation(final Context context) {
        // The first fix runs after 1 s, then the runnable reposts itself every 60 s; each call to
        // requestLocation replaces the earlier chain.
        mHandler.removeCallbacksAndMessages(null);
        // The application context lets the endlessly reposting chain run without holding the
        // caller's Activity or other short-lived context.
        final Context appContext = context.getApplicationContext();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocationJustOne(appContext, new LocationCallback() {
                    @Override
                    public void myLocation(BDLocation location) {

                        // Runs for every fix, before the latitude check, so the cached AdCode is
                        // refreshed even by a fix that is not uploaded.
                        CacheUtils.put(appContext, "AdCode", location.getAdCode());

                        // Compares the latitude's printed text with this literal; only fixes whose
                        // latitude prints differently are stored and passed on for upload.
                        if (!String.valueOf(location.getLatitude()).equals("4.9E-324")) {
                            MyApplication.setLocation(location);

                            //提交数据上传
                            UploadAddress(location, appContext);
                        }
                    }
                });

                // 每60秒重复定位一次
                mHandler.postDelayed(this, 60000);

            }
        }, 1000);

    }


    /**
     * 百度地图提交位置
     */
    private void UploadAddress(BDLocation location, final Context context) {

        double newLat = location.getLatitude();
        double newLng = location.getLongitude();
        // Both default to "0". If a cache read throws, any value not yet read stays "0".
        String lastLng = "0", lastLat = "0";
        try {
            lastLat = (String) CacheUtils.get(context, "lat", "0");
            lastLng = (String) CacheUtils.get(context, "lng", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.v("address:" + "newLng:" + newLng + "," + "newLat:" + newLat + "," + "lastLng:" + lastLng + "," + "lastLat:" + lastLat);

        // Distance from the last uploaded point. Example: on the first run nothing is cached, so
        // the reference is latitude 0, longitude 0. A fix any real distance from there scores far
        // above 100, so it is uploaded and becomes the new reference.
        double realdistance1 = DistanceUtils.getInstance().calcDistance(newLng, newLat, Double.valueOf(lastLng), Double.valueOf(lastLat));

        LogUtils.v("DISTANCE:" + realdistance1);

        MyApplication.setLocation(location);
        //定位相差100米以上时上报位置
        if (realdistance1 > 100) {
            LogUtils.e("location:" + "upload:====>" + location.getCity() + "--" + ":" + location.getLongitude() + "," + location.getLatitude());
            // The cache changes only on upload, so later fixes are measured against the last
            // uploaded position rather than the last fix. Slow drift therefore adds up until it
            // crosses 100 and triggers one upload.
            CacheUtils.put(context, "lat", "" + newLat);
            CacheUtils.put(context, "lng", "" + newLng);

            MainPresenter.uploadLocation(context, newLat, newLng, location.getCity(), location.getAddrStr());

            //每次上报位置，向首页发刷新地图广播。
            EventBus.getDefault().post(new LocationRefreshEvent(location));

        }
    }







    /**
     * 请求定位，定位结束后执行回调
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void requestLocationJustOne(final Context context, final LocationCallback callback) {
        // Each call builds its own LocationClient, and the listener stops it after the first
        // result, so one client yields one fix.
        if (context == null) {
            throw new IllegalArgumentException("context == null ");
        }
        LogUtils.e("1111111111");
        final LocationClient client = new LocationClient(context);
        LogUtils.e("222222222");
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList()中获得
        option.setIsNeedLocationPoiList(true);

        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping inside the listener ends this client after its first delivered result.
                client.stop();
                client.disableLocInForeground(true);
                Log.d("requestLocation @" + context.getClass().getName(), location.getAdCode() + "," + location.getLatitude() + "," + location.getLongitude() + "," + location.getCity());
                if (!String.valueOf(location.getLatitude()).equals("4.9E-324")) {
                    MyApplication.setLocation(location);
                }

                // The callback gets every result, including ones that failed the latitude check
                // above, so callers repeat that check themselves, as requestLocation does.
                callback.myLocation(location);


            }
        });

        // The client is started before the request is made; the fix arrives later through the
        // listener, not as a return value.
        client.start();
        client.requestLocation();
    }


    /**
     * Receives the single result of requestLocationJustOne as a raw BDLocation, whatever its
     * latitude.
     */
    public interface LocationCallback {
        void myLocation(BDLocation location);
    }


}
