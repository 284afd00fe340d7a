/*
 * Shows a grid picker for truck length and truck type. init inflates the layout and sends both
 * buttons to onClick. setData fills a four-column RecyclerView with a length header, the length
 * options, a type header and the type options, and its item listener records the choice. In single
 * mode the chosen positions live in lastCarLengthPosition and lastCarTypePosition; in multi mode
 * they build up in check_car_length and check_car_type, up to three each. Confirming reads those
 * positions back out of models, so setData must run before any confirm. Results reach the caller
 * only through a SelectedResult set with setSelectedResult.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.MeTitleModel;
import sybeto.siji.model.MutiItemModel;
import sybeto.siji.model.PopCarTypeModel;
import sybeto.siji.model.PopLengthModel;
import sybeto.siji.utils.OrderConstants;

public class MyRegisterCarTypeView extends LinearLayout implements View.OnClickListener {
    /**
     * Chooses between single choice (false, the default here) and multi choice of up to three per
     * group; both the item click listener and onClick branch on it.
     */
    boolean isMuti = false;

    /**
     * The list that setData hands to the adapter. Listener positions and all stored selection
     * positions index into it, and it stays null until setData runs.
     */
    List<MutiItemModel> models;
    RecyclerView recyclerView;
    ImageView pop_cancle;
    Button pop_confirm;
    TextView title;
    /**
     * Multi-mode selections, kept in click order as positions in models rather than as option ids.
     */
    List<Integer> check_car_type=new ArrayList<>();
    List<Integer> check_car_length=new ArrayList<>();
    /**
     * Single-mode selection positions; -1 means nothing has been chosen, which onClick treats as a
     * missing choice.
     */
    int lastCarTypePosition=-1;
    int lastCarLengthPosition=-1;

    public MyRegisterCarTypeView(Context context) {
        super(context);
        init();
    }

    public MyRegisterCarTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRegisterCarTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyRegisterCarTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends up here. The layout is inflated without a parent and then added as
     * this view's only child, so its MATCH_PARENT params are set explicitly before addView.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_choose_car_type, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = view.findViewById(R.id.pop_recycler);
        title = (TextView) view.findViewById(R.id.choose_pop_title);
        //设置布局为4列
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        pop_confirm = view.findViewById(R.id.pop_confirm);
        pop_confirm.setOnClickListener(this);
        pop_cancle = view.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(this);
        addView(view);
    }

    /**
     * 获取本地数据
     *
     * @return 数据
     */
    public List<MutiItemModel> getLocalData() {
        // Builds headers and cells in display order. With n length options, the length header is
        // at position 0, lengths at 1..n, the type header at n+1 and types from n+2. Length ids
        // start at "1" and type ids start at "5", and every cell starts unchecked.
        List<MutiItemModel> models = new ArrayList<>();
        //添加车长头部
        models.add(new MeTitleModel("车长（m）"));
        for (int i = 0; i < OrderConstants.lengthOptions.length; i++) {
            models.add(new PopLengthModel(OrderConstants.lengthOptions[i],(i+1)+"", false));
        }

        //添加车型头部
        models.add(new MeTitleModel("车型"));
        for (int i = 0; i < OrderConstants.truckTypeNames.length; i++) {
            models.add(new PopCarTypeModel(OrderConstants.truckTypeNames[i],(i+5)+"", false));
        }
        return models;
    }
    public void setData() {

        // A new list on each call, so checked flags from an earlier list do not carry over into
        // the new cells.
        models=getLocalData();
        title.setText("车型车长");
        //设置适配器
        final MyMutiAdapter adapter = new MyMutiAdapter(models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Title rows match neither branch below, so tapping one only reaches the final
            // notifyItemChanged.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //position为点击的条目
                if (models.get(position) instanceof PopCarTypeModel) {
                    if (isMuti) {
                        PopCarTypeModel popCarTypeModel= (PopCarTypeModel) models.get(position);
                        if(popCarTypeModel.isChecked()){//如果选中，置未选中
                            popCarTypeModel.setChecked(false);
                            // The Integer cast makes this a remove by value; with a plain int,
                            // List.remove would treat position as an index and drop the wrong
                            // entry or throw.
                            check_car_type.remove((Integer)position);
                        }else{
                            // Three is the cap per group: a fourth pick shows a toast and returns
                            // before anything is changed or redrawn.
                            if(check_car_type.size()>=3){
                                ToastUtils.showToastOnUiThread(getContext(),"最多选3个");
                                return;
                            }else {
                                check_car_type.add(position);
                                popCarTypeModel.setChecked(true);
                            }
                        }
                        adapter.notifyItemChanged(position);
                    }else {
                        // Unchecks and redraws the previous pick first. Tapping the cell that is
                        // already chosen unchecks it here and checks it again below, so a tap
                        // cannot clear a single-mode choice.
                        if(lastCarTypePosition!=-1){
                            PopCarTypeModel  popModel= (PopCarTypeModel) models.get(lastCarTypePosition);
                            popModel.setChecked(false);
                            adapter.notifyItemChanged(lastCarTypePosition);
                        }
                        PopCarTypeModel  popModel= (PopCarTypeModel) models.get(position);
                        popModel.setChecked(true);
                        lastCarTypePosition=position;
                    }

                }else if (models.get(position) instanceof PopLengthModel) {
                    if (isMuti) {
                        PopLengthModel popCarTypeModel= (PopLengthModel) models.get(position);
                        if(popCarTypeModel.isChecked()){//如果选中，置未选中
                            popCarTypeModel.setChecked(false);
                            // Same by-value removal as for car types.
                            check_car_length.remove((Integer)position);
                        }else{
                            if(check_car_length.size()>=3){
                                ToastUtils.showToastOnUiThread(getContext(),"最多选3个");
                                return;
                            }else {
                                check_car_length.add(position);
                                popCarTypeModel.setChecked(true);
                            }
                        }
                        adapter.notifyItemChanged(position);
                    }else {
                        // Same replace-the-previous-pick logic as for car types, tracked in its
                        // own field so one length and one type can be held at the same time.
                        if(lastCarLengthPosition!=-1){
                            PopLengthModel  popModel= (PopLengthModel) models.get(lastCarLengthPosition);
                            popModel.setChecked(false);
                            adapter.notifyItemChanged(lastCarLengthPosition);
                        }

                        PopLengthModel  popModel= (PopLengthModel) models.get(position);
                        popModel.setChecked(true);
                        lastCarLengthPosition=position;
                    }


                }

                // Redraws the tapped cell on every path that gets here; the multi branches have
                // already notified it once.
                adapter.notifyItemChanged(position);

            }
        });
    }

