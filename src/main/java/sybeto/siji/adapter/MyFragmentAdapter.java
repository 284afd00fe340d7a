/*
 * Serves pages to a view pager from a caller-owned fragment list, with optional titles.
 * Instantiation and destruction are passed straight to FragmentStatePagerAdapter, so off-screen
 * pages are removed and their state is saved, while subclasses may override destroyItem to keep
 * them.
 */
package sybeto.siji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;
    List<String> titles;

    /**
     * This constructor leaves titles null, so getPageTitle must not be called on an adapter built
     * this way.
     */
    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads titles at the same index as fragments, so the list needs at least getCount
        // entries.
        return titles.get(position);
    }

}
