/*
 * Lists the help questions of one category in an expandable RecyclerView and shows each answer
 * below its question when tapped. newInstance stores the tab index in the arguments; loadData2
 * reads it, and requestQuestions fetches that category's questions, refills the items list and
 * collapses every question. Tapping a collapsed question fetches its detail, attaches it as a
 * QuestionModel.Content sub-item and expands the row; tapping an expanded one collapses it.
 * QuesAdapter picks the layout by item type: type 0 is a question row, type 1 an answer row shown
 * in a WebView.
 */
package sybeto.siji.ui.contactcenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.NoDoubleClickListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseFragment;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.QuestionDetailModel;
import sybeto.siji.model.QuestionModel;
import sybeto.siji.utils.ApiUrls;

public class QuesFragment extends BaseFragment {


    @BindView(R.id.recycler_ques)
    RecyclerView recyclerQues;
    /**
     * The list handed to QuesAdapter; onSuccess refills this same list and then notifies the
     * adapter.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private BaseQuickAdapter adapter;

    public static QuesFragment newInstance(int type) {
        QuesFragment fragment = new QuesFragment();
        Bundle args = new Bundle();
        // Tab index 0 to 2 from ContactCenterActivity; requestQuestions turns it into the server's
        // type.
        args.putInt("tab", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        recyclerQues.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new QuesAdapter(items);
        recyclerQues.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerQues);
        // Shown while the list has no rows, for example before the first response arrives or when
        // a category has no questions.
        adapter.setEmptyView(R.layout.empty_view);
    }

    @Override
    protected void loadData2() {
        // Assumes the fragment was made by newInstance; otherwise getArguments() is null and this
        // line throws.
        int tabs = getArguments().getInt("tab");
        requestQuestions(tabs);
    }

    // The server's question types are 1-based, the tabs 0-based.
    private void requestQuestions(int type) {
        OkGo.<List<QuestionModel>>post(ApiUrls.QUESTION_LIST)
                .params("type", String.valueOf(type + 1))
                .execute(new ApiCallback<List<QuestionModel>>(getContext(), false) {

                    @Override
                    public void onSuccess(Response<List<QuestionModel>> response) {
                        // Clears first, so a repeated load replaces the list instead of appending
                        // to it.
                        items.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                        }

                        // Collapses each question so the list starts with question rows only;
                        // walking from the end means that collapsing row i, which removes rows
                        // after it, leaves the indices still to visit unchanged.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i) instanceof QuestionModel)
                                adapter.collapse(i, false, true);
                        }
                        // A full refresh after the per-row collapses, because items was rewritten
                        // as a whole.
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_ques;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private class QuesAdapter extends BaseMultiItemQuickAdapter {

        public QuesAdapter(List<MultiItemEntity> data) {
            super(data);
            // View type 0 must be a QuestionModel and type 1 a QuestionModel.Content, since
            // convertItem casts by view type; each item's getItemType selects which.
            addItemType(0, R.layout.item_question_customer);
            addItemType(1, R.layout.item_question_customer_detail);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // The adapter is declared without type arguments, so items arrive as Object and are
            // cast here.
            convertItem(holder, (MultiItemEntity) item);
        }

        protected void convertItem(final BaseViewHolder holder, final MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case 0:
                    final QuestionModel model = (QuestionModel) item;
                    holder.setText(R.id.item_tv_content_ques, model.getTitle());
                    final ImageView arrow = holder.getView(R.id.arrow);
                    // Holders are reused across rows, so the arrow is set on every bind: 90
                    // degrees for an expanded question, 0 for a collapsed one.
                    if (model.isExpanded()) {
                        arrow.setRotation(90);
                    } else {
                        arrow.setRotation(0);
                    }
                    holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Read at click time, not bind time, because expanding or collapsing
                            // rows above shifts this row; NO_POSITION means the row is being
                            // removed or is not laid out yet, so the tap is ignored.
                            int pos = holder.getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (((QuestionModel) item).isExpanded()) {
                                QuesAdapter.this.collapse(pos, true, true);
                                arrow.setRotation(0);
                            } else {
                                // Each expand fetches the answer again by Qid, so the sub-item
                                // reflects the latest response.
                                OkGo.<QuestionDetailModel>post(ApiUrls.QUESTION_DETAIL)
                                        .params("Qid", ((QuestionModel) item).getQid())
                                        .execute(new ApiCallback<QuestionDetailModel>(getActivity(), false) {

                                            @Override
                                            public void onStart(Request<QuestionDetailModel, ? extends Request> request) {
                                                super.onStart(request);
                                                // The progress indicator covers the request from
                                                // start to finish; onFinish runs after success and
                                                // after failure, so the indicator is always
                                                // dismissed.
                                                showProgress();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                dismissProgress();
                                            }

                                            @Override
                                            public void onSuccess(Response<QuestionDetailModel> response) {

                                                if (((QuestionModel) item).getSubItems() != null) {
                                                    for (int i = 0; i < ((QuestionModel) item).getSubItems().size(); i++) {
                                                        ((QuestionModel) item).removeSubItem(((QuestionModel) item).getSubItem(i));
                                                    }
                                                }
                                                // The HTML body is parsed into a Spanned and added
                                                // as a sub-item of the question, which makes it the
                                                // answer row of type 1.
                                                QuestionModel.Content content = new QuestionModel.Content();
                                                content.setContent(Html.fromHtml(response.body().getContent()));
                                                ((QuestionModel) item).addSubItem(content);
                                                // Rows may have been collapsed while the request was
                                                // pending, so the position is looked up again here.
                                                int current = QuesAdapter.this.getData().indexOf(item);
                                                if (current < 0) {
                                                    return;
                                                }
                                                // expand inserts the sub-items after the question
                                                // row and marks it expanded, so the next tap takes
                                                // the collapse branch.
                                                QuesAdapter.this.expand(current, true, true);
                                                arrow.setRotation(90);
                                            }
                                        });
                            }
                        }
                    });
                    break;
                case 1:
                    // Answer row: the stored content is rendered in the row's WebView with a null
                    // base URL.
                    QuestionModel.Content content = (QuestionModel.Content) item;
                    WebView webView = holder.getView(R.id.textView);
                    webView.loadDataWithBaseURL(null, String.valueOf(content.getContent()), "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }
        }
    }


}
