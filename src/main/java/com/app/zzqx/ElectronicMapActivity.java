package com.app.zzqx;

public class ElectronicMapActivity extends AppActivity {
}
