package cn.lansabex.core.citypicker.adapter;

import cn.lansabex.core.citypicker.model.City;

/**
 * 城市选择回调：onPick 选中（position 为列表中的位置），onLocate 请求重新定位，
 * 定位结果经 CityPicker.locateComplete 交回
 */
public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate();
}
