/*
 * Shows a bank card screen with a fixed title, whose add button opens AddYinhangkaAct; it loads no
 * account data itself.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import cn.beldarix.auctionsystem.basic.BaseAct
import evvolin.com.R
import kotlinx.android.synthetic.main.wodezichan_yinhangkaguanli.*

class YinhangkaguanliAct2 : BaseAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_yinhangkaguanli)
        // The synthetic view references used in initView resolve against the layout inflated just
        // above.
        initView()
    }

    private fun initView() {
        title_text.text = "银行卡管理"
        add_yinhangka.setOnClickListener {
            startActivity(Intent(context, AddYinhangkaAct::class.java))
        }
    }
}
