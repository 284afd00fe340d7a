/*
 * Builds a filter panel for vehicle searches as a four-column grid of section titles and
 * selectable chips, all held in one list, models, that the adapter draws. setData fills the list
 * with the vehicle class section. Choosing the "大型货车" class appends length, type and goods
 * sections, and choosing any other class strips them again. Tapping a "更多" chip replaces it with
 * the rest of its section, and the stored selection positions in later sections are shifted to
 * match. The confirm button turns those positions back into ids and names and hands them to a
 * SelectedResult listener, which must be set for either button to act.
 */
package sybeto.siji.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.AllCarType;
import sybeto.siji.model.MeTitleModel;
import sybeto.siji.model.MutiItemModel;
import sybeto.siji.model.PopCarTypeAllModel;
import sybeto.siji.model.PopCarTypeModel;
import sybeto.siji.model.PopGoodsTypeModel;
import sybeto.siji.model.PopLengthModel;
import sybeto.siji.utils.OrderConstants;

public class MySearchCarTypeView extends LinearLayout implements View.OnClickListener {

    RecyclerView recyclerView;
    Button pop_reset, pop_commit;
    private MyMutiAdapter adapter;
    /**
     * Chooses between multi-select and single-select handling of length chips in the click
     * listener; it starts true.
     */
    private boolean mutiLength = true;
    /**
     * Shared backing list for the grid; every position field below indexes into it, so any insert
     * or removal before a stored position must adjust that field.
     */
    List<MutiItemModel> models = new ArrayList<>();
    /**
     * -1 means only the class section is present; otherwise it is the number of items appended
     * after it by addAllData or addOnlyGoodsTypeData.
     */
    private int addOtherLength = -1;
    /**
     * Position of the checked class chip; 1 is the class "不限" chip, right after the title at 0.
     */
    int lastCarTypeAllPosition = 1;

    /**
     * Position of the single checked type chip, -1 when none is recorded; lastGoodsTypePosition
     * below works the same way for goods.
     */
    int lastCarTypePosition = -1;
    /**
     * Position of the length "不限" chip once checkNoLimit or a tap records it; choosing a specific
     * length unchecks 不限 but keeps this value, so 不限 can be checked again when the last specific
     * length is removed.
     */
    int lastCarLengthPosition = -1;
    /**
     * Positions of the checked length chips in multi-select mode, stored boxed so remove((Integer)
     * p) removes by value rather than by index.
     */
    List<Integer> carLengthPosition = new ArrayList<>();
    int lastGoodsTypePosition = -1;
    /**
     * How far later sections shift after a "更多" expansion: items inserted minus the one "更多" chip
     * removed.
     */
    int addNumLength = 0;
    int addNumType = 0;

    public MySearchCarTypeView(Context context) {
        super(context);
        init();
    }

