/* Small working replacement (stubs/) for NewbieGuide's highlight: a view left undimmed, in an oval or a rounded rectangle. */
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        OVAL, RECTANGLE
    }

    private final View mView;
    private final Shape mShape;
    private final int mRound;

    HighLight(View view, Shape shape, int round) {
        mView = view;
        mShape = shape;
        mRound = round;
    }

    /** Adds the highlight's outline, in the coordinates of the given overlay, to the path. */
    public void addTo(Path path, View overlay) {
        int[] at = new int[2], origin = new int[2];
        mView.getLocationInWindow(at);
        overlay.getLocationInWindow(origin);
        RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                at[0] - origin[0] + mView.getWidth(), at[1] - origin[1] + mView.getHeight());
        if (mShape == Shape.OVAL) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, mRound, mRound, Path.Direction.CW);
        }
    }
}
