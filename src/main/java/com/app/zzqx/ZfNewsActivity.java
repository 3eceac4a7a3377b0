package com.app.zzqx;

public class ZfNewsActivity extends AppActivity {
}
