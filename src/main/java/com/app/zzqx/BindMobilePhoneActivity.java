package com.app.zzqx;

public class BindMobilePhoneActivity extends AppActivity {
}
