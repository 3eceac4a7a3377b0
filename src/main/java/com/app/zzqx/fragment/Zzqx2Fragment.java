package com.app.zzqx.fragment;

import com.app.zzqx.AppFragment;

public class Zzqx2Fragment extends AppFragment {
    public void backTop() {
    }
}
