/*
 * Behaves like its parent with titles required, but its empty destroyItem keeps every created
 * fragment attached after it leaves the pager's range.
 */
package sybeto.siji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class MyMessageFragmentAdapter extends MyFragmentAdapter {
    public MyMessageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept instead of being destroyed
    }

}
