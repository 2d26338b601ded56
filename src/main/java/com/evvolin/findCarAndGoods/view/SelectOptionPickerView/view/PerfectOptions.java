/*
 * Drives a three-level option picker built from three SuperRecyclerView lists and three tab
 * TextViews inside one view. setOption stores the preselected positions. setPicker then takes
 * cascaded data, where level-two lists belong to level-one items and level-three lists to
 * level-one/level-two pairs. It builds the adapters and adds listeners that refill the next list
 * when an item is chosen. setNPicker instead takes three flat lists and adds no listeners. Tapping
 * a tab shows only that level's list, and choosing a final item calls picker2View.returnData;
 * getCurrentItems reports the chosen positions.
 */
package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.view;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.adapter.OptionsSelectedAdapter;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces.OnOptionsSelectedListener;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces.OptionsViewData;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;
import java.util.Locale;

/**
 * T is the item type; getContentText turns each item into tab text.
 */
public class PerfectOptions<T> implements View.OnClickListener {

    /**
     * Root layout from the constructor; its context builds every adapter, and it schedules the
     * delayed returnData call.
     */
    private View view;
    private SuperRecyclerView srv1;
    private SuperRecyclerView srv2;
    private SuperRecyclerView srv3;
    private TextView text1;
    private TextView text2;
    private TextView text3;

    /**
     * mOptions2Items.get(i) is the level-two list for level-one position i, and
     * mOptions3Items.get(i).get(j) is the level-three list for the pair (i, j).
     */
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    /**
     * Flat lists used by setNPicker; they don't depend on the level-one choice.
     */
    private List<T> N_mOptions2Items; //新的三级联动数据
    private List<T> N_mOptions3Items;

    /**
     * Rebuilt by every setPicker or setNPicker call; onClick and getCurrentItems read their
     * current items, so a picker must be set first.
     */
    private OptionsSelectedAdapter optionsSelectedAdapter1;
    private OptionsSelectedAdapter optionsSelectedAdapter2;
    private OptionsSelectedAdapter optionsSelectedAdapter3;

    /**
     * Set to 200 by setPicker and to 50 by setNPicker.
     */
    public Long second = 200L;
    public Drawable img1;
    public Drawable img2;
    public Drawable img3;
    public int pickContentTextColor;
    public int pickContentSelectedTextColor;
    public int pickContentSelectedBackGroundColor;
    public int pickContentTextSize;

    /**
     * isShowN is true while level N has data from the last setup call; onClick and the listeners
     * check it before touching that level's list.
     */
    private boolean isShow1;
    private boolean isShow2;
    private boolean isShow3;
    /**
     * isClick1 is set when the first tab is tapped and cleared by the level-one listener, which
     * then resets the level-two tab to its prompt text.
     */
    private boolean isClick1;
    private boolean isClick2;
    private boolean isClick3;
    /**
     * Set true by init when a level was built from a preselected position; init reads them at its
     * end to make levels two and three visible.
     */
    private boolean isShowNow1;
    private boolean isShowNow2;
    private boolean isShowNow3;

    private OnOptionsSelectedListener option1WheelListener;
    private OnOptionsSelectedListener option2WheelListener;
    private OnOptionsSelectedListener option3WheelListener;
    /**
     * Owner view whose returnData is called once a final level is chosen.
     */
    private PerfectOptionsView picker2View;

    /**
     * Preselected positions from setOption; as int fields they start at 0, so level one is
     * preselected at position 0 unless setOption passes -1.
     */
    private int option1;
    private int option2;
    private int option3;

