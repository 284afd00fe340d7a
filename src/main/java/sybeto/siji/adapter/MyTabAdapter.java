/*
 * Pages a caller-supplied fragment list into a view pager without titles, keeping each created
 * fragment because destroyItem is empty. The manager passed in is exposed by a getter, so callers
 * can reach the manager that holds these pages.
 */
package sybeto.siji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyTabAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    private List<Fragment> fragments;

    public MyTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        // The list is held by reference, so getCount and getItem follow later edits the caller
        // makes to it.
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept instead of being destroyed
    }

    public void refresh() {
    }
}
