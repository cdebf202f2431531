package sr.com.housekeeping.Wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public final class WxShareAndLoginUtils {

    /** 微信开放平台的 AppId: 系统属性 housekeeping.wxappid */
    private static final String APP_ID = System.getProperty("housekeeping.wxappid", "");
    /** 缩略图边长 */
    private static final int THUMB_SIZE = 100;

    /**
     * 分享网页链接, scene: 0 微信好友, 1 朋友圈; 可在子线程调用
     */
    public static void WxUrlShare(Activity activity, String url, String title, String description, int drawableRes, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb(activity, drawableRes));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            ToastUtils.show("分享失败");
        }
    }

    /**
     * 把图片画成白底的小缩略图
     */
    private static Bitmap thumb(Activity activity, int drawableRes) {
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
