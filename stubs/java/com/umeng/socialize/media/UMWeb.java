/* Plain stand-in (stubs/) for Umeng share's web page content. */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
