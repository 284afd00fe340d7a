/*
 * Shows the user's saved bank cards in a list. A long press deletes a card on the server, and when
 * the screen is opened with the is_from_tixian flag, a tap picks a card and returns it to the
 * caller. The list is fetched by a POST to the bankCardList endpoint and copied into bankCards,
 * which is the one list that the adapter rows and every click handler index by position. Cards
 * flagged as needing more identity details or a signed agreement are sent to BankInfoActivity or
 * SignActivity first, and onActivityResult completes the pick when those screens return RESULT_OK
 * for request codes 22 or 38. Request code 17 covers adding a card and only triggers a reload of
 * the list. Each network call shows a progress indicator in onStart and hides it in onFinish.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.ui.newtype.plugin_driver.driver.DriverImageLoader;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

/**
 * Activity with no presenter. It makes its OkGo calls directly and keeps the card list, the
 * selection-mode flag and the card waiting on a signature in its own fields.
 */
public class MyBankActivity extends BaseActivity {

    /**
     * Bound from recycler_my_bank in activity_my_bank. createCropOptions uses it straight away, so
     * it must already be bound when initData runs.
     */
    @BindView(R.id.recycler_my_bank)
    RecyclerView recyclerMyBank;
    /**
     * Passed to the adapter as its data list, so the fetch and delete handlers change this list in
     * place and then notify the adapter. Positions from row callbacks index straight into it.
     */
    private List<WalletModel> bankCards = new ArrayList<>();
    /**
     * Assigned in createCropOptions and read again in the list fetch's success handler.
     */
    private BankCardAdapter adapter;
    /**
     * Read from the is_from_tixian extra, defaulting to false. The tap-to-select listener is
     * installed only when it is true.
     */
    boolean fromTixian;
    /**
     * Card whose signing page was opened. It is kept across the SignActivity round trip because
     * the request-38 result carries no card, so onActivityResult returns this one. It stays null
     * until a signing URL has come back.
     */
    private WalletModel selectedCard;

    @Override
    public int getLayoutId() {
        // Inflated layout for this screen; it must contain recycler_my_bank.
        return R.layout.activity_my_bank;
    }

