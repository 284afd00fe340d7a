/*
 * Builds and shows the app's modal dialogs: confirmations, tips, rating forms, amount and tax-rate
 * inputs, payment-password entry, cargo-photo upload and call-then-confirm flows for an order.
 * Each public method builds a fresh dialog from a layout, wires its buttons and reports choices
 * through one of the small callback interfaces declared at the end. Some flows chain steps:
 * showCallConfirmDialog first runs fetchContactInfo, then shows a dial dialog, then one second
 * later showAcceptOrderConfirm. showCallDialog does the same with showAcceptOrderDialog, and the
 * network steps go through OkGo with ApiCallback. Keyboard helpers and formatDecimalInput support
 * the input dialogs. The class keeps no fields, so calls share no state beyond the CacheUtils
 * flags some buttons write.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.AppUtils;
import cn.lansabex.core.citypicker.adapter.decoration.GridItemDecoration;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.SignUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.XLHRatingBar;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.utils.ContextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sybeto.siji.R;
import sybeto.siji.model.AssessModel;
import sybeto.siji.model.ConfirmGoodsTypeModel;
import sybeto.siji.ui.main.order.OrderDetailsActivity;
import sybeto.siji.ui.main.order.OrderDetailsActivity2;
import sybeto.siji.ui.newtype.InvitedEntActivity;
import sybeto.siji.ui.setting.ResetPwdActivity;
import sybeto.siji.view.PasswordView;
import sybeto.siji.view.RechargeSetAlertView;

/**
 * Holds no fields; every call builds a new dialog, so calling a method twice stacks two dialogs.
 */
public class DialogUtils {
    /**
     * The caller's desc becomes the confirm button's label, not body text, because it is passed as
     * desc2. The content line gets an empty string and so keeps whatever the layout gives it.
     */
    public static void showConfirmDialog(final Context context, String title, String desc, final ChoiceCallback callback) {
        showPayOffDialog(context, title, "", desc, callback);
    }

