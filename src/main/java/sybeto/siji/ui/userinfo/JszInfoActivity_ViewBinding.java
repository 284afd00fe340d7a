/*
 * Binds the 15 view fields of JszInfoActivity by id from a view tree and nulls all 15 in unbind.
 * The one-argument constructor searches the window's decor view, so it needs the content view
 * already set. Each required lookup throws when an id is absent or the view has another class.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedan.textdrawablelibrary.TextViewDrawable;

import sybeto.siji.R;

public class JszInfoActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind. A null value means the bindings are already cleared.
     */
    private JszInfoActivity target;

    @UiThread
    public JszInfoActivity_ViewBinding(JszInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JszInfoActivity_ViewBinding(JszInfoActivity target, View source) {
        this.target = target;

        // The first two fields drop the "up_" prefix of their ids: jsz_f_iv comes from
        // up_jsz_f_iv, and jsz_f_del comes from up_jsz_f_del. The other image fields keep their id
        // names.
        target.jsz_f_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_iv, "field 'jsz_f_iv'", ImageView.class);
        target.jsz_f_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_f_del, "field 'jsz_f_del'", ImageView.class);
        target.up_jsz_b_iv = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_iv, "field 'up_jsz_b_iv'", ImageView.class);
        target.up_jsz_b_del = Utils.findRequiredViewAsType(source, R.id.up_jsz_b_del, "field 'up_jsz_b_del'", ImageView.class);
        target.up_cyzgz_f_iv = Utils.findRequiredViewAsType(source, R.id.up_cyzgz_f_iv, "field 'up_cyzgz_f_iv'", ImageView.class);
        target.up_cyzgz_f_del = Utils.findRequiredViewAsType(source, R.id.up_cyzgz_f_del, "field 'up_cyzgz_f_del'", ImageView.class);
        // Here tip1 is bound from an id named tip1.
        target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", LinearLayout.class);
        target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", LinearLayout.class);
        target.remark1 = Utils.findRequiredViewAsType(source, R.id.remark1, "field 'remark1'", TextView.class);
        target.remark2 = Utils.findRequiredViewAsType(source, R.id.remark2, "field 'remark2'", TextView.class);
        // next is bound from register_next.
        target.next = Utils.findRequiredViewAsType(source, R.id.register_next, "field 'next'", Button.class);
        // remark_top is the library TextViewDrawable, and cyzgz_num below is an editable field.
        target.remark_top = Utils.findRequiredViewAsType(source, R.id.remark_top, "field 'remark_top'", TextViewDrawable.class);
        target.cyzgz_num = Utils.findRequiredViewAsType(source, R.id.cyzgz_num, "field 'cyzgz_num'", EditText.class);
        target.dlysz_ll = Utils.findRequiredViewAsType(source, R.id.dlysz_ll, "field 'dlysz_ll'", LinearLayout.class);
        target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JszInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before the views, so a repeated unbind throws at the check instead
        // of running again.
        this.target = null;

        // Clears exactly the fields assigned in the constructor. A new binding above needs a line
        // here too.
        target.jsz_f_iv = null;
        target.jsz_f_del = null;
        target.up_jsz_b_iv = null;
        target.up_jsz_b_del = null;
        target.up_cyzgz_f_iv = null;
        target.up_cyzgz_f_del = null;
        target.tip1 = null;
        target.tip2 = null;
        target.remark1 = null;
        target.remark2 = null;
        target.next = null;
        target.remark_top = null;
        target.cyzgz_num = null;
        target.dlysz_ll = null;
        target.kefudianhua = null;
    }
}
