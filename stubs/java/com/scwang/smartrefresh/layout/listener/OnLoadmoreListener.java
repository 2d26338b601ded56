/*
 * Stand-in for SmartRefreshLayout 1.0.4 (not served; "Loadmore" with a small m, as in 1.0.4): called when the
 * user pulls the list up at its end to load the next page.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
