package cn.beldarix.auctionsystem.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 与 ScrollView 滚动冲突，需要将listview适配
 */

public class ListViewUtil {
    /**
     * 解决ScrollView与listview的冲突问题
     * @param lstView
     */
    public static void setListViewHeightBasedOnChildren(ListView lstView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lstView.getAdapter();
        // The ListView is given a fixed height that fits every row, so an enclosing ScrollView can
        // do all the scrolling.
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++){    // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lstView);//获取布局 这里写依次用到此方法，否则获得的只是一项的高度
            // Measuring with 0, 0 means unspecified. Rows whose height depends on the parent width
            // may measure too short.
            listItem.measure(0, 0);    //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();    //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = lstView.getLayoutParams();
        // There are n rows and n-1 dividers. For example, 3 rows of 100 with a divider of 2 gives
        // 304. An empty adapter gives a height of zero.
        params.height = totalHeight + (lstView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        lstView.setLayoutParams(params);
    }
}
