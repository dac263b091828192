/* Small working replacement (stubs/): a footer told when the load more starts. */
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
