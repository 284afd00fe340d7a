/*
 * Passes a pinyin starting with "最", so getSection returns that whole label as its header.
 */
package cn.lansabex.core.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String code) {
        super(name, "最近访问的城市", code);
    }
}
