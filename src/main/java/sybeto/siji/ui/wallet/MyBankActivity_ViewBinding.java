/*
 * Binds the bank list screen's RecyclerView field to its layout and clears it in unbind, which may
 * run only once.
 */
package sybeto.siji.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class MyBankActivity_ViewBinding implements Unbinder {
    private MyBankActivity target;

    @UiThread
    public MyBankActivity_ViewBinding(MyBankActivity target) {
        // Searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBankActivity_ViewBinding(MyBankActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if recycler_my_bank is absent or is not a RecyclerView.
        target.recyclerMyBank = Utils.findRequiredViewAsType(source, R.id.recycler_my_bank, "field 'recyclerMyBank'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerMyBank = null;
    }
}
