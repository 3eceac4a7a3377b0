/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * the app only configures this picker (init, config, listener) and never opens it. */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.citywheel.CityConfig;

/**
 * This stub has no showCityPicker, unlike the library, which opens a wheel picker from it.
 */
public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }
}
