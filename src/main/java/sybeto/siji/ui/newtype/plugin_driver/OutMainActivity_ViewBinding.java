/*
 * Connects the tab layout, view pager and search bar fields of an OutMainActivity to views found
 * by id, and nulls all three on unbind. The one-argument constructor searches the activity
 * window's decor view, so the content view must already be set. Every lookup is required, and a
 * missing or mistyped view throws during construction.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class OutMainActivity_ViewBinding implements Unbinder {
    private OutMainActivity target;

    @UiThread
    public OutMainActivity_ViewBinding(OutMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutMainActivity_ViewBinding(OutMainActivity target, View source) {
        this.target = target;

        target.mListTabLayout = Utils.findRequiredViewAsType(source, R.id.main_list_tabLayout, "field 'mListTabLayout'", SlidingTabLayout.class);
        target.mListViewPager = Utils.findRequiredViewAsType(source, R.id.main_list_view_pager, "field 'mListViewPager'", ViewPager.class);
        target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutMainActivity target = this.target;
        // Reading and nulling the stored target first makes a second unbind throw instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListTabLayout = null;
        target.mListViewPager = null;
        target.search_layout = null;
    }
}
