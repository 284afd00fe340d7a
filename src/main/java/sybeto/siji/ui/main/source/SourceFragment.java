/*
 * Hosts a ViewPager with a platform-order page and a quick-order page, a search bar that switches
 * with the selected page, and popups for choosing the start city, end city and vehicle type.
 * Choices made in the popups update startAdcode and endAdcode and call
 * PlatOrderFragment.loadOrders, while date ranges from ShowQuickSearchDialog reach
 * QuickOrderFragment.search through confirm. initViews must run first, because setupViewPager
 * creates both child fragments that the click handlers, confirm and setTabMode later use. Each
 * popup opener closes the other popup, and tapping the label of the popup already showing just
 * closes it.
 */
package sybeto.siji.ui.main.source;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.adapter.FragmentAdapter;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.ChooseBaseModel;
import sybeto.siji.model.ChooseProvinceModel;
import sybeto.siji.model.PopCarTypeModel;
import sybeto.siji.model.PopLengthModel;
import sybeto.siji.model.RouteModel;
import sybeto.siji.model.SourceSearchModel;
import sybeto.siji.view.MyChooseCityView;
import sybeto.siji.view.MySearchCarTypeView;
import sybeto.siji.view.ShowQuickSearchDialog;

public class SourceFragment extends BaseFragment implements ShowQuickSearchDialog.ConfirmListener {
    @BindView(R.id.source_search_view_normal)
    LinearLayout mSourceSearchViewNormal;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private PopupWindow cityPopup;
    private PopupWindow carTypePopup;
    private static SourceFragment instance;
    /**
     * Pages and tab titles are parallel lists handed to FragmentAdapter in setupViewPager;
     * setTabMode edits both and then notifies the adapter, so they must stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private PlatOrderFragment platOrderFragment;
    private QuickOrderFragment quickOrderFragment;

    /**
     * A located city at coordinates 0,0 that seeds startAdcode here and, in setupViewPager, the
     * start-city label and the platform-order page's send code.
     */
    public City currentCity = new LocatedCity("", "", 0.0, 0.0);
    /**
     * Region codes of the chosen start and end, changed by a city or route selection and sent with
     * every loadOrders call, including the vehicle-type filter. startAdcode is read from
     * currentCity only once, at construction, so a later change to currentCity does not update it.
     */
    private String startAdcode = currentCity.getAdcode();
    private String endAdcode = "";

    @BindView(R.id.search_city)
    TextView mSearchCity;
    @BindView(R.id.search_tv)
    TextView mSearchTv;
    @BindView(R.id.source_choose_car_type)
    TextView mSourceChooseCarType;
    @BindView(R.id.source_choose_end_city)
    TextView mSourceChooseEndCity;
    @BindView(R.id.source_choose_start_city)
    TextView mSourceChooseStartCity;
    @BindView(R.id.source_search_view_quick)
    LinearLayout mSourceSearchViewQuick;
    @BindView(R.id.source_arrow_1)
    ImageView mSourceArrow1;
    @BindView(R.id.source_arrow_2)
    ImageView mSourceArrow2;
    @BindView(R.id.source_arrow_3)
    ImageView mSourceArrow3;

    private FragmentAdapter adapter;

