/*
 * Triggers a reload of one list screen at a time, picked by class. Each method asks a stack
 * manager for the live instance of that class (AppFragmentManager for fragments, AppManager for
 * OrderListActivity), and if one is found, rewinds its pageNum to 1 and then calls its onRefresh.
 * Screens not on the stack are skipped with no error, so callers may invoke these at any time.
 */
package com.evvolin.findCarAndGoods.utils;

import com.evvolin.findCarAndGoods.activitys.OrderListActivity;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.fragment.FindCarMyReserveFragment;
import com.evvolin.findCarAndGoods.fragment.FindCarMySendFragment;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMyReceivedFragment;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMySendFragment;
import com.evvolin.findCarAndGoods.fragment.SearchCarFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsFragment;

public class RefreshUtils {
    public static void refreshSearchCarFragment() {
        // A null result is treated as the screen not being open, and the method does nothing.
        SearchCarFragment fragment = (SearchCarFragment) AppFragmentManager.getAppManager().getStrackFragment(SearchCarFragment.class);
        if (fragment != null) {
            // pageNum is reset before onRefresh is called, so a list that had paged forward, say
            // to page 4, is rewound to page 1 by the time the refresh runs.
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshFindCarMyReserveFragment() {
        // Each method below repeats this lookup, reset and refresh for its own class.
        FindCarMyReserveFragment fragment = (FindCarMyReserveFragment) AppFragmentManager.getAppManager().getStrackFragment(FindCarMyReserveFragment.class);
        if (fragment != null) {
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshFindCarMySendFragment() {
        FindCarMySendFragment fragment = (FindCarMySendFragment) AppFragmentManager.getAppManager().getStrackFragment(FindCarMySendFragment.class);
        if (fragment != null) {
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshSearchGoodsFragment() {
        SearchGoodsFragment fragment = (SearchGoodsFragment) AppFragmentManager.getAppManager().getStrackFragment(SearchGoodsFragment.class);
        if (fragment != null) {
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshFindGoodsMySendFragment() {
        FindGoodsMySendFragment fragment = (FindGoodsMySendFragment) AppFragmentManager.getAppManager().getStrackFragment(FindGoodsMySendFragment.class);
        if (fragment != null) {
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshFindGoodsMyReceivedFragment() {
        FindGoodsMyReceivedFragment fragment = (FindGoodsMyReceivedFragment) AppFragmentManager.getAppManager().getStrackFragment(FindGoodsMyReceivedFragment.class);
        if (fragment != null) {
            fragment.pageNum = 1;
            fragment.onRefresh();
        }
    }

    public static void refreshOrderListActivity(){
        // Same pattern as the fragment methods, but the lookup goes through the activity stack in
        // AppManager.
        OrderListActivity orderListActivity = (OrderListActivity) AppManager.getAppManager().getStrackActivity(OrderListActivity.class);
        if (orderListActivity!=null){
            orderListActivity.pageNum = 1;
            orderListActivity.onRefresh();
        }
    }
}
