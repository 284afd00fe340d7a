/*
 * Fills BigPicActivity's banner field from a view tree and clears it again in unbind. The
 * one-argument constructor searches the activity window's decor view. The lookup throws if the id
 * is missing or the view is not a ConvenientBanner.
 */
package sybeto.siji.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import sybeto.siji.R;

public class BigPicActivity_ViewBinding implements Unbinder {
    private BigPicActivity target;

    @UiThread
    public BigPicActivity_ViewBinding(BigPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BigPicActivity_ViewBinding(BigPicActivity target, View source) {
        this.target = target;
        target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.mConvenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BigPicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call hit the check above and throw.
        this.target = null;

        target.convenientBanner = null;
    }
}
