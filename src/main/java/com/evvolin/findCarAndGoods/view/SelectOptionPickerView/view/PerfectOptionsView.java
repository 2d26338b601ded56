/*
 * Builds a picker view whose Builder gathers colours, texts, sizes, labels, images and starting
 * selections. The Builder-taking constructor copies all of these into fields and calls initView.
 * initView inflates a base container into this layout and then the picker layout into that
 * container. It styles the top bar and the three labels and creates the PerfectOptions object that
 * drives the wheel area. Callers then pass item lists through setPicker, and returnData reads the
 * current wheel positions back into the OnOptionsSelectListener. For most int colour settings, 0
 * means "not set" and is replaced with a built-in default.
 */
package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.utils.OptionsViewAnimateUtil;

import java.util.List;

/**
 * A LinearLayout that hosts the picker. It is its own click listener, and initView registers it on
 * the submit button. T is the item type of the lists given to setPicker.
 */
public class PerfectOptionsView<T> extends LinearLayout implements View.OnClickListener {
    private static final String TAG_CANCEL = "cancel";
    /**
     * Stored as the submit button's tag in initView, so a click handler can tell that button apart
     * by getTag().
     */
    private static final String TAG_SUBMIT = "submit";
    private TextView topbarTitleTv;          //顶部标题
    private Button topbarSubmitBt;  //顶部确定
    private RelativeLayout topbarRl;      //顶部背景
    private View topbarLineView;      //顶部下面的分割线
    private TextView label1Tv;      //单位1
    private TextView label2Tv;      //单位2
    private TextView label3Tv;      //单位3
    protected ViewGroup contentContainer;
    private Animation inAnim;
    private Animation outAnim;
    private ViewGroup rootView;       //跟布局控件
    private PerfectOptions<T> perfectOptions;

    /**
     * Fixed at BOTTOM and passed to OptionsViewAnimateUtil, so it decides which enter and exit
     * animation resources are loaded.
     */
    private int gravity = Gravity.BOTTOM;
    /**
     * Built-in ARGB defaults that initView uses whenever the matching setting is 0. This first
     * blue is also the fallback for the divider line and for all three label text colours, not
     * only for the submit button.
     */
    protected int pickerview_timebtn_nor = 0xFF057DFF;
    protected int pickerview_timebtn_pre = 0xFFC2DAF5;
    protected int pickerview_bg_topbar = 0xFFF5F5F5;
    protected int pickerview_topbar_title = 0xFF000000;
    protected int bgColor_default = 0xFFFFFFFF;
    /**
     * Overwritten from the Builder in the Builder constructor, whose own defaults are also 17 and
     * 18, so these initial values only last for views made by the other constructors.
     */
    private int topbarSubmitTextSize = 17;
    private int topbarTitleTextSize = 18;

    private boolean isShowLabel = true;
    private int pickContentTextSize=18;

    private String themeStyle;
    private OnOptionsSelectListener optionsSelectListener;
    private Context context; //上下文对象
    private int layoutRes;
    /**
     * 0 falls back to bgColor_default for the wheel area background.
     */
    private int pickViewBackgroundColor;
    private int topbarBackground;
    private String topbarSubmitText;       //确定按钮文本
    private String topbarCancelBtnText;       //取消按钮文本
    private String topbarTitleTvText;          //标题
    private int topbarSubmitColor;
    private int topbarCancelColor;
    private int topbarTitleColor;
    private int topbarLineColor;
    /**
     * Applied in initViews only when non-zero; otherwise the base layout's own background stays.
     */
    private int rootBackgroundColor;

    private String label1;  //第一个单位
    private String label2;  //第二个单位
    private String label3;  //第三个单位
    private int label1TextColor;
    private int label2TextTextColor;
    private int label3TextTextColor;
    private int label1TextTextSize;
    private int label2TextTextSize;
    private int label3TextTextSize;
    private int label1TextBackgroudColor;
    private int label2TextBackgroudColor;
    private int label3TextBackgroudColor;
    /**
     * Starting wheel positions, passed to perfectOptions in initView only when themeStyle is "1".
     */
    private int option1;  //选择1
    private int option2;  //选择2
    private int option3; //选择3
    private Drawable img1;
    private Drawable img2;
    private Drawable img3;

