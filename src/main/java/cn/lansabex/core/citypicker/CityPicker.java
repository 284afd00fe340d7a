/*
 * Builds and shows a full-screen city list dialog from settings held in one shared CityPicker
 * instance. Callers chain the setters and then call show(), which needs a FragmentManager.
 * PickerFragment reads every setting straight from that instance rather than from fragment
 * arguments. The fragment flattens section headers (Strings) and cities (City objects) into one
 * rows list that its adapter renders, and it rebuilds that list on each search keystroke and on
 * each locateComplete call. Locating happens outside: the fragment calls OnPickListener.onLocate,
 * and the result comes back through locateComplete, which stores it and refreshes the live
 * fragment if there is one.
 */
package cn.lansabex.core.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocateState;
import cn.lansabex.core.citypicker.model.LocatedCity;

/**
 * 城市选择器：全屏对话框，依次列出当前定位城市、热门城市和全部城市（按首字母分组），可搜索。
 * 没有定位城市时显示“正在定位”并回调 onLocate，结果经 locateComplete 交回。
 */
public class CityPicker {

    /**
     * Single shared instance, so settings persist between show() calls; a setter that is not
     * called again keeps its last value.
     */
    private static final CityPicker instance = new CityPicker();

    private FragmentManager fragmentManager;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    /**
     * Starts as SUCCESS, so if setLocatedCity is never called, no locate request is made and the
     * location row shows the empty city built in refresh.
     */
    private int locateState = LocateState.SUCCESS;
    private List<City> hotCities = new ArrayList<>();
    private boolean showPriceCity;
    private OnPickListener onPickListener;
    /**
     * The fragment shown most recently, cleared in its onDestroyView; locateComplete uses it to
     * refresh an open list.
     */
    private PickerFragment fragment;

    public static CityPicker getInstance() {
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        // A null city switches to LOCATING, which makes the next onCreateView call locate() and
        // ask the listener for a position.
        this.locateState = city == null ? LocateState.LOCATING : LocateState.SUCCESS;
        return this;
    }

    public CityPicker setHotCities(List<? extends City> cities) {
        // Copies into a new list so later changes to the caller's list do not reach the picker;
        // null becomes empty, which hides the hot section.
        this.hotCities = cities == null ? new ArrayList<City>() : new ArrayList<City>(cities);
        return this;
    }

    /**
     * true 时列出有收费标准的城市，否则列出全部城市
     */
    public CityPicker setShowPriceCity(boolean showPriceCity) {
        this.showPriceCity = showPriceCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        // Without a FragmentManager, show() silently does nothing.
        if (fragmentManager == null) {
            return;
        }
        // A new fragment is created on each call and overwrites the field, so only the latest
        // picker receives locateComplete refreshes.
        fragment = new PickerFragment();
        fragment.show(fragmentManager, "CityPicker");
    }

    /**
     * 定位结束：state 为 LocateState.SUCCESS 或 FAILURE
     */
    public void locateComplete(LocatedCity city, int state) {
        // Stored even when no picker is open, so the next show() starts from this result.
        this.locatedCity = city;
        this.locateState = state;
        if (fragment != null) {
            // refresh returns early once the fragment's view is gone, because the adapter is null
            // then.
            fragment.refresh();
        }
    }

    /**
     * 选择器界面（代码构建，不依赖布局资源）
     */
    public static class PickerFragment extends DialogFragment {

