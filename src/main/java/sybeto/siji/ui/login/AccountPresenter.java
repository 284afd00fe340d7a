/*
 * Drives the account screens of the login flow for an AccountView. It runs a one-second countdown
 * tick for the code button and sends OkGo POSTs that request an SMS code, check a driver licence
 * or ID card against a mobile and code, or set a deal password. Each request shows progress in
 * onStart and hides it in onFinish. Success is reported through its own view callback, and errors
 * are left to ApiCallback.
 */
package sybeto.siji.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.SignUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.siji.base.BasePresenter;
import sybeto.siji.utils.ApiUrls;

public class AccountPresenter extends BasePresenter<AccountView> {
    public AccountPresenter(AccountView baseView) {
        super(baseView);
    }

    public void clearPending(Context context, String mobile, String code, String password) {

    }

    /**
     * Seconds left on the code button; startCountdown sets it, and the posted tick then lowers it
     * or resets it.
     */
    public int countdown = 0;

    /**
     * One call schedules exactly one tick a second later, so a running countdown needs a fresh
     * call each second. new Handler() binds to the calling thread's Looper, so the caller must be
     * on a thread that has one, such as the main thread.
     */
    public void startCountdown(int value) {
        countdown = value;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A value of 1 means the last second has passed: the count resets to 90 and the
                // view gets over=true with the fixed label. Otherwise 60, for example, becomes 59
                // and the view gets over=false with the text 59S.
                if (countdown == 1) {
                    countdown = 90;
                    // The view may have detached during the one-second delay, hence the null
                    // check.
                    if (view != null)
                        view.updateCountdown(true, "获取验证码", countdown);
                } else {
                    countdown--;
                    if (view != null)
                        view.updateCountdown(false, countdown + "S", countdown);
                }
            }
        }, 1000);
    }

    public void showProgress(Activity activity, String mobile) {
        view.showProgress();
    }

    /**
     * Tagging with the context lets OkGo cancel the request by that tag.
     */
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
                view.onCodeSent();
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so progress is hidden on
                // either path.
                view.dismissProgress();
            }
        });
    }

    public void submitAccount(Context context, String mobile, String code, String password) {
        view.showProgress();
    }

    /**
     * Posts mobile plus the code as vcard to cachedToken and calls onLicenseVerified on success.
     * With no onError override, failures go only to ApiCallback.
     */
    public void verifyDriverLicense(Context context1, String mobile, String code) {
        OkGo.<List<String>>post(ApiUrls.cachedToken).tag(context1)
                .params("mobile", mobile)
                .params("vcard", code)
                .execute(new ApiCallback<List<String>>(context1) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        view.showProgress();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        view.onLicenseVerified();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissProgress();
                    }
                });
    }

    /**
     * Same request shape as verifyDriverLicense, but against cachedSecret and ending in
     * onIdVerified.
     */
    public void verifyIdCard(Context context1, String mobile, String code) {
        OkGo.<List<String>>post(ApiUrls.cachedSecret).tag(context1).params("mobile", mobile)
                .params("vcard", code).execute(new ApiCallback<List<String>>(context1) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                view.onIdVerified();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }
        });
    }

    /**
     * The password goes out only after passing through SignUtils.encrypt, as deal_password,
     * together with mobile and the vcard code.
     */
    public void setDealPassword(Context context1, String mobile, String code, String password) {
        OkGo.<List<String>>post(ApiUrls.resetPasswordUrl)
                .params("deal_password", SignUtils.encrypt(password)).params("mobile",
                mobile).params("vcard", code).execute(new ApiCallback<List<String>>(context1) {
            @Override
            public void onStart(Request<List<String>, ? extends Request> request) {
                super.onStart(request);
                view.showProgress();
            }

            @Override
            public void onSuccess(Response<List<String>> response) {
                view.onDealPasswordSet();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.dismissProgress();
            }
        });

    }
}