    /**
     * These three wheel colours have no 0 fallback here; they go to perfectOptions unchanged, and
     * only for theme "1".
     */
    private int pickContentTextColor; //选择器文字颜色
    private int pickContentSelectedTextColor; //选择器选中文字颜色
    private int pickContentSelectedBackGroundColor; //选择器选中文字背景色

    /**
     * Unlike the Builder constructor, these three constructors do not call initView. They inflate
     * nothing and leave perfectOptions and the top bar views unset.
     */
    public PerfectOptionsView(Context context) {
        super(context);
    }

    public PerfectOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every field is copied before initView runs, and this order matters. initView reads all of
     * these fields, and initViews and getInAnimation use this.context, which is assigned just
     * below.
     */
    public PerfectOptionsView(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.themeStyle = builder.themeStyle;
        this.optionsSelectListener = builder.optionsSelectListener;
        this.layoutRes = builder.layoutRes;
        this.pickViewBackgroundColor=builder.pickViewBackgroundColor;

        this.topbarBackground=builder.topbarBackground;
        this.topbarSubmitText=builder.topbarSubmitText;
        this.topbarCancelBtnText=builder.topbarCancelBtnText;
        this.topbarTitleTvText=builder.topbarTitleTvText;

        this.topbarSubmitColor=builder.topbarSubmitColor;
        this.topbarCancelColor=builder.topbarCancelColor;
        this.topbarTitleColor=builder.topbarTitleColor;
        this.topbarLineColor=builder.topbarLineColor;

        this.topbarSubmitTextSize=builder.topbarSubmitTextSize;
        this.topbarTitleTextSize=builder.topbarTitleTextSize;

        this.rootBackgroundColor=builder.rootBackgroundColor;

        this.isShowLabel=builder.isShowLabel;
        this.label1=builder.label1;
        this.label2=builder.label2;
        this.label3=builder.label3;
        this.label1TextColor=builder.label1TextColor;
        this.label2TextTextColor=builder.label2TextTextColor;
        this.label3TextTextColor=builder.label3TextTextColor;
        this.label1TextTextSize=builder.label1TextTextSize;
        this.label2TextTextSize=builder.label2TextTextSize;
        this.label3TextTextSize=builder.label3TextTextSize;
        this.label1TextBackgroudColor=builder.label1TextBackgroudColor;
        this.label2TextBackgroudColor=builder.label2TextBackgroudColor;
        this.label3TextBackgroudColor=builder.label3TextBackgroudColor;

        this.pickContentTextSize=builder.pickContentTextSize;
        this.option1=builder.option1;
        this.option2=builder.option2;
        this.option3=builder.option3;
        this.img1=builder.img1;
        this.img2=builder.img2;
        this.img3=builder.img3;
        this.pickContentTextColor=builder.pickContentTextColor;
        this.pickContentSelectedTextColor=builder.pickContentSelectedTextColor;
        this.pickContentSelectedBackGroundColor=builder.pickContentSelectedBackGroundColor;

        initView(builder.context);
    }

    /**
     * 自定义条目
     *
     * @param options1 选项1
     */
    public void setPicker(List<T> options1) {
        // Passes null for the second and third levels, giving a single-level list.
        setPicker(options1, null, null);
    }

