/*
 * Compound view showing one contact's avatar, name and optional extra line, with call and chat
 * buttons. init inflates the layout into this view and caches the child views, and setData fills
 * them and wires both buttons. When `status` is "10", each button first posts the order and trip
 * codes to contactOrderUrl without waiting for a reply. It then opens the dialer or the chat
 * screen.
 */
package sybeto.siji.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.ImageLoadUtils;
import cn.lansabex.core.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.ImHelper;
import sybeto.siji.ui.message.ChatActivity;
import sybeto.siji.utils.ApiUrls;

public class SupeiDriverView extends LinearLayout{

    ImageView mDriverPic;
    TextView mDriverName;
    ImageView mDriverCall;
    ImageView mDriverChat;
    TextView mDriverCos;

    public SupeiDriverView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Clearing first lets init run again from setData without doubling the inflated content.
        this.removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated with no parent, so the root's own layout_ attributes are not applied. addView
        // gives it this layout's default params.
        View view = inflate(getContext(), R.layout.view_supei_driver,null);
        this.addView(view);
        mDriverPic = (ImageView) view.findViewById(R.id.driver_pic);
        mDriverName = (TextView) view.findViewById(R.id.driver_name);
        mDriverCall = (ImageView) view.findViewById(R.id.driver_call);
        mDriverChat = (ImageView) view.findViewById(R.id.driver_chat);
        mDriverCos = (TextView) view.findViewById(R.id.driver_cos);
    }

    public SupeiDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setData(String head_img, final String name, final String con_mobile, final String chatId, String cos, final String status, final String order_code, final String trip_code) {
        // Rebuilds the content if the children were removed after construction, so the cached
        // views below are not stale.
        if(this.getChildCount()==0){
            init();
        }
        // An empty avatar URL falls back to the default head drawable.
        if(StringUtils.isEmpty(head_img)){
            ImageLoadUtils.load(getContext(),R.drawable.ic_me_default_head,mDriverPic);
        }else {
            ImageLoadUtils.load(getContext(),head_img,mDriverPic);
        }

        // The extra line is hidden entirely when empty rather than shown blank.
        if(StringUtils.isEmpty(cos)){
            mDriverCos.setVisibility(GONE);
        }else {
            mDriverCos.setVisibility(VISIBLE);
            mDriverCos.setText(cos);
        }

        if(StringUtils.isEmpty(name)){
            // Fallback display name when none is supplied.
            mDriverName.setText("货运宝用户");
        }else {
            mDriverName.setText(name);
        }

        mDriverCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // `status` must be non-null, since equals is called on it; the check is a string
                // comparison with "10".
                if(status.equals("10")){
                    // Fire-and-forget: the dialer opens right away, whatever the request's
                    // outcome.
                    OkGo.<List<String>>post(ApiUrls.contactOrderUrl)
                            .params("order_code",order_code)
                            .params("trip_code",trip_code)
                            .execute(new ApiCallback<List<String>>(getContext(),false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                }
                            });
                }
                // ACTION_DIAL opens the dialer with the number filled in but places no call. The
                // number is appended to "tel:" as given.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + con_mobile));
                // Needed because getContext() may not be an Activity, and starting an activity
                // from a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        mDriverChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same status check and request as the call button, so status "10" records contact
                // from either button.
                if(status.equals("10")){
                    OkGo.<List<String>>post(ApiUrls.contactOrderUrl)
                            .params("order_code",order_code)
                            .params("trip_code",trip_code)
                            .execute(new ApiCallback<List<String>>(getContext(),false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                }
                            });
                }

                // chatId is passed under the "mobile" extra, which is the key ChatActivity is
                // given here.
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("mobile", chatId);
                intent.putExtra("name", name);
                getContext().startActivity(intent);

                ImHelper.getInstance().startPrivateConversation(getContext(), "", name);
            }
        });
    }
}
