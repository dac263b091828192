/*
 * Receives a picked city with its list position, or a locate request.
 */
package cn.ralrovo.cityPickerList.adapter;

import cn.ralrovo.cityPickerList.model.City;

/**
 * 描述：选择城市Activity的返回值监听器
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