    // Sets up the title bar, the card list and its click handlers
    public void createCropOptions() {
        getCenterText().setText("银行卡信息");
        // Only starts the asynchronous list fetch. Its success handler uses adapter, which is
        // assigned a few steps below, so adapter must be in place before any result can be
        // delivered to that handler.
        createNoCropOptions();
        // Read here and checked again at the end of this method, where it decides whether rows can
        // be tapped to select a card.
        fromTixian = getIntent().getBooleanExtra("is_from_tixian", false);
        getRightImage().setImageResource(R.drawable.ic_addbank);
        // The add icon in the title bar opens BankInfoActivity to add a new card.
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cached account name, or "" when nothing is cached. It is passed to
                // BankInfoActivity as the name extra.
                String bank_account = (String) CacheUtils.get(context, "bank_account", "");

                // Request code 17: a RESULT_OK reply only reloads the list. A newly added card is
                // never handed back to the caller from this path.
                startActivityForResult(new Intent(context, BankInfoActivity.class).putExtra("name", bank_account), 17);
            }
        });
        recyclerMyBank.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankCardAdapter(R.layout.item_my_bank, bankCards);
        recyclerMyBank.setAdapter(adapter);
        recyclerMyBank.setNestedScrollingEnabled(false);
        // bindToRecyclerView has to come before setEmptyView with a layout id, because that
        // overload inflates the empty layout against the bound RecyclerView.
        adapter.bindToRecyclerView(recyclerMyBank);
        // The empty layout stands in for rows while the data list is empty. That includes the time
        // before the first fetch returns and the moment after the last card is deleted.
        adapter.setEmptyView(R.layout.bank_empty_view);
        // A long press asks for confirmation, then deletes the card on the server, and removes the
        // row locally only once the server reports success.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog asks whether to delete this bank card and offers Cancel and Confirm
                // buttons.
                DialogUtils.showInfoDialog(context, "温馨提示", "是否删除该银行卡", "取消", "确定", new DialogUtils.ConfirmCallback() {
                    @Override
                    public void ok() {
                        // Sends the bank_id of the pressed row. The same captured position is
                        // later used in onSuccess to remove the row locally.
                        OkGo.<List<String>>post(ApiUrls.delBankCardUrl).params("bank_id", bankCards.get(position).getBank_id()).execute(new ApiCallback<List<String>>(context,true) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                                // Shows progress while the delete is in flight. OkGo calls
                                // onFinish after both success and error, so the indicator is
                                // always dismissed.
                                showProgress();
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // The row is removed only on server success, so a failed delete
                                // leaves the list untouched. notifyDataSetChanged then rebinds
                                // every row.
                                bankCards.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Returning true consumes the long press, so it is not also handled as a tap.
                return true;
            }
        });
        // The tap listener is set only in selection mode. Without it, tapping a row does nothing.
        if (fromTixian)
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The checks run in order: missing identity details first, then the agreement,
                    // then plain selection. A card with both flags set to "1" goes to the details
                    // screen first. Only the exact string "1" triggers a step, so any other value,
                    // such as "0", falls through to the next check.
                    if (bankCards.get(position).getIs_need_perfect().equals("1")) {
                        DialogUtils.showInfoDialog(context, "温馨提示", "请完善您的银行卡身份信息!!!", "取消", "去完善", new DialogUtils.ConfirmCallback() {
                            @Override
                            public void ok() {
                                // Request code 22 sends the card as the bank_card extra. A
                                // RESULT_OK reply that includes bank_info is then forwarded to the
                                // caller by onActivityResult.
                                startActivityForResult(new Intent(context, BankInfoActivity.class).putExtra("bank_card", bankCards.get(position)), 22);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else if (bankCards.get(position).getIs_need_sign_contract().equals("1")) {
                        // The dialog says the card belongs to someone else and that a collection
                        // agreement must be signed before it can be used.
                        DialogUtils.showInfoDialog(context, "温馨提示", "您添加的为非本人银行卡，签订代收款协议后即可使用", "取消", "去签约", new DialogUtils.ConfirmCallback() {
                            @Override
                            public void ok() {
                                // Asks for a signing URL with type "1" and the card's bank_id, and
                                // the response body is read as SignUrl. Unlike the other calls,
                                // this one uses the single-argument ApiCallback constructor.
                                OkGo.<SignUrl>post(ApiUrls.eqbUrlNew).params("type", "1").params("bank_id", bankCards.get(position).getBank_id()).execute(new ApiCallback<SignUrl>(context) {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onStart(Request<SignUrl, ? extends Request> request) {
                                        super.onStart(request);
                                        showProgress();
                                    }

                                    @Override
                                    public void onSuccess(Response<SignUrl> response) {
                                        // Recorded only when the URL arrives, so a failed request
                                        // leaves selectedCard as it was.
                                        selectedCard = bankCards.get(position);

                                        // Request code 38: a RESULT_OK reply from the signing page
                                        // makes onActivityResult return selectedCard.
                                        startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 38);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // The card needs no extra step, so it goes straight back to the caller as
                        // bank_card and this screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("bank_card", bankCards.get(position));
                        MyBankActivity.this.setResult(RESULT_OK, intent);
                        MyBankActivity.this.finish();
                    }
                }
            });

    }

    @Override
    public void initData() {
        // All setup runs from here: the first list fetch, the title bar, the adapter and the row
        // listeners.
        createCropOptions();
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; every request is issued directly in this activity.
        return null;
    }

    // Loads the user's bank card list
    private void createNoCropOptions() {
        // The endpoint is ApiUrls.baseUrl followed by bankCardList. This same method runs both on
        // first load and after a card is added.
        OkGo.<List<WalletModel>>post(ApiUrls.baseUrl + "bankCardList").execute(new ApiCallback<List<WalletModel>>(context,false) {
            @Override
            public void onStart(Request<List<WalletModel>, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onSuccess(Response<List<WalletModel>> response) {
                // Clearing before addAll replaces the contents rather than appending. For example,
                // if the list holds 2 cards and a reload returns 3, it ends with 3 cards, not 5.
                bankCards.clear();
                List<WalletModel> list = response.body();

                // An empty response leaves bankCards empty, so the adapter shows the empty layout
                // instead of rows.
                bankCards.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so a cancelled child screen changes nothing. The three ifs
        // test different request codes, so at most one of them acts on any result.
        if (resultCode == RESULT_OK && requestCode == 17) {
            // A card was added, so the list is fetched again.
            createNoCropOptions();
        }
        // Forwards the completed card under the bank_card key, the same key the direct-select
        // branch uses, so the caller reads one key in both cases. Without a data intent that
        // carries bank_info, the screen stays open.
        if (resultCode == RESULT_OK && requestCode == 22 && data != null && data.hasExtra("bank_info")) {
            Intent intent = new Intent();
            intent.putExtra("bank_card", data.getSerializableExtra("bank_info"));
            MyBankActivity.this.setResult(RESULT_OK, intent);
            MyBankActivity.this.finish();
        }
        // The signing reply's data is ignored. The card stored in selectedCard before SignActivity
        // was launched is returned instead.
        if (resultCode == RESULT_OK && requestCode == 38) {
            Intent intent = new Intent();
            intent.putExtra("bank_card", selectedCard);
            MyBankActivity.this.setResult(RESULT_OK, intent);
            MyBankActivity.this.finish();
        }
    }

    /**
     * Adapter over bankCards. As an inner class it uses the activity's context and getResources
     * for colors and logos.
     */
    public class BankCardAdapter extends BaseQuickAdapter<WalletModel, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder holder, WalletModel item) {
            // Every row is bound through bindItem.
            bindItem(holder, item);
        }

        public BankCardAdapter(int layoutResId, @Nullable List<WalletModel> data) {
            super(layoutResId, data);
        }

        /**
         * Picks a background color and a logo by testing the bank name against substring keys in a
         * fixed order, and the first key found in the name wins. When a name contains two keys,
         * order alone decides the style. Every branch, the fallback included, sets both the
         * background and the logo, so a recycled row never keeps the previous card's look.
         */
        protected void bindItem(BaseViewHolder holder, WalletModel item) {
            String bankName = item.getBank_name();

            // contains only needs the key to appear somewhere in the name, so a listed key
            // followed by a branch name still lands on that key's branch.
            if (bankName.contains("招商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhaoshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中国银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhongguo, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("工商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_gongshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("人民银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhongguorenmin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中信银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhongxin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("北京银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_beijing, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("华夏银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_huaxia, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("农业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_nongye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("民生银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_minsheng, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("兴业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_xingye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("交通银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jiaotong, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shanghai, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浦发银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_pufa, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("渤海银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_bohai, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("建设银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jianshe, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("光大银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_purple_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guangda, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("平安银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_pingan, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浙商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_yellow_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zheshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("大连银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_dalian, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("邮政储蓄")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_youzhengchuxu, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("宁波银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_ningbo, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("盛京银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shengjing, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("天津银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_tianjin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("厦门市商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_xiamenshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("顺德信用社")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shunde_rcc, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("青岛银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_qingdao, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("德州商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_dezhoushangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州市商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guangzhoushangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("深圳发展银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shenzhenfazhan, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海农村商业银行")) {
                // contains needs the whole key as one unbroken run of characters. An earlier key
                // of the form "city + 银行" therefore does not match "city + 农村商业银行", and a name
                // like this reaches its own branch.
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shanghaimnongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中国农业发展银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhongguonongyefazhan, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州农商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_orange_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guangzhounongshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("中信实业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhongxinshiye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广发银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guangfa, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("汉口银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_hankou, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("东莞银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_dongguan, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("厦门银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_xiamen, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("重庆银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_chongqing, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江苏银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jiangsu, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("内蒙古银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_neimenggu, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("深圳农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_shenzhennongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("贵阳银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guiyang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("贵阳农商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guiyangnongshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("南充市商业银行")) {
                // This branch uses the plain black color resource rather than one of the card_
                // colors.
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.black));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_nanchongshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("东莞农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_dongwanshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("徽商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_huishang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("河北银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_hebei, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("重庆农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_chongqingnongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("吴江农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_wujiangnongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("宁夏银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_ningxia, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("黄河农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_huanghenongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("德阳银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_deyang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("富滇银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_fudian, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("郑州银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhengzhou, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("潍坊银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_weifang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("玉溪商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_yuxishangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("曲靖市商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_qujingshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("泰安银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_taian, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("汇丰银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_huifeng, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江南农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jiangnannongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("湖北省农村信用社")) {
                // This key and the next one share their first characters, but neither contains the
                // other, so this ordering does not change which branch a name reaches.
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_hubei_rcc, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("湖北银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_hubei, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("襄阳农村商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_xiangyangnongcunshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("南京银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_nanjing, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("包商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_brown_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_baoshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("扬州银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_yangzhou, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("桂林银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guilin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("长春农商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_changchunnongshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("吉林银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jilin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("浙江农信")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_zhejiangnongxin, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("苏州银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_green_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_suzhou, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("江苏长江商业银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jiangsuchangjiangshangye, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("北京农商银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_beijingnongshang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("恒丰银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_blue_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_hengfeng, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("九江银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_jiujiang, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("广州银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_red_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_guangzhou, (ImageView) holder.getView(R.id.item_bank_logo));
            } else if (bankName.contains("上海浦东发展银行")) {
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.card_light_blue_color));
                // Reuses the same color and logo as an earlier key, so both name forms render
                // alike.
                DriverImageLoader.loadResource(context, R.drawable.icon_card_pufa, (ImageView) holder.getView(R.id.item_bank_logo));
            } else {
                // Names that match no key get the generic card logo and the default color.
                holder.getView(R.id.item_ll_backgroud).setBackgroundColor(getResources().getColor(R.color.tv_order_first_color));
                DriverImageLoader.loadResource(context, R.drawable.icon_card_else, (ImageView) holder.getView(R.id.item_bank_logo));
            }
            // The text views are filled after styling, for every branch alike. The card number is
            // shown after passing through StringUtils.formatCardNumber rather than raw.
            holder.setText(R.id.item_card_name, bankName);
            holder.setText(R.id.item_card_type, item.getType());
            holder.setText(R.id.item_card_num, StringUtils.formatCardNumber(item.getBank_card()));
        }
    }

    /**
     * Response body of the signing request. Only url is read, and it is passed to SignActivity as
     * the url extra.
     */
    public class SignUrl implements Serializable{
        String url;

    }
}
