/*
 * Connects the tab layout and view pager fields of a MainDriverActivity to views found under a
 * supplied root view, and nulls them again on unbind. Binding must happen before those fields are
 * used, and unbind works only once.
 */
package sybeto.siji.ui.newtype.plugin_driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;
import sybeto.siji.view.SlidingTabLayout;

public class MainDriverActivity_ViewBinding implements Unbinder {
    private MainDriverActivity target;

    @UiThread
    public MainDriverActivity_ViewBinding(MainDriverActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is of another
        // class, so a layout change fails here rather than later.
        target.mListTabLayout = Utils.findRequiredViewAsType(source, R.id.main_list_tabLayout, "field 'mListTabLayout'", SlidingTabLayout.class);
        target.mListViewPager = Utils.findRequiredViewAsType(source, R.id.main_list_view_pager, "field 'mListViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDriverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListTabLayout = null;
        target.mListViewPager = null;
    }
}
