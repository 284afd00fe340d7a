/*
 * Shows a full-screen, non-looping three-page guide built on ConvenientBanner, with a page-dot
 * indicator at the bottom. The banner asks a GuideBannerHolder for each page. createView inflates
 * that page's views and UpdateUI fills them, showing an enter button only on the last page.
 * Tapping that button stores "guide_showed" through CacheUtils, returns RESULT_OK to the caller
 * and finishes. Back presses are ignored, so that button is the exit this screen offers.
 */
package sybeto.siji.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DensityUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;

/**
 * app引导界面
 */
public class AppGuideActivity extends AppCompatActivity implements OnItemClickListener {
    private ConvenientBanner banner;
    /**
     * Drawable resource ids in page order. The holder's last-page check at position 2 depends on
     * this list holding exactly three entries.
     */
    private List<Integer> guideImages;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_app_guide_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        banner = findViewById(R.id.convenientBanner);
        // With looping off, swiping stops at the third page instead of wrapping around to the
        // first, so positions stay 0 to 2.
        banner.setCanLoop(false);
        banner.setcurrentitem(0);
        banner.setPointViewVisible(false);//点不可见
        guideImages = new ArrayList<>();
        guideImages.add(R.drawable.ic_guide_1);
        guideImages.add(R.drawable.ic_guide_2);
        guideImages.add(R.drawable.ic_guide_3);
        // The banner calls this creator for its pages. A new holder is returned each time because
        // each holder keeps references to its own page views.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new GuideBannerHolder();
            }
        }, guideImages)
                .setPointViewVisible(true)//点可见
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this)
                .setManualPageable(true);

        // The indicator container is looked up by id inside the banner's own layout and lifted
        // 30dp above the bottom edge. The cast requires its layout params to be RelativeLayout
        // params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner
                .findViewById(R.id.loPageTurningPoint)
                .getLayoutParams();
        params.setMargins(0, 0, 0, DensityUtils.dip2px(this, 30));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重写后退，不允许回退
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 轮播点击
     *
     * @param position 点击的位置
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * Binds one guide page. createView must run before UpdateUI, because display writes to the
     * image and button views found there.
     */
    public static class GuideBannerHolder implements Holder<Integer> {
        private ImageView guideImage;
        private Button enterButton;

        @Override
        public void UpdateUI(Context context, final int position, Integer data) {
            display(context, position, data);
        }

        @Override
        public View createView(Context context) {
            View convertView = View.inflate(context, R.layout.view_guide, null);
            guideImage = (ImageView) convertView.findViewById(R.id.imageView);
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            enterButton = (Button) convertView.findViewById(R.id.btn);
            return convertView;
        }

        /**
         * Position 2 is the third and last entry of guideImages, so only that page shows the enter
         * button. Every other page hides it with GONE, so it takes no space.
         */
        public void display(final Context context, final int position, Integer model) {
            guideImage.setImageResource(model);
            if (position == 2) {
                enterButton.setVisibility(View.VISIBLE);
            } else {
                enterButton.setVisibility(View.GONE);
            }
            enterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts to Activity require the context passed to the holder to be the
                    // hosting activity. The flag is written before the result is set and the
                    // activity finishes.
                    CacheUtils.put(context, "guide_showed", true);
                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }
            });
        }
    }
}
