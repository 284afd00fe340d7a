/*
 * Supplies a view pager with fragments and titles taken from two caller-owned lists, matched by
 * position. With destroyItem left empty, the superclass never removes a page that scrolls out of
 * range, so each fragment stays attached once created.
 */
package sybeto.siji.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * Holds the caller's list by reference, so getCount and getItem follow later edits to that
     * list.
     */
    public List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        // Titles share indexes with fragments, so the titles list needs at least getCount entries.
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept instead of being destroyed
    }
}
