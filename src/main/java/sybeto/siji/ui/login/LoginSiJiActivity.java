/*
 * Hosts the login fragment, and once it reports a login, stores the session fields in the cache
 * and moves on to MainSijiActivity.
 */
package sybeto.siji.ui.login;

import android.content.Intent;
import android.os.Build;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.DriverLoginModel;
import sybeto.siji.ui.main.MainSijiActivity;

public class LoginSiJiActivity extends BaseActivity {

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void initData() {
        // Clearing cookies first means the new login starts without cookies left over from an
        // earlier session.
        AppUtils.clearCookies(context);
        FragmentLogin loginFragment = new FragmentLogin();
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.loginContainer, loginFragment).commitAllowingStateLoss();
        loginFragment.configureTakePhoto(new FragmentLogin.LoginListener() {
            @Override
            public void onLoginResult(DriverLoginModel loginModel) {
                // Only on devices whose brand matches HUAWEI, ignoring case, is the cached
                // gonggao_cout value (default 0) passed to AppUtils.setBadgeNumber.
                if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                    int cout = (int) CacheUtils.get(context, "gonggao_cout", 0);
                    AppUtils.setBadgeNumber(cout, context);
                }
                CacheUtils.put(context, "user_id", loginModel.getUser_id());
                // The user id is written under both user_id and userid, so readers of either key
                // find it.
                CacheUtils.put(context, "userid", loginModel.getUser_id());
                CacheUtils.put(context, "token", loginModel.getToken());
                CacheUtils.put(context, "isWork", loginModel.getIs_work());
                CacheUtils.put(context, "isWorkSupei", loginModel.getAllot_is_work());
                CacheUtils.put(context, "is_password", loginModel.getIs_password());
                CacheUtils.put(context, "open_read", true);
                // finish() removes the login screen, so Back from the main screen does not return
                // to it.
                startActivity(new Intent(context, MainSijiActivity.class));finish();
            }

            @Override
            public void onLoading() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the redirect flag when this screen goes away, after the base teardown has run.
        AppUtils.loginRedirecting = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_si_ji;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
