/*
 * Inherits all behaviour from Umeng's WeChat callback activity.
 */
package sybeto.siji.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
