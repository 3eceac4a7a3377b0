package com.app.zzqx;

/**
 * 电子地图: like 概况, the first article of the tile ("id" extra), with its cover picture shown
 * above the content.
 */
public class ElectronicMapActivity extends SituationIntroductionActivity {

    /**
     * Only the cover flag and the title differ from the parent; loading and layout are inherited.
     */
    @Override
    protected boolean isShowCover() {
        return true;
    }

    @Override
    public String barTitleM() {
        return "电子地图";
    }
}
