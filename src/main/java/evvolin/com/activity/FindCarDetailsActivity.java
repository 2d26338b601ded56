/*
 * Detail screen for a freight listing: it loads the details layout, sets the title and back
 * button, and binds the avatar, route, goods, vehicle, loading time, contact and remark views plus
 * three buttons. The views are only looked up here; no text, image or click handler is assigned to
 * them, so the screen shows whatever the layout defines.
 */
package evvolin.com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import evvolin.com.R;

/**
 * Extends BaseActivity so that its initView is invoked from onCreate after the layout and title
 * are set.
 */
public class FindCarDetailsActivity extends BaseActivity {
    private ImageView mImg_round_avatar;
    private TextView mTv_shenfen;
    private TextView mTv_nickname;
    private TextView mTv_time;
    private TextView mTv_start;
    private TextView mTv_end;
    private TextView mTv_huowuleixing;
    private TextView mTv_goods_type;
    private TextView mTv_huowudetails;
    private TextView mTv_goods_details;
    private TextView mTv_cheliang;
    private TextView mTv_car_xuqiu;
    private TextView mTv_zhuangche;
    private TextView mTv_car_time;
    private TextView mTv_lianxidianhua;
    private TextView mTv_link_phone;
    private TextView mTv_beizhuxinxi;
    private TextView mTv_remark;
    /**
     * The three buttons are bound but get no click listeners, so tapping them does nothing yet.
     */
    private Button mBtn_delete;
    private Button mBtn_jiedan;
    private Button mBtn_shanchu;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_details);
        initTitle();
        initView();
    }
    private void initTitle() {
        TextView mTitle_txt = (TextView) findViewById(R.id.title_txt);
        // The title reuses the about-us string resource rather than a details-specific one.
        mTitle_txt.setText(R.string.aboutus);
     //左侧的back_button设置点击事件监听
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
   
    @Override
    protected void initView() {
        // The superclass initView runs first, before this screen's own view binding.
        super.initView();
        bindViews();
    }
    /**
     * Each lookup assumes the id exists in activity_find_car_details; a missing id would give null
     * and fail on first use.
     */
    private void bindViews() {
        mImg_round_avatar = (ImageView) findViewById(R.id.img_round_avatar);//头像
        mTv_shenfen = (TextView) findViewById(R.id.tv_shenfen);//身份
        mTv_nickname = (TextView) findViewById(R.id.tv_nickname);//名字
        mTv_time = (TextView) findViewById(R.id.tv_time);//发布时间
        mTv_start = (TextView) findViewById(R.id.tv_start);//起点
        mTv_end = (TextView) findViewById(R.id.tv_end);//终点
        mTv_huowuleixing = (TextView) findViewById(R.id.tv_huowuleixing);//货物类型
        mTv_goods_type = (TextView) findViewById(R.id.tv_goods_type);//货物类型类容
        mTv_huowudetails = (TextView) findViewById(R.id.tv_huowudetails);//货物详情
        mTv_goods_details = (TextView) findViewById(R.id.tv_goods_details);//货物详情类容
        mTv_cheliang = (TextView) findViewById(R.id.tv_cheliang);//车型类再
        mTv_car_xuqiu = (TextView) findViewById(R.id.tv_car_xuqiu);//车型要求内容
        mTv_zhuangche = (TextView) findViewById(R.id.tv_zhuangche);//装车时间
        mTv_car_time = (TextView) findViewById(R.id.tv_car_time);//装车时间类容
        mTv_lianxidianhua = (TextView) findViewById(R.id.tv_lianxidianhua);//联系手机
        mTv_link_phone = (TextView) findViewById(R.id.tv_link_phone);//联系手机内容
        mTv_beizhuxinxi = (TextView) findViewById(R.id.tv_beizhuxinxi);//给司机留言
        mTv_remark = (TextView) findViewById(R.id.tv_remark);//留言类容
        mBtn_delete = (Button) findViewById(R.id.btn_delete);//删除
        mBtn_jiedan = (Button) findViewById(R.id.btn_jiedan);
        mBtn_shanchu = (Button) findViewById(R.id.btn_shanchu);
    }
   
}
