package com.app.zzqx;

public class WebActivity extends AppActivity {
}
