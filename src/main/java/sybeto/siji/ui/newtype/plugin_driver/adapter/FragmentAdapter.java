/*
 * Serves pages to a pager from a caller-supplied fragment list, with titles from a parallel string
 * list. Both lists are stored by reference, so later changes by the caller show up here. The page
 * count comes only from the fragments list, so titles needs at least as many entries or
 * getPageTitle throws.
 */
package sybeto.siji.ui.newtype.plugin_driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * Public, so code outside the adapter can read or replace the list that getCount and getItem
     * use.
     */
    public List<Fragment> fragments;
    private List<String> titles;


    public FragmentAdapter(FragmentManager fm, List<Fragment> mfragmentlist, List<String> _titles) {
        super(fm);
        this.fragments = mfragmentlist;
        this.fragmentManager = fm;
        titles = _titles;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // pages are kept instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
