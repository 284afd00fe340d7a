/*
 * ConvertCallback that signs each request's URL parameters when the request starts. After the
 * superclass's onStart, it adds a random nonce and a timestamp in seconds. It then joins all
 * parameters, sorted by name, into one key=value&... string and adds that string's SignUtils
 * signature as "sign". Signing reads the parameters at onStart, so anything added to them
 * afterwards is not covered.
 */
package cn.lansabex.core.callback;

import cn.lansabex.core.utils.SignUtils;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public abstract class SignedCallback<T> extends ConvertCallback<T>{

    private static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * This one SecureRandom supplies both the nonce length and its characters, for all instances.
     */
    private static final Random random = new SecureRandom();

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        HttpParams params = request.getParams();
        signParams(params);
    }

    /**
     * 为请求参数添加nonce、timestamp，并按参数名排序后签名
     */
    private void signParams(HttpParams params) {
        // The nonce has 6 to 13 characters: nextInt(8) gives 0 to 7, plus 6.
        params.put("nonce", randomString(random.nextInt(8) + 6), new boolean[0]);
        // The timestamp is in whole seconds; for example, 123456789 ms becomes "123456".
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "", new boolean[0]);

        StringBuilder stringBuilder = new StringBuilder();
        Map<String, String> formParam = new HashMap<>();

        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            formParam.put(entry.getKey(), entry.getValue().get(0));//注意这里取得都是第一个处理，原始采用新增的时候考虑是否为一个值
        }
        // Keys are ordered by String.compareTo, so uppercase letters sort before lowercase: keys
        // b, A, nonce and timestamp join as A, b, nonce, timestamp.
        Map<String, String> sortedParams = sortParams(formParam);
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        // Removes the trailing '&'. The map always holds at least nonce and timestamp, so the
        // builder is never empty here.
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        // sign is added after the string is built, so it is not part of what it signs.
        params.put("sign", SignUtils.sign(stringBuilder.toString()), new boolean[0]);
    }

    private String randomString(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < length; j++) {
            stringBuilder.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the entries into a TreeMap so iteration follows ascending key order. The comparator
     * gives the same order as String's natural ordering.
     */
    private Map<String, String> sortParams(Map<String, String> params) {
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        };
        Map<String, String> sortedParams = new TreeMap<>(comparator);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        return sortedParams;
    }

}
