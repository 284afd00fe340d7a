/*
 * Adds a new bank card or edits an existing one, choosing the mode by whether a bank_card extra
 * holds a WalletModel. In add mode the confirm button runs createNoCropOptions, and in edit mode
 * it runs updateBankInfo. Both methods post the form fields. When the server's CardRes says a
 * contract must be signed, they offer a dialog that requests a signing URL and opens SignActivity
 * for a result. onActivityResult handles the chosen bank name and the return from signing, and the
 * save and signing paths finish with RESULT_OK.
 */
package sybeto.siji.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

import sybeto.siji.R;
import sybeto.siji.base.BasePresenter;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.model.WalletModel;
import sybeto.siji.ui.main.sign.SignActivity;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.DialogUtils;

public class BankInfoActivity extends BaseActivity {


  @BindView(R.id.bank_choose_bank)
  TextView mBankChooseBank;
  @BindView(R.id.bank_choose_area)
  TextView mBankChooseArea;

  /**
   * Read as the identify parameter by both save methods; an empty value stops either save with a
   * toast.
   */
  @BindView(R.id.bank_account_id)
  TextView bank_account_id;

  @BindView(R.id.bank_input_account_area)
  EditText mBankInputAccountArea;
  @BindView(R.id.bank_account_name)
  EditText mBankAccountName;
  @BindView(R.id.bank_account_num)
  EditText mBankAccountNum;
  @BindView(R.id.bank_confirm)
  TextView mBankConfirm;
  /**
   * The card being edited, taken from the bank_card extra and null in add mode; it is returned
   * under bank_info when the screen finishes with data.
   */
  WalletModel walletModel;

  private String cachedBankId;

  TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  public void initData() {
    walletModel = (WalletModel) getIntent().getSerializableExtra("bank_card");
    // No card passed in means add mode, so the bank picker, the confirm button and the text
    // watchers are wired here.
    if (getIntent().getSerializableExtra("bank_card") == null) {

      getCenterText().setText("添加银行卡");
      mBankChooseBank.setOnClickListener(v -> {
        Intent intent = new Intent(context, ChooseBankActivity.class);
        // Request code 23 is matched in onActivityResult, which writes the chosen bank name into
        // mBankChooseBank.
        startActivityForResult(intent, 23);
      });
      mBankChooseArea.setOnClickListener(v -> chooseArea());
      mBankConfirm.setOnClickListener(v -> {
        createNoCropOptions();
      });
      mBankAccountNum.addTextChangedListener(textWatcher);
      mBankInputAccountArea.addTextChangedListener(textWatcher);
      mBankAccountName.addTextChangedListener(textWatcher);
    } else {
      getCenterText().setText("银行卡");
      // Edit mode fills the form from the model plus the bank_address and bank_branch extras,
      // swaps the two indicator images, and saves through updateBankInfo.
      mBankAccountName.setTextColor(Color.parseColor("#333333"));
      mBankChooseBank.setTextColor(Color.parseColor("#333333"));
      mBankChooseBank.setText(walletModel.getBank_name());
      mBankChooseArea.setText(getIntent().getStringExtra("bank_address"));
      mBankInputAccountArea.setText(getIntent().getStringExtra("bank_branch"));
      mBankAccountName.setText(walletModel.getBank_account());
      mBankAccountNum.setText(walletModel.getBank_card());
      findViewById(R.id.img1).setVisibility(View.VISIBLE);
      findViewById(R.id.img2).setVisibility(View.GONE);
      mBankConfirm.setVisibility(View.VISIBLE);
      mBankConfirm.setOnClickListener(v -> updateBankInfo());
      mBankChooseBank.setOnClickListener(v -> {
        Intent intent = new Intent(context, ChooseBankActivity.class);
        startActivityForResult(intent, 23);
      });
    }
  }

