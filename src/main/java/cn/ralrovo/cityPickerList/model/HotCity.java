/*
 * A City whose three-argument constructor fills the pinyin slot with a fixed Chinese group label
 * instead of real pinyin.
 */
package cn.ralrovo.cityPickerList.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }

    public HotCity(String name, String province, String pinyin, String code) {
        super(name, province, pinyin, code);
    }
}
