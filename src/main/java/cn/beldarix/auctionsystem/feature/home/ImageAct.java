/*
 * Full-screen image viewer: it reads a list of image URLs from the launching Intent under
 * IMAGE_URL and shows one page per URL in a ViewPager. Each page is a ZoomImageView that Glide
 * loads, with the default placeholder shown while loading and again if loading fails. The back
 * control simply finishes the activity.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.view.ZoomImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;

public class ImageAct extends BaseAct {
    private MyAdapter mAdapter;

    public static final String IMAGE_URL = "IMAGE_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        initView();
        // Must run after initView, because initView creates mAdapter and initData hands the URL
        // list straight to it.
        initData();
    }

    private void initData() {
        // Null when the Intent carries no IMAGE_URL extra; the adapter then reports zero pages.
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(IMAGE_URL);
        mAdapter.setData(imageUrls);
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.body);
        mAdapter = new MyAdapter();
        viewPager.setAdapter(mAdapter);
    }

    private class MyAdapter extends PagerAdapter {
        private List<String> mData;

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a NullPointerException, so the pager can
            // ask for the count before setData runs.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough to match a page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so pages the pager drops do not pile up
            // in the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView iv = new ZoomImageView(getActivity());
            Glide.with(context).load(mData.get(position)).placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(iv);
            container.addView(iv);
            return iv;
        }

        /**
         * Keeps the caller's list by reference and notifies the pager, which then calls getCount
         * again and builds pages for the new list.
         */
        public void setData(List<String> data) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }
}
