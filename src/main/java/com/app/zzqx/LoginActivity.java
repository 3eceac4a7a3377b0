package com.app.zzqx;

public class LoginActivity extends AppActivity {
}
