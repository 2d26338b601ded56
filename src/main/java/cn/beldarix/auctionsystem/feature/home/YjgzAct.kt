/*
 * Shows a tiered rule table sent in through the intent: one string list of price bounds, one of
 * per-tier values, and a screen title. onCreate reads the three extras and uses the title to pick
 * the column header and whether values get a percent suffix. addView then inflates one row per
 * step, plus a closing row that holds the last price bound. The caller must fill both lists before
 * launch, with prices holding one more entry than steps.
 */
package cn.beldarix.auctionsystem.feature.home

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.basic.BaseAct

import evvolin.com.R

/**
 * 佣金规则
 */
class YjgzAct : BaseAct() {

    companion object {
        val KEY_PRICE = "priceKey"
        val KEY_STEP = "stepKey"
        val KEY_TITLE = "titleKey"
    }


    var listPrice = arrayListOf<String>()
    var listStep = arrayListOf<String>()

    lateinit var title: String
    var isYj = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yjgz)
        listPrice = intent.getStringArrayListExtra(KEY_PRICE)
        listStep = intent.getStringArrayListExtra(KEY_STEP)
        title = intent.getStringExtra(KEY_TITLE)
        // Only a title exactly equal to the literal 佣金规则 turns on percent mode; any other title
        // shows the raw step values.
        isYj = "佣金规则" == title
        if (isYj) findViewById<TextView>(R.id.jjfd_text).text = "佣金比例"
        else if (!isYj) findViewById<TextView>(R.id.jjfd_text).text = "加价幅度"
        findViewById<TextView>(R.id.title_text).text = title
        addView()


    }

    private fun addView() {
        for (i in 0..(listStep.size - 1)) {
            val view2 = layoutInflater.inflate(R.layout.item_yjgz, null)
            view2.findViewById<TextView>(R.id.start1).text = listPrice[i]
            if (isYj) view2.findViewById<TextView>(R.id.step).text = listStep[i] + "%"
            else if (!isYj) view2.findViewById<TextView>(R.id.step).text = listStep[i]
            // Each entry must parse as a Long, or toLong throws; values above 99999999 are shown
            // as ∞.
            if (listPrice[i].toLong() > 99999999) {
                view2.findViewById<TextView>(R.id.start1).text = "∞"
            }
            if (listStep[i].toLong() > 99999999) {
                view2.findViewById<TextView>(R.id.step).text = "∞"
            }
            findViewById<LinearLayout>(R.id.step_layout).addView(view2)

            // After the last tier, listPrice[i + 1] supplies the final bound; for example, 3 steps
            // read prices 0 through 3.
            if (i == listStep.size - 1) {
                val view3 = layoutInflater.inflate(R.layout.item_yjgz2, null)
                view3.findViewById<TextView>(R.id.start2).text = listPrice[i + 1]
                findViewById<LinearLayout>(R.id.step_layout).addView(view3)
            }
        }
    }
}
