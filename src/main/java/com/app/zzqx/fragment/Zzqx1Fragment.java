package com.app.zzqx.fragment;

import com.app.zzqx.AppFragment;

public class Zzqx1Fragment extends AppFragment {
    public void backTop() {
    }
}
