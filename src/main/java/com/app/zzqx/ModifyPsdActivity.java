package com.app.zzqx;

public class ModifyPsdActivity extends AppActivity {
}
