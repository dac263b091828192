/* Small working replacement (stubs/) for SwipeToLoadLayout's load-more listener: called on a pull up at the end. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
