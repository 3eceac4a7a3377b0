/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry: the view shown below the content while pulling up / loading more. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    int PULL = 0, RELEASE = 1, LOADING = 2, SUCCESS = 3, FAILED = 4, NO_MORE = 5;

    View getView();

    /** One of the state constants above. */
    void onStateChanged(int state);
}
