/* Small working replacement (stubs/) for PictureSelector's picked item: its file and, when compressed, the compressed file. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String mPath;
    private final String mCompressPath;

    public LocalMedia(String path, String compressPath) {
        mPath = path;
        mCompressPath = compressPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }
}
