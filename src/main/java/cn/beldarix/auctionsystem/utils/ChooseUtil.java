/*
 * Builds preconfigured pickers from the PickerView library: a three-level linked area picker, two
 * single-column option pickers and a date-time picker. Each builder sets the same submit and
 * cancel labels, text sizes and line spacing, and lets a tap outside cancel the picker. Each
 * returns the built picker without showing it, so the caller decides when to call show. The picked
 * values reach the caller only through the listener it passes in.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Context;

import cn.beldarix.auctionsystem.beans.Area;

import com.bigkoo.pickerview2.OptionsPickerView;
import com.bigkoo.pickerview2.TimePickerView;

import java.util.Calendar;
import java.util.List;

import evvolin.com.R;

/**
 * Holds only static factories and no state, so each call yields an independent picker.
 */
public class ChooseUtil {

    /**
     * 初始化城市选择器
     *
     * @param context
     * @param typeArrayList  一及分类
     * @param middleArrayList  二级分类
     * @param minArrayList 三级分类
     * @return
     */
    public static OptionsPickerView initCityPickView(Context context, final List<Area> typeArrayList, final List<List<Area>> middleArrayList, final List<List<List<Area>>> minArrayList, OptionsPickerView.OnOptionsSelectListener optionsSelect) {
        //条件选择器初始化
        OptionsPickerView cityPickView = new OptionsPickerView.Builder(context, optionsSelect)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(16)
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // With linkage on, the three lists are read in parallel: middleArrayList.get(i) holds the
        // children of typeArrayList.get(i), and minArrayList.get(i).get(j) holds the children of
        // that child. For example, picking index 1 in the first column fills the second column
        // from middleArrayList.get(1). The wheels start on the first item of each column, as set
        // by setSelectOptions(0, 0, 0).
        cityPickView.setPicker(typeArrayList, middleArrayList, minArrayList);
        return cityPickView;
    }

    /**
     * 初始化数字选择器
     *
     * @param context
     * @param title
     * @param options
     * @param optionsSelect
     * @return
     */
    public static OptionsPickerView initNumPickerView(Context context, String title, List<String> options, OptionsPickerView.OnOptionsSelectListener optionsSelect) {
        // Uses the same colours as the freight and time pickers, with the centre row highlighted
        // in mainBlue. setSelectOptions(2, 0, 0) starts the wheel on the third entry, index 2.
        OptionsPickerView numPickerView = new OptionsPickerView.Builder(context, optionsSelect)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.blackText))
                .setSubmitColor(context.getResources().getColor(R.color.mainBlue))
                .setCancelColor(context.getResources().getColor(R.color.blackText))
                .setTextColorCenter(context.getResources().getColor(R.color.mainBlue))
                .setTextColorOut(context.getResources().getColor(R.color.blackText))
                .setContentTextSize(16)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(2, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // A single list gives a one-column picker, so only the first selection index matters to
        // the listener.
        numPickerView.setPicker(options);
        return numPickerView;
    }
    /**
     * 初始化
     *
     * @param context
     * @param optionsSelect
     * @return
     */
    public static OptionsPickerView initFreightPickerView(Context context, List<String> options, OptionsPickerView.OnOptionsSelectListener optionsSelect) {
        // Configured exactly like initNumPickerView, including the start at index 2, so the two
        // differ only in the list the caller passes.
        OptionsPickerView freightPickerView = new OptionsPickerView.Builder(context, optionsSelect)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.blackText))
                .setSubmitColor(context.getResources().getColor(R.color.mainBlue))
                .setCancelColor(context.getResources().getColor(R.color.blackText))
                .setTextColorCenter(context.getResources().getColor(R.color.mainBlue))
                .setTextColorOut(context.getResources().getColor(R.color.blackText))
                .setContentTextSize(16)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(2, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        freightPickerView.setPicker(options);
        return freightPickerView;
    }

    /**
     * 通用的时间选择器
     *
     * @param context
     * @param selectListener
     * @return
     */
    public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener selectListener, String title, Calendar startDate, Calendar endDate) {
        // The setType array below shows the year, month, day, hour and minute wheels and hides
        // seconds.
        TimePickerView timePickView = new TimePickerView.Builder(context, selectListener)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2.0f)
                //显示样式
                .setTitleColor(context.getResources().getColor(R.color.blackText))
                .setSubmitColor(context.getResources().getColor(R.color.mainBlue))
                .setCancelColor(context.getResources().getColor(R.color.blackText))
                .setTextColorCenter(context.getResources().getColor(R.color.mainBlue))
                .setTextColorOut(context.getResources().getColor(R.color.blackText))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        // isCyclic(true) lets each wheel wrap around, and setRangDate limits the choice to times
        // from startDate through endDate. The title is the only text that changes from call to
        // call.
        return timePickView;
    }
}
