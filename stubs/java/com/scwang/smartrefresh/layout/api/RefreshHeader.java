/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry: the view shown above the content while pulling down / refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int PULL = 0, RELEASE = 1, REFRESHING = 2, SUCCESS = 3, FAILED = 4;

    View getView();

    /** One of the state constants above. */
    void onStateChanged(int state);

    /** Background colour, then text colour. */
    void setPrimaryColors(int... colors);
}
