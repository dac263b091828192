/*
 * Plays a video from a URL handed over in the launch bundle. launch stores the URL under the
 * "videoUrl" key and onCreate reads it back. onCreate then attaches a MediaController to the
 * layout's VideoView and starts playback immediately.
 */
package com.sydelio.ghq.sss.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.ralrovo.helpers.ActivityHelper;
import cn.ralrovo.widget.ActionBarLayout;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.base.MyActivity;

public class VideoActivity extends MyActivity {
    String mVideoUrl;

    /**
     * Wraps the URL in a bundle for ActivityHelper. The key must match the one onCreate reads, or
     * the URL arrives as null.
     */
    public static void launch(Context context, String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        ActivityHelper.changeActivity(context, bundle, VideoActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoUrl = getIntent().getExtras().getString("videoUrl");
        setContentView(R.layout.activity_video);
        new ActionBarLayout(this, "视频播放");
        MediaController mediaController = new MediaController(this);
        VideoView videoView = this.findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(mVideoUrl));
        videoView.setMediaController(mediaController);
        videoView.start();
    }
}
