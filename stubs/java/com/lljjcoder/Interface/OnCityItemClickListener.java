/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * result callback of the three-level CityPickerView. */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/**
 * This is an interface here, but the library makes it an abstract class with empty methods.
 */
public interface OnCityItemClickListener {
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