    /**
     * The layout must contain the srv1 to srv3 and text1 to text3 ids; all three tabs route their
     * taps to onClick.
     */
    public PerfectOptions(PerfectOptionsView picker2View, View view) {
        this.view = view;
        this.picker2View = picker2View;
        srv1 = (SuperRecyclerView) view.findViewById(R.id.srv1);
        srv2 = (SuperRecyclerView) view.findViewById(R.id.srv2);
        srv3 = (SuperRecyclerView) view.findViewById(R.id.srv3);
        // Each list gets a vertical LinearLayoutManager, which onClick and init cast back to
        // scroll a list so its current item sits at the top.
        srv1.setLayoutManager(new LinearLayoutManager(view.getContext()));
        srv2.setLayoutManager(new LinearLayoutManager(view.getContext()));
        srv3.setLayoutManager(new LinearLayoutManager(view.getContext()));
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    /**
     * Only the stored view changes; the lists and tabs keep the views found in the constructor,
     * while adapters built later take their context from this view.
     */
    public void setView(View view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Each tab shows only its own list and scrolls the hidden lists back to their adapters'
        // current items, so they open at the selection when shown again.
        switch (v.getId()) {
            case R.id.text1:
                srv2.setVisibility(View.GONE);
                srv3.setVisibility(View.GONE);
                // Marks that level one was reopened, so the next level-one pick clears the
                // level-two choice.
                isClick1 = true;
                srv1.setVisibility(View.VISIBLE);
                // The level-two and level-three scrolls are guarded by the isShow flags because
                // those levels may have no data.
                if (isShow2) {
                    ((LinearLayoutManager) srv2.getRecyclerView().getLayoutManager())
                            .scrollToPositionWithOffset(optionsSelectedAdapter2.getCurrentItem(), 0);
                }
                if (isShow2 && isShow3) {
                    ((LinearLayoutManager) srv3.getRecyclerView().getLayoutManager())
                            .scrollToPositionWithOffset(optionsSelectedAdapter3.getCurrentItem(), 0);
                }
                break;
            // The level-one scroll below has no isShow guard, so optionsSelectedAdapter1 must
            // already exist from a setup call with level-one data.
            case R.id.text2:
                srv1.setVisibility(View.GONE);
                srv3.setVisibility(View.GONE);
                srv2.setVisibility(View.VISIBLE);
                isClick2 = true;
                ((LinearLayoutManager) srv1.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(optionsSelectedAdapter1.getCurrentItem(), 0);
                if (isShow3) {
                    ((LinearLayoutManager) srv3.getRecyclerView().getLayoutManager())
                            .scrollToPositionWithOffset(optionsSelectedAdapter3.getCurrentItem(), 0);
                }
                break;
            case R.id.text3:
                srv1.setVisibility(View.GONE);
                srv2.setVisibility(View.GONE);
                srv3.setVisibility(View.VISIBLE);
                isClick3 = true;
                ((LinearLayoutManager) srv1.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(optionsSelectedAdapter1.getCurrentItem(), 0);
                ((LinearLayoutManager) srv2.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(optionsSelectedAdapter2.getCurrentItem(), 0);
                break;
        }
    }

    //显示联级选择器
    public void setPicker(List<T> options1Items,
                          List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {

        // Call setOption first, because init reads option1 to option3. Example: setOption(2, 1, 0)
        // then setPicker preselects level one at 2, builds level two from mOptions2Items.get(2)
        // with item 1 current, and builds level three from mOptions3Items.get(2).get(1) with item
        // 0 current.
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.second = 200L;
        init();
        // Listeners go onto the adapters that init has just created, so this call must come after
        // init.
        addListener();
    }

    /**
     * 初始化选择器
     */
    private void init() {

        //初始化选项1
        if (mOptions1Items != null && mOptions1Items.size() > 0) {
            srv1.setVisibility(View.VISIBLE);
            optionsSelectedAdapter1 = new OptionsSelectedAdapter(view.getContext(), this, mOptions1Items);
            srv1.setAdapter(optionsSelectedAdapter1);
            // Position -1 means no selection: nothing is highlighted and the list is not scrolled.
            if (option1 > -1) {
                setSrvCurrentItem(optionsSelectedAdapter1, option1);
                ((LinearLayoutManager) srv1.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(option1, 0);
            } else {
                setSrvCurrentItem(optionsSelectedAdapter1, -1);
            }
            isShow1 = true;
            isShowNow1 = true;
        } else {
            isShow1 = false;
            srv1.setVisibility(View.GONE);
        }

        //初始化第二级

        if (mOptions2Items != null && mOptions2Items.size() > 0) {
            // Level two is preselected only when level one has data and both option1 and option2
            // are at least 0; it then shows the level-two list belonging to option1.
            if (mOptions1Items != null && mOptions1Items.size() > 0 && option1 > -1 && option2 > -1) {
                // The list stays hidden while its adapter is filled and is made visible only at
                // the end of init, through isShowNow2.
                srv2.setVisibility(View.GONE);
                optionsSelectedAdapter2 = new OptionsSelectedAdapter(view.getContext(), this, mOptions2Items.get(option1));
                setSrvCurrentItem(optionsSelectedAdapter2, option2);
                srv2.setAdapter(optionsSelectedAdapter2);
                ((LinearLayoutManager) srv2.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(option2, 0);
                isShowNow2 = true;
            } else {
                // Without a preselection, the adapter holds the first level-one item's sublist
                // with nothing selected, and the list stays hidden until a level-one item is
                // picked.
                srv2.setVisibility(View.GONE);
                optionsSelectedAdapter2 = new OptionsSelectedAdapter(view.getContext(), this, mOptions2Items.get(0));
                setSrvCurrentItem(optionsSelectedAdapter2, -1);
                srv2.setAdapter(optionsSelectedAdapter2);
            }
            isShow2 = true;

        } else {
            isShow2 = false;
            srv2.setVisibility(View.GONE);
        }

        //初始化第三级

        if (mOptions3Items != null && mOptions3Items.size() > 0) {

            // Level three needs all three positions to be at least 0 and reads its list from
            // mOptions3Items.get(option1).get(option2).
            if (mOptions1Items != null && mOptions1Items.size() > 0 && mOptions2Items != null && mOptions2Items.size() > 0 && option1 > -1 && option2 > -1 && option3 > -1) {
                srv3.setVisibility(View.GONE);
                optionsSelectedAdapter3 = new OptionsSelectedAdapter(view.getContext(), this, mOptions3Items.get(option1).get(option2));
                srv3.setAdapter(optionsSelectedAdapter3);
                setSrvCurrentItem(optionsSelectedAdapter3, option3);
                ((LinearLayoutManager) srv3.getRecyclerView().getLayoutManager())
                        .scrollToPositionWithOffset(option3, 0);
                isShowNow3 = true;
            } else {
                srv3.setVisibility(View.GONE);
                // This fallback reads the very first level-three list, so mOptions3Items.get(0)
                // must hold at least one entry.
                optionsSelectedAdapter3 = new OptionsSelectedAdapter(view.getContext(), this, mOptions3Items.get(0).get(0));
                setSrvCurrentItem(optionsSelectedAdapter3, -1);
                srv3.setAdapter(optionsSelectedAdapter3);
            }
            isShow3 = true;

        } else {
            isShow3 = false;
            srv3.setVisibility(View.GONE);
        }

        // Visibility is set last, so levels two and three appear only when init built them from
        // preselected positions.
        if (isShowNow2) srv2.setVisibility(View.VISIBLE); //显示第二级
        if (isShowNow3) srv3.setVisibility(View.VISIBLE); //显示第三级
    }

    /**
     * Null-safe wrapper, so a level whose adapter was never built is skipped.
     */
    private void setSrvCurrentItem(OptionsSelectedAdapter adapter, int index) {
        if (adapter != null) {
            adapter.setCurrentItem(index);
        }
    }


    //设置新的选项
    public void setNPicker(List<T> options1Items,
                           List<T> options2Items,
                           List<T> options3Items) {
        // Only the level-one list shares a field with setPicker; mOptions2Items and mOptions3Items
        // keep what setPicker stored, and no listeners are added, so a pick in one list refills no
        // other.
        this.mOptions1Items = options1Items;
        this.N_mOptions2Items = options2Items;
        this.N_mOptions3Items = options3Items;
        this.second = 50L;
        initNPicker();
    }

    /**
     * 初始化新的选择器数据
     */
    private void initNPicker() {
        //初始化选项1
        if (mOptions1Items != null && mOptions1Items.size() > 0) {
            // The stored option is applied to the adapter built from the new list.
            optionsSelectedAdapter1 = new OptionsSelectedAdapter(view.getContext(), this, mOptions1Items);
            setSrvCurrentItem(optionsSelectedAdapter1, option1);
            srv1.setAdapter(optionsSelectedAdapter1);
            srv1.setVisibility(View.VISIBLE);
            isShow1 = true;
        } else {
            isShow1 = false;
            srv1.setVisibility(View.GONE);
        }

        //初始化第二级
        if (N_mOptions2Items != null && N_mOptions2Items.size() > 0) {
            // Unlike init, each level is shown right away with option2 or option3 as its current
            // item, since flat lists don't depend on the level-one choice.
            srv2.setVisibility(View.VISIBLE);
            optionsSelectedAdapter2 = new OptionsSelectedAdapter(view.getContext(), this, N_mOptions2Items);
            setSrvCurrentItem(optionsSelectedAdapter2, option2);
            srv2.setAdapter(optionsSelectedAdapter2);
            isShow2 = true;
        } else {
            isShow2 = false;
            srv2.setVisibility(View.GONE);
        }

        //初始化第三级
        if (N_mOptions3Items != null && N_mOptions3Items.size() > 0) {
            srv3.setVisibility(View.VISIBLE);
            optionsSelectedAdapter3 = new OptionsSelectedAdapter(view.getContext(), this, N_mOptions3Items);
            setSrvCurrentItem(optionsSelectedAdapter3, option3);
            srv3.setAdapter(optionsSelectedAdapter3);
            isShow3 = true;
        } else {
            srv3.setVisibility(View.GONE);
            isShow3 = false;
        }
    }


    //设置选中的item位置
    public void setOption(int option1, int option2, int option3) {
        // Only stores the positions; they take effect on the next setPicker or setNPicker call.
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    /**
     * These setters only store values in the public fields and refresh no list.
     */
    public void setContentImage(Drawable img1, Drawable img2, Drawable img3) {
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
    }

    public void setPickContentTextColor(int pickContentTextColor) {
        this.pickContentTextColor = pickContentTextColor;
    }

    public void setPickContentSelectedTextColor(int pickContentSelectedTextColor) {
        this.pickContentSelectedTextColor = pickContentSelectedTextColor;
    }

    public void setPickContentSelectedBackGroundColor(int pickContentSelectedBackGroundColor) {
        this.pickContentSelectedBackGroundColor = pickContentSelectedBackGroundColor;
    }

    public void setpickContentTextSize(int pickContentTextSize) {
        this.pickContentTextSize = pickContentTextSize;
    }

    //返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2
    public int[] getCurrentItems() {
        // A level without data reports 0 for level one or two, and -1 for level three.
        int[] currentItems = new int[3];
        if (mOptions1Items != null && mOptions1Items.size() > 0) {
            currentItems[0] = optionsSelectedAdapter1.getCurrentItem();
        } else {
            currentItems[0] = 0;
        }

        // Cascaded data is checked before the flat lists, and setNPicker does not clear
        // mOptions2Items. A level-two index past the end of the chosen level-one sublist falls
        // back to 0: with a sublist of 3 and a current item of 5, the result is 0.
        if (mOptions2Items != null && mOptions2Items.size() > 0) {
            currentItems[1] = optionsSelectedAdapter2.getCurrentItem() > mOptions2Items.get(currentItems[0]).size() - 1 ? 0 : optionsSelectedAdapter2.getCurrentItem();
        } else if (N_mOptions2Items != null && N_mOptions2Items.size() > 0) {
            currentItems[1] = optionsSelectedAdapter2.getCurrentItem();
        } else {
            currentItems[1] = 0;
        }

        if (mOptions3Items != null && mOptions3Items.size() > 0) {
            // A null level-three entry for the chosen pair yields -1, meaning that pair has no
            // third level.
            if (mOptions3Items.get(currentItems[0]).get(currentItems[1]) != null) {
                currentItems[2] = optionsSelectedAdapter3.getCurrentItem() > mOptions3Items.get(currentItems[0]).get(currentItems[1]).size() - 1 ? 0 : optionsSelectedAdapter3.getCurrentItem();
            } else {
                currentItems[2] = -1;
            }
        } else if (N_mOptions3Items != null && N_mOptions3Items.size() > 0) {
            // With flat lists, the adapter's position is returned unchecked.
            currentItems[2] = optionsSelectedAdapter3.getCurrentItem();
        } else {
            currentItems[2] = -1;
        }
        return currentItems;
    }

    /**
     * Listeners are added only for cascaded data that has a level two. Level one refills level
     * two; level two refills level three or finishes; level three finishes.
     */
    private void addListener() {
        if (mOptions2Items != null && mOptions2Items.size() > 0) { //初始化第一级添加对第二级的监听,初始化了第2级数据
            option1WheelListener = new OnOptionsSelectedListener() {
                @Override
                public void onOptionsSelected(int index, boolean auto) {
                    //自动滚动第一级不监听
                    if (auto) {
                        return;
                    }

                    if (mOptions2Items != null) {
                        //记录上次选中第一级的第二级位置，避免数组越界
                        int itemptions2 = optionsSelectedAdapter2.getCurrentItem();

                        // The kept level-two position is clamped to the new sublist's last index:
                        // a current item of 6 in a sublist of 4 becomes 3, and an empty sublist
                        // gives -1, which forces the reset below.
                        if (itemptions2 >= mOptions2Items.get(index).size() - 1) {
                            itemptions2 = mOptions2Items.get(index).size() - 1;
                        }

                        text1.setText(getContentText(mOptions1Items.get(index)));

                        //点击其它 重置位置下标
                        if (isClick1 || itemptions2 == -1) {
                            // Reached when the first tab was tapped or no level-two item can be
                            // kept; the level-two tab then shows the prompt text and no level-two
                            // item stays highlighted.
                            text2.setVisibility(View.VISIBLE);
                            text2.setText("请选择");
                            isClick1 = false;
                            itemptions2 = -1;
                        }


                        // When srv2 is already visible, the kept position is applied before the
                        // new sublist is loaded; otherwise the list is only loaded and shown,
                        // leaving its current item unchanged.
                        if (isShow2 && srv2.getVisibility() == View.VISIBLE) {
                            setSrvCurrentItem(optionsSelectedAdapter2, itemptions2);
                            optionsSelectedAdapter2.addData(mOptions2Items.get(index));
                        } else {
                            srv2.setVisibility(View.VISIBLE);
                            optionsSelectedAdapter2.addData(mOptions2Items.get(index));
                        }


                        // A visible level-three list is reloaded for the kept level-two position
                        // and then hidden until a level-two pick shows it again. Otherwise level
                        // three shows the first sublist of the new level-one item, unless that
                        // entry is null, meaning there is no third level.
                        if (isShow2 && isShow3 && srv3.getVisibility() == View.VISIBLE) {
                            optionsSelectedAdapter3.addData(mOptions3Items.get(index).get(itemptions2));
                            srv3.setVisibility(View.GONE);
                        } else if (isShow2 && isShow3) {

                            if (mOptions3Items.get(index).get(0) == null) {
                                srv3.setVisibility(View.GONE);
                            } else {
                                optionsSelectedAdapter3.addData(mOptions3Items.get(index).get(0));
                                srv3.setVisibility(View.VISIBLE);
                            }

                        } else {
                            srv3.setVisibility(View.GONE);
                        }
                    }

                }
            };
            // Attached to the level-one adapter that init created, which is why addListener runs
            // after init.
            optionsSelectedAdapter1.setOnOptionsSelectedListener(option1WheelListener);
            if (mOptions2Items != null && mOptions2Items.size() > 0) {
                //滚动完第二级 判断有无第三级 如果有添加监听获取选中位置 第三级数组越界处理
                option2WheelListener = new OnOptionsSelectedListener() {
                    @Override
                    public void onOptionsSelected(int index, boolean reverse) {
                        // The level-one position is read from its adapter at selection time, since
                        // level-two items belong to that level-one item.
                        int selectOptions1 = optionsSelectedAdapter1.getCurrentItem();
                        text2.setVisibility(View.VISIBLE);
                        text2.setText(getContentText(mOptions2Items.get(selectOptions1).get(index)));

                        // Both positions are clamped to the last valid index before the
                        // level-three lookup; for example, a level-one position of 7 with 5
                        // level-three groups becomes 4.
                        if (mOptions3Items != null && mOptions3Items.size() > 0) {
                            //数组越界处理
                            if (selectOptions1 >= mOptions3Items.size() - 1) {
                                selectOptions1 = mOptions3Items.size() - 1;
                            }
                            if (index >= mOptions2Items.get(selectOptions1).size() - 1) {
                                index = mOptions2Items.get(selectOptions1).size() - 1;
                            }

                            // The previous level-three position is clamped the same way against
                            // the new level-three list.
                            int item3Options = optionsSelectedAdapter3.getCurrentItem();

                            if (mOptions3Items.get(selectOptions1).get(index) != null) {
                                if (item3Options >= mOptions3Items.get(selectOptions1).get(index).size() - 1) {
                                    item3Options = mOptions3Items.get(selectOptions1).get(index).size() - 1;
                                }

                                // If the list is visible, the clamped level-three position is
                                // applied and the list is refilled; if hidden, it is refilled and
                                // shown.
                                if (isShow2 && isShow3 && srv3.getVisibility() == View.VISIBLE) {
                                    setSrvCurrentItem(optionsSelectedAdapter3, item3Options);
                                    optionsSelectedAdapter3.addData(mOptions3Items.get(optionsSelectedAdapter1.getCurrentItem()).get(index));
                                } else if (isShow2 && isShow3) {
                                    optionsSelectedAdapter3.addData(mOptions3Items.get(optionsSelectedAdapter1.getCurrentItem()).get(index));
                                    srv3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A null level-three entry makes the level-two pick final: srv3 is
                                // hidden and the result is returned 100 ms later through the
                                // view's message queue.
                                srv3.setVisibility(View.GONE);
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        picker2View.returnData();
                                    }
                                }, 100);
                            }

                            if (mOptions3Items == null || mOptions3Items.size() <= 0) {
                                picker2View.returnData();
                            }
                        }

                        // Without level-three data, the level-two pick is final and the result is
                        // returned at once.
                        if (mOptions3Items == null || mOptions3Items.size() <= 0) {
                            picker2View.returnData();
                        }
                    }
                };
                optionsSelectedAdapter2.setOnOptionsSelectedListener(option2WheelListener);
            }

            // Level three gets its listener only when third-level data exists.
            if (mOptions3Items != null && mOptions3Items.size() > 0) {
                option3WheelListener = new OnOptionsSelectedListener() {
                    @Override
                    public void onOptionsSelected(int index, boolean reverse) {
                        // Any level-three pick completes the selection.
                        if (mOptions3Items != null || mOptions3Items.size() >= 0) {
                            picker2View.returnData();
                        }
                    }
                };
                optionsSelectedAdapter3.setOnOptionsSelectedListener(option3WheelListener);
            }

        }
    }

    /**
     * Turns an item into tab text, with null giving an empty string. Integers are zero-padded to
     * two digits in the default locale, so 7 becomes "07" while 123 stays "123".
     */
    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof OptionsViewData) {
            return ((OptionsViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            //如果是int类型，为了显示连贯性，这里转换成两位显示
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }

        // Any other type falls back to toString.
        return item.toString();
    }
}