    public MySearchCarTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySearchCarTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout, wires both buttons, and installs the item click listener that holds all
     * of the selection logic.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_search_car_type, null);
        // Inflated with no parent, so full-size layout params are set here before addView.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = (RecyclerView) view.findViewById(R.id.pop_recycler);
        // Must come before setAdapter: the adapter installs its span lookup in
        // onAttachedToRecyclerView only if a GridLayoutManager is already present.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        addView(view);
        pop_reset = (Button) view.findViewById(R.id.pop_reset);
        pop_commit = (Button) view.findViewById(R.id.pop_confirm);
        pop_reset.setOnClickListener(this);
        pop_commit.setOnClickListener(this);
        adapter = new MyMutiAdapter(models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Dispatches on the model class of the tapped item; each branch updates the check
                // flags and its own stored position.
                if (adapter1.getItem(position) instanceof PopCarTypeAllModel) {
                    // Unchecks the previous class chip unless it was the default at 1, which is
                    // unchecked separately below.
                    if (lastCarTypeAllPosition != 1) {
                        ((PopCarTypeAllModel) adapter1.getItem(lastCarTypeAllPosition)).setChecked(false);
                        adapter1.notifyItemChanged(lastCarTypeAllPosition);
                    }
                    // Only the "大型货车" class loads the extra sections; tapping it again while it is
                    // checked keeps them and their selections.
                    if (((PopCarTypeAllModel) adapter1.getItem(position)).getShow().equals("大型货车")) {
                        LogUtils.e("data:" + new Gson().toJson(models.get(position)));
                        if (!((PopCarTypeAllModel) models.get(position)).isChecked()) {
                            // removeOtherData runs first so addAllData, which returns early unless
                            // addOtherLength is -1, always rebuilds from a clean state.
                            removeOtherData();
                            addAllData();
                        } else {
                            LogUtils.e("data:已经加载");
                        }
                        ((PopCarTypeAllModel) adapter1.getItem(1)).setChecked(false);
                        adapter1.notifyItemChanged(1);
                    } else {
                        // Both branches remove the extra sections, so any class other than "大型货车"
                        // carries no length, type or goods choice.
                        if (((PopCarTypeAllModel) adapter1.getItem(position)).getShow().equals("不限")) {
                            removeOtherData();
                        } else {
                            removeOtherData();
                        }
                        ((PopCarTypeAllModel) adapter1.getItem(1)).setChecked(false);
                        adapter1.notifyItemChanged(1);
                    }
                    ((PopCarTypeAllModel) models.get(position)).setChecked(true);
                    // Set after removeOtherData, which resets this field to 1.
                    lastCarTypeAllPosition = position;
                } else if (adapter1.getItem(position) instanceof PopLengthModel) {
                    PopLengthModel data = (PopLengthModel) adapter1.getItem(position);
                    // Swaps "更多" for the remaining lengths at the same position;
                    // getAllLength(true) shifts the stored type and goods positions. Selected
                    // lengths all sit before the "更多" chip, so their positions stay valid.
                    if (data.getShow().equals("更多")) {
                        adapter1.remove(position);
                        adapter1.addData(position, getAllLength(true));
                        adapter1.notifyItemRangeChanged(position, adapter1.getItemCount());
                    } else if (mutiLength) {
                        // Tapping "不限" toggles it; turning it on unchecks every specific length
                        // and leaves carLengthPosition holding only 不限's position.
                        if (data.getShow().equals("不限")) {
                            if (data.isChecked()) {
                                data.setChecked(false);
                                carLengthPosition.remove((Integer) position);
                                lastCarLengthPosition = -1;
                                adapter1.notifyItemChanged(position);
                            } else {
                                data.setChecked(true);
                                lastCarLengthPosition = position;
                                for (int i = 0; i < carLengthPosition.size(); i++) {
                                    ((PopLengthModel) adapter1.getItem(carLengthPosition.get(i))).setChecked(false);
                                    adapter1.notifyItemChanged(carLengthPosition.get(i));
                                }
                                carLengthPosition.clear();
                                carLengthPosition.add(position);
                            }
                        } else {
                            if (data.isChecked()) {
                                data.setChecked(false);
                                carLengthPosition.remove((Integer) position);
                                adapter1.notifyItemChanged(position);
                                // When the last specific length is unchecked, 不限 is checked again
                                // but its position is not put back into carLengthPosition, so
                                // onClick reads the empty list as "不限".
                                if (carLengthPosition.size() == 0 && lastCarLengthPosition != -1) {
                                    ((PopLengthModel) adapter1.getItem(lastCarLengthPosition)).setChecked(true);
                                    adapter1.notifyItemChanged(lastCarLengthPosition);
                                }
                            } else if (carLengthPosition.size() > 4) {
                                ToastUtils.showToastOnUiThread(getContext(), "车长选择的太多了");
                                return;
                            } else {
                                if (lastCarLengthPosition != -1) {
                                    //清除“不限”的选中状态
                                    PopLengthModel lastItem = (PopLengthModel) adapter1.getItem(lastCarLengthPosition);
                                    if (lastItem.isChecked()) {
                                        lastItem.setChecked(false);
                                        adapter1.notifyItemChanged(lastCarLengthPosition);
                                        carLengthPosition.remove((Integer) lastCarLengthPosition);
                                    }
                                }
                                data.setChecked(true);
                                carLengthPosition.add(position);
                                adapter1.notifyItemChanged(position);
                            }
                        }
                        adapter1.notifyItemChanged(position);
                    } else {
                        //之前选择了，这次选择需要把之前的去掉
                        if (lastCarLengthPosition != -1) {
                            ((PopLengthModel) models.get(lastCarLengthPosition)).setChecked(false);
                            adapter1.notifyItemChanged(lastCarLengthPosition);
                        }
                        // Single-select mode: the previous length was unchecked above, and the
                        // tapped one becomes the only checked length.
                        data.setChecked(true);
                        lastCarLengthPosition = position;
                    }

                } else if (adapter1.getItem(position) instanceof PopCarTypeModel) {
                    PopCarTypeModel data = (PopCarTypeModel) adapter1.getItem(position);
                    // Expanding the types shifts only the stored goods position, since the goods
                    // section follows the types.
                    if (data.getShow().equals("更多")) {
                        LogUtils.e("data-:" + adapter1.getData().size());
                        adapter1.remove(position);
                        adapter1.addData(position, getAllType(true));
                        adapter1.notifyItemRangeChanged(position, adapter1.getItemCount());
                    } else {
                        // Single-select: the previously checked type chip is unchecked and redrawn
                        // before the tapped one is recorded.
                        if (lastCarTypePosition != -1) {
                            ((PopCarTypeModel) adapter1.getItem(lastCarTypePosition)).setChecked(false);
                            adapter1.notifyItemChanged(lastCarTypePosition);
                        }
                        data.setChecked(true);
                        lastCarTypePosition = position;
                    }
                } else if (adapter1.getItem(position) instanceof PopGoodsTypeModel) {
                    // Goods is the last section, so expanding it shifts no stored position.
                    if (((PopGoodsTypeModel) models.get(position)).getShow().equals("更多")) {
                        adapter1.remove(position);
                        adapter1.addData(position, getGoodsType(true));
                        adapter1.notifyItemRangeChanged(position, adapter1.getItemCount());
                    } else {
                        if (lastGoodsTypePosition != -1) {
                            ((PopGoodsTypeModel) models.get(lastGoodsTypePosition)).setChecked(false);
                            adapter1.notifyItemChanged(lastGoodsTypePosition);
                        }
                        ((PopGoodsTypeModel) models.get(position)).setChecked(true);
                        lastGoodsTypePosition = position;
                    }
                }
                // Redraws the tapped item for every branch except the early return on too many
                // lengths.
                adapter1.notifyItemChanged(position);

            }
        });

    }

    /**
     * Checks the "不限" chip of each length, type and goods section and records its position; class
     * chips are skipped because getAllClass already creates the class "不限" checked. The length 不限
     * goes only to lastCarLengthPosition, so carLengthPosition stays empty until a tap. Ends with
     * a full refresh.
     */
    private void checkNoLimit(List<MutiItemModel> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof PopLengthModel) {
                if (((PopLengthModel) data.get(i)).getShow().equals("不限")) {
                    ((PopLengthModel) data.get(i)).setChecked(true);
                    lastCarLengthPosition = i;
                    LogUtils.e("lastCarLengthPosition:" + lastCarLengthPosition);
                }
            } else if (data.get(i) instanceof PopCarTypeModel) {
                if (((PopCarTypeModel) data.get(i)).getShow().equals("不限")) {
                    ((PopCarTypeModel) data.get(i)).setChecked(true);
                    lastCarTypePosition = i;
                    LogUtils.e("lastCarTypePosition:" + lastCarTypePosition);
                }
            } else if (data.get(i) instanceof PopGoodsTypeModel) {
                if (((PopGoodsTypeModel) data.get(i)).getShow().equals("不限")) {
                    ((PopGoodsTypeModel) data.get(i)).setChecked(true);
                    lastGoodsTypePosition = i;
                    LogUtils.e("lastGoodsTypePosition:" + lastGoodsTypePosition);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void removeOtherData() {
        // Nothing was appended, so there is nothing to strip and the stored state is left alone.
        if (addOtherLength == -1) return;
        // Walks from the end down to index 9, keeping the first nine items (indices 0–8) as the
        // class section; removing backwards keeps the indices still to be visited valid.
        for (int i = models.size() - 1; i > 8; i--) {
            models.remove(i);
        }
        adapter.notifyDataSetChanged();
        addOtherLength = -1;
        // Every stored position in the appended sections pointed at removed items, so all are
        // reset, along with the shift counters.
        lastCarLengthPosition = -1;
        lastCarTypeAllPosition = 1;
        lastCarTypePosition = -1;
        lastGoodsTypePosition = -1;
        addNumType = 0;
        addNumLength = 0;
        carLengthPosition.clear();
    }

    /**
     * Without showMore the list is "不限" (id "100"), the first three lengths with ids "1" to "3",
     * and "更多" (id "-1"); with showMore it is the lengths from index 3 onward, with ids continuing
     * at "4".
     */
    private List<MutiItemModel> getAllLength(boolean showMore) {
        List<MutiItemModel> list = new ArrayList<>();
        if (!showMore) {
            list.add(new PopLengthModel("不限", "100", false));
            for (int i = 0; i < 3; i++) {
                list.add(new PopLengthModel(OrderConstants.CAR_LENGTHS[i], String.valueOf(i + 1), false));
            }
            list.add(new PopLengthModel("更多", "-1", false));
            addNumLength = 0;
        } else {
            for (int i = 3; i < OrderConstants.CAR_LENGTHS.length; i++) {
                list.add(new PopLengthModel(OrderConstants.CAR_LENGTHS[i], String.valueOf(i + 1), false));
            }
            // Example: seven lengths inserted in place of the single "更多" chip move later sections
            // down by six, so addNumLength is 6 and the stored type and goods positions each gain
            // 6.
            addNumLength = list.size() - 1;
            if (lastCarTypePosition != -1)
                lastCarTypePosition += addNumLength;
            if (lastGoodsTypePosition != -1)
                lastGoodsTypePosition += addNumLength;
        }
        return list;
    }

    /**
     * Same layout as getAllLength, with ids offset by 5: the first three types get "5", "6" and
     * "7", and expansion continues at "8". Only the goods position follows the types, so only it
     * is shifted.
     */
    private List<MutiItemModel> getAllType(boolean showMore) {
        List<MutiItemModel> list = new ArrayList<>();
        if (!showMore) {
            list.add(new PopCarTypeModel("不限", "100", false));
            for (int i = 0; i < 3; i++) {
                list.add(new PopCarTypeModel(OrderConstants.CAR_TYPES[i], String.valueOf(i + 5), false));
            }
            list.add(new PopCarTypeModel("更多", "-1", false));
            addNumType = 0;
        } else {
            for (int i = 3; i < OrderConstants.CAR_TYPES.length; i++) {
                list.add(new PopCarTypeModel(OrderConstants.CAR_TYPES[i], String.valueOf(i + 5), false));
            }
            addNumType = list.size() - 1;
            if (lastGoodsTypePosition != -1)
                lastGoodsTypePosition += addNumType;
        }
        return list;
    }

    /**
     * A title, then the class "不限" chip checked with id "100", then one chip per entry of
     * carTypeTitles, paired by index with carTypeTitlesId.
     */
    private List<MutiItemModel> getAllClass() {
        List<MutiItemModel> list = new ArrayList<>();
        list.add(new MeTitleModel("车型大类"));

        list.add(new PopCarTypeAllModel("不限", "100", true));
        for (int i = 0; i < AllCarType.carTypeTitles.length; i++) {
            list.add(new PopCarTypeAllModel(AllCarType.carTypeTitles[i], AllCarType.carTypeTitlesId[i], false));
        }
        return list;
    }

    /**
     * Ids come from GOODS_TYPE_IDS at the same index as the name; no shift counter is set, because
     * no section follows goods.
     */
    private List<MutiItemModel> getGoodsType(boolean showMore) {
        List<MutiItemModel> list = new ArrayList<>();
        if (!showMore) {
            list.add(new PopGoodsTypeModel("不限", "100", false));
            for (int i = 0; i < 3; i++) {
                list.add(new PopGoodsTypeModel(OrderConstants.GOODS_TYPE_NAMES[i], OrderConstants.GOODS_TYPE_IDS[i], false));
            }
            list.add(new PopGoodsTypeModel("更多", "-1", false));
        } else {
            for (int i = 3; i < OrderConstants.GOODS_TYPE_NAMES.length; i++) {
                list.add(new PopGoodsTypeModel(OrderConstants.GOODS_TYPE_NAMES[i], OrderConstants.GOODS_TYPE_IDS[i], false));
            }

        }
        return list;
    }

    /**
     * Appends three sections, each a title followed by five chips (不限, three values, 更多), 18 items
     * in all. Their count goes into addOtherLength so a second call returns early.
     */
    private void addAllData() {
        List<MutiItemModel> list = new ArrayList<>();
        if (addOtherLength != -1) {
            return;
        }
        list.add(new MeTitleModel("车长（m）"));

        list.addAll(getAllLength(false));

        list.add(new MeTitleModel("车型"));
        list.addAll(getAllType(false));

        list.add(new MeTitleModel("货物类型"));

        list.addAll(getGoodsType(false));

        models.addAll(list);
        addOtherLength = list.size();
        adapter.notifyItemRangeChanged(8, adapter.getItemCount());
        // Checks each new section's 不限 chip, records its position and refreshes the whole grid.
        checkNoLimit(models);
    }

    /**
     * Same as addAllData but appends only the goods section, a title plus five chips, 6 items.
     */
    private void addOnlyGoodsTypeData() {
        List<MutiItemModel> list = new ArrayList<>();
        if (addOtherLength != -1) {
            return;
        }
        list.add(new MeTitleModel("货物类型"));

        list.addAll(getGoodsType(false));

        models.addAll(list);
        addOtherLength = list.size();
        adapter.notifyItemRangeChanged(8, adapter.getItemCount());
        checkNoLimit(models);
    }

    /**
     * Must be called to fill the grid, since models starts empty; the reset button also calls it.
     * Resets every selection field, then rebuilds only the class section with its "不限" checked.
     */
    public void setData() {
        addOtherLength = -1;
        lastCarLengthPosition = -1;
        lastCarTypeAllPosition = 1;
        lastCarTypePosition = -1;
        lastGoodsTypePosition = -1;
        addNumType = 0;
        addNumLength = 0;
        carLengthPosition.clear();
        models.clear();
        models.addAll(getAllClass());
        adapter.notifyDataSetChanged();
        checkNoLimit(models);

    }

    /**
     * Receives confirm results; while it is null, onClick ignores both buttons.
     */
    SelectedResult selectedResult;

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    /**
     * Reset rebuilds through setData. Confirm reports through selectedMutiLength, whose first
     * argument marks the case: "100" for the class 不限, "1" for another class at a position below
     * 9, and "2" for the combined branch. cancel() is then called.
     */
    @Override
    public void onClick(View v) {
        if (selectedResult == null) return;

        if (v.getId() == R.id.pop_reset) {
            setData();
        } else {
            PopCarTypeAllModel pop1 = (PopCarTypeAllModel) models.get(lastCarTypeAllPosition);
            // Class positions below 9 report only the class id and goods id; length and type are
            // sent as "0".
            if (lastCarTypeAllPosition < 9) {//除大型货车以外
                //处理车型大类数据
                if (pop1.getShow().equals("不限")) {
                    selectedResult.selectedMutiLength("100", "0", "0", "0");
                    selectedResult.selectedName("车型不限");

                } else {
                    String goodsTypeId;
                    String getGoodsTypeName;
                    // No recorded goods position falls back to "100", the id the 不限 chips carry.
                    if (lastGoodsTypePosition == -1) {
                        goodsTypeId = "100";
                    } else {
                        PopGoodsTypeModel pop2 = (PopGoodsTypeModel) models.get(lastGoodsTypePosition);
                        goodsTypeId = pop2.getId();
                        getGoodsTypeName = pop2.getShow();
                    }
                    selectedResult.selectedMutiLength("1", pop1.getId(), "0", goodsTypeId);
                    selectedResult.selectedName(pop1.getShow());
                }
            } else {
                //处理其他综合数据
                selectedResult.selectedName("大型货车");

                StringBuilder lengthIds = new StringBuilder();
                StringBuilder lengthNames = new StringBuilder();
                String getLengthIds;
                String getLengthNames;
                String getCarTypeId;
                String getCarTypeName;
                String getGoodsTypeId;
                String getGoodsTypeName;
                String getStrName;

                // Ids are joined with commas and each name is followed by "米" with no separator.
                // Example: checked lengths with ids "2" and "5" give "2,5".
                for (int i = 0; i < carLengthPosition.size(); i++) {
                    PopLengthModel pop2 = (PopLengthModel) models.get(carLengthPosition.get(i));
                    lengthIds.append(pop2.getId());
                    lengthNames.append(pop2.getShow());
                    LogUtils.e("选择的车长度:" + pop2.getShow());
                    lengthNames.append("米");
                    if (i != carLengthPosition.size() - 1) {
                        lengthIds.append(",");
                    }
                }
                if (StringUtils.isEmpty(lengthIds.toString())) {
                    getLengthIds = "100";
                    getLengthNames = "不限";
                } else {
                    getLengthIds = lengthIds.toString();
                    getLengthNames = lengthNames.toString();
                }

                if (lastCarTypePosition == -1) {
                    getCarTypeId = "100";
                    getCarTypeName = "不限";
                } else {
                    PopCarTypeModel pop3 = (PopCarTypeModel) models.get(lastCarTypePosition);
                    getCarTypeId = pop3.getId();
                    getCarTypeName = pop3.getShow();
                }

                if (lastGoodsTypePosition == -1) {
                    getGoodsTypeId = "100";
                    getGoodsTypeName = "不限";
                } else {
                    PopGoodsTypeModel pop2 = (PopGoodsTypeModel) models.get(lastGoodsTypePosition);
                    getGoodsTypeId = pop2.getId();
                    getGoodsTypeName = pop2.getShow();
                }

                // Mode "2", followed by the type id, the comma-joined length ids and the goods id.
                selectedResult.selectedMutiLength("2", getCarTypeId, getLengthIds, getGoodsTypeId);
                getStrName = (getCarTypeName + getLengthNames + getGoodsTypeName).replace("不限", "");
                StringUtils.isEmpty(getStrName);
            }
            // Runs after both confirm branches; reset does not reach it.
            selectedResult.cancel();
        }
    }

    /**
     * Multi-type adapter over the shared list: type 0 is a title, 2 a length chip, 3 a type chip,
     * 4 a goods chip and 5 a class chip, and every chip type uses the same cell layout.
     */
    class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

        public MyMutiAdapter(List<MutiItemModel> data) {
            super(data);
            addItemType(0, R.layout.item_choose_car_title);
            addItemType(2, R.layout.item_choose_city);
            addItemType(3, R.layout.item_choose_city);
            addItemType(5, R.layout.item_choose_city);//车型大类
            addItemType(4, R.layout.item_choose_city);//货物类型
        }

        @Override
        protected void convert(BaseViewHolder helper, MutiItemModel item) {
            // Casts by view type, so each model class must report the type mapped to it here or
            // the cast fails.
            if (helper.getItemViewType() == 0) {
                setTitle(helper, (MeTitleModel) item);
            } else if (helper.getItemViewType() == 2) {//车长
                setCarLengthGridView(helper, (PopLengthModel) item);
            } else if (helper.getItemViewType() == 3) {//车型
                setCarTypeGridView(helper, (PopCarTypeModel) item);
            } else if (helper.getItemViewType() == 4) {//货物类型
                setGoodType(helper, (PopGoodsTypeModel) item);
            } else if (helper.getItemViewType() == 5) {//车型大类
                setAlltype(helper, (PopCarTypeAllModel) item);
            }
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Titles span the full row; every chip takes spanCount/4 spans, one cell
                        // of the four-column grid set in init.
                        if (getItemViewType(position) == 0) {
                            return gridManager.getSpanCount();
                        }
                        return gridManager.getSpanCount() / 4;   //只占一格
                    }
                });
            }
        }

        /**
         * Only the "车型大类" title shows the cancel control, which calls the listener's cancel().
         */
        private void setTitle(BaseViewHolder convertView, MeTitleModel item1) {
            ((TextView) convertView.getView(R.id.item_title)).setText(item1.getTitle());
            TextView cancel = (TextView) convertView.getView(R.id.cancel);
            if (item1.getTitle().equals("车型大类")) {
                cancel.setVisibility(VISIBLE);
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedResult.cancel();
                    }
                });
            } else {
                // Recycled holders can carry an earlier title's listener, so hidden titles clear
                // it.
                cancel.setVisibility(GONE);
                cancel.setOnClickListener(null);
            }
        }

        /**
         * Checked chips get the selected drawable and orange text, all others the unselected
         * drawable and dark gray text; the binders below for lengths, classes and goods do the
         * same for their own model class.
         */
        private void setCarTypeGridView(BaseViewHolder convertView, PopCarTypeModel item3) {
            TextView textView = (TextView) convertView.getView(R.id.cityName);
            textView.setText(item3.getShow());
            if (item3.isChecked()) {
                textView.setBackgroundResource(R.drawable.ky_option_selected);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.ky_option_unselected);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }

        private void setCarLengthGridView(BaseViewHolder convertView, PopLengthModel item2) {
            TextView textView = (TextView) convertView.getView(R.id.cityName);
            textView.setText(item2.getShow());
            if (item2.isChecked()) {
                textView.setBackgroundResource(R.drawable.ky_option_selected);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.ky_option_unselected);
                textView.setTextColor(Color.parseColor("#333333"));
            }

        }

        private void setAlltype(BaseViewHolder convertView, PopCarTypeAllModel item4) {
            TextView textView = (TextView) convertView.getView(R.id.cityName);
            textView.setText(item4.getShow());
            if (item4.isChecked()) {
                textView.setBackgroundResource(R.drawable.ky_option_selected);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.ky_option_unselected);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }

        private void setGoodType(BaseViewHolder convertView, PopGoodsTypeModel item4) {
            TextView textView = (TextView) convertView.getView(R.id.cityName);
            textView.setText(item4.getShow());
            if (item4.isChecked()) {
                textView.setBackgroundResource(R.drawable.ky_option_selected);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.ky_option_unselected);
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }

    }

    /**
     * Linear scan that returns the first index whose item type matches, or -1 if none does.
     * Example: getStartPosition(2) returns the first length chip, the length 不限, since titles are
     * type 0.
     */
    public int getStartPosition(int itemType) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getItemType() == itemType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Callbacks for the panel's host; onClick sends selectedMutiLength and selectedName before
     * cancel().
     */
    public interface SelectedResult {
        void selected(PopLengthModel popLengthModel, PopCarTypeModel carTypeModel);

        /**
         * The first argument is the mode marker ("100", "1" or "2"), followed by class or type id,
         * length ids and goods id.
         */
        void selectedMutiLength(String first, String id1, String id2, String id3);

        void selectedName(String name);

        void cancel();
    }
}
