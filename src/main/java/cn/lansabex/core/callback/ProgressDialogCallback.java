/*
 * Puts a modal spinner dialog on top of ConvertCallback. The dialog appears when a request starts
 * and goes away when it finishes.
 */
package cn.lansabex.core.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class ProgressDialogCallback<T> extends ConvertCallback<T> {

    private ProgressDialog progressDialog;

    private void initDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    public ProgressDialogCallback(Activity activity) {
        // The dialog belongs to this Activity, so that Activity must still be showing windows when
        // onStart calls show.
        initDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // Because of the isShowing check, an onFinish without a prior show, or a second onFinish,
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
