/*
 * Signs requests with a user's token plus the current time, and stretches a ListView to fit all
 * its rows; the top-level getSign lets Java callers sign without extension syntax.
 */
package cn.beldarix.auctionsystem.utils

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import cn.beldarix.auctionsystem.beans.UserBean
import com.evvolin.findCarAndGoods.utils.MD5

/**
 * The signature is MD5 of the token followed by the millisecond timestamp.
 */
fun UserBean.getSign(): SignBean {
    val time = System.currentTimeMillis().toString()
    return SignBean(token, time, MD5.md5(token + time))
}

// Sizes the list to the summed height of all its items and dividers.
fun ListView.resetHeight() {
    val adapter = this.adapter
    if (adapter == null) return
    var totalHeight = 0
    for (i in 0 until adapter.count) {
        val listItem = adapter.getView(i, null, this)
        // A height spec of 0 means UNSPECIFIED, so each row reports its full height.
        listItem.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.AT_MOST), 0)
        totalHeight += listItem.measuredHeight
    }
    // There is one divider fewer than the number of items; coerceAtLeast keeps an empty list at
    // zero.
    totalHeight += this.dividerHeight * (adapter.count - 1).coerceAtLeast(0)
    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight)
    this.layoutParams = params
}

@JvmName("getSignOf")
fun getSign(userBean: UserBean): SignBean = userBean.getSign()
