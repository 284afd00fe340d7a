/*
 * Base OkGo callback for API requests. Before a request is sent, it adds a sign value and the
 * cached user id and token. It then packs all URL parameters into one JSON string, AES-encrypts it
 * and sends it as the single parameter "data". On the reply it reads the business code. For 200 it
 * decrypts "data" and maps it with Gson to the type argument fixed by the subclass. Every other
 * code may show a toast or call an AppUtils action, and always throws, so OkGo reports the failure
 * through onError. The context serves as the request tag and as the toast target.
 */
package cn.lansabex.core.callback;

import android.content.Context;

import cn.lansabex.core.utils.AesUtils;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T> extends AbsCallback<T> {

    private Context context;
    /**
     * showToast only governs the toast for code 200, and show602Toast only the toast for code 602.
     * Every other code ignores both flags.
     */
    private boolean showToast = true;
    private boolean show602Toast = true;

    public ApiCallback(Context context) {
        this.context = context;
        showToast = true;
    }

    public ApiCallback(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }
    public ApiCallback(Context context, boolean showToast,boolean show602Toast) {
        this.context = context;
        this.show602Toast = show602Toast;
        this.showToast = showToast;
    }

    /**
     * Builds the sign value for each request. Six characters are drawn with SecureRandom from the
     * 62-character alphabet. They are joined with '@' to a fixed prefix, the current epoch
     * milliseconds, a device id and a fixed suffix, and the result is AES-encrypted. If encryption
     * throws, the empty string is returned and sent as sign.
     */
    public  static synchronized String getAppKey(Context context) {
        Random random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        String str="1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for(int i=0; i<6;i++){
            // nextInt(62) yields 0 to 61, so every index falls inside the 62-character string.
            int j=Math.abs(random.nextInt(62));
            sb.append(str.charAt(j));
        }
        Calendar cal = Calendar.getInstance();
        TimeZone time= TimeZone.getTimeZone("GMT+:08:00");
        cal.setTimeZone(time);
        String temp = "YOUR_SIGN_SECRET" + "@"+ cal.getTime().getTime()+"@"+ sb+"@"+ AppUtils.getDeviceId2(context) +"@4.5.1";
        try {
            return AesUtils.encrypt(temp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // With no context the request goes out with its parameters untouched: no sign, no user
        // fields and no packing into data.
        if (context == null) {
            return;
        }
        com.apkfuns.logutils.LogUtils.e("url-->"+request.getRawCall().request().url().toString());
        // Tagging with the context lets OkGo cancel all of this context's requests by tag.
        request.tag(context);
        request.getParams().put("sign",getAppKey(context));
        // User fields are added only when a user id is cached. The token is sent with it even when
        // the token is empty.
        String userId = (String) CacheUtils.get(context, "userid", "");
        String token = (String) CacheUtils.get(context, "token", "");
        if (!StringUtils.isEmpty(userId)) {
            request.getParams().put("id", userId);
            request.getParams().put("user_id", userId);
            request.getParams().put("token", token);
        }

        JSONObject dataJson = new JSONObject();
        // Only the first value of each key goes into the JSON. So sign, id, user_id, token and the
        // caller's keys end up as fields of one object.
        LinkedHashMap<String, List<String>> urlParams = request.getParams().urlParamsMap;
        for (String key : urlParams.keySet()) {
            try {
                dataJson.put(key, urlParams.get(key).get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 只记录参数名，避免token等写入日志
        com.apkfuns.logutils.LogUtils.e("data:" + dataJson.names());
        // Clearing first leaves the encrypted JSON as the only URL parameter. The individual
        // fields reach the server only inside data.
        request.getParams().urlParamsMap.clear();
        request.getParams().put("data", AesUtils.encrypt(String.valueOf(dataJson)));
        {

            // File parameters are neither packed nor encrypted. This block only logs them, and
            // only the first file per key, and they stay in the request as they are.
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParams = request.getParams().fileParamsMap;
            Iterator<String> iterator = fileParams.keySet().iterator();
            com.apkfuns.logutils.LogUtils.e("file:KEY-VALUE"+new Gson().toJson(fileParams));
            while (iterator.hasNext()) {
                String key = iterator.next();
                HttpParams.FileWrapper value = fileParams.get(key).get(0);
                com.apkfuns.logutils.LogUtils.e("file KEY:" + key +",file VALUE:"+ value.toString());
            }
            // super.onStart is reached only on this path, after every parameter change is made.
            super.onStart(request);
        }
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (context == null) {
            return;
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Exception {
        String url1 = response.request().url().toString();
        String path2 = url1.split("/")[url1.split("/").length-1];
        // A non-200 HTTP status throws with the raw body as its message, before any JSON parsing
        // or decryption.
        if (response.code() != 200) {
            String string = response.body().string();
            com.apkfuns.logutils.LogUtils.e("error:" + response.code() + string);
            throw new IllegalStateException(string);
        }

        // The body can be read only once. A body that is not a JSON object makes this constructor
        // throw a JSONException.
        JSONObject result = new JSONObject(response.body().string());
        Type superclass = getClass().getGenericSuperclass();
        // The target type comes from the subclass's generic superclass. For example, an anonymous
        // new ApiCallback<List<String>>(context){...} gives List<String>. A subclass whose
        // superclass is not parameterized fails this cast.
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];

        // A missing code reads as 0, which falls through to the final else branch.
        int code = result.optInt("code", 0);
        String message1 = result.optString("msg", "");
        String temp = AesUtils.decrypt(result.optString("data"));

        com.apkfuns.logutils.LogUtils.e("result:" + url1);
        com.apkfuns.logutils.LogUtils.d("result:" + AesUtils.decrypt(result.optString("data")));
        com.apkfuns.logutils.LogUtils.d("message:" + message1);
        com.apkfuns.logutils.LogUtils.d("type:" + type);

        // Code 200 is the only path that returns a value. The decrypted data string is mapped by
        // Gson to the resolved type.
        if (code == 200) {
            if (showToast)
                ToastUtils.showToastOnUiThread(context, message1);
            T t = new Gson().fromJson(AesUtils.decrypt(result.optString("data")), type);
            return t;
        }else if (code == 601) {
            ToastUtils.showToastOnUiThread(context, message1);
            throw new IllegalStateException("601:验证失败");
        }
        else if (code == 602) {
            if (show602Toast)
                ToastUtils.showToastOnUiThread(context, message1);
            throw new IllegalStateException("602:"+message1);
        }else if (code == 603) {
            ToastUtils.showToastOnUiThread(context, message1);
            throw new IllegalStateException("系统错误");
        } else if (code == 604) {
            ToastUtils.showToastOnUiThread(context,message1);
            AppUtils.redirectToLogin(context);
            throw new IllegalStateException(message1);
        } else if (code == 605) {
            AppUtils.showAuthDialog(context);
            throw new IllegalStateException(message1);
        } else if (code == 606 || code == 201) {
            AppUtils.openBindPhone(context);
            throw new IllegalStateException(message1);
        } else if (code == 607) {
            AppUtils.showAuthDialog(context);
            throw new IllegalStateException(message1);
        } else if (code == 608) {
            AppUtils.showAuthDialog(context);
            throw new IllegalStateException(message1);
        } else if (code == 609) {
            ToastUtils.showToastOnUiThread(context,message1);
            throw new IllegalStateException("609:"+"请购买次数");
        } else if (code == 610) {
            ToastUtils.showToastOnUiThread(context,message1);
            throw new IllegalStateException("610:不在服务范围");
        } else if (code == 620) {
            ToastUtils.showToastOnUiThread(context,message1);
            throw new IllegalStateException("620:"+"返回移除列表数据");
        } else if (code == 621) {
            ToastUtils.showToastOnUiThread(context,message1);
            throw new IllegalStateException("621"+message1);
        } else if (code == 701) {
            ToastUtils.showToastOnUiThread(context,message1);
            throw new IllegalStateException("701"+AesUtils.decrypt(result.optString("data")));
        } else if (code == 705) {
            throw new IllegalStateException("705"+AesUtils.decrypt(result.optString("data")));
        }else if (code == 706) {
            throw new IllegalStateException("706"+message1);
        }
        else {
            ToastUtils.showToastOnUiThread(context, message1);
            throw new IllegalStateException(message1);
        }
    }

    /**
     * Runs for transport failures and for any exception thrown by convertResponse. super.onError
     * runs first, then the HTTP code picks the toast.
     */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        com.apkfuns.logutils.LogUtils.e("onError:" + response.message());
        com.apkfuns.logutils.LogUtils.e("onError:" + response.code());
        String url = response.getRawCall().request().url().toString();
        // split drops trailing empty strings and keeps any query string. So ".../login/" gives
        // "login", and ".../login?a=1" gives "login?a=1".
        String path = url.split("/")[url.split("/").length-1];
        com.apkfuns.logutils.LogUtils.e("onError:" + path);
        {

            // An HTTP 200 here means convertResponse threw on a business code. That branch has
            // already handled it with a toast or an AppUtils action, or silently, so nothing more
            // is shown.
            if (response.code() == 200) {
            }
            else {
                // OkGo reports -1 when there is no raw HTTP response. Any other code shows code,
                // message and path, such as "500:Server Error login".
                if (response.code() == -1) {
                    ToastUtils.showToastOnUiThread(context, "网络链接不可用");
                } else
                    ToastUtils.showToastOnUiThread(context, response.code() + ":" + response.message() + " " + path);
            }
        }
    }

}