/**
 * A non-static inner class, so getResources in the bind methods resolves to the enclosing view.
 * Type 0 uses the header layout, and types 2 and 3 share the grid cell layout. convert casts by
 * view type, so getItemType must return 0 for MeTitleModel, 2 for PopLengthModel and 3 for
 * PopCarTypeModel.
 */
class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

    public MyMutiAdapter(List<MutiItemModel> data) {
        super(data);
        //第一个type注册的是头部的布局
        addItemType(0, R.layout.item_choose_car_title);
        //车长、车型注册的是格子的布局
        addItemType(2, R.layout.item_choose_city);
        addItemType(3, R.layout.item_choose_city);
    }

    /**
     * Any other view type is left unbound.
     */
    @Override
    protected void convert(BaseViewHolder helper, MutiItemModel item) {
        if (helper.getItemViewType() == 0) {
            setTitle(helper, (MeTitleModel) item);
        } else if (helper.getItemViewType() == 2) {
            setCarLengthGridView(helper, (PopLengthModel) item);
        } else if (helper.getItemViewType() == 3) {
            setCarTypeGridView(helper, (PopCarTypeModel) item);
        }
    }

    /**
     * The span lookup needs the GridLayoutManager that init installs, so it is set once the
     * adapter is attached to the list; with any other manager, cells keep their default spans.
     * Headers take all 4 spans and so always start a new row, while cells take 4/4 = 1, giving
     * four per row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果是标题占4列，即占满，如果是子类，占1列
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : gridManager.getSpanCount() / 4;
                            }
            });
        }
    }

    private void setTitle(BaseViewHolder helper, MeTitleModel item) {
        helper.setText(R.id.item_title, item.getTitle());
    }

    /**
     * Checked cells get the primary colour background and others get white; the adapter rebinds
     * after each notifyItemChanged, which is how a tap becomes visible.
     */
    private void setCarTypeGridView(BaseViewHolder helper, PopCarTypeModel item) {
        TextView textView = helper.getView(R.id.cityName);
        textView.setText(item.getShow());
        boolean checked = item.isChecked();
        if (checked) {
            textView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }
    /**
     * Same rendering as for car types.
     */
    private void setCarLengthGridView(BaseViewHolder helper, PopLengthModel item) {
        TextView textView = helper.getView(R.id.cityName);
        textView.setText(item.getShow());
        boolean checked = item.isChecked();
        if (checked) {
            textView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }


}


    /**
     * A linear scan that returns the index of the first item whose type equals the argument, or -1
     * if there is none. If length cells report type 2, the result is 1, the first length cell.
     * Needs setData to have run first.
     */
    public int getStartPosition(int type){
        for (int i = 0; i <models.size() ; i++) {
            if(models.get(i).getItemType()==type){
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives both buttons' results; while it is null, onClick ignores every tap, including
     * cancel.
     */
    SelectedResult selectedResult;
    public void setSelectedResult(SelectedResult result){
        selectedResult=result;
    }
    private static final int max_selected=3;
    @Override
    public void onClick(View v) {
        if(selectedResult==null){
            return;
        }
// Any view other than the cancel button is handled as confirm, since only the two buttons register
// this listener.
if(v.getId()==R.id.pop_cancle){
    selectedResult.cancel();
}else{
    if(isMuti){
        // Lengths are checked before types, so when both are empty only the length toast shows.
        if(check_car_length.size()==0){
            ToastUtils.showToastOnUiThread(getContext(),"请选择车长");
            return;
        }
        if(check_car_type.size()==0){
            ToastUtils.showToastOnUiThread(getContext(),"请选择车型");
            return;
        }
        //求出最大、最小车长
        int minPos=Collections.min(check_car_length);
        // Length cells sit in option order, so the smallest and largest stored positions are the
        // shortest and longest chosen lengths. For example, stored positions [3, 1] give
        // startModel at 1 and endModel at 3.
        int maxPos=Collections.max(check_car_length);
        PopLengthModel startModel= (PopLengthModel) models.get(minPos);
        PopLengthModel endModel= (PopLengthModel) models.get(maxPos);
        LogUtils.e("check_car_length:"+new Gson().toJson(check_car_length)+",,,min="+minPos+",max="+maxPos);
        LogUtils.e("check_car_type:"+new Gson().toJson(check_car_type));
    }else{
        if(lastCarLengthPosition==-1){
            ToastUtils.showToastOnUiThread(getContext(),"请选择车长");
            return;
        }
        if(lastCarTypePosition==-1){
            ToastUtils.showToastOnUiThread(getContext(),"请选择车型");
            return;
        }
        LogUtils.e("车型:checked--->"+((PopCarTypeModel)models.get(lastCarTypePosition)).getShow());
        LogUtils.e("车长：checked--->"+((PopLengthModel)models.get(lastCarLengthPosition)).getShow());

       // The length goes in the parameter named startModel and the type in endModel. cancel()
       // follows, so the listener also gets its cancel call after every successful single-mode
       // confirm.
       selectedResult.selected(((PopLengthModel)models.get(lastCarLengthPosition)),(PopCarTypeModel)models.get(lastCarTypePosition));
        selectedResult.cancel();
    }
}
    }




    /**
     * Callback for the picker's two outcomes; in single mode a confirm triggers selected and then
     * cancel.
     */
    public interface SelectedResult{
        void cancel();
        void selected(PopLengthModel startModel,PopCarTypeModel endModel);
    }
}