        /**
         * Flattened list content: a String entry is a section header (view type 0), and a City
         * entry is a tappable row (view type 1).
         */
        private final List<Object> rows = new ArrayList<>();
        /**
         * Full city list, loaded once per onCreateView; search filters this list, not rows.
         */
        private List<City> allCities;
        private String keyword = "";
        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Removes the dialog title bar so the code-built view fills the window.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Sizing the window here, after the dialog is shown, makes it full screen; the
            // animation is applied only when it is enabled and a non-zero style was given.
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (instance.enableAnimation && instance.animationStyle != 0) {
                    window.setWindowAnimations(instance.animationStyle);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // showPriceCity chooses which set City.getAllCity returns; a null result becomes an
            // empty list so refresh can iterate without checks.
            List<City> cities = City.getAllCity(getContext(), instance.showPriceCity);
            allCities = cities == null ? new ArrayList<City>() : new ArrayList<>(cities);
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            EditText search = new EditText(getContext());
            search.setHint("输入城市名");
            search.setSingleLine(true);
            // Zero width with weight 1 lets the search box take all the space left after the
            // cancel text.
            bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = text("取消", 16);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bar.addView(cancel);
            root.addView(bar);
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Headers (type 0) use 13sp with grey text on a light background; city rows
                    // use 16sp.
                    TextView view = text("", viewType == 0 ? 13 : 16);
                    if (viewType == 0) {
                        view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        view.setTextColor(Color.parseColor("#999999"));
                    }
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                    Object row = rows.get(position);
                    TextView view = (TextView) holder.itemView;
                    // Clears the listener first because holders are recycled; header and waiting
                    // rows must not keep a click handler left over from an earlier city row.
                    view.setOnClickListener(null);
                    if (row instanceof String) {
                        view.setText((String) row);
                        return;
                    }
                    final City city = (City) row;
                    // The location row's text depends on locateState, not on the city: LOCATING
                    // shows waiting text with no click, and FAILURE offers a retry that calls
                    // locate().
                    if (city instanceof LocatedCity && instance.locateState == LocateState.LOCATING) {
                        view.setText("正在定位...");
                        return;
                    }
                    if (city instanceof LocatedCity && instance.locateState == LocateState.FAILURE) {
                        view.setText("定位失败，点击重试");
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                locate();
                            }
                        });
                        return;
                    }
                    view.setText(city.getName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time, before dismiss; it is the index within rows, so
                            // headers count. With no search and no hot cities, the first city
                            // under the first letter header is at position 3.
                            int pos = holder.getAdapterPosition();
                            dismiss();
                            if (instance.onPickListener != null) {
                                instance.onPickListener.onPick(pos, city);
                            }
                        }
                    });
                }

                @Override
                public int getItemViewType(int position) {
                    return rows.get(position) instanceof String ? 0 : 1;
                }

                @Override
                public int getItemCount() {
                    return rows.size();
                }
            };
            list.setAdapter(adapter);
            // Zero height with weight 1 makes the list fill the space below the search bar.
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed, so spaces alone count as empty and bring back the full sectioned
                    // list.
                    keyword = s.toString().trim();
                    refresh();
                }
            });
            // The first fill happens only here, after the adapter exists, because refresh returns
            // early while the adapter is null.
            refresh();
            // When the picker opens with no located city, locating starts at once.
            if (instance.locateState == LocateState.LOCATING) {
                locate();
            }
            return root;
        }

        private TextView text(String s, int sp) {
            TextView view = new TextView(getContext());
            // 12dp of padding, converted to pixels for the current screen density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor("#333333"));
            view.setText(s);
            return view;
        }

        private void locate() {
            // Sets LOCATING and refreshes before onLocate, so a listener that calls locateComplete
            // synchronously has its result overwrite this state rather than the reverse.
            instance.locateState = LocateState.LOCATING;
            refresh();
            // With no listener, the row stays in LOCATING until locateComplete is called from
            // elsewhere.
            if (instance.onPickListener != null) {
                instance.onPickListener.onLocate();
            }
        }

        /**
         * 重建列表：搜索时只列匹配的城市
         */
        void refresh() {
            if (adapter == null) {
                return;
            }
            // The list is rebuilt from scratch each time, and notifyDataSetChanged redraws every
            // row.
            rows.clear();
            // Search mode uses a plain substring match on names, with no headers, location row or
            // hot rows; cities whose name is null are skipped.
            if (keyword.length() > 0) {
                for (City city : allCities) {
                    if (city.getName() != null && city.getName().contains(keyword)) {
                        rows.add(city);
                    }
                }
            } else {
                rows.add("当前定位城市");
                // The location row is always present; with no located city an empty LocatedCity
                // fills it, and onBindViewHolder takes its text from locateState.
                rows.add(instance.locatedCity != null ? instance.locatedCity : new LocatedCity("", "", 0, 0));
                if (!instance.hotCities.isEmpty()) {
                    rows.add("热门城市");
                    rows.addAll(instance.hotCities);
                }
                // Adds a header whenever a city's section differs from the previous one, so
                // allCities must already be ordered by section: sections A, A, B give rows A,
                // city, city, B, city. A null section makes equals throw.
                String section = null;
                for (City city : allCities) {
                    if (!city.getSection().equals(section)) {
                        section = city.getSection();
                        rows.add(section);
                    }
                    rows.add(city);
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Nulls the adapter so that a later locateComplete or text change does nothing on a
            // destroyed view.
            adapter = null;
            // Clears the shared reference only if it still points here, so a newer picker shown
            // meanwhile keeps receiving refreshes.
            if (instance.fragment == this) {
                instance.fragment = null;
            }
        }
    }
}
