/*
 * Plain value object for one city; getSection works out from the pinyin which group the city is
 * listed under.
 */
package cn.ralrovo.cityPickerList.model;

/**
 * 描述：城市（名称、省份、拼音、区域码）
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /**
     * 分组名：拼音首字母大写；定位城市、热门城市用其全称；其余归入 "#"
     */
    public String getSection() {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        // For example, "beijing" gives "B", "定位城市" stays as it is, and "1abc" or a null or empty
        // pinyin goes into "#".
        char first = pinyin.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        // These two full names are the only non-letter values kept as their own sections, which
        // lets the side bar's "定位" and "热门" find them by prefix.
        return "定位城市".equals(pinyin) || "热门城市".equals(pinyin) ? pinyin : "#";
    }
}
