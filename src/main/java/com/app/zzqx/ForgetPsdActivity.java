package com.app.zzqx;

public class ForgetPsdActivity extends AppActivity {
}
