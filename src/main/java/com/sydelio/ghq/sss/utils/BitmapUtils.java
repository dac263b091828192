/*
 * Crops a bitmap from its top-left corner to a 5:4 width-to-height ratio, keeping the largest such
 * region that fits; a bitmap already at exactly that ratio comes back unchanged.
 */
package com.sydelio.ghq.sss.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    public static Bitmap zoomImg(Bitmap bm) {
        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap bitmap = bm;
        if (width == height * 1.25) {
            return bitmap;
        } else if (width > height * 1.25) {
            float w = 1.25F * height;
            float h = height;
            Matrix matrix = new Matrix();
            matrix.postScale(w, h); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bm, 0, 0, (int) w, (int) h);
        } else {
            float w = width;
            float h = width / 1.25F;
            Matrix matrix = new Matrix();
            matrix.postScale(w, h); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bm, 0, 0, (int) w, (int) h);
        }
        return bitmap;
    }
}
