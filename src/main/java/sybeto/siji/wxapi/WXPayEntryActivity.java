/*
 * Receives WeChat Open SDK callbacks. Each incoming intent, whether at creation or on reuse, goes
 * to handleIntent, which calls onReq or onResp on this activity. Only payment responses are acted
 * on: a toast, a broadcast limited to this app's package, then finish.
 */
package sybeto.siji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lansabex.core.utils.ToastUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI wxApi;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this newest one.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// 5: WeChat pay response
		if (resp.getType() == 5) {
			// In the WeChat SDK, 0 is success, -1 a general error and -2 user cancellation. Any
			// other code shows nothing and leaves the activity open.
			switch(resp.errCode){
				case 0:
					ToastUtils.showToastOnUiThread(this, "支付成功!");
					// setPackage limits delivery to receivers in this app. Error and cancel both
					// send the same failed action.
					sendBroadcast(new Intent("sybeto.siji.wxpay.success").setPackage(getPackageName()));
					finish();
					break;
				case -1:
					ToastUtils.showToastOnUiThread(this, "支付错误,请重新支付!");
					sendBroadcast(new Intent("sybeto.siji.wxpay.failed").setPackage(getPackageName()));
					finish();
					break;
				case -2:
					ToastUtils.showToastOnUiThread(this, "支付已取消!");
					sendBroadcast(new Intent("sybeto.siji.wxpay.failed").setPackage(getPackageName()));
					finish();
					break;
			}
		}
	}
}