    /**
     * 自定义选项
     *
     * @param options1 选项1
     * @param options2 选项2
     */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        // Passes null for the third level; options2 holds one sub-list per entry of options1.
        setPicker(options1, options2, null);
    }

    /**
     * 自定义选项
     *
     * @param options1 选项1
     * @param options2 选项2
     * @param options3 选项3
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        // perfectOptions exists only after initView has run, which happens only through the
        // Builder constructor.
        perfectOptions.setPicker(options1, options2, options3);
    }

    /**
     * initViews must run first, because it sets contentContainer, which the inflate call below
     * needs as its parent.
     */
    private void initView(Context context) {
        initViews(rootBackgroundColor);
        init();
        //根据主题样式的设置不同加载对应layout
        if ("1".equals(themeStyle)) {
            // Both branches pick the same layout, and this also overwrites whatever layoutRes came
            // from the Builder.
            layoutRes = R.layout.perfect_options;
        } else {
            layoutRes = R.layout.perfect_options;
        }
        // With a non-null parent and no attachToRoot argument, LayoutInflater attaches the
        // inflated views to contentContainer. That is why the findViewById calls below search
        // contentContainer.
        LayoutInflater.from(context).inflate(layoutRes, contentContainer);
        //顶部标题、确定
        topbarTitleTv = (TextView) contentContainer.findViewById(R.id.tvTitle);
        topbarRl = (RelativeLayout) contentContainer.findViewById(R.id.rv_topbar);
        topbarLineView = (View) contentContainer.findViewById(R.id.topbar_line_view);
        topbarSubmitBt = (Button) contentContainer.findViewById(R.id.btnSubmit);

        label1Tv = (TextView) contentContainer.findViewById(R.id.label1);
        label2Tv = (TextView) contentContainer.findViewById(R.id.label2);
        label3Tv = (TextView) contentContainer.findViewById(R.id.label3);


        // The tag lets onClick identify the submit button, since this view is the listener
        // registered on it.
        topbarSubmitBt.setTag(TAG_SUBMIT);
        topbarSubmitBt.setOnClickListener(this);


        // A null or empty text falls back to the pickerview_submit string resource. The title
        // falls back to an empty string instead.
        topbarSubmitBt.setText(TextUtils.isEmpty(topbarSubmitText) ? context.getResources().getString(R.string.pickerview_submit) : topbarSubmitText);
        topbarTitleTv.setText(TextUtils.isEmpty(topbarTitleTvText) ? "" : topbarTitleTvText);

        // Example: with no setTopbarSubmitColor call the field is 0, so the text becomes
        // 0xFF057DFF. A call with Color.TRANSPARENT, which is also 0, gives that same blue rather
        // than invisible text.
        topbarSubmitBt.setTextColor(topbarSubmitColor==0 ? pickerview_timebtn_nor : topbarSubmitColor);
        topbarTitleTv.setTextColor(topbarTitleColor==0 ? pickerview_topbar_title : topbarTitleColor);
        topbarRl.setBackgroundColor(topbarBackground == 0 ? pickerview_bg_topbar : topbarBackground);


        // The divider shares the submit button's default blue when no line colour is set.
        topbarLineView.setBackgroundColor(topbarLineColor == 0 ? pickerview_timebtn_nor : topbarLineColor);

        // TextView.setTextSize with a plain number uses scaled pixels (sp), so 17 means 17sp.
        topbarSubmitBt.setTextSize(topbarSubmitTextSize);
        topbarTitleTv.setTextSize(topbarTitleTextSize);

        // Labels are shown or hidden as a group; there is no per-label visibility.
        if (isShowLabel){
            label1Tv.setVisibility(VISIBLE);
            label2Tv.setVisibility(VISIBLE);
            label3Tv.setVisibility(VISIBLE);

            label1Tv.setText(TextUtils.isEmpty(label1) ? "" : label1);
            label2Tv.setText(TextUtils.isEmpty(label2) ? "" : label2);
            label3Tv.setText(TextUtils.isEmpty(label3) ? "" : label3);
            label1Tv.setTextColor(label1TextColor==0 ? pickerview_timebtn_nor : label1TextColor);
            label2Tv.setTextColor(label2TextTextColor==0 ? pickerview_timebtn_nor : label2TextTextColor);
            label3Tv.setTextColor(label3TextTextColor==0 ? pickerview_timebtn_nor : label3TextTextColor);
            // A label size of 0 means "not set" and keeps the layout's own size.
            if (label1TextTextSize != 0) label1Tv.setTextSize(label1TextTextSize);
            if (label2TextTextSize != 0) label2Tv.setTextSize(label2TextTextSize);
            if (label3TextTextSize != 0) label3Tv.setTextSize(label3TextTextSize);
            // When no background colour is given, the label background is transparent, so the
            // wheel area background shows through behind the label text.
            label1Tv.setBackgroundColor(label1TextBackgroudColor == 0 ? Color.TRANSPARENT : label1TextBackgroudColor);
            label2Tv.setBackgroundColor(label2TextBackgroudColor == 0 ? Color.TRANSPARENT : label2TextBackgroudColor);
            label3Tv.setBackgroundColor(label3TextBackgroudColor == 0 ? Color.TRANSPARENT : label3TextBackgroudColor);
        }else {
            // GONE also removes the labels from the layout, so the wheels can take up the space
            // they leave.
            label1Tv.setVisibility(GONE);
            label2Tv.setVisibility(GONE);
            label3Tv.setVisibility(GONE);
        }

        //滚轮布局
        LinearLayout optionspicker = (LinearLayout) contentContainer.findViewById(R.id.optionspicker);

        optionspicker.setBackgroundColor(pickViewBackgroundColor == 0 ? bgColor_default : pickViewBackgroundColor);

        // Every theme creates perfectOptions, but only theme "1" pushes the wheel settings into it.
        perfectOptions = new PerfectOptions<>(this, optionspicker);
        if ("1".equals(themeStyle)) {
            if (topbarTitleTv != null) {
                // Sets the title again, this time without the empty-string fallback used above.
                topbarTitleTv.setText(topbarTitleTvText);
            }
            perfectOptions.setContentImage(img1,img2,img3);
            // Starting positions are pushed before any setPicker call, because setPicker can only
            // run after this constructor returns.
            perfectOptions.setOption(option1,option2,option3);
            perfectOptions.setpickContentTextSize(pickContentTextSize);
            perfectOptions.setPickContentSelectedBackGroundColor(pickContentSelectedBackGroundColor);
            perfectOptions.setPickContentTextColor(pickContentTextColor);
            perfectOptions.setPickContentSelectedTextColor(pickContentSelectedTextColor);
        }
    }

    protected void initViews(int backgroundColor) {
        // With attachToRoot true, inflate returns the parent it was given, so rootView is this
        // view itself with the base layout's children added.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, this, true);
        // 0 leaves the background that layout_basepickerview defines.
        if(backgroundColor != 0) {
            rootView.setBackgroundColor(backgroundColor);
        }
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
    }

    protected void init() {
        // Both animations are loaded once, using the current gravity. Changing gravity afterwards
        // would not reload them.
        inAnim = getInAnimation();
        outAnim = getOutAnimation();


    }

    /**
     * @描述: 加载出场动画
     */
    public Animation getInAnimation() {
        // The boolean selects the entering animation (true) or the exiting one (false);
        // getOutAnimation differs only in passing false.
        int res = OptionsViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * @描述: 加载退场动画
     */
    public Animation getOutAnimation() {
        int res = OptionsViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * 返回数据
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            // Indexes 0 to 2 are read, so getCurrentItems must return at least three entries even
            // when fewer wheel levels are in use.
            int[] optionsCurrentItems = perfectOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Receives the three current wheel indices, one per level, from returnData.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }


    /**
     * Collects settings through chained setters, each returning this; build() then creates the
     * view. Every String colour setter goes through Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse, such as a name without "#RRGGBB" or
     * "#AARRGGBB" form.
     */
    public static class Builder {
        private Context context;
        private String themeStyle;
        private OnOptionsSelectListener optionsSelectListener;
        /**
         * initView replaces whatever value is set here with R.layout.perfect_options, so this
         * value does not change the inflated layout.
         */
        private int layoutRes = R.layout.perfect_options;
        private int pickViewBackgroundColor;

        private int topbarBackground;
        private String topbarSubmitText;       //确定按钮文本
        private String topbarCancelBtnText;       //取消按钮文本
        private String topbarTitleTvText;          //标题
        private int topbarSubmitColor;
        private int topbarCancelColor;
        private int topbarTitleColor;
        private int topbarLineColor;
        private int rootBackgroundColor;

        /**
         * The same defaults as the view's own fields; unlike the colours, these sizes are applied
         * even when left unchanged.
         */
        private int topbarSubmitTextSize = 17;
        private int topbarTitleTextSize = 18;


        private boolean isShowLabel = true;
        private String label1;
        private String label2;
        private String label3;

        private int label1TextColor;
        private int label2TextTextColor;
        private int label3TextTextColor;

        /**
         * 0 leaves the label's size as the layout defines it.
         */
        private int label1TextTextSize;
        private int label2TextTextSize;
        private int label3TextTextSize;

        private int label1TextBackgroudColor;
        private int label2TextBackgroudColor;
        private int label3TextBackgroudColor;

        /**
         * Handed to perfectOptions only for theme "1".
         */
        private int pickContentTextSize = 18;
        private int option1; //  选择1
        private int option2;  //  选择2
        private int option3; //   选择3
        private Drawable img1;
        private Drawable img2;
        private Drawable img3;
        private int pickContentTextColor;
        private int pickContentSelectedTextColor;
        private int pickContentSelectedBackGroundColor;

        /**
         * @param context                上下文
         * @param optionsSelectListener 选择项点击事件监听者
         */
        public Builder(Context context, OnOptionsSelectListener optionsSelectListener) {
            this.context = context;
            this.optionsSelectListener = optionsSelectListener;
        }
        /**
         * Only the exact string "1" turns on the wheel setup in initView. Any other value,
         * including null, builds a picker whose wheels keep their default settings.
         */
        public Builder setThemeStyle(String themeStyle) {
            this.themeStyle = themeStyle;
            return this;
        }

        /**
         * 0 gives the top bar 0xFFF5F5F5.
         */
        public Builder setTopbarBackground(int topbarBackground) {
            this.topbarBackground = topbarBackground;
            return this;
        }

        public Builder setTopbarBackground(String topbarBackground) {
            this.topbarBackground = Color.parseColor(topbarBackground);
            return this;
        }

        /**
         * 0 gives the wheel area bgColor_default, white.
         */
        public Builder setPickViewBackgroundColor(int pickViewBackgroundColor) {
            this.pickViewBackgroundColor = pickViewBackgroundColor;
            return this;
        }

        public Builder setPickViewBackgroundColor(String pickViewBackgroundColor) {
            this.pickViewBackgroundColor = Color.parseColor(pickViewBackgroundColor);
            return this;
        }

        /**
         * A null or empty value shows the pickerview_submit string resource instead.
         */
        public Builder setTopbarSubmitText(String topbarSubmitText) {
            this.topbarSubmitText = topbarSubmitText;
            return this;
        }
        public Builder setTopbarCancelBtnText(String topbarCancelBtnText) {
            this.topbarCancelBtnText = topbarCancelBtnText;
            return this;
        }
        public Builder setTopbarSubmitColor(int topbarSubmitColor) {
            this.topbarSubmitColor = topbarSubmitColor;
            return this;
        }

        /**
         * A null or empty value shows an empty title, except with theme "1", where the value is
         * set on the title as given.
         */
        public Builder setTopbarTitleTvText(String topbarTitleTvText) {
            this.topbarTitleTvText = topbarTitleTvText;
            return this;
        }

        public Builder setTopbarCancelColor(int topbarCancelColor) {
            this.topbarCancelColor = topbarCancelColor;
            return this;
        }

        public Builder setTopbarSubmitColor(String topbarSubmitColor) {
            this.topbarSubmitColor = Color.parseColor(topbarSubmitColor);
            return this;
        }

        public Builder setTopbarTitleColor(int topbarTitleColor) {
            this.topbarTitleColor = topbarTitleColor;
            return this;
        }

        public Builder setTopbarTitleColor(String topbarTitleColor) {
            this.topbarTitleColor = Color.parseColor(topbarTitleColor);
            return this;
        }

        public Builder setTopbarLineColor(int topbarLineColor) {
            this.topbarLineColor = topbarLineColor;
            return this;
        }

        public Builder setTopbarLineColor(String topbarLineColor) {
            this.topbarLineColor = Color.parseColor(topbarLineColor);
            return this;
        }

        /**
         * 0 keeps the base layout's background, since initViews only sets the colour when it is
         * non-zero.
         */
        public Builder setRootBackgroundColor(int rootBackgroundColor) {
            this.rootBackgroundColor = rootBackgroundColor;
            return this;
        }

        public Builder setRootBackgroundColor(String rootBackgroundColor) {
            this.rootBackgroundColor = Color.parseColor(rootBackgroundColor);
            return this;
        }

        public Builder setTopbarSubmitTextSize(int topbarSubmitTextSize) {
            this.topbarSubmitTextSize = topbarSubmitTextSize;
            return this;
        }

        public Builder setTopbarTitleTextSize(int topbarTitleTextSize) {
            this.topbarTitleTextSize = topbarTitleTextSize;
            return this;
        }

        /**
         * false hides all three labels with GONE, and their texts, colours and sizes are then
         * never applied.
         */
        public Builder isShowLabel(boolean isShowLabel) {
            this.isShowLabel = isShowLabel;
            return this;
        }

        /**
         * Each label is matched to a wheel by position. A null or empty label shows as empty text.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        /**
         * Each 0 entry becomes the default blue 0xFF057DFF for that label alone.
         */
        public Builder setLabelsTextColor(int label1TextColor, int label2TextTextColor, int label3TextTextColor) {
            this.label1TextColor = label1TextColor;
            this.label2TextTextColor = label2TextTextColor;
            this.label3TextTextColor = label3TextTextColor;
            return this;
        }

        public Builder setLabelsTextColor(String label1TextColor, String label2TextTextColor, String label3TextTextColor) {
            this.label1TextColor = Color.parseColor(label1TextColor);
            this.label2TextTextColor = Color.parseColor(label2TextTextColor);
            this.label3TextTextColor = Color.parseColor(label3TextTextColor);
            return this;
        }

        /**
         * Sizes are in sp; a 0 entry keeps that label's layout size.
         */
        public Builder setLabelsTextTextSize(int label1TextTextSize, int label2TextTextSize, int label3TextTextSize) {
            this.label1TextTextSize = label1TextTextSize;
            this.label2TextTextSize = label2TextTextSize;
            this.label3TextTextSize = label3TextTextSize;
            return this;
        }

        public Builder setLabelsTextBackgroudColor(int label1TextBackgroudColor, int label2TextBackgroudColor, int label3TextBackgroudColor) {
            this.label1TextBackgroudColor = label1TextBackgroudColor;
            this.label2TextBackgroudColor = label2TextBackgroudColor;
            this.label3TextBackgroudColor = label3TextBackgroudColor;
            return this;
        }

        public Builder setLabelsTextBackgroudColor(String label1TextBackgroudColor, String label2TextBackgroudColor, String label3TextBackgroudColor) {
            this.label1TextBackgroudColor = Color.parseColor(label1TextBackgroudColor);
            this.label2TextBackgroudColor = Color.parseColor(label2TextBackgroudColor);
            this.label3TextBackgroudColor = Color.parseColor(label3TextBackgroudColor);
            return this;
        }


        /**
         * Zero-based starting indices for the three wheels, applied only when themeStyle is "1".
         */
        public Builder setOption(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }
        /**
         * Passed to perfectOptions.setContentImage only for theme "1"; nulls are passed along
         * unchanged.
         */
        public Builder setContentImage(Drawable img1, Drawable img2, Drawable img3) {
            this.img1= img1;
            this.img2= img2;
            this.img3= img3;
            return this;
        }

        /**
         * Like the other pickContent setters below, this is applied only for theme "1" and has no
         * 0 fallback in this class.
         */
        public Builder setPickContentSelectedTextColor(int pickContentSelectedTextColor) {
            this.pickContentSelectedTextColor = pickContentSelectedTextColor;
            return this;
        }

        public Builder setPickContentSelectedTextColor(String pickContentSelectedTextColor) {
            this.pickContentSelectedTextColor = Color.parseColor(pickContentSelectedTextColor);
            return this;
        }

        public Builder setPickContentSelectedBackGroundColor(int pickContentSelectedBackGroundColor) {
            this.pickContentSelectedBackGroundColor = pickContentSelectedBackGroundColor;
            return this;
        }

        public Builder setPickContentSelectedBackGroundColor(String pickContentSelectedBackGroundColor) {
            this.pickContentSelectedBackGroundColor = Color.parseColor(pickContentSelectedBackGroundColor);
            return this;
        }

        public Builder setPickContentTextColor(int pickContentTextColor) {
            this.pickContentTextColor = pickContentTextColor;
            return this;
        }
        public Builder setPickContentTextColor(String pickContentTextColor) {
            this.pickContentTextColor = Color.parseColor(pickContentTextColor);
            return this;
        }
        public Builder setpickContentTextSize(int pickContentTextSize) {
            this.pickContentTextSize = pickContentTextSize;
            return this;
        }

        /**
         * Returns a fully inflated view with perfectOptions already created. It is not yet
         * attached to any parent, and setPicker still has to be called with the item lists.
         */
        public PerfectOptionsView build() {
            return new PerfectOptionsView<>(this);
        }
    }
}
