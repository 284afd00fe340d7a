package sybeto.siji.ui.main.me;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.model.MeModel;
import sybeto.siji.model.MeTitleModel;
import sybeto.siji.model.MutiItemModel;

/**
 * Type 0 is a full-width title row bound as MeTitleModel. Type 1 is a grid cell bound as MeModel.
 * Each item's type must match its class, or the cast in dispatchConvert throws ClassCastException.
 */
public class MeMultiItemAdapter extends BaseMultiItemQuickAdapter {

    public MeMultiItemAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_title);
        addItemType(1, R.layout.item_me_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        dispatchConvert(helper, (MutiItemModel) item);

    }

    protected void dispatchConvert(BaseViewHolder helper, MutiItemModel item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindTitle(helper, (MeTitleModel) item);
                break;

            case 1:
                bindMeItem(helper, (MeModel) item);

                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Titles take the whole row and type 1 cells a quarter of it. Span count 4
                    // gives four per row, while 6 gives 6 / 4 = 1, so six per row. The span count
                    // must be at least 4 or cells get size 0.
                    switch (getItemViewType(position)) {
                        case 0:
                            return gridManager.getSpanCount();
                        case 1:
                            return gridManager.getSpanCount() / 4;

                        default:
                            return gridManager.getSpanCount();
                    }
                }
            });
        }
    }


    private void bindTitle(BaseViewHolder helper,  MeTitleModel item) {

        helper.<TextView>getView(R.id.item_title).setText(item.getTitle());
    }

    private void bindMeItem(BaseViewHolder helper, MeModel item) {
        ImageView mImageView = helper.getView(R.id.item_pic);
        Glide.with(mContext).load(Integer.valueOf(item.getRes()))
                .into(mImageView);
        helper.<TextView>getView(R.id.item_title).setText(item.getTitle());
        TextView readView=helper.getView(R.id.item_read);
        // Badge rule: hidden at 0, the number itself up to 99, and ".." above 99.
        if(item.getMessage()==0){
            readView.setVisibility(View.GONE);
        }else {
            readView.setText(item.getMessage()>99?"..":String.valueOf(item.getMessage()));
        }
    }
}
