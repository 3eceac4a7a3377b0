package com.app.zzqx;

public class NewsFileListActivity extends AppActivity {
}
