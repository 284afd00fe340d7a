// Stand-in for TakePhoto (com.jph.takephoto.model.TContextWrap, named c where the app uses it): the activity, or the
// fragment, a take runs in; c.a(activity) / c.a(fragment) = of(...).
package com.jph.takephoto.model;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class c {

    private final Activity activity;
    private final Fragment fragment;

    private c(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static c a(Activity activity) {
        return new c(activity, null);
    }

    public static c a(Fragment fragment) {
        return new c(fragment.getActivity(), fragment);
    }

    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** Results come back to the fragment when there is one, else to the activity. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
