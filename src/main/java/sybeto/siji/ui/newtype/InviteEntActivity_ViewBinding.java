/*
 * Binds InviteEntActivity's QR image view, WebView and share label to views looked up by id,
 * failing if any view is missing or of another type. unbind nulls all three fields and throws if
 * called a second time.
 */
package sybeto.siji.ui.newtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class InviteEntActivity_ViewBinding implements Unbinder {
    private InviteEntActivity target;

    @UiThread
    public InviteEntActivity_ViewBinding(InviteEntActivity target) {
        // Without an explicit root, the lookup starts from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteEntActivity_ViewBinding(InviteEntActivity target, View source) {
        this.target = target;

        target.erweima = Utils.findRequiredViewAsType(source, R.id.erweima, "field 'erweima'", ImageView.class);
        target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", WebView.class);
        target.shareEarn = Utils.findRequiredViewAsType(source, R.id.shareEarn, "field 'shareEarn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteEntActivity target = this.target;
        // The target is cleared on the first unbind, so a repeat call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.erweima = null;
        target.wb = null;
        target.shareEarn = null;
    }
}
