/*
 * Pairs an integer index with a File.
 */
package com.sydelio.ghq.sss.data;

import java.io.File;

public class Media {
    int mediaIndex;
    File file;
    /**
     * Leaves mediaIndex at 0 and file null until the setters or the other constructor set them.
     */
    public Media(){

    }
    public Media(int mediaIndex, File file){
        this.mediaIndex = mediaIndex;
        this.file = file;
    }

    public int getMediaIndex() {
        return mediaIndex;
    }

    public void setMediaIndex(int mediaIndex) {
        this.mediaIndex = mediaIndex;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
