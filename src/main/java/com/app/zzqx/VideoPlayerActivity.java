package com.app.zzqx;

public class VideoPlayerActivity extends AppActivity {
}
