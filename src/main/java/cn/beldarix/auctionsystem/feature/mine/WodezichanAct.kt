/*
 * Shows the user's frozen and total deposit amounts and acts as a menu to related screens.
 * initView sends one myAsset request when the activity is created. It signs the request inline
 * from the user token and the current time, then fills both amount fields on the main thread and
 * clears the loading state. Five layouts each start another activity, and some of them pass an
 * extra to say which mode to open.
 */
package cn.beldarix.auctionsystem.feature.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.auctionsystem.App
import cn.beldarix.auctionsystem.basic.BaseAct
import cn.beldarix.auctionsystem.beans.MyAssetBean
import cn.beldarix.auctionsystem.feature.home.H5Activity
import cn.beldarix.auctionsystem.https.BaseResponse
import cn.beldarix.auctionsystem.https.HttpClient
import cn.beldarix.auctionsystem.https.MyObserver

import com.evvolin.findCarAndGoods.utils.MD5

import evvolin.com.R

import rx.android.schedulers.AndroidSchedulers

class WodezichanAct : BaseAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wodezichan_wodezichan)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "我的资产"
        val userBean=App.getInstance().userBean

        val token = userBean.token
        // The same millisecond string is hashed into sign and also sent as timestamp, so the
        // server can recompute the hash.
        val timestamp = (System.currentTimeMillis()).toString()
        // request signature: MD5 of token followed by timestamp
        val sign = MD5.md5(token + timestamp)
        // Cleared in next once the asset data arrives.
        setLoading(true)
        // observeOn moves the callback to the main thread, because the handler changes views.
        addSub().add(HttpClient.open().myAsset(sign, token, timestamp).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyObserver<MyAssetBean>(this) {
                    override fun next(result: MyAssetBean, response: BaseResponse<MyAssetBean>) {
                        setLoading(false)
                        findViewById<TextView>(R.id.dongjiekuanxiang_text).text = result.freezedeposit.toString()
                        findViewById<TextView>(R.id.keyongyue_text).text = result.totaldeposit
                    }
                }))
        findViewById<LinearLayout>(R.id.keyongyue_layout).setOnClickListener(object : View.OnClickListener {
            // Opens the paged deposit record list.
            override fun onClick(v: View?) = startActivity(Intent(context, WodeyueAct::class.java))
        })
        findViewById<LinearLayout>(R.id.yuechongzhi_layout).setOnClickListener(object : View.OnClickListener {
            // Starts H5Activity with the extra h5_key set to "cz".
            override fun onClick(v: View?) = startActivity(Intent(context, H5Activity::class.java).putExtra("h5_key", "cz"))
        })
        findViewById<LinearLayout>(R.id.yuetixian_layout).setOnClickListener(object : View.OnClickListener {
            // Starts YuetixianAct with its KEY extra set to 0.
            override fun onClick(v: View?) = startActivity(Intent(context, YuetixianAct::class.java).putExtra(YuetixianAct.KEY, 0))
        })
        findViewById<LinearLayout>(R.id.zhifushezhi_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) = startActivity(Intent(context, ZhifushezhiAct::class.java))
        })
        findViewById<LinearLayout>(R.id.yinhagnkaguanli_layout).setOnClickListener(object : View.OnClickListener {
            // Opens YinhangkaguanliAct with BankStatus set to LOOK.
            override fun onClick(v: View?) = startActivity(Intent(context, YinhangkaguanliAct::class.java)
                    .putExtra(YinhangkaguanliAct.BankStatus, YinhangkaguanliAct.LOOK))
        })
    }
}
