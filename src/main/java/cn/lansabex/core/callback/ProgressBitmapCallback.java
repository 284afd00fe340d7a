/*
 * OkGo bitmap callback that shows a modal spinner dialog while a request runs. onStart shows the
 * dialog if it is not already showing, and onFinish dismisses it. Decoding is left to
 * BitmapCallback.
 */
package cn.lansabex.core.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Window;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.base.Request;

public abstract class ProgressBitmapCallback extends BitmapCallback {

    private ProgressDialog progressDialog;

    public ProgressBitmapCallback(Activity activity) {
        // These are BitmapCallback's maximum width and height, so decoded images are limited to
        // 1000 by 1000 pixels.
        super(1000,1000);
        progressDialog = new ProgressDialog(activity);
        // A window feature has to be requested before the dialog is first shown, which is why this
        // is set up in the constructor.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        // Touches outside do not close the dialog. The back key still can, because the dialog
        // stays cancelable by default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
