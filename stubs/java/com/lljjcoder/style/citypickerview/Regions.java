/*
 * Small working replacement (stubs/): the city picker's regions data, a few provinces with a few
 * cities and districts each, by their administrative division codes. One province a line:
 * "code name / city code name: district code name, ... / next city ...".
 */
package com.lljjcoder.style.citypickerview;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

final class Regions {
    private static final String[] DATA = {
            "110000 北京市 / 110100 北京市: 110101 东城区, 110102 西城区, 110105 朝阳区, 110108 海淀区",
            "120000 天津市 / 120100 天津市: 120101 和平区, 120103 河西区, 120104 南开区, 120105 河北区",
            "310000 上海市 / 310100 上海市: 310101 黄浦区, 310104 徐汇区, 310115 浦东新区",
            "330000 浙江省 / 330100 杭州市: 330102 上城区, 330106 西湖区, 330108 滨江区"
                    + " / 330200 宁波市: 330203 海曙区, 330212 鄞州区",
            "440000 广东省 / 440100 广州市: 440103 荔湾区, 440104 越秀区, 440106 天河区"
                    + " / 440300 深圳市: 440303 罗湖区, 440304 福田区, 440305 南山区",
    };

    static List<ProvinceBean> load() {
        List<ProvinceBean> provinces = new ArrayList<>();
        for (String line : DATA) {
            String[] parts = line.split(" / ");
            List<CityBean> cities = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] city = parts[i].split(": ");
                List<DistrictBean> districts = new ArrayList<>();
                for (String district : city[1].split(", ")) {
                    String[] d = district.split(" ");
                    districts.add(new DistrictBean(d[0], d[1]));
                }
                String[] c = city[0].split(" ");
                cities.add(new CityBean(c[0], c[1], districts));
            }
            String[] p = parts[0].split(" ");
            provinces.add(new ProvinceBean(p[0], p[1], cities));
        }
        return provinces;
    }
}
