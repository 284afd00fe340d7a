/*
 * Backs the main screen. refreshLocation resets the shown trip count and asks the BdLocationUtil
 * singleton for a location fix. The static uploadLocation posts latitude, longitude, city and
 * address for the logged-in driver.
 */
package sybeto.siji.ui.main;

import android.content.Context;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.base.BasePresenter;
import sybeto.siji.ui.map.BdLocationUtil;
import sybeto.siji.utils.ApiUrls;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView view) {
        super(view);
    }

    private int tripCount = 0;

    public void refreshLocation(Context context) {
        view.showTripCount(0);
        BdLocationUtil.getInstance().requestLocation(context);
    }

    /**
     * Being static, it needs only a Context, not a presenter. It returns at once when the cached
     * token is missing or empty, so nothing is posted before login. The success callback ignores
     * the reply.
     */
    public static void uploadLocation(final Context context, double latitude, double longitude, final String city, String address) {
        if (StringUtils.isEmpty((String) CacheUtils.get(context, "token", "")))
            return;
        OkGo.<List<String>>post(ApiUrls.changeLocationUrl).params("lat", latitude).params
                ("lng", longitude).params("city", city)
                .params("address", address).execute(new ApiCallback<List<String>>(context,
                false) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
            }
        });
    }
}
