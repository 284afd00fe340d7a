/*
 * Builds a City for the detected location. Its pinyin is "当前城市", so getSection files it under that
 * header.
 */
package cn.lansabex.core.citypicker.model;

import cn.lansabex.core.utils.StringUtils;

public class LocatedCity extends City {
    public LocatedCity(String name, String code, double lat, double lng) {
        if (!StringUtils.isEmpty(name)) {
            // Removes every "市" in the name, not only a trailing one.
            name = name.replace("市", "");
        }
        setAdcode(code);
        setCity_name(name);
        setName(name);
        setPinyin("当前城市");
        setLat(String.valueOf(lat));
        setLng(String.valueOf(lng));
    }
}
