package com.app.zzqx;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Base of the app's fragments; each fragment inflates and binds its own view.
 */
public class AppFragment extends Fragment {
    public RxPermissions rxPermissions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate, so it cannot be used from the constructor or onAttach.
        rxPermissions = new RxPermissions(this);
    }

    /** Reloads the fragment's data; subclasses that can reload override it. */
    public void retryInitData() {
    }
}
