/*
 * Callbacks for a chosen city, with a code flag, and for a locate request.
 */
package cn.ralrovo.cityPickerList.adapter;

import cn.ralrovo.cityPickerList.model.City;

public interface InnerListener {
    void dismiss(int position, City data, boolean haveCode);

    void locate();
}
