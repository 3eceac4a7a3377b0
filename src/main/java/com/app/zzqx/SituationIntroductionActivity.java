package com.app.zzqx;

public class SituationIntroductionActivity extends AppActivity {
}
