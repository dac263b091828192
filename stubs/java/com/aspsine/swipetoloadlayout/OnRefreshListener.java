/* Small working replacement (stubs/) for SwipeToLoadLayout's refresh listener: called on a pull down. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
