/*
 * Connects PriceDetailsSupeiActivity's WebView, title text and arrow fields to their layout ids
 * and releases them on unbind; ButterKnife.bind(activity) creates it with the window's decor view
 * as the search root.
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

public class PriceDetailsSupeiActivity_ViewBinding implements Unbinder {
    private PriceDetailsSupeiActivity target;

    @UiThread
    public PriceDetailsSupeiActivity_ViewBinding(PriceDetailsSupeiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriceDetailsSupeiActivity_ViewBinding(PriceDetailsSupeiActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, and the message
        // names the field.
        target.mPriceWebView = Utils.findRequiredViewAsType(source, R.id.priceWebView, "field 'mPriceWebView'", WebView.class);
        target.mCenterTxtPrice = Utils.findRequiredViewAsType(source, R.id.center_txt_price, "field 'mCenterTxtPrice'", TextView.class);
        target.mCenterImgPrice = Utils.findRequiredViewAsType(source, R.id.center_img_price, "field 'mCenterImgPrice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceDetailsSupeiActivity target = this.target;
        // unbind can run only once; because target is cleared first, a second call throws instead
        // of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPriceWebView = null;
        target.mCenterTxtPrice = null;
        target.mCenterImgPrice = null;
    }
}
