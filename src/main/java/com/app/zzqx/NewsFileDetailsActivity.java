package com.app.zzqx;

public class NewsFileDetailsActivity extends AppActivity {
}
