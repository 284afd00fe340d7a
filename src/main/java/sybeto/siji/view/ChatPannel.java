/*
 * Bottom chat input panel made of a text field, a send button and a toggle between the soft
 * keyboard and a paged emoji picker. setData must be called first: it stores the two party
 * identifiers and the context used for keyboard calls, then rebuilds the panel from its layout.
 * Sending converts the text with Chat.strToUnicode, records it through Chat.addMessage and sends
 * it under the id that call returns. The emoji pages write into the same text field. The optional
 * PannelBottomShowListener gets show(true) whenever the toggle is tapped or the field's focus
 * changes.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.Chat;

public class ChatPannel extends LinearLayout {

    TextView chat_send;

    public PannelBottomShowListener getListener() {
        return listener;
    }

    public void setListener(PannelBottomShowListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; every use checks it for null, and only show(true) is ever sent.
     */
    PannelBottomShowListener listener;
    EditText chat_cntent;
    ImageView chat_mutil;

    private ConvenientBanner<String[]> convenientBanner;
    private String master;
    private String passive;

    /**
     * Set by setData and used for the keyboard calls; it stays null until then, which onDestroy
     * checks.
     */
    Context context;

    public interface PannelBottomShowListener{
        void  show(boolean isShow);
    }
    public ChatPannel(Context context) {
        super(context);
    }

    public ChatPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Can be called again, because init removes all child views before inflating, so the layout is
     * never added twice.
     */
    public void setData(BaseActivity context, String master,String passive) {
        this.master = master;
        this.passive = passive;
        this.context = context;
        this.init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();
        final View view = inflate(getContext(), R.layout.chat_bottom_pannel, null);
        this.addView(view);
        convenientBanner = view.findViewById(R.id.convenientBanner);
        convenientBanner.setCanLoop(false);
        final LinearLayout showEmoji = view.findViewById(R.id.showEmoji);
        chat_mutil = view.findViewById(R.id.chat_mutil);
        // The handler uses chat_cntent, which is assigned further down in init; clicks only arrive
        // after init has returned.
        chat_mutil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.show(true);
                }
                // If the emoji area is shown, it is hidden and the field takes focus, and the
                // focus listener then opens the keyboard. Otherwise the keyboard is closed and
                // focus dropped before the emoji area appears, so the two are not shown together.
                if(showEmoji.getVisibility( ) == View.VISIBLE){
                    showEmoji.setVisibility(View.GONE);
                    chat_cntent.requestFocus();
                }else {
                    closeInputMethod(context, chat_cntent);
                    chat_cntent.clearFocus();
                    showEmoji.setVisibility(View.VISIBLE);
                }
            }
        });
        chat_cntent = view.findViewById(R.id.chat_content);

        chat_cntent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(listener!=null){
                    listener.show(true);
                }
                // Only gaining focus on the field acts: the emoji area is hidden and the keyboard
                // is forced open.
                if(v==chat_cntent&&hasFocus){
                    showEmoji.setVisibility(View.GONE);
                    show(context,chat_cntent);
                }

            }
        });

        chat_send = view.findViewById(R.id.chat_send);
        chat_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until setData has supplied both parties and the field holds
                // text.
                if (master == null) {
                    return;
                }
                if (passive == null) {
                    return;
                }

                String content = chat_cntent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                String unicode = Chat.strToUnicode(content);
                // addMessage must run first, because the id it returns is what sendMessage is
                // given.
                long mId = Chat.getInstance().addMessage(master, passive, unicode);
                Chat.getInstance().sendMessage(mId, master, passive, unicode);
                // The field is cleared only after both calls have returned.
                chat_cntent.setText("");

            }
        });

        initEmoji();
    }
    /**
     * Builds four pages of 21 entries each: 20 emoji followed by an empty string, which the page
     * adapter turns into the delete key.
     */
    private void initEmoji() {
        List<String[]> dataList = new ArrayList<>();
        // Each entry but the empty last one is a single emoji written as a UTF-16 surrogate pair. That is why deleting
        // must remove whole code points.
        String[] faces = {"\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03",
                "\uD83D\uDE04", "\uD83D\uDE05", "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A",
                "\uD83D\uDE0B", "\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE17",
                "\uD83D\uDE19", "\uD83D\uDE1A", "\uD83D\uDE07", "\uD83D\uDE10", "\uD83D\uDE11", "\uD83D\uDE36", ""
        };
        String[] transport = {"\uD83D\uDE84", "\uD83D\uDE85", "\uD83D\uDE86", "\uD83D\uDE87", "\uD83D\uDE88",
                "\uD83D\uDE89", "\uD83D\uDE8A", "\uD83D\uDE9D", "\uD83D\uDE9E", "\uD83D\uDE8B",
                "\uD83D\uDE8C", "\uD83D\uDE8D", "\uD83D\uDE8E", "\uD83D\uDE8F", "\uD83D\uDE90",
                "\uD83D\uDE91", "\uD83D\uDE92", "\uD83D\uDE93", "\uD83D\uDE94", "\uD83D\uDE95", ""
        };
        String[] people = {"\uD83D\uDC66", "\uD83D\uDC67", "\uD83D\uDC68", "\uD83D\uDC69", "\uD83D\uDC74",
                "\uD83D\uDC75", "\uD83D\uDC76", "\uD83D\uDC71", "\uD83D\uDC6E", "\uD83D\uDC72",
                "\uD83D\uDC73", "\uD83D\uDC77", "\uD83D\uDC78", "\uD83D\uDC82", "\uD83C\uDF85",
                "\uD83D\uDC70", "\uD83D\uDC7C", "\uD83D\uDC86", "\uD83D\uDC87", "\uD83D\uDE4D", ""
        };
        String[] sports = {"\uD83C\uDFB1", "\uD83C\uDFB3", "\u26F3", "\uD83C\uDFA3", "\uD83C\uDFBD",
                "\uD83C\uDFBF", "\uD83C\uDFC2", "\uD83C\uDFC4", "\uD83C\uDFC7", "\uD83C\uDFCA",
                "\uD83D\uDEB4", "\uD83D\uDEB5", "\uD83C\uDFAF", "\uD83C\uDFAE", "\uD83C\uDFB2",
                "\uD83C\uDFB7", "\uD83C\uDFB8", "\uD83C\uDFBA", "\uD83C\uDFBB", "\uD83C\uDFAC", ""
        };
        dataList.add(faces);
        dataList.add(transport);
        dataList.add(people);
        dataList.add(sports);
        // Each page gets its own holder with one RecyclerView, and UpdateUI gives that
        // RecyclerView a new adapter over the page's array each time it is called.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new com.bigkoo.convenientbanner.holder.Holder<String[]>() {
                    private RecyclerView recyclerView;

                    @Override
                    public View createView(Context context) {
                        View view = View.inflate(context, R.layout.fragment_emoji, null);
                        recyclerView = view.findViewById(R.id.recycler);
                        return view;
                    }

                    @Override
                    public void UpdateUI(Context context, final int position, final String[] strings) {
                        LogUtils.v("convenientBanner UpdateUI" + position);
                        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emiji, Arrays.asList(strings)) {
                            @Override
                            protected void convert(BaseViewHolder helper, final String item) {
                                ImageView del = helper.getView(R.id.del);
                                // An empty entry is the delete key: its cell shows the delete icon
                                // and its emoji text is left unset.
                                if (StringUtils.isEmpty(item)) {
                                    del.setVisibility(View.VISIBLE);
                                    del.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String change = chat_cntent.getText().toString();
                                            if (change.length() > 0) {
                                                // Remove the last code point, which may be a surrogate pair
                                                change = change.substring(0, change.offsetByCodePoints(change.length(), -1));
                                                chat_cntent.setText(change);
                                            }
                                            // Moves the cursor to the end after each edit so
                                            // further input lands there; it also runs when there
                                            // was nothing to remove.
                                            chat_cntent.setSelection(chat_cntent.getText().length());
                                        }
                                    });
                                } else {
                                    del.setVisibility(View.GONE);
                                    TextView text = (TextView) helper.getView(R.id.emoji);
                                    text.setText(item);
                                    text.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String change = chat_cntent.getText().toString();
                                            // Emoji are appended to the end of the text, not
                                            // inserted at the cursor.
                                            chat_cntent.setText(change + item);
                                            chat_cntent.setSelection(chat_cntent.getText().length());
                                        }
                                    });
                                }
                            }
                        });
                    }
                };
            }
        }, dataList)
                .setPointViewVisible(true)
                .setPageIndicator(new int[]{R.drawable.ic_dot_white, R.drawable.ic_dot_black})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setManualPageable(true);
        // Page selection is only logged; changing pages has no other effect.
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.v("onPageScrolled " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Hides the keyboard on teardown; it does nothing when setData never ran, since both fields
     * are then null.
     */
    public void onDestroy(){
        if (chat_cntent != null&&context!=null) {
            chat_cntent.clearFocus();
            closeInputMethod(context, chat_cntent);
        }
    }

    /**
     * Hides the keyboard using the given view's window token; a null context is ignored.
     */
    public static void closeInputMethod(Context context, View focusView) {
        if(context == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow( focusView.getWindowToken() , 0);
    }
    /**
     * Opens the keyboard for the given view with SHOW_FORCED; a null context is ignored.
     */
    public static void show(final Context context, final View view) {
        if(context == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
