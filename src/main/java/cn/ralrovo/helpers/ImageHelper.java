/*
 * Takes a frame from a local or remote video with MediaMetadataRetriever and shrinks it to
 * thumbnail size.
 */
package cn.ralrovo.helpers;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.util.HashMap;

public class ImageHelper {

    /**
     * 获取视频缩略图（本地路径或网络地址），失败时返回null
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND 或 MICRO_KIND
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally, so it is freed whether or not reading the
                // frame failed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Any kind other than MICRO_KIND is capped at 512. For example, a 1920×1080 frame with
        // MINI_KIND is scaled by 512/1920 to 512×288, while smaller frames are returned unscaled.
        int max = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? 96 : 512;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > max) {
            float scale = (float) max / Math.max(width, height);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        }
        return bitmap;
    }
}