    /**
     * These getters return the labels as shown, not the codes; a label may hold text restored from
     * the cache in initViews while the codes keep older values.
     */
    String getStartCity(){
        return mSourceChooseStartCity.getText().toString();
    }
    String getEndCity(){
        return mSourceChooseEndCity.getText().toString();
    }
    String getCarType(){
        return mSourceChooseCarType.getText().toString();
    }
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("")){
            showProgress();
        }
        if (intent.getAction().equals("")){
            dismissProgress();
        }
    }

    /**
     * 根据当前页面切换搜索栏
     */
    private void updateSearchView(int position) {
        // Position 1 is the quick-order page, as added in setupViewPager; every other position,
        // including 0, shows the normal city and vehicle-type bar. A fresh click listener replaces
        // the old one each time page 1 is selected.
        if (position == 1) {
            mSourceSearchViewQuick.setVisibility(View.VISIBLE);
            mSourceSearchViewNormal.setVisibility(View.GONE);
            //点击更换查询条件
            mSourceSearchViewQuick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuickSearchDialog();
                }
            });
        } else {
            mSourceSearchViewNormal.setVisibility(View.VISIBLE);
            mSourceSearchViewQuick.setVisibility(View.GONE);
        }
    }

    /**
     * 显示快单查询条件
     */
    private void showQuickSearchDialog() {
        // Prefills the dialog with the quick-order page's current range and routes the result to
        // confirm on this fragment, so quickOrderFragment must already exist.
        ShowQuickSearchDialog dialog = new ShowQuickSearchDialog(getContext(), quickOrderFragment.getStartDate(), quickOrderFragment.getEndDate());
        dialog.show();
        dialog.setConfirmListener(this);
    }


    private void setupViewPager() {
        // Both pages are created anew on each call, and the platform page receives the current
        // city's adcode through setSendCode before the pager shows it.
        platOrderFragment = PlatOrderFragment.newInstance();
        quickOrderFragment = QuickOrderFragment.newInstance();
        platOrderFragment.setSendCode(currentCity.getAdcode());
        mSourceChooseStartCity.setText(currentCity.getCity_name());

        fragments.clear();
        fragments.add(platOrderFragment);
        fragments.add(quickOrderFragment);
        titles.clear();
        titles.add("");
        titles.add("");
        // Titles and fragments are paired by index, and the tab layout builds its tabs from this
        // adapter once setupWithViewPager links it to the pager.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        //滑动主页面的时候关掉对话框
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe between pages closes an open popup, so a popup is not left covering
                // the page that slides in.
                if (carTypePopup != null && carTypePopup.isShowing()) {
                    carTypePopup.dismiss();
                }
                if (cityPopup != null && cityPopup.isShowing()) {
                    cityPopup.dismiss();
                }
            }

            @Override
            public void onPageSelected(final int position) {
                updateSearchView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The start-city label uses NoDoubleClickListener, while the end-city and vehicle-type
        // labels use plain listeners; all three open popups that close again on a second tap.
        mSourceChooseStartCity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCityPopup(mSourceChooseStartCity);
            }
        });
        mSourceChooseEndCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPopup(mSourceChooseEndCity);
            }
        });
        mSourceChooseCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarTypePopup();
            }
        });

        mSourceChooseEndCity.setText("");

    }

    @Override
    public void initViews() {
        registerActions(new String[]{"", ""});
        setupViewPager();

        //从搜索过来的搜索条件
        String result = (String) CacheUtils.get(getActivity(), "", "");
        if (!StringUtils.isEmpty(result)){
            SourceSearchModel model = new Gson().fromJson(result,SourceSearchModel.class);
            mSourceChooseStartCity.setText(model.getStartCity());
            mSourceChooseEndCity.setText(model.getEndCity());
            mSourceChooseCarType.setText(model.getCar());
        }

        instance = this;

        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label matches the reset text, the quick-order range and both labels are
                // cleared and the list reloads from page 1; otherwise the date dialog opens.
                if (mSearchTv.getText().equals("")) {
                    quickOrderFragment.search("", "");
                    mSearchCity.setText("");
                    mSearchTv.setText("");
                } else {
                    showQuickSearchDialog();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void reset() {
        // Closes whichever popup is showing and hides the progress indicator; clearing the fields
        // makes the next tap build a new popup.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            cityPopup = null;
        }
        if (carTypePopup != null && carTypePopup.isShowing()) {
            carTypePopup.dismiss();
            carTypePopup = null;
        }
        dismissProgress();
    }

    private void showCarTypePopup() {
        LogUtils.e("---------------");
        // Closing the city popup first keeps only one popup open; a second tap on the vehicle-type
        // label just closes this popup and returns.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            cityPopup = null;
        }
        if (carTypePopup != null && carTypePopup.isShowing()) {
            carTypePopup.dismiss();
            carTypePopup = null;
            return;
        }
        carTypePopup = new PopupWindow();
        // While the popup is open, the label is tinted with the primary color and the arrow points
        // up; the dismiss listener below restores both.
        mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorPrimary));
        mSourceArrow3.setImageResource(R.drawable.jiantou_up);
        mSourceArrow3.setRotation(0);
        MySearchCarTypeView view = new MySearchCarTypeView(getActivity());
        view.setData();
        view.setSelectedResult(new MySearchCarTypeView.SelectedResult() {
            @Override
            public void selectedMutiLength(String vehicle_length_ids, String vehicle_type_ids, String bus_size_ids, String cargo_type_ids) {
                mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorText));
                mSourceArrow3.setRotation(180);
                // Confirming a multi-select does not close the popup; it reloads orders with the
                // current start and end codes plus the chosen length, type, size and cargo id
                // lists, passing 1 as the last argument.
                platOrderFragment.loadOrders(startAdcode, endAdcode, vehicle_length_ids, vehicle_type_ids, bus_size_ids, cargo_type_ids, 1);
            }

            @Override
            public void cancel() {
                carTypePopup.dismiss();
            }

            @Override
            public void selectedName(String carTypeName) {
                mSourceChooseCarType.setText(carTypeName);
            }

            @Override
            public void selected(PopLengthModel lengthModel, PopCarTypeModel carTypeModel) {

            }
        });
        carTypePopup.setContentView(view);
        carTypePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_dialog_color));
        // The popup is full screen width. Its height is the screen minus the status bar and 85dp,
        // and its top sits 97dp plus the status bar below the screen top. For example, with a 1920
        // px screen, a 72 px status bar, and 85dp and 97dp as 255 px and 291 px, the height is
        // 1593 and the top is at 363.
        carTypePopup.setWidth(DensityUtils.getScreenWidth((Context) getActivity()));
        carTypePopup.setHeight(DensityUtils.getScreenHeight(getActivity()) - DensityUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 85.0F));
        // Outside touches do not close the popup; the cancel callback, the back-key listener, page
        // swipes and reset do.
        carTypePopup.setOutsideTouchable(false);
        carTypePopup.showAtLocation(view, Gravity.TOP, 0, DensityUtils.dp2px(getActivity(), 97.0F) + DensityUtils.getStatusBarHeight(getActivity()));
        carTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field here means the next tap opens a new popup instead of
                // toggling, however this one was closed.
                carTypePopup = null;
                mSourceArrow3.setImageResource(R.drawable.ic_arraw_selected);
                mSourceArrow3.setRotation(180);
                mSourceChooseCarType.setTextColor(getResources().getColor(R.color.colorText));
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup but returns false, so the key event is not consumed and
                // continues on to other handlers.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (carTypePopup != null)
                        carTypePopup.dismiss();
                }
                return false;
            }
        });
    }


    public static SourceFragment newInstance() {
        Bundle args = new Bundle();
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 显示地区选择框
     *
     * @param textView 需要返回选择的地区的TextView
     */
    private void showCityPopup(final TextView textView) {
        if (carTypePopup != null && carTypePopup.isShowing()) {
            carTypePopup.dismiss();
            carTypePopup = null;
        }
        // A tap on either city label while the city popup is open only closes it, whichever label
        // opened it; the dismiss listener then restores the label that did open it.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
            cityPopup = null;
            return;
        }
        // The tapped label's id picks which arrow to flip; any label other than the start city is
        // treated as the end city.
        if (textView.getId() == R.id.source_choose_start_city) {
            LogUtils.e("11111111111111");
            mSourceArrow1.setRotation(0);
            mSourceArrow1.setImageResource(R.drawable.jiantou_up);
        } else {
            mSourceArrow2.setRotation(0);
            mSourceArrow2.setImageResource(R.drawable.jiantou_up);
        }

        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Progress stays up until the city view reports through success() that it has loaded, or
        // until the popup is dismissed.
        showProgress();
        final MyChooseCityView cityView = new MyChooseCityView(getContext(), new MyChooseCityView.loadBack() {
            @Override
            public void success() {
                dismissProgress();
            }
        });
        cityView.setDataSource(ChooseProvinceModel.getAllCity(getContext()));
        cityView.setCancelCallBack(new MyChooseCityView.CancelCallBack() {
            @Override
            public void cancel() {
                cityPopup.dismiss();
            }
        });
        cityView.setSelectedCallBack(new MyChooseCityView.SelectedCallBack() {
            @Override
            public void selected(ChooseBaseModel model) {
                cityPopup.dismiss();
                textView.setText(model.getName());
                // A single city updates only the code of the label that opened the popup and keeps
                // the other; for example, choosing an end city keeps the current startAdcode.
                if (textView.getId() == R.id.source_choose_start_city) {
                    startAdcode = model.getAdcode();
                    mSourceArrow1.setImageResource(R.drawable.ic_arraw_selected);
                    mSourceArrow1.setRotation(180);
                } else {
                    endAdcode = model.getAdcode();
                    mSourceArrow2.setImageResource(R.drawable.ic_arraw_selected);
                    mSourceArrow2.setRotation(180);
                }
                platOrderFragment.loadOrders(startAdcode, endAdcode, 1);
                textView.setTextColor(getResources().getColor(R.color.colorText));
            }

            @Override
            public void selectedRoute(RouteModel model) {
                textView.setTextColor(getResources().getColor(R.color.colorText));
                // A route sets both labels and both codes at once, whichever label opened the
                // popup.
                if (textView.getId() == R.id.source_choose_start_city) {
                    mSourceArrow1.setRotation(180);
                } else {
                    mSourceArrow2.setRotation(180);
                }
                cityPopup.dismiss();
                mSourceChooseStartCity.setText(model.getSend_name());
                mSourceChooseEndCity.setText(model.getTake_name());
                startAdcode = model.getSend_adcode();
                endAdcode = model.getTake_adcode();
                platOrderFragment.loadOrders(startAdcode, endAdcode, 1);
            }
        });
        // The city popup uses the same size, position and outside-touch rule as the vehicle-type
        // popup.
        cityPopup = new PopupWindow(cityView);
        cityPopup.setHeight(DensityUtils.getScreenHeight(getActivity()) - DensityUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 85.0F));
        cityPopup.setWidth(DensityUtils.getScreenWidth((Context) getActivity()));
        cityPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_dialog_color));
        cityPopup.setOutsideTouchable(false);
        cityPopup.showAtLocation(cityView, Gravity.TOP, 0, DensityUtils.dp2px(getActivity(), 97.0F) + DensityUtils.getStatusBarHeight(getActivity()));

        // Unlike the vehicle-type popup's listener, this one leaves cityPopup set, so the
        // isShowing checks elsewhere are what tell a closed popup from an open one.
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissProgress();
                if (textView.getId() == R.id.source_choose_start_city) {
                    mSourceChooseStartCity.setTextColor(getResources().getColor(R.color.colorText));
                    mSourceArrow1.setImageResource(R.drawable.ic_arraw_selected);
                    mSourceArrow1.setRotation(180);
                } else {
                    mSourceChooseEndCity.setTextColor(getResources().getColor(R.color.colorText));
                    mSourceArrow2.setImageResource(R.drawable.ic_arraw_selected);
                    mSourceArrow2.setRotation(180);
                }


            }
        });

        cityView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (cityPopup != null)
                        cityPopup.dismiss();
                }
                return false;
            }
        });
    }

    public void setTabMode(boolean quickOrderEnable) {
        //视图尚未创建时直接返回
        if (rootView == null) {
            return;
        }
        // Turning quick orders off shrinks both lists to the platform page, returns to page 0 and
        // hides the tabs. Turning it on rebuilds the two-page set only when the lists were shrunk,
        // detected by a single title, so repeated calls with true leave the pager where it is.
        if (!quickOrderEnable) {
            titles.clear();
            titles.add("");

            fragments.clear();
            fragments.add(platOrderFragment);

            adapter.notifyDataSetChanged();
            // Moving to page 0 keeps the pager from pointing at the removed quick-order page.
            mViewPager.setCurrentItem(0);
            mTabLayout.setVisibility(View.GONE);
        } else {
            if (titles.size() == 1) {
                titles.clear();
                titles.add("");
                titles.add("");

                fragments.clear();
                fragments.add(platOrderFragment);
                fragments.add(quickOrderFragment);

                adapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
            }
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_source;
    }

    @Override
    protected void loadData2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void confirm(String start, String end) {
        // Forwards the range to QuickOrderFragment.search, which resets to page 1 and refetches,
        // and then shows the chosen range in the search label.
        quickOrderFragment.search(start.equals("") ? "" : start, end);

        //选择了时间段
        String s = StringUtils.isEmpty(start) ? "" : start;
        // A missing start or end is replaced by fixed text before the two parts are joined for the
        // label.
        String e = StringUtils.isEmpty(end) ? "" : end;
        mSearchCity.setText(s + "" + e);
        mSearchTv.setText("");
    }
}
