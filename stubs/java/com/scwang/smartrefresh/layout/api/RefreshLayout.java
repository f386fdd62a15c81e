// Stand-in for SmartRefreshLayout 1.x (not served): the layout as handed to OnRefreshListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh: the spinner goes away. */
    RefreshLayout finishRefresh();
}