  /**
   * Saves changes to an existing card. Only the identify field is checked here, and the request
   * also carries walletModel's bank_id, which the add path does not send.
   */
  private void updateBankInfo() {
    if (bank_account_id.getText().length() == 0) {
      ToastUtils.showToastOnUiThread(context, "请完善身份证信息");
      return;
    }
    showProgress();
    OkGo.<CardRes>post(ApiUrls.perfectBandBankUrl)
        .params("bank_name", mBankChooseBank.getText().toString())
        .params("bank_branch", mBankInputAccountArea.getText().toString())
        .params("bank_account", mBankAccountName.getText().toString())
        .params("bank_card", mBankAccountNum.getText().toString())
        .params("bank_id", walletModel.getBank_id())
        .params("identify", bank_account_id.getText().toString())
        .execute(new ApiCallback<CardRes>(context, true) {
          // Progress is dismissed in onError and onSuccess instead of here.
          @Override
          public void onFinish() {
            super.onFinish();

          }

          @Override
          public void onError(Response<CardRes> response) {
            super.onError(response);
            dismissProgress();
          }

          @Override
          public void onSuccess(Response<CardRes> response) {
            dismissProgress();
            if (response.body().is_need_sign_contract.equals("1")) {
              // card of another person: a collection agreement has to be signed first
              DialogUtils.showInfoDialog(context, "温馨提示", "您添加的为非本人银行卡，签订代收款协议后即可使用", "取消", "去签约",
                  new DialogUtils.ConfirmCallback() {
                    @Override
                    public void ok() {
                      // Asks for a signing URL for the card id returned by the save, then opens
                      // SignActivity with it under request code 102. An OK result from
                      // SignActivity reaches the default branch of onActivityResult, which
                      // finishes this screen.
                      OkGo.<SignUrl>post(ApiUrls.eqbUrlNew)
                          .params("type", "1")
                          .params("bank_id", response.body().bank_id)
                          .execute(new ApiCallback<SignUrl>(context, false) {
                            @Override
                            public void onStart(Request<SignUrl, ? extends Request> request) {
                              super.onStart(request);
                              showProgress();
                            }

                            @Override
                            public void onFinish() {
                              super.onFinish();
                              dismissProgress();
                            }

                            @Override
                            public void onSuccess(Response<SignUrl> response) {
                              startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 102);
                            }
                          });
                    }

                    @Override
                    public void onCancel() {
                      // Declining to sign still finishes with RESULT_OK, but without the bank_info
                      // extra.
                      setResult(RESULT_OK);
                      finish();
                    }
                  });
            } else {
              // No contract is needed, so walletModel goes back to the caller and the screen
              // closes.
              Intent intent = new Intent();
              intent.putExtra("bank_info", walletModel);
              setResult(RESULT_OK, intent);
              finish();
            }

          }
        });
  }

  /**
   * Adds a new card. Bank name, account name, card number and identify must be non-empty, while
   * the branch field may be blank; the request sends no bank_id.
   */
  private void createNoCropOptions() {
    if (mBankChooseBank.getText().length() == 0 || mBankAccountName.getText().length() == 0 ||
        mBankAccountNum.getText().length() == 0 || bank_account_id.getText().length() == 0) {
      ToastUtils.showToastOnUiThread(context, "请完善信息");
      return;
    }
    showProgress();
    OkGo.<CardRes>post(ApiUrls.bandBankUrl)
        .params("bank_name", mBankChooseBank.getText().toString())
        .params("bank_branch", mBankInputAccountArea.getText().toString())
        .params("bank_account", mBankAccountName.getText().toString())
        .params("bank_card", mBankAccountNum.getText().toString())
        .params("identify", bank_account_id.getText().toString())
        .execute(new ApiCallback<CardRes>(context, false) {
          @Override
          public void onError(Response<CardRes> response) {
            super.onError(response);
            dismissProgress();
          }

          @Override
          public void onSuccess(Response<CardRes> response) {
            dismissProgress();
            // The four submitted values are cached under their parameter names before the signing
            // check, so they are stored even if the user then cancels signing.
            CacheUtils.put(context, "bank_name", mBankChooseBank.getText().toString());
            CacheUtils.put(context, "bank_branch", mBankInputAccountArea.getText().toString());
            CacheUtils.put(context, "bank_account", mBankAccountName.getText().toString());
            CacheUtils.put(context, "bank_card", mBankAccountNum.getText().toString());
            // Uses the same signing dialog and request flow as updateBankInfo.
            if (response.body().is_need_sign_contract.equals("1")) {
              DialogUtils.showInfoDialog(context, "温馨提示", "您添加的为非本人银行卡，签订代收款协议后即可使用", "取消", "去签约",
                  new DialogUtils.ConfirmCallback() {
                    @Override
                    public void ok() {
                      OkGo.<SignUrl>post(ApiUrls.eqbUrlNew)
                          .params("type", "1")
                          .params("bank_id", response.body().bank_id)
                          .execute(new ApiCallback<SignUrl>(context, false) {
                            @Override
                            public void onStart(Request<SignUrl, ? extends Request> request) {
                              super.onStart(request);
                              showProgress();
                            }

                            @Override
                            public void onFinish() {
                              super.onFinish();
                              dismissProgress();
                            }

                            @Override
                            public void onSuccess(Response<SignUrl> response) {
                              startActivityForResult(new Intent(context, SignActivity.class).putExtra("url", response.body().url), 102);
                            }
                          });
                    }

                    @Override
                    public void onCancel() {
                      setResult(RESULT_OK);
                      finish();
                    }
                  });
            } else {
              Intent intent = new Intent();
              intent.putExtra("bank_info", walletModel);
              setResult(RESULT_OK, intent);
              finish();
            }

          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK; cancelled results are ignored.
    if (resultCode != -1) {
      return;
    }
    // 23: bank chosen; anything else: returning from signing
    switch (requestCode) {
      case 23:
        // The picker returns the bank's name under the name extra.
        mBankChooseBank.setText(data.getStringExtra("name"));
        break;
      default:
        // Reached after SignActivity returns OK for request 102, or for any request code other
        // than 23.
        Intent intent = new Intent();
        intent.putExtra("bank_info", walletModel);
        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  private void chooseArea() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_bank_info;
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  /**
   * Parsed response of both save requests. bank_id is passed on to the signing request, and
   * is_need_sign_contract equal to "1" triggers the signing dialog.
   */
  public class CardRes implements Serializable {
    String bank_id;
    String is_need_sign_contract;
  }

  /**
   * Response of the signing request; url is handed to SignActivity as the url extra.
   */
  public class SignUrl implements Serializable {
    String url;
  }
}
