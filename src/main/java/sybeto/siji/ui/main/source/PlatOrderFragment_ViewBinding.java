/*
 * Copies five views from PlatOrderFragment's inflated layout into the fragment's fields using
 * ButterKnife's lookup helpers, and clears those fields again through the Unbinder contract. The
 * constructor runs on the UI thread once the layout exists. unbind may be called only once,
 * because it clears its own target reference and a second call throws.
 */
package sybeto.siji.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;

public class PlatOrderFragment_ViewBinding implements Unbinder {
    private PlatOrderFragment target;

    @UiThread
    public PlatOrderFragment_ViewBinding(PlatOrderFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, naming the
        // quoted field in the message, so a mismatched layout fails at bind time rather than at
        // first use.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.address_refresh = Utils.findRequiredViewAsType(source, R.id.address_refresh, "field 'address_refresh'", LinearLayout.class);
        target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
        target.grab_address_ll = Utils.findRequiredViewAsType(source, R.id.grab_address_ll, "field 'grab_address_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlatOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail on the check above
        // instead of touching a released fragment.
        this.target = null;

        target.mSwipeRefresh = null;
        target.address = null;
        target.address_refresh = null;
        target.iv_refresh = null;
        target.grab_address_ll = null;
    }
}
