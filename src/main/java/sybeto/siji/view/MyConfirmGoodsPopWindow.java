/*
 * Shows a full-screen popup where the user picks one goods category from a four-column grid and
 * can attach an optional photo, then hands the choice to a PopChoosePicClick callback. init builds
 * a fixed list of fifteen items (a title, twelve categories, a second title and a photo cell) and
 * binds it through MyMutiAdapter. Tapping a category keeps a single checked cell through
 * lastIndex. Tapping the photo cell calls click(), and the host is expected to answer with
 * chooseSuccess(file), which stores the file and redraws the last cell. The confirm button passes
 * the checked category's id and the stored file to confirm() and dismisses the popup.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ImageUtils;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.ConfirmGoodsTypeChoosePicModel;
import sybeto.siji.model.ConfirmGoodsTypeModel;
import sybeto.siji.model.MeTitleModel;
import sybeto.siji.model.MutiItemModel;

public class MyConfirmGoodsPopWindow extends PopupWindow {
    RecyclerView mGoodTypeRecycler;
    Button mGoodTypeConfirm;
    /**
     * Adapter position of the checked category cell, or -1 while none has been picked; the confirm
     * handler reads the item at this position.
     */
    int lastIndex = -1;
    MyMutiAdapter adapter;
    PopChoosePicClick popChoosePicClick;
    /**
     * Photo set by chooseSuccess; it stays null when no photo was chosen and is passed unchanged
     * to confirm().
     */
    public File file;
    private Context context;

    /**
     * Every constructor stores context before init runs, because init needs it for sizing,
     * resources and inflation.
     */
    public MyConfirmGoodsPopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public MyConfirmGoodsPopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PopChoosePicClick getPopChoosePicClick() {
        return popChoosePicClick;
    }

    public void setPopChoosePicClick(PopChoosePicClick popChoosePicClick) {
        this.popChoosePicClick = popChoosePicClick;
    }

    public MyConfirmGoodsPopWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyConfirmGoodsPopWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setOutsideTouchable(false);
        // Covers the full screen width and the screen height minus the status bar, so the
        // transparent background dims everything below the status bar.
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context));
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_dialog_color));
        View view = View.inflate(context, R.layout.view_confirm_goods, null);
        mGoodTypeRecycler = view.findViewById(R.id.goodType_recycler);
        mGoodTypeConfirm = view.findViewById(R.id.goodType_confirm);
        // Four spans per row; the adapter's SpanSizeLookup widens titles and the photo cell to a
        // full row.
        mGoodTypeRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        // Order matters: chooseSuccess assumes the photo model is the last item (position 14 of
        // 15), and the strings "1" to "12" are the ids confirm() reports.
        List<MutiItemModel> list = new ArrayList<>();
        list.add(new MeTitleModel("请如实选择所运的货物类别（必填）"));
        list.add(new ConfirmGoodsTypeModel("服装面料", "1", false));
        list.add(new ConfirmGoodsTypeModel("装修建材", "2", false));
        list.add(new ConfirmGoodsTypeModel("搬家物品", "3", false));
        list.add(new ConfirmGoodsTypeModel("家具", "4", false));
        list.add(new ConfirmGoodsTypeModel("粮油食品", "5", false));
        list.add(new ConfirmGoodsTypeModel("生鲜蔬菜", "6", false));
        list.add(new ConfirmGoodsTypeModel("物流快递", "7", false));
        list.add(new ConfirmGoodsTypeModel("机器设备", "8", false));
        list.add(new ConfirmGoodsTypeModel("电子产品", "9", false));
        list.add(new ConfirmGoodsTypeModel("电器", "10", false));
        list.add(new ConfirmGoodsTypeModel("花卉植物", "11", false));
        list.add(new ConfirmGoodsTypeModel("其他", "12", false));
        list.add(new MeTitleModel("请上传货物与车合照的照片（选填）"));
        list.add(new ConfirmGoodsTypeChoosePicModel(""));
        // The adapter field is assigned inline so the click handlers and chooseSuccess can reach
        // the same instance.
        mGoodTypeRecycler.setAdapter(adapter = new MyMutiAdapter(list));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) instanceof ConfirmGoodsTypeChoosePicModel) {
                    if (popChoosePicClick != null) {
                        popChoosePicClick.click();
                    }
                } else if (adapter.getItem(position) instanceof ConfirmGoodsTypeModel) {
                    // Single selection: the previous cell is unchecked and rebound before the new
                    // one is checked, so only one cell shows the primary colour; tapping the same
                    // cell again simply keeps it checked.
                    if (lastIndex != -1) {
                        ((ConfirmGoodsTypeModel) adapter.getItem(lastIndex)).setChecked(false);
                        adapter.notifyItemChanged(lastIndex);
                    }
                    ((ConfirmGoodsTypeModel) adapter.getItem(position)).setChecked(true);
                    lastIndex = position;
                    // Confirm becomes usable here, once lastIndex points at a category cell.
                    mGoodTypeConfirm.setEnabled(true);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        mGoodTypeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on lastIndex holding a category position, and on a listener having been
                // set before the button is pressed.
                ConfirmGoodsTypeModel label = (ConfirmGoodsTypeModel) adapter.getItem(lastIndex);
                popChoosePicClick.confirm(label.getId(), file);
                dismiss();
            }
        });
        setContentView(view);
    }


    /**
     * Stores the picked file and writes its absolute path into the last item, the photo model;
     * rebinding that position makes setShowPic load the image instead of the add icon.
     */
    public void chooseSuccess(File file) {
        this.file = file;
        int lastPosition = adapter.getItemCount() - 1;
        ((ConfirmGoodsTypeChoosePicModel) adapter.getItem(lastPosition)).setAddress(file.getAbsolutePath());
        adapter.notifyItemChanged(lastPosition);
    }

    /**
     * Anchors the popup to the bottom of the window that holds v, with no offset.
     */
    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps view type 0 to titles, 6 to the photo cell and 7 to category cells; convert casts by
     * these same types, so each model must report the type whose layout matches it.
     */
    class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

        public MyMutiAdapter(List<MutiItemModel> data) {
            super(data);
            addItemType(0, R.layout.item_title_confirm_goods);
            addItemType(6, R.layout.item_choose_pic);
            addItemType(7, R.layout.item_choose_city);
        }

        @Override
        protected void convert(BaseViewHolder helper, MutiItemModel item) {
            if (helper.getItemViewType() == 0) {
                setItemTitle(helper, (MeTitleModel) item);
            } else if (helper.getItemViewType() == 7) {
                setGridView(helper, (ConfirmGoodsTypeModel) item);
            } else if (helper.getItemViewType() == 6) {
                setShowPic(helper, (ConfirmGoodsTypeChoosePicModel) item);
            }
        }

        /**
         * The span lookup is installed only when the RecyclerView uses a GridLayoutManager, which
         * init sets before attaching the adapter.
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
                        switch (getItemViewType(position)) {
                            case 0:
                            case 6:
                                // Types 0 and 6 take all four spans; every other item gets 4 / 4 =
                                // 1 span, so the twelve categories fill three rows of four.
                                return gridManager.getSpanCount();
                            default:
                                return gridManager.getSpanCount() / 4;
                        }
                    }
                });
            }
        }

        private void setShowPic(BaseViewHolder helper, ConfirmGoodsTypeChoosePicModel item) {
            ImageView imageView = helper.getView(R.id.show_pic);
            // An empty address shows the add icon; after chooseSuccess the cell loads the chosen
            // file's path.
            if (StringUtils.isEmpty(item.getAddress())) {
                ImageUtils.loadImage(context, R.drawable.ic_add, imageView);
            } else {
                ImageUtils.loadImage(context, item.getAddress(), imageView);
            }
        }

        private void setItemTitle(BaseViewHolder helper, MeTitleModel item) {
            TextView textView = (TextView) helper.getView(R.id.item_title);
            textView.setText(item.getTitle());
        }

        private void setGridView(BaseViewHolder helper, ConfirmGoodsTypeModel item) {
            TextView textView = helper.getView(R.id.cityName);
            textView.setText(item.getShow());
            // A checked cell is painted in the primary colour and an unchecked one in white, so
            // rebinding after setChecked is what updates the grid.
            if (item.isChecked()) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            }
        }
    }

    /**
     * click() fires when the photo cell is tapped; confirm() receives the selected category id and
     * the chosen file, or null if none was picked.
     */
    public interface PopChoosePicClick {
        void click();

        void confirm(String typeId, File file);
    }
}
