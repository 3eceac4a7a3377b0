package com.app.zzqx;

public class BBSDetailsActivity extends AppActivity {
}
