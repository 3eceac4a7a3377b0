package com.app.zzqx;

public class IntegralMallActivity extends AppActivity {
}
