/*
 * Ties PriceDetailsActivity's three @BindView fields to their views by id and clears them again;
 * ButterKnife.bind(activity) creates it and searches from the window's decor view.
 */
package sybeto.siji.ui.standar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class PriceDetailsActivity_ViewBinding implements Unbinder {
    private PriceDetailsActivity target;

    @UiThread
    public PriceDetailsActivity_ViewBinding(PriceDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriceDetailsActivity_ViewBinding(PriceDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, and
        // the message names the field.
        target.mPriceWebView = Utils.findRequiredViewAsType(source, R.id.priceWebView, "field 'mPriceWebView'", WebView.class);
        target.mCenterTxtPrice = Utils.findRequiredViewAsType(source, R.id.center_txt_price, "field 'mCenterTxtPrice'", TextView.class);
        target.mCenterImgPrice = Utils.findRequiredViewAsType(source, R.id.center_img_price, "field 'mCenterImgPrice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceDetailsActivity target = this.target;
        // unbind works only once: target is cleared before the fields are nulled, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPriceWebView = null;
        target.mCenterTxtPrice = null;
        target.mCenterImgPrice = null;
    }
}
