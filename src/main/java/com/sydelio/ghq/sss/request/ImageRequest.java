package com.sydelio.ghq.sss.request;

import com.sydelio.ghq.sss.base.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

/**
 * 添加商品 图片
 */

public class ImageRequest {


    /**
     * PATH : image
     * MOD : upload
     */

    /**
     * this.image File null	图片
     this.fileName	String		文档名称
     this.fullFileName	String		完整文件名
     this.fileFullSize	String		全路径
     this.fileShortSize	String		局部路径
     this.fileFullUrl	String		访问地址
     this.fileShortUrl	String		局部地址
     */

    String add = AppConfig.getImageHost() + "image/upload";

    public void addImage(File  file , StringCallback callback){

        OkHttpUtils.post()
                .addFile("image", file.getName(), file)
                .url(add)
                .build()
                .execute(callback);
    }
}
