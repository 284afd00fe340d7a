/*
 * Feeds a ViewPager from a fixed list of fragments, in list order. Because destroyItem does
 * nothing, pages that leave the pager's range are neither removed from the FragmentManager nor
 * have their state saved, so each fragment stays as it is once created.
 */
package cn.lansabex.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class CoreFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public CoreFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count follows the list passed in. A change to that list shows in the pager only
        // after notifyDataSetChanged.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The superclass is not called here, which is why a page's fragment is never torn down.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // keep a pager all the time
    }


}
