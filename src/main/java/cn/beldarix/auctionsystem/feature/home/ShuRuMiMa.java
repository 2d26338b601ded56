/*
 * Screen for entering a payment password in a GridPasswordView. When input finishes, the MD5 hash
 * of the entry is compared with the logged-in user's stored paypasswd; on a match the activity
 * sets RESULT_OK and closes. Callers launch it through startActivity with a request code and read
 * the result in onActivityResult.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;

import com.evvolin.findCarAndGoods.utils.MD5;
import com.jungly.gridpasswordview.GridPasswordView;

import evvolin.com.R;

public class ShuRuMiMa extends BaseAct {

    /**
     * Launches for a result; closing the screen without a match leaves the default canceled result
     * under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ShuRuMiMa.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shu_ru_mi_ma);
        init();
    }

    private void init() {
        GridPasswordView edit = findViewById(R.id.edit);
        edit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Intermediate edits are ignored; only the finished entry is checked.
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // An empty entry shows a toast and keeps the screen open for another try.
                if (TextUtils.isEmpty(psw)) {
                    showToast("密码不能为空");
                    return;
                }
                // Matches only if the stored value is in the exact string form MD5.md5 returns; a
                // mismatch shows a toast and keeps the screen open.
                if (!MD5.md5(psw).equals(App.getInstance().getUserBean().getPaypasswd())) {
                    showToast("密码错误");
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
