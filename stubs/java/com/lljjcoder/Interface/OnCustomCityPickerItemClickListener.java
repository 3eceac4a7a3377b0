/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * result callback of CustomCityPicker. With WheelType.PRO only province is set. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public interface OnCustomCityPickerItemClickListener {
    void onSelected(CustomCityData province, CustomCityData city, CustomCityData district);
}
