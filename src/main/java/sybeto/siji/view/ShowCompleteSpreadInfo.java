/*
 * Dialog, built in code, that asks for a name and an account before a promotion is submitted. The
 * two fields are prefilled from the constructor arguments. The confirm button trims both values,
 * rejects blanks with a toast, and passes the rest to the registered DialogConfirmClick.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;

/**
 * 车贴推广前补充姓名和账号（默认填手机号），确认后交给调用方提交
 */
public class ShowCompleteSpreadInfo extends Dialog {

    public interface DialogConfirmClick {
        void confirm(String name, String account);
    }

    /**
     * Set after construction; a tap made before it is set is validated but does nothing else.
     */
    private DialogConfirmClick confirmClick;

    public ShowCompleteSpreadInfo(final Context context, String mobile, String name) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("补充信息");
        title.setGravity(Gravity.CENTER);
        final EditText nameEdit = new EditText(context);
        nameEdit.setHint("姓名");
        nameEdit.setText(name);
        final EditText accountEdit = new EditText(context);
        accountEdit.setHint("账号");
        accountEdit.setText(mobile);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = nameEdit.getText().toString().trim();
                String a = accountEdit.getText().toString().trim();
                // Input made only of spaces counts as empty after trimming, and the dialog stays
                // open.
                if (n.isEmpty() || a.isEmpty()) {
                    ToastUtils.showToastOnUiThread(context, "请填写完整信息");
                    return;
                }
                // The dialog does not close itself here; the receiver decides when to dismiss it.
                if (confirmClick != null) confirmClick.confirm(n, a);
            }
        });
        layout.addView(title);
        layout.addView(nameEdit);
        layout.addView(accountEdit);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setDialogConfirmClick(DialogConfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }
}
