/*
 * Shows a fixed list of vehicle types and returns the one the user taps to the calling activity.
 * initData fills carModels, binds the list to the recycler through an adapter and installs a click
 * listener. Most types are stamped with fixed size fields and sent straight back. The entry with
 * id 5 first opens a full-screen popup where a length and a sub-type are picked. Either way the
 * chosen CarModel goes back in the result intent under the key "carModel" with RESULT_OK, and the
 * activity finishes.
 */
package sybeto.siji.ui.register;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.ItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.CarModel;
import sybeto.siji.model.PopCarTypeModel;
import sybeto.siji.model.PopLengthModel;
import sybeto.siji.view.MyRegisterCarTypeView;

public class CarTypeActivity extends BaseActivity {

    @BindView(R.id.car_type_recycler)
    RecyclerView mCarTypeRecycler;

    /**
     * Backing list for the adapter, kept in display order. initData appends the eight entries, and
     * clicks look items up by their position in this list.
     */
    List<CarModel> carModels = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("车辆类型");
        // Each entry's id is not its position; the third row, for example, has id 18. The id, not
        // the row index, later becomes the type that is sent back.
        carModels.add(new CarModel("小型面包", "长*宽*高 1.8*1.3*1.1m", R.drawable.ic_car_type_1, 1));//小型面包车
        carModels.add(new CarModel("中型面包", "长*宽*高 2.7*1.4*1.2m", R.drawable.ic_car_type_2, 2));//中型面包车
        carModels.add(new CarModel("依维柯", "长*宽*高 2.7*1.8*1.7m", R.drawable.ic_car_type_18, 18));//依维柯
        carModels.add(new CarModel("小型厢货", "长*宽*高 2.7*1.5*1.7m", R.drawable.ic_car_type_16, 16));
        carModels.add(new CarModel("中型厢货", "长*宽*高 4.2*1.8*1.8m", R.drawable.ic_car_type_17, 17));
        carModels.add(new CarModel("小型货车", "长*宽*高 2.7*1.5*1.7m", R.drawable.ic_car_type_3, 3));
        carModels.add(new CarModel("中型货车", "长*宽*高 3.6*1.8*1.8m", R.drawable.ic_car_type_4, 4));
        carModels.add(new CarModel("大型货车", "长4.2米以上", R.drawable.ic_car_type_5, 5));

        mCarTypeRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the name, the image and the size text; convert hands every bound row to
        // bindItem.
        BaseQuickAdapter<CarModel, BaseViewHolder> adapter = new BaseQuickAdapter<CarModel, BaseViewHolder>(R.layout.item_car_type, carModels) {
            @Override
            protected void convert(BaseViewHolder helper, CarModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, CarModel item) {
                ((TextView) helper.getView(R.id.car_name)).setText(item.getName());
                ((ImageView) helper.getView(R.id.car_img)).setImageResource(item.getRes());
                helper.setText(R.id.car_info, item.getLengthInfo());

            }
        };
        mCarTypeRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by position through the adapter, and a null item ends the
                // handler without any result.
                CarModel carModel = (CarModel) adapter.getItem(position);
                if (carModel == null) {
                    return;
                }
                // Only id 5 needs a length and a sub-type, so it goes to the popup and returns
                // from there; every other id is finished here.
                if (carModel.getId() == 5) {//大型货车
                    showLengthPopup(view, carModel);
                } else {
                    // Fixed-size types get length "0", category "1" and their id as the type, so
                    // tapping the mid-size van (id 2) sends type "2". These three fields are what
                    // CompletePersonInfoActivity reads on submit.
                    carModel.setLength("0");
                    carModel.setCategory("1");
                    carModel.setType(String.valueOf(carModel.getId()));
                    Intent intent = new Intent();
                    // adapter.getItem(position) is the same object as carModel, so the extra
                    // carries the values just set.
                    intent.putExtra("carModel", (CarModel) adapter.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds a popup holding MyRegisterCarTypeView. A pick completes the selection and finishes
     * the activity, while cancel only closes the popup, so the list stays open for another choice.
     * The callbacks capture popupWindow, so it is created before them.
     */
    private void showLengthPopup(View view, CarModel carModel) {
        PopupWindow popupWindow = new PopupWindow();
        MyRegisterCarTypeView myRegisterCarTypeView = new MyRegisterCarTypeView(context);
        myRegisterCarTypeView.setData();
        myRegisterCarTypeView.setSelectedResult(new MyRegisterCarTypeView.SelectedResult() {
            @Override
            public void selected(PopLengthModel popLengthModel, PopCarTypeModel popCarTypeModel) {
                // The popup result overwrites the tapped list item itself: length and type come
                // from the ids of the two picked models, and category becomes "2".
                carModel.setLength(popLengthModel.getId());
                carModel.setType(popCarTypeModel.getId());
                carModel.setCategory("2");
                // The name gains the picked labels; a length label "6.8" gives "<name> 6.8m
                // <sub-type label>", and the caller displays this name as the chosen type.
                String name = carModel.getName() + " " + popLengthModel.getShow() + "m " + popCarTypeModel.getShow();
                carModel.setName(name);
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.putExtra("carModel", carModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void cancel() {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(myRegisterCarTypeView);
        popupWindow.setOutsideTouchable(true);
        // Width is the screen width and height is the screen height minus the status bar, so the
        // popup, anchored at the bottom, covers everything below the status bar.
        popupWindow.setWidth(DensityUtils.getScreenWidth(context));
        popupWindow.setHeight(DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
