/*
 * Stand-in for the Alipay SDK alipaysdk-android 15.8.x (com.alipay.sdk.app.PayTask). The real one bills through the
 * Alipay app or cashier, which cannot be had, so this one never takes money: payV2 answers unpaid, resultStatus
 * "6001" (用户取消, the user cancelled), every time.
 *
 * For tests only: PayTask.answerPaidOnceForTest() makes the next payV2 answer paid ("9000"). Nothing in the app's
 * main code may call it. A paid answer is reported to the shop's server as Alipay does: a POST of out_trade_no,
 * total_amount and trade_status=TRADE_SUCCESS to the notify_url of the order string.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PayTask {

    private static final AtomicBoolean sPaidNext = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /** 只给测试用: 下一次 payV2 回答支付成功 */
    public static void answerPaidOnceForTest() {
        sPaidNext.set(true);
    }

    /**
     * Pays the signed order string; call it off the main thread. The map holds resultStatus ("9000" paid,
     * "6001" cancelled, "4000" failed), result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "订单信息为空");
        } else if (sPaidNext.getAndSet(false)) {
            notifyPaid(orderInfo);
            answer.put("resultStatus", "9000");
            answer.put("result", orderInfo);
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户取消");
        }
        return answer;
    }

    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if (order.get("notify_url") == null) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("out_trade_no", String.valueOf(order.get("out_trade_no")))
                .add("total_amount", String.valueOf(order.get("total_amount")))
                .add("trade_status", "TRADE_SUCCESS")
                .build();
        try {
            new OkHttpClient().newCall(new Request.Builder().url(order.get("notify_url")).post(body).build()).execute().close();
        } catch (IOException e) {
            Log.e("PayTask", "notify failed", e);
        }
    }
}
