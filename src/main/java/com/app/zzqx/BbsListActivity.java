package com.app.zzqx;

public class BbsListActivity extends AppActivity {
}
