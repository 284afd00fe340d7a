/*
 * Binds the views of a SourceFragment layout to the fragment's fields and later releases them,
 * following ButterKnife's Unbinder contract. The constructor looks up twelve views in the given
 * root and assigns them directly into the fragment's package-visible fields. unbind nulls those
 * same fields and drops the stored target. The two calls pair up: construct once per inflated view
 * and unbind once, since a second unbind throws.
 */
package sybeto.siji.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SourceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; unbind sets it to null, so a repeated unbind can be
     * detected.
     */
    private SourceFragment target;

    @UiThread
    public SourceFragment_ViewBinding(SourceFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not of the
        // requested class; the quoted field name is used in that error message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mSourceChooseStartCity = Utils.findRequiredViewAsType(source, R.id.source_choose_start_city, "field 'mSourceChooseStartCity'", TextView.class);
        target.mSourceChooseEndCity = Utils.findRequiredViewAsType(source, R.id.source_choose_end_city, "field 'mSourceChooseEndCity'", TextView.class);
        target.mSourceChooseCarType = Utils.findRequiredViewAsType(source, R.id.source_choose_car_type, "field 'mSourceChooseCarType'", TextView.class);
        target.mSourceArrow1 = Utils.findRequiredViewAsType(source, R.id.source_arrow_1, "field 'mSourceArrow1'", ImageView.class);
        target.mSourceArrow2 = Utils.findRequiredViewAsType(source, R.id.source_arrow_2, "field 'mSourceArrow2'", ImageView.class);
        target.mSourceArrow3 = Utils.findRequiredViewAsType(source, R.id.source_arrow_3, "field 'mSourceArrow3'", ImageView.class);
        target.mSourceSearchViewNormal = Utils.findRequiredViewAsType(source, R.id.source_search_view_normal, "field 'mSourceSearchViewNormal'", LinearLayout.class);
        target.mSourceSearchViewQuick = Utils.findRequiredViewAsType(source, R.id.source_search_view_quick, "field 'mSourceSearchViewQuick'", LinearLayout.class);
        target.mSearchCity = Utils.findRequiredViewAsType(source, R.id.search_city, "field 'mSearchCity'", TextView.class);
        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SourceFragment target = this.target;
        // A second unbind is rejected rather than ignored, because target is already null after
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the fragment from holding its old views; any of these fields
        // read after unbind is null.
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mSourceChooseStartCity = null;
        target.mSourceChooseEndCity = null;
        target.mSourceChooseCarType = null;
        target.mSourceArrow1 = null;
        target.mSourceArrow2 = null;
        target.mSourceArrow3 = null;
        target.mSourceSearchViewNormal = null;
        target.mSourceSearchViewQuick = null;
        target.mSearchCity = null;
        target.mSearchTv = null;
    }
}
