/*
 * Extends the order list with a location line. initViews first runs the parent setup, then shows
 * the last location cached in MyApplication. Tapping refresh asks for one new fix: on success it
 * stores the fix in MyApplication and shows its address; on failure it shows an error text.
 * loadOrders lets outside callers drive the inherited paged loading.
 */
package sybeto.siji.ui.main.source;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import butterknife.BindView;

import sybeto.siji.R;
import sybeto.siji.base.MyApplication;
import sybeto.siji.ui.map.BdLocationUtil;

/**
 * 平台货源：和 WebOrderFragment 同一个列表，上方多一行当前位置（点击重新定位）
 */
public class PlatOrderFragment extends WebOrderFragment {
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_refresh)
    LinearLayout address_refresh;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    @BindView(R.id.grab_address_ll)
    LinearLayout grab_address_ll;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plat_order;
    }

    @Override
    public void initViews() {
        // The parent setup runs first, so the list behaves exactly as in WebOrderFragment before
        // the location row is added.
        super.initViews();
        // Uses the cached fix, so the row can show an address without waiting for a new request.
        showAddress(MyApplication.getLocation());
        address_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A placeholder while waiting; if the new fix has no address text, showAddress
                // leaves this placeholder in place.
                address.setText("位置更新中");
                // A single request, not continuous updates, so each tap gives one callback.
                BdLocationUtil.requestLocationJustOne(getActivity(), new BdLocationUtil.LocationCallback() {
                    @Override
                    public void myLocation(BDLocation bdLocation) {
                        // 纬度为 Double.MIN_VALUE 表示没有定位到
                        if (String.valueOf(bdLocation.getLatitude()).equals(Double.MIN_VALUE + "")) {
                            // The fix is not stored, so the cached location from before stays in
                            // effect.
                            address.setText("定位失败,请检查网络和定位权限");
                            return;
                        }
                        // Stored before showing, so other screens that read MyApplication see the
                        // same new fix.
                        MyApplication.setLocation(bdLocation);
                        showAddress(bdLocation);
                    }
                });
            }
        });
    }

    private void showAddress(BDLocation location) {
        // Returns without a change when the view is unbound, no fix exists yet, or the fix has no
        // address string.
        if (address == null || location == null || location.getAddrStr() == null) return;
        address.setText(location.getAddrStr());
    }

    /**
     * 按出发地、目的地加载，其余筛选条件不变
     */
    public void loadOrders(String sendCode, String takeCode, int pageNum) {
        // Page numbering and the remaining filters are handled inside the inherited
        // loadOrdersByPage.
        loadOrdersByPage(sendCode, takeCode, pageNum);
    }

    public static PlatOrderFragment newInstance() {
        PlatOrderFragment fragment = new PlatOrderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
