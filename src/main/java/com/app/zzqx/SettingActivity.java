package com.app.zzqx;

public class SettingActivity extends AppActivity {
}
