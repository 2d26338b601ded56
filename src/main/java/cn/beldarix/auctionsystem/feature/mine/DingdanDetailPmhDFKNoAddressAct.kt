/*
 * Shows a fixed order detail layout with only its title set; it reads no extras and loads no data.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

class DingdanDetailPmhDFKNoAddressAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezhangdan_daifukuan_xiangqing_weitianjiadizhi_paimaihui)
        initView()
    }

    /**
     * Sets the title to order details.
     */
    private fun initView() {
        val title_text = findViewById<TextView>(R.id.title_text)
        title_text.text = "订单详情"
    }
}
