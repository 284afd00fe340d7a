/*
 * Backs a ViewPager with a list of fragments that can be replaced. A fragment is shown when its
 * page is created and hidden, not detached, when its page is destroyed. Each instantiated page
 * records the tag FragmentPagerAdapter gives its fragment. setFragments removes the fragments
 * under those tags before swapping the list. getItemPosition answers POSITION_NONE, which makes
 * the pager rebuild every page after the swap.
 */
package cn.lansabex.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的PagerAdapter，适用于使用ViewPager加多个Fragment的情景
 */
public class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;

	// 当一个fragment在heap中创建并初始化时，返回一个唯一的string作为fragment的身份证
	private List<String> tags = new ArrayList<>();

	// 缓存fragments以便在viewpager使用时更新
	private List<Fragment> fragments;

	public LazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	/**
	 * 代表Fragments更新，当FragmentPageAdapter调用其notifyDataSetChanged()时，
	 * 该list将取出所有的Fragments以替换当前的Fragments。
	 * 注意：在获取新的Fragments前，当前所有的Fragments都将被remove。
	 *
	 * @param fragments 新的ViewPager的Fragments集合
	 */
	public void setFragments(List<Fragment> fragments) {
		if (tags != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (int i = 0; i < tags.size(); i++) {
				transaction.remove(fragmentManager.findFragmentByTag(tags.get(i)));
			}
			transaction.commit();
			// This runs the removal now, so the old fragments are gone before the pager asks for
			// new items. Otherwise the superclass would find an old fragment under the same tag
			// and reattach it instead of calling getItem.
			fragmentManager.executePendingTransactions();
			tags.clear();
		}

		this.fragments = fragments;
		notifyDataSetChanged();
	}

	/**
	 * 返回将被添加到ViewPager的Fragment对象
	 *
	 * @param position 用来获取Fragment对象的位置
	 * @return 对应位置的Fragment对象
	 */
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
		// getItemId defaults to the position. So page 2 in a container whose id is 5 records
		// "android:switcher:5:2".
		tags.add(makeTag(container.getId(), getItemId(position)));

		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// 显示
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// This is committed in its own transaction, right away. It undoes the hide applied when
		// the page was last destroyed, so a page that comes back into range becomes visible again.
		transaction.show(fragment).commit();

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The page is hidden, not detached, so its fragment and view stay alive. The fragment is
		// the object the pager passes in, not an entry looked up in the current list.
		transaction.hide(fragment).commit();
	}

	/**
	 * Matches the tag format FragmentPagerAdapter uses for the fragments it adds, which is what
	 * lets setFragments find them with findFragmentByTag.
	 */
	private static String makeTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	// 返回-2，确保notifyDataSetChanged()可以更新UI
	@Override
	public int getItemPosition(Object object) {
		// Every page reports POSITION_NONE, so each notifyDataSetChanged destroys and
		// re-instantiates all live pages instead of keeping any in place.
		return POSITION_NONE;
	}
}
