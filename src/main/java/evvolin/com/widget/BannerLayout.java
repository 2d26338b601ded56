/*
 * A FrameLayout holding a full-size ViewPager whose adapter reads its pages from urls. setViewUrls
 * replaces that list and refreshes the pager. Each page is a fresh ImageView, filled by the
 * ImageLoader and wired to the click listener. The loader and listener are read only when a page
 * is built or tapped, so the loader must be set before setViewUrls for the first pages to show
 * pictures.
 */
package evvolin.com.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per picture address, the pictures drawn by the image loader given; a tap on a
 * page tells the listener its position.
 */
public class BannerLayout extends FrameLayout {

    /** Draws a picture address into an ImageView. */
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    /**
     * The adapter's only source of pages. It changes only in setViewUrls, and notifyDataSetChanged
     * follows at once, as ViewPager requires.
     */
    private final List<String> urls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerItemClickListener onBannerItemClickListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With no loader yet, the page is built blank and stays blank until the pager
                // rebuilds it.
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), urls.get(position), image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the page's index in urls at the moment the page was built.
                        if (onBannerItemClickListener != null) {
                            onBannerItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new
                // addresses show even at positions that existed before.
                return POSITION_NONE;
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The list is copied, so later changes to viewUrls do not reach the pager. viewUrls must not
     * be null.
     */
    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        urls.addAll(viewUrls);
        pager.getAdapter().notifyDataSetChanged();
        // Returns to the first page after every refresh.
        pager.setCurrentItem(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }
}
