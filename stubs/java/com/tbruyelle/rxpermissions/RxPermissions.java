// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions) on RxJava 1: asks for runtime permissions through the
// activity (a headless support fragment makes the request and receives the result) and emits whether all were granted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once every permission is granted, false if any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) if (!isGranted(p)) missing.add(p);
        if (missing.isEmpty()) return Observable.just(true);
        FragmentActivity activity = findActivity(context);
        if (activity == null) return Observable.just(false); // no activity to ask through
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // asked from inside a fragment transaction too (a fragment's onCreateView): commit later, ask once added
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.subjects.add(subject);
        final PermissionsFragment f = fragment;
        final String[] ask = missing.toArray(new String[0]);
        if (f.isAdded()) f.requestPermissions(ask, REQUEST_CODE);
        else new Handler(Looper.getMainLooper()).post(() -> { if (f.isAdded()) f.requestPermissions(ask, REQUEST_CODE); });
        return subject;
    }

    private static FragmentActivity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) return (FragmentActivity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Makes the request for the activity and hands the answer to the waiting subscribers. */
    public static class PermissionsFragment extends Fragment {

        final List<PublishSubject<Boolean>> subjects = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            boolean granted = permissions.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            List<PublishSubject<Boolean>> waiting = new ArrayList<>(subjects);
            subjects.clear();
            for (PublishSubject<Boolean> s : waiting) {
                s.onNext(granted);
                s.onCompleted();
            }
        }
    }
}
