package com.jaltalix.hunchelaila.merchant.marry.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 类名称：WXEntryActivity<br>
 * 类描述：微信回调界面<br>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
