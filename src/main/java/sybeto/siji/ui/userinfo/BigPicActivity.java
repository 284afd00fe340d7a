/*
 * Shows one or more image URLs full screen in a swipeable pager and closes when a picture is
 * tapped. initData reads a single URL and an optional URL list from the intent, picks the first
 * page by finding the single URL in the list, then builds the pager with a PicHolder for each
 * page. Each PicHolder inflates a zoomable image view in createView and loads its page's URL into
 * it in UpdateUI.
 */
package sybeto.siji.ui.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.view.PhotoView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;

public class BigPicActivity extends BaseActivity {

    public static final String EXTRA_PIC = "pic";
    public static final String EXTRA_PICS = "pics";

    /**
     * The page shown first. It stays 0 when no list is passed or when the single URL matches no
     * entry.
     */
    private int currentIndex = 0;

    @BindView(R.id.mConvenientBanner)
    ConvenientBanner<String> convenientBanner;
    /**
     * Starts empty so the single-picture branch can add to it. It is replaced by the intent's list
     * when one is passed.
     */
    List<String> picList = new ArrayList<>();

    @Override
    public void initData() {
        setTranslucentStatusBar();
        String pic = getIntent().getStringExtra(EXTRA_PIC);
        // Example: pics = [a, b, c] and pic = b gives currentIndex 1. Because of the break, the
        // first of duplicate matches wins.
        if (getIntent().hasExtra(EXTRA_PICS)) {
            picList = getIntent().getStringArrayListExtra(EXTRA_PICS);
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).equals(pic)) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            // With no list, the pager holds just the single URL. That value is null if the extra
            // was absent.
            picList.add(pic);
        }
        // The page dots show only when there is more than one page. A banner item click and a tap
        // on the image both finish the activity.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new PicHolder();
            }
        }, picList).setPointViewVisible(picList.size() != 1)
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        }).setManualPageable(true);
        convenientBanner.setcurrentitem(currentIndex);
        // With looping off, swiping stops at the first and last pictures.
        convenientBanner.setCanLoop(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The banner calls createView to make each page and UpdateUI to fill it. loadImage uses the
     * photoView stored by createView, so it depends on createView having run first on the same
     * holder.
     */
    public class PicHolder implements Holder {
        private PhotoView photoView;

        @Override
        public void UpdateUI(Context context, final int position, Object data) {
            loadImage(context, position, (String) data);
        }

        @Override
        public View createView(Context context) {
            View inflate = View.inflate(context, R.layout.view_show_big, null);
            photoView = (PhotoView) inflate.findViewById(R.id.photo);
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return inflate;
        }

        public void loadImage(Context context, int position, String url) {
            ImageLoadUtils.loadImage(context, url, photoView);
        }
    }

}
