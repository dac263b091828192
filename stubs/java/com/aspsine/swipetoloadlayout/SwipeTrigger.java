/* Small working replacement (stubs/): the callbacks SwipeToLoadLayout makes on its header and footer. */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    /** offset: how far the content is moved, positive for the header, negative for the footer. */
    void onMove(int offset, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
