/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * settings of the three-level CityPickerView, built with CityConfig.Builder. */
package com.lljjcoder.citywheel;

/**
 * Every Builder value and default name is stored but never exposed, since the class has no getters
 * and nothing reads them. Setting them therefore has no effect, unlike the library's CityConfig,
 * whose picker reads these settings.
 */
public class CityConfig {

    /**
     * Only the three-level type exists here. The library's WheelType also offers province-only and
     * province-plus-city wheels, so setCityWheelType cannot select fewer levels in this stub.
     */
    public enum WheelType {
        PRO_CITY_DIS
    }

    private final Builder b;
    private String defaultProvinceName = "";
    private String defaultCityName = "";
    private String defaultDistrict = "";

    private CityConfig(Builder builder) {
        b = builder;
    }

    public void setDefaultProvinceName(String name) {
        defaultProvinceName = name;
    }

    public void setDefaultCityName(String name) {
        defaultCityName = name;
    }

    public void setDefaultDistrict(String name) {
        defaultDistrict = name;
    }

    public static class Builder {
        String title = "";
        int titleTextSize = 18;
        String titleTextColor = "#585858";
        String titleBackgroundColor = "#E9E9E9";
        String confirmTextColor = "#585858";
        String confirmText = "确定";
        int confirmTextSize = 16;
        String cancelTextColor = "#585858";
        String cancelText = "取消";
        int cancelTextSize = 16;
        boolean provinceCyclic, cityCyclic, districtCyclic, showBackground, drawShadows, showGAT;
        WheelType wheelType = WheelType.PRO_CITY_DIS;
        int visibleItemsCount = 5;
        String lineColor;
        int lineHeight;
        int customItemLayout;
        int customItemTextViewId;

        public Builder title(String v) { title = v; return this; }
        public Builder titleTextSize(int v) { titleTextSize = v; return this; }
        public Builder titleTextColor(String v) { titleTextColor = v; return this; }
        public Builder titleBackgroundColor(String v) { titleBackgroundColor = v; return this; }
        public Builder confirTextColor(String v) { confirmTextColor = v; return this; }
        public Builder confirmText(String v) { confirmText = v; return this; }
        public Builder confirmTextSize(int v) { confirmTextSize = v; return this; }
        public Builder cancelTextColor(String v) { cancelTextColor = v; return this; }
        public Builder cancelText(String v) { cancelText = v; return this; }
        public Builder cancelTextSize(int v) { cancelTextSize = v; return this; }
        public Builder provinceCyclic(boolean v) { provinceCyclic = v; return this; }
        public Builder cityCyclic(boolean v) { cityCyclic = v; return this; }
        public Builder districtCyclic(boolean v) { districtCyclic = v; return this; }
        public Builder setCityWheelType(WheelType v) { wheelType = v; return this; }
        public Builder showBackground(boolean v) { showBackground = v; return this; }
        public Builder visibleItemsCount(int v) { visibleItemsCount = v; return this; }
        public Builder drawShadows(boolean v) { drawShadows = v; return this; }
        public Builder setLineColor(String v) { lineColor = v; return this; }
        public Builder setCustomItemLayout(int v) { customItemLayout = v; return this; }
        public Builder setCustomItemTextViewId(int v) { customItemTextViewId = v; return this; }
        public Builder setLineHeigh(int v) { lineHeight = v; return this; }
        public Builder setShowGAT(boolean v) { showGAT = v; return this; }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
