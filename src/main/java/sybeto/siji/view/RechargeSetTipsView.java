/*
 * Shows a fixed tips layout with a close button. The button is looked up in onCreate, after
 * setContentView, because the layout is inflated only when the dialog is first created.
 */
package sybeto.siji.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import sybeto.siji.R;

/**
 * 查看次数套餐的规则说明
 */
public class RechargeSetTipsView extends Dialog {

    public RechargeSetTipsView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_recharge_set_tips);
        findViewById(R.id.recharge_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
