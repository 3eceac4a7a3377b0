package com.app.zzqx;

public class DeliveryAddressAddActivity extends AppActivity {
}
