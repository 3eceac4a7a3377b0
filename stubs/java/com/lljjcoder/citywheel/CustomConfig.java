/* Stand-in for the lljjcoder citypicker library (com.lljjcoder), not served by the registry:
 * settings of CustomCityPicker, built with CustomConfig.Builder. The city data list is kept by
 * reference, so changes the app makes to it show the next time the picker opens. */
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

public class CustomConfig {

    /**
     * Only the province-level type exists here. The library's enum also has two- and three-level
     * types, so the picker built from this config is always one level deep.
     */
    public enum WheelType {
        PRO
    }

    /**
     * The getters below expose only the titles, button texts, item layout and data. The wheel
     * settings stored in Builder (cyclic, wheel type, visible item count, shadows, background,
     * line colour and height) are never read by the stub picker. In the library they shape the
     * wheel.
     */
    private final Builder b;
    private String defaultProvinceName = "";

    private CustomConfig(Builder builder) {
        b = builder;
    }

    public void setDefaultProvinceName(String name) {
        defaultProvinceName = name;
    }

    public String getDefaultProvinceName() { return defaultProvinceName; }
    public List<CustomCityData> getCityDataList() { return b.cityData; }
    public String getTitle() { return b.title; }
    public int getTitleTextSize() { return b.titleTextSize; }
    public String getTitleTextColor() { return b.titleTextColor; }
    public String getTitleBackgroundColor() { return b.titleBackgroundColor; }
    public String getConfirmTextColor() { return b.confirmTextColor; }
    public String getConfirmText() { return b.confirmText; }
    public int getConfirmTextSize() { return b.confirmTextSize; }
    public String getCancelTextColor() { return b.cancelTextColor; }
    public String getCancelText() { return b.cancelText; }
    public int getCancelTextSize() { return b.cancelTextSize; }
    public int getCustomItemLayout() { return b.customItemLayout; }
    public int getCustomItemTextViewId() { return b.customItemTextViewId; }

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
        boolean provinceCyclic, showBackground, drawShadows;
        WheelType wheelType = WheelType.PRO;
        int visibleItemsCount = 5;
        String lineColor;
        int lineHeight;
        int customItemLayout;
        int customItemTextViewId;
        List<CustomCityData> cityData = new ArrayList<>();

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
        public Builder setCityData(List<CustomCityData> v) { cityData = v; return this; }
        public Builder provinceCyclic(boolean v) { provinceCyclic = v; return this; }
        public Builder setCityWheelType(WheelType v) { wheelType = v; return this; }
        public Builder showBackground(boolean v) { showBackground = v; return this; }
        public Builder visibleItemsCount(int v) { visibleItemsCount = v; return this; }
        public Builder drawShadows(boolean v) { drawShadows = v; return this; }
        public Builder setLineColor(String v) { lineColor = v; return this; }
        public Builder setCustomItemLayout(int v) { customItemLayout = v; return this; }
        public Builder setCustomItemTextViewId(int v) { customItemTextViewId = v; return this; }
        public Builder setLineHeigh(int v) { lineHeight = v; return this; }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
