/*
 * Builds an on-screen keypad that composes a short code in a text field, one character per tap. It
 * starts with a grid of single-character prefixes. Picking one switches to a letters-only grid,
 * and the next tap switches to the full digits-and-letters grid; delete steps back through the
 * same stages. Every change is reported through the selectedName callback, which must be set
 * before the first tap or delete because the handlers call it without a null check. Only the
 * (Context, String, String) constructor builds any content; the other constructors leave the
 * layout empty.
 */
package sybeto.siji.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DensityUtils;
import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

import sybeto.siji.R;

public class BoardCarNumView extends LinearLayout {

    TextView showNum;
    RecyclerView recyclerView;
    /**
     * Created by setDataNum and null until then, which is why the delete button starts disabled.
     */
    BaseQuickAdapter adapter = null;
    View del;

    public String getName() {
        return name;
    }

    public String name;
    public View cancel;

    private String tag;

    selectedName selectedName;

    public  void setSelectedName(selectedName selectedName){
        this.selectedName = selectedName;
    }

    /**
     * Prefixes offered first: 31 entries, which fill four rows of the 9-column grid (9, 9, 9 and
     * 4).
     */
    private String[] data = {"京", "津", "晋", "冀", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "鄂", "湘", "粤", "桂", "琼", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "渝", "豫"};
    String[] dataAll = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "V", "U", "X", "Y", "Z"};
    /**
     * Letters-only set used for the character right after the prefix; it holds the same 24 letters
     * as dataAll.
     */
    String[] data0 = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "V", "U", "X", "Y", "Z"};



    public BoardCarNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }


    public BoardCarNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BoardCarNumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * tag chooses the length limit in init and must not be null; num is text to resume from, or
     * empty to start at the prefix grid.
     */
    public BoardCarNumView(Context context,String num ,String tag) {
        super(context);
        this.tag = tag;
        init(num);
    }

    /**
     * Shows the character grid. Position 0 means the next character follows the prefix, so only
     * letters are offered; any other value offers digits and letters. It enables delete because
     * adapter is non-null from here on.
     */
    public void setDataNum(int position) {

        del.setEnabled(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 9));
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_textview, Arrays.asList(((position == 0) ? data0 : dataAll))) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                TextView view = helper.getView(R.id.text);
                // Cell side is a ninth of the screen width to match the 9 columns; for example, a
                // 1080 px screen gives 120 px squares.
                int width = DensityUtils.getScreenWidth(BoardCarNumView.this.getContext()) / 9;
                view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                view.setText(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText runs the length filter set in init, so taps past the limit are
                        // cut off instead of extending the text.
                        showNum.setText(showNum.getText() + "" + item);
                        selectedName.selected(showNum.getText().toString());
                        // Whatever was added, the grid switches to the full set, so only the first
                        // tap after the prefix is limited to letters.
                        adapter.setNewData(Arrays.asList(dataAll));
                    }
                });
            }
        });
    }

    private void init(String num) {

        View view = inflate(getContext(), R.layout.view_board_car_num, null);
        showNum = view.findViewById(R.id.view_show_num);
        // The limit includes the prefix: 7 characters for tags "1" and "2", and 8 for any other
        // tag.
        if(tag.equals("1")||tag.equals("2")){
            showNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }else {
            showNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
        recyclerView = view.findViewById(R.id.recycler_name);

        // Height of four grid rows plus the navigation bar; the division happens first, so a 1080
        // px screen with a 100 px bar gives 120 * 4 + 100 = 580 px.
        int h = DensityUtils.getScreenWidth(getContext()) / 9 * 4 + DensityUtils.getNavigationBarHeight(getContext())  ;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        recyclerView.setLayoutParams(lp1);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);

        addView(view);
        del = view.findViewById(R.id.view_del_num);
        // Stays disabled until setDataNum creates adapter, because the delete handler calls
        // adapter.setNewData.
        del.setEnabled(false);

        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showNum.getText().length() == 0)
                    return;
                // num is the length left after removing the last character; it goes to del before
                // the text is changed.
                int num = showNum.getText().length() - 1;
                selectedName.del(num);
                showNum.setText(showNum.getText().subSequence(0, num).toString());
                selectedName.selected(showNum.getText().subSequence(0, num).toString());
                // Trace: deleting from "京A1" leaves length 2 and keeps the full set; deleting from
                // "京A" leaves "京" and shows letters only; deleting from "京" leaves empty text and
                // brings back the prefix grid.
                if (num == 0) {
                    showChooseCity();
                }
                if (num == 1) {
                    adapter.setNewData(Arrays.asList(data0));

                }
                else {
                    adapter.setNewData(Arrays.asList(dataAll));
                }
            }
        });
        view.findViewById(R.id.view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close request only goes to the callback; the view does not hide itself.
                selectedName.close();
            }
        });
        recyclerView.addItemDecoration(new DividerSheetItemDecoration(getContext(), 1));

        // When resuming, num.length() - 1 is 0 for a one-character text, so letters come next, and
        // it is positive for longer text, which gets the full set.
        if(!StringUtils.isEmpty(num)){
            showNum.setText(num);
            setDataNum(num.length() - 1);
        }else {
            showChooseCity();
        }
    }

    /**
     * Installs a new adapter over the prefix set; it is not stored in the adapter field, so that
     * field keeps pointing at the last character grid.
     */
    private void showChooseCity() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 9));

        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_textview, Arrays.asList(data)) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                TextView view = helper.getView(R.id.text);
                int width = DensityUtils.getScreenWidth(BoardCarNumView.this.getContext()) / 9;
                view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                view.setText(item);
                view.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Picking a prefix replaces the whole text, then moves on to the
                        // letters-only grid.
                        showNum.setText(item);
                        selectedName.selected(showNum.getText().toString());
                        setDataNum(0);
                    }
                });
            }
        });
    }

    /**
     * Host callback: del receives the length left after a deletion, selected receives the full
     * current text after every change, and close is sent by the close button.
     */
    public interface selectedName
    {
        void del(int length);
        void selected(String names);
        void close();
    }
}
