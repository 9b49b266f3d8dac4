/*
 * Home-page banner carousel: a FrameLayout holding a ViewPager whose pages come from DataCarousel
 * items fetched by posting the get_carousel action. Attaching to a window triggers a fresh fetch
 * and starts a runnable that advances the pager every four seconds, wrapping from the last page to
 * the first. Detaching stops the runnable. Each page is an ImageView that Glide loads from the
 * item's thumburl, and a click reports that page's position to the listener.
 */
package com.lanlevan.vr.ui.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.support.DataCarousel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: 自己向服务器取轮播数据 (get_carousel), 每隔几秒自动翻到下一张, 点击回调所点的位置
 */
public class CycleRotationView extends FrameLayout {

    private static final String ACTION_GET_CAROUSEL = "get_carousel";
    private static final long ROTATION_INTERVAL = 4000;

    public interface OnItemClickListener {
        void onItemBannerClick(View v, int position);
    }

    private final ViewPager viewPager;
    private final List<DataCarousel> dataCarousels = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Always reschedules itself, so with zero or one item it keeps running without moving. With 3
     * items on page 2, (2 + 1) % 3 wraps back to page 0.
     */
    private final Runnable rotation = new Runnable() {
        @Override
        public void run() {
            int count = dataCarousels.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, ROTATION_INTERVAL);
        }
    };

    public CycleRotationView(Context context) {
        this(context, null);
    }

    public CycleRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list the pager reads, not a copy.
     */
    public List<DataCarousel> getDataCarousels() {
        return dataCarousels;
    }

    /**
     * 重新向服务器获取轮播数据
     */
    public void refreshBanner() {
        NetBase.post(new NetParam().action(ACTION_GET_CAROUSEL), new JsonToDataListener<DataCarousel>() {
            @Override
            public void onSuccess(int code, String msg, NetData<DataCarousel> result) {
                // The list is replaced, not appended to; a null data set leaves the banner empty.
                dataCarousels.clear();
                if (result.getData() != null) dataCarousels.addAll(result.getData());
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshBanner();
        // Each attach both refetches and starts rotation. Because detach removes the runnable, a
        // re-attach does not start a second chain.
        postDelayed(rotation, ROTATION_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rotation);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataCarousels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so refreshed data replaces the old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(dataCarousels.get(position).getTitle());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemBannerClick(v, position);
                }
            });
            Glide.with(container.getContext()).load(dataCarousels.get(position).getThumburl()).into(imageView);
            container.addView(imageView);
            // The page view itself is returned as the key object, which matches the identity check
            // in isViewFromObject.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
