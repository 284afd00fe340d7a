/*
 * Builds three non-cancelable dialogs for driver actions and reports each outcome through
 * ActionCallback. The audit dialog only asks for confirmation. The add and delete dialogs post to
 * DriverUrls endpoints through OkGo and show the activity's progress indicator while the request
 * runs. They close when the request finishes, and call back only on success. After show(), each
 * dialog's window is widened to the screen width minus DensityUtils' value for 30 and given a
 * transparent background.
 */
package sybeto.siji.ui.newtype.plugin_driver.driver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.DensityUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.ui.newtype.plugin_driver.OutMainActivity;

public class DriverActionHelper {

    /**
     * Reuses an input layout as a plain prompt: the text field is disabled and has its background
     * removed so it reads as a message. The only result is onAction(0), sent when the user
     * confirms.
     */
    public static void showAuditConfirmDialog(final Context context, final ActionCallback callback) {
        View dialogLayout = View.inflate(context, R.layout.plugin_certification_add_bm_dia_layout, null);
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setCancelable(false);
        builder1.setView(dialogLayout);
        final Dialog addLcWay = builder1.create();
        EditText bumen_name = (EditText) dialogLayout.findViewById(R.id.bumen_name);
        bumen_name.setGravity(Gravity.CENTER);
        TextView ok = (TextView) dialogLayout.findViewById(R.id.bumen_ok);
        ok.setText("确认");
        ((TextView) dialogLayout.findViewById(R.id.title)).setText("提示");
        bumen_name.setText("是否确认提交审核");
        bumen_name.setEnabled(false);
        bumen_name.setBackgroundResource(0);
        //取消按钮
        dialogLayout.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLcWay.dismiss();
            }
        });
        //确定按钮
        dialogLayout.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's action runs with the prompt already closed.
                addLcWay.dismiss();
                callback.onAction(0);
            }
        });

        addLcWay.show();
        WindowManager.LayoutParams params = addLcWay.getWindow().getAttributes();
        // For example, on a screen 1080 pixels wide where dip2px returns 90, the dialog is 990
        // pixels wide, and its height follows its content.
        params.width = DensityUtils.getScreenWidth(context) - (DensityUtils.dip2px(context, 30));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addLcWay.getWindow().setAttributes(params);
        addLcWay.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Asks for a mobile number and posts it with a type taken from the two checkbox rows. position
     * only sets which row starts selected: 0 selects the left row, and any other value selects the
     * right.
     */
    public static void showAddDriverDialog(final OutMainActivity activity, String title, final int position, final ActionCallback callback) {

        View dialogView = View.inflate(activity, R.layout.plugin_driver_add_deriver_dia_layout, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.bumen_name);
        ((TextView)dialogView.findViewById(R.id.bumen_title)).setText("添加司机");
        final TextView cb_txt_left = (TextView) dialogView.findViewById(R.id.cb_txt_left);
        final TextView cb_txt_right = (TextView) dialogView.findViewById(R.id.cb_txt_right);
        final CheckBox left_rb = (CheckBox) dialogView.findViewById(R.id.cb_left);
        final CheckBox right_rb = (CheckBox) dialogView.findViewById(R.id.cb_right);
        // The checkbox_layout container is hidden here, but the request still reads left_rb, so
        // the type always comes from the state that position sets below.
        dialogView.findViewById(R.id.checkbox_layout).setVisibility(View.GONE);
        // The two rows act as a radio pair. Tapping one turns its label orange and checks its box,
        // and turns the other label dark grey and unchecks that box.
        dialogView.findViewById(R.id.checkbox_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_txt_left.setTextColor(Color.parseColor("#FF6820"));
                left_rb.setChecked(true);
                cb_txt_right.setTextColor(Color.parseColor("#333333"));
                right_rb.setChecked(false);
            }
        });
        dialogView.findViewById(R.id.checkbox_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_txt_left.setTextColor(Color.parseColor("#333333"));
                left_rb.setChecked(false);
                cb_txt_right.setTextColor(Color.parseColor("#FF6820"));
                right_rb.setChecked(true);
            }
        });
        dialogView.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (position == 0) {
            cb_txt_left.setTextColor(Color.parseColor("#FF6820"));
            left_rb.setChecked(true);
            cb_txt_right.setTextColor(Color.parseColor("#333333"));
            right_rb.setChecked(false);
        } else {
            cb_txt_left.setTextColor(Color.parseColor("#333333"));
            left_rb.setChecked(false);
            cb_txt_right.setTextColor(Color.parseColor("#FF6820"));
            right_rb.setChecked(true);
        }
        // The mobile field gets focus and the keyboard 100 ms after the dialog appears, through a
        // post on the activity's decor view. If no input method service comes back, nothing
        // happens.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 显示软键盘
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (null != inputManager) {
                            editText.requestFocus();
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                }, 100);
            }
        });
        dialogView.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; text made of spaces is sent as it is.
                if (editText.getText().toString().equals("")) {
                    ToastUtils.showToast(activity, "请输入手机号", 2000);

                } else {
                    // The progress indicator opened here is closed in onFinish, so the two calls
                    // stay paired.
                    activity.showProgress();
                    OkGo.<List<String>>post(DriverUrls.addDriver)
                            .params("mobile", editText.getText().toString())
                            .params("type", left_rb.isChecked() ? "1" : "2")
                            .execute(new ApiCallback<List<String>>(activity, true) {
                                @Override
                                public void onFinish() {
                                    // onFinish runs after the request ends, whether or not it
                                    // succeeded. This closes the spinner and the dialog even on
                                    // failure, and the user has to reopen the dialog to try again.
                                    super.onFinish();
                                    activity.dismissProgress();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    // The checkbox is read again when the response arrives, not
                                    // when the request was sent. The dialog stays open until
                                    // onFinish, so a row tapped during the request changes the
                                    // reported index but not the type that was sent.
                                    callback.onAction(!left_rb.isChecked() ? 1 : 0);
                                    LogUtils.e("添加成功");
                                }
                            });
                }
            }
        });
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth((Context) activity) - (DensityUtils.dip2px(activity, 30));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Shows a fixed question in the disabled text field. On confirm it posts driver_id to the
     * delete endpoint, and reports onAction(0) only after a successful response.
     */
    public static void showDeleteDriverDialog(final OutMainActivity activity, final String driver_id, String title, final ActionCallback callback) {
        View dialogView = View.inflate(activity, R.layout.plugin_driver_add_deriver_dia_layout, null);
        final TextView cb_txt_left = (TextView) dialogView.findViewById(R.id.cb_txt_left);
        final TextView cb_txt_right = (TextView) dialogView.findViewById(R.id.cb_txt_right);
        final CheckBox left_rb = (CheckBox) dialogView.findViewById(R.id.cb_left);
        final CheckBox right_rb = (CheckBox) dialogView.findViewById(R.id.cb_right);
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        EditText editText = (EditText) dialogView.findViewById(R.id.bumen_name);
        editText.setEnabled(false);
        editText.setBackgroundResource(0);
        dialogView.findViewById(R.id.checkbox_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_txt_left.setTextColor(Color.parseColor("#FF6820"));
                left_rb.setChecked(true);
                cb_txt_right.setTextColor(Color.parseColor("#333333"));
                right_rb.setChecked(false);
            }
        });
        dialogView.findViewById(R.id.checkbox_layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_txt_left.setTextColor(Color.parseColor("#333333"));
                left_rb.setChecked(false);
                cb_txt_right.setTextColor(Color.parseColor("#FF6820"));
                right_rb.setChecked(true);
            }
        });
        editText.setText("是否删除该司机");
        editText.setGravity(Gravity.CENTER);
        ((TextView) dialogView.findViewById(R.id.bumen_ok)).setText("确认");
        dialogView.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the add dialog, there is no input check, so each confirm tap sends a
                // request at once.
                activity.showProgress();
                OkGo.<List<String>>post(DriverUrls.delDriver)
                        .params("driver_id",driver_id)
                        .execute(new ApiCallback<List<String>>(activity, true) {
                            @Override
                            public void onFinish() {
                                // As in the add dialog, the spinner and the dialog close here on
                                // success and on failure alike.
                                super.onFinish();
                                activity.dismissProgress();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                callback.onAction(0);
                            }
                        });
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth((Context) activity) - (DensityUtils.dip2px(activity, 30));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    /**
     * Receives a dialog's outcome as an index. The audit and delete dialogs always pass 0. The add
     * dialog passes 0 or 1 to show which checkbox side was sent.
     */
    public interface ActionCallback {
        void onAction(int index);
    }

}
