/*
 * Shows the balance top-up screen; it only inflates the layout and sets the title, with no input
 * handling or requests.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.os.Bundle
import cn.beldarix.auctionsystem.basic.BaseAct
import evvolin.com.R
import kotlinx.android.synthetic.main.wodezichan_yuechongzhi.*

class YuechongzhiAct : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_yuechongzhi)
        initView()
    }

    private fun initView() {
        title_text.text = "余额充值"
    }
}
