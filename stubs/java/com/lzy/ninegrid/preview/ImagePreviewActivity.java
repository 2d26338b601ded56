/*
 * Stand-in for lzy NineGridView 0.2 (not served): the full-screen preview. It pages through the images of the
 * extra "IMAGE_INFO" (ArrayList of ImageInfo, each loaded from its bigImageUrl with Glide), opens on the extra
 * "CURRENT_ITEM", shows "n/total" and closes on a tap on the image. The pager is android.R.id.list and the
 * counter android.R.id.text1.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {

    private static final String IMAGE_INFO = "IMAGE_INFO";
    private static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> images;
    private TextView counter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        if (images == null) {
            images = new ArrayList<>();
        }
        int current = getIntent().getIntExtra(CURRENT_ITEM, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(android.R.id.list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView, so there is no pinch zoom and a tap closes at once; the
                // library's preview uses a zoomable view and animates back to the tapped thumbnail
                // on exit.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Loads with Glide directly; the library loads through the loader the app
                // registers with NineGridView.setImageLoader.
                Glide.with(ImagePreviewActivity.this).load(images.get(position).getBigImageUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        root.addView(pager);
        counter = new TextView(this);
        counter.setId(android.R.id.text1);
        counter.setTextColor(Color.WHITE);
        root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setCurrentItem(current, false);
        showCounter(pager.getCurrentItem());
    }

    private void showCounter(int position) {
        counter.setText((position + 1) + "/" + images.size());
    }
}
