/*
 * A City whose three-argument constructor puts a fixed Chinese label in the pinyin slot, while the
 * four-argument one passes the given pinyin through.
 */
package cn.ralrovo.cityPickerList.model;

/**
 * 描述：定位获取的城市
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }

    public LocatedCity(String name, String province, String pinyin, String code) {
        super(name, province, pinyin, code);
    }
}