    /**
     * s is the title, desc the body and desc2 the confirm button label. The dialog cannot be
     * cancelled by back or outside taps, so one of the two buttons must end it.
     */
    public static void showPayOffDialog(final Context context, String s, String desc, String desc2, final ChoiceCallback callback) {
        View view = View.inflate(context, R.layout.view_confirm_pay_off, null);
        TextView titleTv = (TextView) view.findViewById(R.id.pay_title);
        // An empty title hides the title row entirely with GONE, so no blank gap is left above the
        // body.
        if (StringUtils.isEmpty(s)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(s);
        }
        TextView descTv = (TextView) view.findViewById(R.id.pay_content);
        // Only a non-empty desc changes the body; an empty one leaves the text and visibility the
        // layout defines.
        if (!StringUtils.isEmpty(desc)) {
            descTv.setText(desc);
            descTv.setVisibility(View.VISIBLE);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the only ways out are the two buttons, and each of them calls exactly
        // one callback method.
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        Button confirmButton = (Button) view.findViewById(R.id.pay_off_confirm);
        confirmButton.setText(desc2);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so a callback that opens another dialog
                // does not end up under this one.
                dialog.dismiss();
                callback.onAccept();
            }
        });
        view.findViewById(R.id.pay_off_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onReject();
            }
        });
        dialog.show();
    }

    /**
     * Read-only view of an existing rating. It posts the order code to the assess endpoint and
     * builds the dialog only in onSuccess. A failed request therefore shows nothing here beyond
     * what ApiCallback itself does.
     */
    public static void showEvaluateDialog(final Context context, String orderCode) {
        OkGo.<AssessModel>post(ApiUrls.assessUrl)
                .params("order_code", orderCode)
                .execute(new ApiCallback<AssessModel>(context, false) {
                    @Override
                    public void onSuccess(Response<AssessModel> response) {
                        // The score, free text and label string from the server fill the same
                        // layout that showRatingDialog uses for input.
                        int assess = response.body().getAssess();
                        String content = response.body().getContent();
                        String label = response.body().getLabel();

                        View view = View.inflate(context, R.layout.view_evaluate, null);
                        ImageView closeButton = (ImageView) view.findViewById(R.id.imageView2);
                        XLHRatingBar ratingBar = (XLHRatingBar) view.findViewById(R.id.pop_rating_bar);
                        // Editing is switched off on the stars and the text field, and the submit
                        // button is hidden, so the layout works as a display only.
                        ratingBar.setCanEdit(false);
                        ratingBar.setCountSelected(assess);
                        RecyclerView typeList = (RecyclerView) view.findViewById(R.id.pop_rating_list);
                        EditText contentEdit = (EditText) view.findViewById(R.id.pop_rating_et);
                        contentEdit.setText(content);
                        contentEdit.setEnabled(false);
                        Button hide = view.findViewById(R.id.pop_rating_btn);
                        hide.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setView(view);
                        final Dialog dialog = builder.create();
                        // Six fixed labels with ids 1 to 6. An item is marked when the server
                        // label string contains its id digit; for example, label "1,5" marks the
                        // first and fifth items. Every id is one digit, so contains never confuses
                        // two ids.
                        List<ConfirmGoodsTypeModel> items = new ArrayList<ConfirmGoodsTypeModel>();
                        items.add(new ConfirmGoodsTypeModel("人和气", "1", label.contains("1")));
                        items.add(new ConfirmGoodsTypeModel("很守时", "2", label.contains("2")));
                        items.add(new ConfirmGoodsTypeModel("付款快", "3", label.contains("3")));
                        items.add(new ConfirmGoodsTypeModel("钱给足", "4", label.contains("4")));
                        items.add(new ConfirmGoodsTypeModel("定位准", "5", label.contains("5")));
                        items.add(new ConfirmGoodsTypeModel("通情理", "6", label.contains("6")));
                        // Three columns over six items gives two rows; GridItemDecoration receives
                        // the same column count plus a spacing of 20.
                        GridLayoutManager manager = new GridLayoutManager(context, 3);
                        typeList.setLayoutManager(manager);
                        typeList.addItemDecoration(new GridItemDecoration(3, 20));
                        typeList.setAdapter(new BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder>(R.layout.item_evaluate, items) {
                            @Override
                            protected void convert(BaseViewHolder holder, ConfirmGoodsTypeModel item) {
                                bindItem(holder, item);
                            }

                            // Checked items get the filled background and white text; unchecked
                            // ones get the outline background and colorPrimary text. No click
                            // listener is set, so the marks cannot change.
                            protected void bindItem(final BaseViewHolder holder, final ConfirmGoodsTypeModel model) {
                                TextView title = holder.getView(R.id.eva_title);
                                title.setText(model.getShow());
                                if (model.isChecked()) {
                                    title.setBackgroundResource(R.drawable.stroke_circle_shape_checked);
                                    title.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    title.setBackgroundResource(R.drawable.stroke_circle_shape);
                                    Resources resource = context.getResources();
                                    int textColor = resource.getColor(R.color.colorPrimary);
                                    title.setTextColor(textColor);
                                }
                            }

                        });
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Only the close icon dismisses this dialog, because it is not cancelable
                        // and the submit button is hidden.
                        dialog.show();
                    }
                });

    }

    /**
     * Asks for a money amount. The watcher keeps the text in a plain decimal form and the confirm
     * button checks its range. callback.success receives the raw text only when 0 < amount <
     * 10000; fail is never called here.
     */
    public static void showFeeInputDialog(final Context context, final ResultCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View view = View.inflate(context, R.layout.view_input_fee, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        final EditText input = (EditText) view.findViewById(R.id.input_fee_money);
        Button confirm = (Button) view.findViewById(R.id.input_fee_confirm);
        ImageView cancle = (ImageView) view.findViewById(R.id.input_fee_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The keyboard is hidden on every dismissal path, the cancel icon and a successful confirm
        // alike, so it does not stay up over the screen below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftInput(context, input);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Changing the Editable inside afterTextChanged fires this watcher again. Each pass
            // fixes one character, and the next pass checks the result. For example, pasting
            // "1.2345" trims to "1.234" and then to "1.23".
            @Override
            public void afterTextChanged(Editable s) {
                // A leading dot is removed, so ".5" becomes "5" rather than being read as 0.5.
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                // A leading zero followed by a digit loses the zero, so "05" becomes "5". "0.5" is
                // kept because its second character is a dot, and a lone "0" stays as typed.
                if (s.toString().startsWith("00") | s.toString().startsWith("01") | s.toString().startsWith("02") | s.toString().startsWith("03") | s.toString().startsWith("04") | s.toString().startsWith("05") | s.toString().startsWith("06") | s.toString().startsWith("07") | s.toString().startsWith("08") | s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                // The trim applies only when there is exactly one dot and more than two digits
                // after it. It drops the last character, which caps the amount at two decimal
                // places, as in yuan and fen.
                if (s.toString().contains(".")) {
                    if (s.toString().split("\\.").length == 2) {
                        if (s.toString().split("\\.")[1].length() > 2) {
                            s.delete(s.toString().length() - 1, s.toString().length());
                            LogUtils.e("del char" + s.toString());
                        }
                    }
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-positive amount is refused with a toast and the dialog stays
                // open. Because of the trim, "  " counts as empty.
                if (input.getText().toString().trim().length() == 0 || Double.valueOf(input.getText().toString().trim()) <= 0) {
                    ToastUtils.showToastOnUiThread(context, "请输入正确的金额");
                    return;
                }
                // The bound is exclusive: 10000 is refused and 9999.99 is accepted.
                if (Double.valueOf(input.getText().toString().trim()) >= 10000) {
                    ToastUtils.showToastOnUiThread(context, "信息费不得超过10000元");
                    return;
                }
                // The untrimmed text is passed on. The dialog is dismissed after the callback,
                // which also fires the keyboard-hiding dismiss listener.
                callback.success(input.getText().toString());
                dialog.dismiss();
            }
        });
        // The keyboard is requested 300 ms later, on the Timer's own thread, because the dialog is
        // shown only after this is scheduled. The task cancels its timer after one run, so the
        // timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                showSoftInput2(context, input);
                timer.cancel();
            }
        }, 300);
        dialog.show();
    }

    /**
     * The core library's rule: a visible frame more than a quarter shorter than the decor view
     * means the keyboard is shown, so a navigation bar alone does not count.
     */
    public static boolean isKeyboardShown(Activity activity) {
        return AppUtils.isKeyboardShowing(activity);
    }

    /**
     * Acts only when the keyboard is already shown, so the toggle always works as a hide. The
     * context must be an Activity or the cast throws ClassCastException.
     */
    public static void toggleSoftInput2(Context context) {
        if (isKeyboardShown((Activity) context)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    /**
     * Uses the window token of the given view, so the view must be attached to a window; the
     * passed EditText or PasswordView serves for that.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Hides the keyboard using the activity's decor view token instead of a particular field.
     */
    public static void hideKeyboard(Activity mActivity) {
        View view = mActivity.getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet, and in that case nothing
        // is done.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method to show the keyboard for the given view; the view is expected to be
     * focusable, like the fee EditText.
     */
    public static void showSoftInput2(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a boxed password entry. Once every box is filled, it passes the password encrypted by
     * SignUtils.encrypt to callback.success. The dialog stays open after that and is returned, so
     * the caller decides when to dismiss it, for example after the server checks the password.
     */
    public static Dialog showPayPasswordDialog(final Context context, final ResultCallback callback) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView, so the custom layout replaces the whole AlertDialog
        // content. The findViewById calls below only work after this point.
        dialog.show();
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null));
        // Clearing both flags lets this dialog's window take focus and bring up the soft keyboard
        // for the password view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final PasswordView passwordView = (PasswordView) dialog.findViewById(R.id.passwordView);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_tip);
        passwordView.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void passwordComplete() {
                LogUtils.e("passwordComplete", "passwordComplete");
                // Only passwordComplete produces a result. Individual changes and the enter key
                // are only logged or ignored.
                callback.success(SignUtils.encrypt(passwordView.getPassword()));
            }

            @Override
            public void passwordChange(String password) {
            }

            @Override
            public void keyEnterPress(String password, boolean flag) {
                LogUtils.e("keyEnterPress", String.valueOf(flag));
            }
        });
        // The cursor is off and the RECT mode is used. The dialog is not cancelable, so the cancel
        // icon and the forgot link are the only exits.
        passwordView.setCursorEnable(false);
        dialog.setCancelable(false);
        passwordView.setMode(PasswordView.Mode.RECT);
        dialog.findViewById(R.id.img_cancle_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(context, passwordView);
                // The keyboard is hidden twice, once through the password view's token and once
                // through the activity's decor view. The context must be an Activity for the cast
                // here.
                DialogUtils.hideKeyboard((Activity) context);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(context, passwordView);
                dialog.dismiss();
                // The dialog closes before ResetPwdActivity starts; callback is not called on this
                // path.
                context.startActivity(new Intent(context, ResetPwdActivity.class));
            }
        });
        // Returned so the caller can dismiss it after acting on the encrypted password.
        return dialog;
    }

    /**
     * A tip with a single button that only dismisses. An empty desc keeps the layout's default
     * text and visibility.
     */
    public static void showOrderTipDialog(Context context, String desc) {
        View view = View.inflate(context, R.layout.view_order_tip, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        if (!StringUtils.isEmpty(desc)) {
            content.setText(desc);
            content.setVisibility(View.VISIBLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView comit = (TextView) view.findViewById(R.id.comit);
        comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two-step guide shown over the whole screen. The first button reports 0 and moves to the
     * second page. The second reports 1, closes the dialog and records in CacheUtils that the
     * guide was seen. isUpdate does not affect anything here.
     */
    public static void showSourceGuideDialog(Context context, boolean isUpdate, final SelectCallback callback) {
        View view = View.inflate(context, R.layout.index_source_guide, null);
        LinearLayout rg = (LinearLayout) view.findViewById(R.id.main_rg);
        TextView btn1 = (TextView) view.findViewById(R.id.tv_btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.tv_btn2);
        RelativeLayout guide1 = (RelativeLayout) view.findViewById(R.id.guide1);
        RelativeLayout guide2 = (RelativeLayout) view.findViewById(R.id.guide2);
        // The dialog always starts on the first page, with the second page and main_rg hidden.
        guide1.setVisibility(View.VISIBLE);
        guide2.setVisibility(View.GONE);
        rg.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSelect(0) fires before the page swap; the dialog stays open for the second
                // step.
                callback.onSelect(0);
                guide1.setVisibility(View.GONE);
                guide2.setVisibility(View.VISIBLE);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(1);
                dialog.dismiss();
                // The "index_guide_showed" flag is written only on the second button, so closing
                // any other way would not mark the guide as seen.
                CacheUtils.put(context, "index_guide_showed", true);
            }
        });
        dialog.show();
        // With no builder view, the content is installed after show(), replacing the AlertDialog's
        // default content.
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width and MATCH_PARENT height, plus a transparent window background. Only
        // the layout's own drawing shows, over the whole screen.
        params.width = DensityUtils.getScreenWidth(context);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows rules given as an HTML string in a WebView. An empty title leaves the layout's heading
     * as it is.
     */
    public static void showShareRuleDialog(final Context context, String desc, String title) {
        View view = View.inflate(context, R.layout.view_share_rule, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv = (TextView) view.findViewById(R.id.i_know);
        TextView top = (TextView) view.findViewById(R.id.top);
        WebView ruleInfo = (WebView) view.findViewById(R.id.rule_info);
        if (!StringUtils.isEmpty(title)) {
            top.setText(title);
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both exits clear the WebView cache, including disk files, once the dialog
                // closes.
                ruleInfo.clearCache(true);
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ruleInfo.clearCache(true);
            }
        });
        ruleInfo.getSettings().setDefaultTextEncodingName("utf-8");
        // The base URL and history URL are null. desc is rendered as UTF-8 HTML, so plain text
        // without markup is shown with HTML whitespace rules.
        ruleInfo.loadDataWithBaseURL(null, desc, "text/html;charset=UTF-8", "UTF-8", null);
        dialog.show();
        // The window size is set after show(), when the window is set up. Width is the screen
        // width less 30dp; for example, 1080px at density 3 gives 1080 - 90 = 990px, with height
        // following content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Same frame as the rules dialog but with plain text. Both the close icon and the button only
     * dismiss, with no callback.
     */
    public static void showShareTipDialog(final Context context, String content) {
        View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView tv = (TextView) view.findViewById(R.id.i_know);
        TextView rule_info = (TextView) view.findViewById(R.id.rule_info);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Empty content keeps the text defined in the layout.
        if (!TextUtils.isEmpty(content)) {
            rule_info.setText(content);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A bottom sheet reminding the driver to confirm a stage. type 1 shows the loading texts and
     * first icon; any other value shows the unloading texts and second icon. callback.onComplete
     * runs once on any dismissal.
     */
    public static void showDistanceTipDialog(Context context, int type, final DismissCallback callback) {
        LogUtils.e("============");
        View view = View.inflate(context, R.layout.distance_tip_layout, null);
        LinearLayout callLayout = (LinearLayout) view.findViewById(R.id.order_detail_call);
        ImageView icon2 = (ImageView) view.findViewById(R.id.distance_tip_img);
        // The first two children of order_detail_call must be TextViews, title then content, or
        // the casts throw.
        if (type == 1) {
            final TextView title = (TextView) callLayout.getChildAt(0);
            TextView content = (TextView) callLayout.getChildAt(1);
            title.setText("完成装货");
            content.setText("装好货，出发前请按确认避免客户取消订单");
            icon2.setImageResource(R.drawable.distance_ic_tip);
        } else {
            final TextView title = (TextView) callLayout.getChildAt(0);
            TextView content = (TextView) callLayout.getChildAt(1);
            title.setText("完成卸货");
            content.setText("完成任务，请确认完成，好让客户放心");
            icon2.setImageResource(R.drawable.distance_ic_tip2);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable, so back or an outside tap also dismisses it and still triggers onComplete
        // through the dismiss listener.
        builder.setCancelable(true);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full width and content height, pinned to the bottom of the screen by both the params
        // gravity and setGravity.
        params.width = DensityUtils.getScreenWidth(context);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A tap anywhere on the content closes it as well.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The listener is attached after show(), which is allowed because it only needs to be in
        // place before the dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onComplete();
            }
        });
    }

    /**
     * Collects a new rating: stars, any of six labels and free text. Submit calls
     * listener.onSubmit with the dialog still open, so the listener must dismiss it, for example
     * after the upload succeeds. A zero score only shows a toast.
     */
    public static void showRatingDialog(final Context context, final RatingSubmitListener listener) {
        final View view = View.inflate(context, R.layout.view_evaluate, null);
        ImageView closeButton = (ImageView) view.findViewById(R.id.imageView2);
        final XLHRatingBar ratingBar = (XLHRatingBar) view.findViewById(R.id.pop_rating_bar);
        ratingBar.setCanEdit(true);
        RecyclerView typeList = (RecyclerView) view.findViewById(R.id.pop_rating_list);
        final EditText contentEdit = (EditText) view.findViewById(R.id.pop_rating_et);
        Button hide = view.findViewById(R.id.pop_rating_btn);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        // The items start unchecked and are changed in place by the clicks, so submit reads the
        // current choices straight from this list.
        final List<ConfirmGoodsTypeModel> items = new ArrayList<>();
        items.add(new ConfirmGoodsTypeModel("人和气", "1", false));
        items.add(new ConfirmGoodsTypeModel("很守时", "2", false));
        items.add(new ConfirmGoodsTypeModel("付款快", "3", false));
        items.add(new ConfirmGoodsTypeModel("钱给足", "4", false));
        items.add(new ConfirmGoodsTypeModel("定位准", "5", false));
        items.add(new ConfirmGoodsTypeModel("通情理", "6", false));
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        typeList.setLayoutManager(manager);
        typeList.addItemDecoration(new GridItemDecoration(3, 20));
        typeList.setAdapter(new BaseQuickAdapter<ConfirmGoodsTypeModel, BaseViewHolder>(R.layout.item_evaluate, items) {
            @Override
            protected void convert(BaseViewHolder holder, ConfirmGoodsTypeModel item) {
                bindItem(holder, item);
            }

            protected void bindItem(final BaseViewHolder holder, final ConfirmGoodsTypeModel model) {
                TextView title = holder.getView(R.id.eva_title);
                title.setText(model.getShow());
                if (model.isChecked()) {
                    title.setBackgroundResource(R.drawable.stroke_circle_shape_checked);
                    title.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    title.setBackgroundResource(R.drawable.stroke_circle_shape);
                    Resources resource = context.getResources();
                    int textColor = resource.getColor(R.color.colorPrimary);
                    title.setTextColor(textColor);
                }
                // Each tap flips the item's checked flag and redraws that row, which swaps its
                // background and text colour through the binding above.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.isChecked()) {
                            model.setChecked(false);
                        } else {
                            model.setChecked(true);
                        }
                        // Only the tapped row is rebound, using the holder's position when it was
                        // clicked.
                        notifyItemChanged(holder.getPosition());
                    }
                });
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids of checked items are joined in list order with commas. For example,
                // checking the first and third gives "1,3," before the trailing comma is removed
                // below.
                StringBuilder selectedIds = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        selectedIds.append(items.get(i).getId());
                        selectedIds.append(",");
                    }
                }
                int score = ratingBar.getCountSelected();
                // The rating bar counts selected stars; 0 means none were picked, so nothing is
                // sent.
                if (score == 0) {
                    ToastUtils.showToastOnUiThread(context, "请对货主进行评分");
                } else {
                    // The last comma is removed; with no labels the string stays "". contentEdit
                    // text is passed as typed, possibly empty.
                    listener.onSubmit(dialog, score, selectedIds.toString().length() == 0 ? "" :
                            selectedIds.toString().substring(0, selectedIds.toString().length() - 1), contentEdit.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches a contact for an order and reports "name mobile" to callback.success. type "1" picks
     * the enterprise phone endpoint and any other value the regular one. type must not be null,
     * since equals is called on it.
     */
    private static void fetchContactInfo(final Context context, String orderCode, String type, final ResultCallback callback) {
        // The same order_code parameter is sent to whichever endpoint was chosen.
        OkGo.<ContactResult>post(type.equals("1") ? ApiUrls.entGetPhoneUrl : ApiUrls.phoneUrl)
                .params("order_code", orderCode)
                .execute(new ApiCallback<ContactResult>(context, false) {
                    @Override
                    public void onSuccess(Response<ContactResult> response) {
                        // The space joins name and mobile; showCallConfirmDialog splits on the
                        // last space to dial only the mobile.
                        callback.success(response.body().con_name + " " + response.body().con_mobile);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onError(Response<ContactResult> response) {
                        super.onError(response);
                        // Errors are routed by the start of the exception message. "609" opens
                        // RechargeSetAlertView; "602" goes to callback.fail unless the message
                        // contains the fixed review-status text. Any other error leaves the
                        // callback uncalled. String.valueOf makes a null message read as "null",
                        // so startsWith never throws.
                        if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                            RechargeSetAlertView alertView = new RechargeSetAlertView(context);
                            alertView.show();
                        } else if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                            // 602 messages that contain this text are dropped; fail is not called
                            // for them.
                            if (!response.getException().getMessage().contains("信息正在审核")) {
                                callback.fail(response.getException().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Reports success with an empty result at once, with no dialog or request.
     */
    public static void callbackEmpty(Context context, final ResultCallback callback) {
        callback.success("");
    }

    /**
     * Fetches the contact, then asks whether to call. Dialling goes to OrderDetailsActivity
     * callers as success(""). Other callers get showAcceptOrderConfirm one second later.
     * dismiss.onComplete runs after either button. If the fetch fails, only 602 messages reach
     * callback.fail.
     */
    public static void showCallConfirmDialog(final Context context, final String title, final String code, String type, final ResultCallback callback, final DismissCallback dismiss) {
        fetchContactInfo(context, code, type, new ResultCallback() {
            @Override
            public void success(String user) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(title + " " + user);
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. NEW_TASK lets a non-Activity context start it.
                        // user is "name mobile": only the mobile is dialled.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                                + user.substring(user.lastIndexOf(' ') + 1)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // In OrderDetailsActivity the accept question is skipped and success("")
                        // is reported at once.
                        if (context instanceof OrderDetailsActivity) {
                            callback.success("");
                        } else {
                            // The Handler is created in the click handler on the main thread, so
                            // the delayed confirm dialog is built there too, one second after the
                            // dialer is launched.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAcceptOrderConfirm(context, code, callback);
                                }
                            }, 1000);
                        }
                        // Called on the dial path even while the accept question is still pending.
                        dismiss.onComplete();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss.onComplete();
                    }
                });
                builder.create().show();
            }

            @Override
            public void fail(String msg) {
                // fetchContactInfo only ever calls fail with 602 messages, so this check passes
                // them all on.
                if (msg.startsWith("602")) {
                    callback.fail(msg);
                }
            }
        });
    }

    /**
     * Opens the system app-details page for this app's own package, where permissions can be
     * changed.
     */
    public static void openAppSettings(Context context) {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(i);
    }

    /**
     * Fetches the order's contact name and phone, then offers to call. After dialling,
     * showAcceptOrderDialog follows one second later. Cancel just closes the dialog with no
     * callback.
     */
    public static void showCallDialog(final Context context, final String code, final ResultCallback callback) {
        OkGo.<OrderContact>post(ApiUrls.getOrderPhoneUrl)
                .params("order_code", code)
                .execute(new ApiCallback<OrderContact>(context, false) {
                    @Override
                    public void onSuccess(final Response<OrderContact> response) {
                        super.onSuccess(response);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().name + " " + response.body().phone);
                        builder.setCancelable(false);
                        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                                        + response.body().phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The Handler is created on the main thread, and the accept
                                // question appears one second after the dialer is launched.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAcceptOrderDialog(context, code, callback);
                                    }
                                }, 1000);

                            }
                        });
                        // A null listener on the negative button only closes the dialog.
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }

                    @Override
                    public void onError(Response<OrderContact> response) {
                        super.onError(response);
                        // Errors follow the same rules as fetchContactInfo: 609 opens the recharge
                        // alert, and 602 without the review text goes to fail.
                        if (String.valueOf(response.getException().getMessage()).startsWith("609")) {
                            RechargeSetAlertView alertView = new RechargeSetAlertView(context);
                            alertView.show();
                        } else if (String.valueOf(response.getException().getMessage()).startsWith("602")) {
                            if (!response.getException().getMessage().contains("信息正在审核")) {
                                callback.fail(response.getException().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Asks whether to carry the order and posts the answer to orderTypeUrl as type "1" (yes) or
     * "2" (no). Only a successful "yes" post reaches the caller, and it arrives through
     * callback.fail(""). A "no" answer or a failed post calls nothing.
     */
    private static void showAcceptOrderDialog(Context context, final String code, final ResultCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否承运此单？");
        builder.setCancelable(false);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                OkGo.<List<String>>post(ApiUrls.orderTypeUrl)
                        .params("type", "1")
                        .params("order_code", code)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // Runs only after the server accepts the yes answer.
                                callback.fail("");
                            }
                        });
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The no answer is posted with no callback to the caller.
                OkGo.<List<String>>post(ApiUrls.orderTypeUrl)
                        .params("type", "2")
                        .params("order_code", code)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }
                        });
            }
        });
        builder.create().show();
    }

    /**
     * Same question as showAcceptOrderDialog, posted to carrierUrl. The caller hears right away,
     * without waiting for the request: success("") for yes and fail("") for no. The post results
     * do not affect the callback.
     */
    public static void showAcceptOrderConfirm(final Context context, final String code, final ResultCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否承运此单？");
        builder.setCancelable(false);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                OkGo.<List<String>>post(ApiUrls.carrierUrl)
                        .params("type", "1")
                        .params("order_code", code)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }
                        });
                // Called as soon as the request is queued, so the caller cannot tell whether the
                // server accepted it.
                callback.success("");
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OkGo.<List<String>>post(ApiUrls.carrierUrl)
                        .params("type", "2")
                        .params("order_code", code)
                        .execute(new ApiCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }
                        });
                // A no answer reports fail("") right away, whatever the post returns.
                callback.fail("");
            }
        });
        builder.create().show();
    }

    /**
     * A tip with two exits: the close icon reports 0 and the main button reports 1, each then
     * dismissing. The button icon is hidden only when btn is exactly the literal 确定. btn must not
     * be null, since equals is called on it.
     */
    public static void showTipChoiceDialog(Context context, String desc, String btn, final SelectCallback callback) {
        final View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        LinearLayout close = (LinearLayout) view.findViewById(R.id.i_know);
        TextView rule_info = (TextView) view.findViewById(R.id.rule_info);
        TextView btn_tv = (TextView) view.findViewById(R.id.btn_text);
        ImageView btn_iv = (ImageView) view.findViewById(R.id.btn_iv);
        // onSelect runs before dismiss on both exits, so the callback sees the dialog still
        // showing.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(0);
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(1);
                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(desc)) {
            rule_info.setText(desc);
        }
        btn_tv.setText(btn);
        // Any other label keeps the icon beside the button text.
        if (btn.equals("确定")) {
            btn_iv.setVisibility(View.GONE);
        } else {
            btn_iv.setVisibility(View.VISIBLE);
        }
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Uses the tip layout with a fixed heading and the button icon hidden. The close icon
     * dismisses without a callback; only the main button reports onSelect(1).
     */
    public static void showWarningDialog(Context context, String desc, String btn, final SelectCallback callback) {
        final View view = View.inflate(context, R.layout.view_share_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        LinearLayout close = (LinearLayout) view.findViewById(R.id.i_know);
        TextView tv = (TextView) view.findViewById(R.id.top);
        tv.setText("温馨提示");
        view.findViewById(R.id.btn_iv).setVisibility(View.GONE);
        TextView rule_info = (TextView) view.findViewById(R.id.rule_info);
        TextView btn_tv = (TextView) view.findViewById(R.id.btn_text);
        ImageView btn_iv = (ImageView) view.findViewById(R.id.btn_iv);
        // Closing with the icon reports nothing, so the caller cannot tell it apart from never
        // having shown the dialog.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(1);
                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(desc)) {
            rule_info.setText(desc);
        }
        btn_tv.setText(btn);
        btn_iv.setVisibility(View.GONE);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Prompts the user to turn on notifications. Cancel stores "set_notify" as false. OK opens the
     * app's notification settings page, and if that launch throws, the app-details page opens
     * instead. The dialog closes either way.
     */
    public static void showAddDepartmentDialog(final Context context) {
        final View view = View.inflate(context, R.layout.plugin_organizational_add_bm_dia_layout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView bmName = (TextView) view.findViewById(R.id.bumen_name);
        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the cancel path writes the flag; the OK path leaves it unchanged.
                CacheUtils.put(context, "set_notify", false);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras cover both the standard package extra and the "app_package"/"app_uid"
                // keys some system settings versions read, so one intent serves several platform
                // releases.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", ContextUtil.getPackageName());
                    intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                    intent.putExtra("app_package", ContextUtil.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    context.startActivity(intent);

                } catch (Exception e) {
                    // Reached when startActivity throws, such as when no activity handles the
                    // notification-settings action; it opens the app-details page for the same
                    // package.
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                    context.startActivity(intent);

                }
                // Runs after either branch, so the prompt always closes once OK is tapped.
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A generic two-button dialog. Each empty string keeps the layout's default title, body or
     * button text. Cancel calls onCancel and OK calls ok, each before dismissing.
     */
    public static void showInfoDialog(Context context, String title, String content, String cancelStr, String okStr, final ConfirmCallback callback) {
        final View view = View.inflate(context, R.layout.add_info_dia_layout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView bmName = (TextView) view.findViewById(R.id.bumen_name);
        // Only non-empty content replaces the body text from the layout.
        if (!StringUtils.isEmpty(content)) {
            bmName.setText(content);
        }
        TextView titleText = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.bumen_cancel);
        TextView ok = (TextView) view.findViewById(R.id.bumen_ok);
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!StringUtils.isEmpty(okStr)) {
            ok.setText(okStr);
        }
        if (!StringUtils.isEmpty(cancelStr)) {
            cancel.setText(cancelStr);
        }

        // The callback runs before dismiss, so it sees the dialog still open.
        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.ok();
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Cargo-photo dialog. Tapping the image or camera calls onImageReady with the confirm row and
     * image view, then onOption(0). Close dismisses with 2 and OK dismisses with 1. The dialog is
     * returned so the caller can update or close it once a photo exists. The context must be
     * OrderDetailsActivity or OrderDetailsActivity2 for the retake button's cast.
     */
    public static Dialog showUploadCargoDialog(Activity context, final UploadCallback callback) {
        final View view = View.inflate(context, R.layout.upload_cargo_dia, null);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        ImageView cargoImg = (ImageView) view.findViewById(R.id.cargo_img);
        TextView camera = (TextView) view.findViewById(R.id.camera);
        TextView recamera = (TextView) view.findViewById(R.id.recamera);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        LinearLayout okCamera = (LinearLayout) view.findViewById(R.id.ok_layout);
        // A plain Dialog, not an AlertDialog, holds the layout, and it is not cancelable, so only
        // close and OK end it.
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onOption(2);
            }
        });
        // NoDoubleClickListener keeps a quick double tap from starting two captures.
        cargoImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onImageReady(okCamera, cargoImg);
                callback.onOption(0);
            }
        });
        camera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onImageReady(okCamera, cargoImg);
                callback.onOption(0);
            }
        });
        recamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retaking calls pickFromCapture(false) straight on the host activity. Any host
                // other than these two classes throws ClassCastException.
                if (context instanceof OrderDetailsActivity) {
                    ((OrderDetailsActivity) context).pickFromCapture(false);
                } else {
                    ((OrderDetailsActivity2) context).pickFromCapture(false);
                }
            }
        });
        // onOption(1) follows dismissal, so the caller handles the confirmed photo with the dialog
        // already gone.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onOption(1);
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth((Context) context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Returned after show() and sizing; the caller keeps it to dismiss it or to read the views
        // passed through onImageReady.
        return dialog;
    }

    /**
     * Works like showUploadCargoDialog but with its own layout, and the camera button reports
     * option 3 instead of 0 so the caller can tell the two actions apart. The image tap still
     * reports 0.
     */
    public static Dialog showUploadCargoDialog2(Activity context, final UploadCallback callback) {
        final View view = View.inflate(context, R.layout.upload_cargo_dia2, null);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        ImageView cargoImg = (ImageView) view.findViewById(R.id.cargo_img);
        TextView camera = (TextView) view.findViewById(R.id.camera);
        TextView recamera = (TextView) view.findViewById(R.id.recamera);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        LinearLayout okCamera = (LinearLayout) view.findViewById(R.id.ok_layout);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onOption(2);
            }
        });
        cargoImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onImageReady(okCamera, cargoImg);
                callback.onOption(0);
            }
        });
        camera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                callback.onImageReady(okCamera, cargoImg);
                // 3 is the only difference from the first variant's camera handler.
                callback.onOption(3);
            }
        });
        recamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof OrderDetailsActivity) {
                    ((OrderDetailsActivity) context).pickFromCapture(false);
                } else {
                    ((OrderDetailsActivity2) context).pickFromCapture(false);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onOption(1);
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth((Context) context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Edits an enterprise tax rate. Input is limited to one decimal place and must lie within
     * [minRate, maxRate]; both are parsed as doubles and both ends are allowed. The valid value is
     * posted with a progress indicator, and only on success does callback get onSelect(1) and the
     * dialog close.
     */
    public static void showTaxRateDialog(final InvitedEntActivity context, final String entId, final String minRate, final String maxRate, final SelectCallback callback) {
        final View view = View.inflate(context, R.layout.plugin_agent_dia_layout, null);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final EditText rateEt = (EditText) view.findViewById(R.id.bumen_name);
        rateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formatting runs in onTextChanged with one decimal allowed; its setText calls
                // fire this watcher again until the text is stable.
                formatDecimalInput(s, rateEt, 1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView title = (TextView) view.findViewById(R.id.bumen_title);


        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is refused with a two-second toast and the dialog stays open.
                if (rateEt.getText().toString().equals("")) {
                    ToastUtils.showToast(context, "请输入要修改的税点", 2000);
                    return;
                }
                // For example, with min "3" and max "6", "6.5" and "2.9" are both refused, while
                // "3" and "6" pass. minRate and maxRate must parse as numbers, or parseDouble
                // throws.
                if (Double.parseDouble(rateEt.getText().toString()) > Double.parseDouble(maxRate)) {
                    ToastUtils.showToast(context, "请设置税点在" + minRate + "~" + maxRate + "之间", 2000);
                    return;
                } else if (Double.parseDouble(rateEt.getText().toString()) < Double.parseDouble(minRate)) {
                    ToastUtils.showToast(context, "请设置税点在" + minRate + "~" + maxRate + "之间", 2000);
                    return;
                }
                // The activity shows its progress indicator before the request; onFinish hides it
                // on success and on failure alike.
                context.showProgress();
                OkGo.<List<String>>post(ApiUrls.setTaxRateUrl)
                        .params("tax_rate", rateEt.getText().toString())
                        .params("ent_id", entId)
                        .execute(new ApiCallback<List<String>>(context, true) {
                            // onFinish runs after both success and error, so the progress
                            // indicator is always hidden.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                context.dismissProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // The dialog stays open after a failed request so the value can be
                                // changed and sent again.
                                callback.onSelect(1);
                                dialog.dismiss();
                                LogUtils.e("添加成功");


                            }
                        });

            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth((Context) context) - DensityUtils.dip2px(context, 30.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Keeps an EditText's text in simple decimal form, with at most decimal digits after the
     * point. It is meant to run from onTextChanged. temp and length come from the original text,
     * so each check below measures the text as typed, even after an earlier step has reset it.
     * Every setText fires the watcher again, so the final text comes from repeated passes.
     */
    public static void formatDecimalInput(CharSequence s, EditText editText, int decimal) {
        String temp = s.toString();
        int length = s.length();
        //限制小数位数
        if (temp.contains(".") && length - 1 - temp.indexOf(".") > decimal) {
            // Keeps the integer part, the dot and decimal digits. For example, with decimal 1,
            // "2.35" has 4 - 1 - 1 = 2 digits after the dot, which is more than 1, so it becomes
            // "2.3".
            s = s.subSequence(0, temp.indexOf(".") + decimal + 1);
            editText.setText(s);
            editText.setSelection(s.length());
        }
        // A lone "." becomes "0." with the cursor after the dot, at position 2.
        if (temp.substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        //判断第一位为0，第二位必须为小数点
        if (temp.startsWith("0") && length > 1) {
            // A leading zero must be followed by a dot, so "05" is cut back to "0" and "0.5" is
            // kept.
            if (!temp.substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
        //禁止输入多个小数点
        if (length - temp.replace(".", "").length() > 1) {
            // A second dot drops the last character. For example, "12.." becomes "12." with the
            // cursor placed from s, which earlier steps may have shortened.
            editText.setText(s.subSequence(0, length - 1));
            editText.setSelection(s.length() - 1);
        }
    }

    /**
     * Reports a choice as an int; each dialog defines its own values, such as 0 and 1 for the
     * guide and tip dialogs and 1 for a saved tax rate.
     */
    public interface SelectCallback {
        void onSelect(int id);
    }

    /**
     * Reports a string result or a failure reason. Some flows here use success("") and fail("") as
     * plain yes and no signals.
     */
    public interface ResultCallback {
        void success(String result);

        void fail(String reason);
    }

    /**
     * Upload dialog events. onOption receives 0 or 3 for a capture request, 1 for OK and 2 for
     * close. onImageReady passes the confirm row and image view so the caller can show the taken
     * photo.
     */
    public interface UploadCallback {
        void onOption(int option);

        void onImageReady(LinearLayout layout, ImageView imageView);
    }


    /**
     * Yes or no from showPayOffDialog and showConfirmDialog; exactly one is called, after the
     * dialog is dismissed.
     */
    public interface ChoiceCallback {
        void onAccept();

        void onReject();
    }

    /**
     * Signals that a dialog flow ended, from any dismissal or after a call choice.
     */
    public interface DismissCallback {
        void onComplete();
    }

    /**
     * Returns true every time and reads no state.
     */
    public static boolean alwaysTrue() {
        return true;
    }

    /**
     * Body of the contact response in fetchContactInfo; con_name and con_mobile are joined with a
     * space for the caller.
     */
    class ContactResult implements Serializable {
        String con_name;
        String con_mobile;
    }

    /**
     * Body of the order contact response in showCallDialog; name is shown in the message and phone
     * is dialled.
     */
    class OrderContact implements Serializable {
        String name;
        String phone;
    }

    /**
     * Choice from showInfoDialog. Exactly one method runs per dialog, before the dialog is
     * dismissed.
     */
    public static interface ConfirmCallback {
        void onCancel();

        void ok();
    }

    /**
     * Submission from showRatingDialog. score is at least 1, labelList holds comma-separated label
     * ids or "", and the dialog is still open for the listener to dismiss.
     */
    public interface RatingSubmitListener {
        void onSubmit(Dialog dialog, int score, String labelList, String content);
    }
}
