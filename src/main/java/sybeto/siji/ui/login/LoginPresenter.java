/*
 * Runs the login screen for a LoginView. It requests an SMS code, ticks the resend countdown once
 * per call, and posts a login that binds a mobile to an openId with a push registration id, device
 * and code. A successful login hands the typed DriverLoginModel body to the view. Progress is
 * shown on start and hidden on finish for both requests.
 */
package sybeto.siji.ui.login;

import android.content.Context;
import android.os.Handler;

import cn.lansabex.core.callback.ApiCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.DriverLoginModel;
import sybeto.siji.utils.ApiUrls;

class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }

    /**
     * Starts at 60, but a finished countdown resets it to 90, so later rounds run longer unless
     * the caller passes its own value.
     */
    public int countdown = 60;

    /**
     * One call schedules one tick a second later on the calling thread's Looper. For example,
     * startCountdown(2) yields 1 with label 1S, and startCountdown(1) yields 90 with over=true.
     */
    public void startCountdown(int value) {
        countdown = value;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 1) {
                    countdown = 90;
                    if (view != null) view.updateCountdown(true, "获取验证码", countdown);
                } else {
                    countdown--;
                    if (view != null)
                        view.updateCountdown(false, countdown + "S", countdown);
                }
            }
        }, 1000);
    }

    public void sendSmsCode(Context context, String mobile) {
        OkGo.<List<String>>post(ApiUrls.validCodeUrl).tag(context)
                .params("mobile", mobile).execute(new ApiCallback<List<String>>(context) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                // A sent code is reported through tryLazyLoad, and the response body is not read.
                view.tryLazyLoad();
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }
        });
    }

    /**
     * token is posted as openId alongside the registration id, device, code and mobile.
     */
    public void login(Context context, String mobile, String token, String registration_id, String device, String vcode) {

        OkGo.<DriverLoginModel>post(ApiUrls.bandMobileUrl).params("openId", token).params("registration_id", registration_id)
                .params("device", device).params("vcode", vcode)
                .params("mobile", mobile).execute(new ApiCallback<DriverLoginModel>(context) {
            @Override
            public void onStart(Request<DriverLoginModel, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<DriverLoginModel> response) {
                view.onLoginSuccess(response.body());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }
        });
    }
}
