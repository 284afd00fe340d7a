/*
 * Screen for binding a phone number: the phone is checked before the presenter is asked to send an
 * SMS code, and login submits the phone, the cached openId and rid, the fixed value "2" and the
 * typed code. The presenter calls back into updateCountdown to drive the code button and into
 * onLoginSuccess, which caches the session and replaces the page under this one with the main
 * screen.
 */
package sybeto.siji.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.DriverLoginModel;
import sybeto.siji.ui.main.MainSijiActivity;

public class FragmentBindPhone extends BaseFragment implements LoginView {
    private Button loginButton;
    private TextView getCodeView;
    private EditText codeEdit;
    private EditText phoneEdit;
    /**
     * Filled from the cache in initViews, which also defaults to an empty string.
     */
    private String rid = "";

    @Override
    public int getLayoutId() {
        return R.layout.view_bind_phone;
    }

    @Override
    protected void loadData2() {

    }


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildCropOptions, so a subclass can supply a different LoginPresenter.
        return buildCropOptions();
    }

    protected LoginPresenter buildCropOptions() {
        return new LoginPresenter(this);
    }

    @Override
    public void initViews() {
        loginButton = (Button) rootView.findViewById(R.id.normal_login);
        getCodeView = (TextView) rootView.findViewById(R.id.getcode);
        codeEdit = (EditText) rootView.findViewById(R.id.verification_code);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_num);
        getCodeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An invalid number only shows a toast and returns, so no SMS request is made.
                if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
                    ToastUtils.showToastOnUiThread(getActivity(), "手机号格式不正确，请修改");
                    return;
                }
                ((LoginPresenter) presenter).sendSmsCode(getActivity(), phoneEdit.getText().toString());

            }
        });
        // Read once when the views are set up, so a later change to the cached rid is not seen
        // until initViews runs again.
        rid = (String) CacheUtils.get(getActivity(), "rid", "");
        loginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Read on each click, giving an empty string when no openId is cached.
                String openId = (String) CacheUtils.get(getActivity(), "openId", "");
                ((LoginPresenter) presenter).login(getActivity(), phoneEdit.getText().toString(), openId, rid, "2", codeEdit.getText().toString());
            }
        });
    }


    @Override
    public void updateCountdown(boolean result, String text, int total) {
        getCodeView.setText(text);
        getCodeView.setClickable(result);
        // Any total other than 90 is passed back to startCountdown, so the countdown only stops
        // calling itself here when 90 arrives; nothing runs without a presenter.
        if (total != 90 && presenter != null) {
            ((LoginPresenter) presenter).startCountdown(total);
        }
    }

    @Override
    public void tryLazyLoad() {
        ((LoginPresenter) presenter).startCountdown(90);
    }


    @Override
    public void onLoginSuccess(DriverLoginModel driverLoginModel) {
        CacheUtils.put(getContext(), "user_id", driverLoginModel.getUser_id());
        CacheUtils.put(getContext(), "userid", driverLoginModel.getUser_id());
        CacheUtils.put(getContext(), "token", driverLoginModel.getToken());
        CacheUtils.put(getContext(), "isWork", driverLoginModel.getIs_work());
        // the rest of the session the login screen stores, so the main screen connects the chat
        CacheUtils.put(getContext(), "mobile", phoneEdit.getText().toString());
        CacheUtils.put(getContext(), "isWorkSupei", driverLoginModel.getAllot_is_work());
        CacheUtils.put(getContext(), "is_password", driverLoginModel.getIs_password());
        CacheUtils.put(getContext(), "open_read", true);
        // Needs at least two activities on the stack; with size 3, index 1 is finished and then
        // removed.
        int size = AppUtils.activityStack.size();
        //找到第二顶层页面
        AppUtils.activityStack.get(size - 2).finish();
        AppUtils.activityStack.remove(size - 2);
        startActivity(new Intent(getContext(), MainSijiActivity.class));
        // Runs after the main screen is started, so this page is also closed.
        getActivity().finish();
    }
}
