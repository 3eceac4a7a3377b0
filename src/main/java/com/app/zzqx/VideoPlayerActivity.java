/*
 * Plays the video at the "videoUrl" extra in a VideoView with the system media controls, with the
 * "title" extra in the bar. initViewM uses the address that initParameterM read, and starts
 * playback only when that address is non-empty. onPause pauses the video.
 */
package com.app.zzqx;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.blankj.utilcode.util.StringUtils;

/**
 * 视频播放 (extras "videoUrl", "title")
 */
public class VideoPlayerActivity extends AppActivity {

    VideoView videoView;

    private String videoUrl = "";
    private String title = "";

    @Override
    public void initParameterM() {
        super.initParameterM();
        if (getIntent() != null) {
            // getStringExtra gives null for a missing extra and replaces the "" default.
            // StringUtils.isEmpty in initViewM treats null as empty, so nothing plays in that
            // case.
            videoUrl = getIntent().getStringExtra("videoUrl");
            title = getIntent().getStringExtra("title");
        }
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        if (!StringUtils.isEmpty(videoUrl)) {
            // The lists hand the address over as stored, which may hold backslashes ("\/" or "\").
            videoView.setVideoURI(Uri.parse(videoUrl.replace("\\/", "/").replace("\\", "/")));
            // start is called right after the address is set, and playback begins once the
            // VideoView has prepared the stream.
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is assigned in initViewM, so pausing here relies on that method having run.
        videoView.pause();
    }

    @Override
    public String barTitleM() {
        return title;
    }

    @Override
    public int initVariableIdM() {
        return R.layout.activity_video_player;
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }
}
