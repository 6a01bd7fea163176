// Stand-in for the old SmartRefreshLayout's RefreshState (com.scwang.smartrefresh, not on Maven
// Central): its one user names the type and none of its states.
package com.scwang.smartrefresh.layout.constant;

/**
 * Lists no states, unlike SmartRefreshLayout's, which has one per refresh stage.
 */
public enum RefreshState {
}
