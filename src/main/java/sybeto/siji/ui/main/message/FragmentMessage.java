/*
 * Hosts a two-tab pager. initViews fills the fragment list with a chat fragment and a
 * system-message fragment, hands them and their labels to a FragmentAdapter on the child fragment
 * manager, and binds the sliding tab strip to that pager.
 */
package sybeto.siji.ui.main.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.FragmentAdapter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.view.SlidingTabLayout;

/**
 * 超配模式的消息页：聊天列表和系统通知两个标签
 */
public class FragmentMessage extends BaseFragment {
    /**
     * Kept as a field so the adapter and this fragment share the same list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static FragmentMessage newInstance() {
        FragmentMessage fragment = new FragmentMessage();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen loads no data itself and only hosts the two child fragments.
        return null;
    }

    @Override
    public void initViews() {
        SlidingTabLayout tabLayout = rootView.findViewById(R.id.message_tab);
        ViewPager viewPager = rootView.findViewById(R.id.message_pager);
        // Cleared first, so a repeated initViews does not add duplicate pages to the list.
        fragments.clear();
        fragments.add(ChatMessageFragment.tryLazyLoad());
        fragments.add(SystemMessageFragment.tryLazyLoad());
        tabLayout.setDistributeEvenly(true);
        // Titles match by position: index 0 labels the chat fragment and index 1 the notice
        // fragment, so both lists must keep the same order.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, Arrays.asList("聊天", "通知")));
        tabLayout.setViewPager(viewPager);
    }
}
