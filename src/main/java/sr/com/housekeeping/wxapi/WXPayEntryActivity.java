package sr.com.housekeeping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import sr.com.housekeeping.utils.LUtil;

/**
 * 微信支付: wechatPay 调起微信, 微信把支付结果交给本界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 最近一次支付用的 appId, 本界面处理结果时用 (存在 MMKV 里, 进程被回收后也在) */
    private static final String KEY_APP_ID = "wxPayAppId";

    private IWXAPI mApi;

    public static void wechatPay(Activity activity, String appId, String partnerId, String prepayId,
                                 String packageValue, String nonceStr, String timeStamp, String sign, String signType) {
        MMKV.defaultMMKV().encode(KEY_APP_ID, appId);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.signType = signType;
        if (!api.sendReq(req)) {
            ToastUtils.show("调起微信支付失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, MMKV.defaultMMKV().decodeString(KEY_APP_ID));
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LUtil.e("微信支付结果--->> " + resp.errCode + " " + resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show("支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show("支付已取消");
            } else {
                ToastUtils.show("支付失败");
            }
        }
        finish();
    }
}
