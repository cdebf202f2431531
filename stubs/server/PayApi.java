/*
 * Part of the backend stand-in (see BackendServer): payments. apppay/alipay and apppay/wxpay make a payment request
 * for an order (order_*), a wallet recharge (money_*) or a course (curriculum_*); the amount is computed from the
 * order, the recharge package or the course, less the chosen coupons. apppay/notify is where the payment provider
 * reports a paid request (the Alipay stand-in does, when a test makes it answer paid); only then does the payment take
 * effect. The balance payments (order/money_pay, workercurriculum/money_pay) use due() and settle() too.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PayApi {

    /** the shop's key that payment requests are signed with */
    private static final String SECRET = "housekeeping-pay-key";
    static final String APP_ID = "wxhousekeeping";
    static final String PARTNER_ID = "1900000109";

    /** what a payment is for and how much is due, or why it cannot be paid */
    static final class Due {
        String kind;
        JsonObject target;
        final List<JsonObject> coupons = new ArrayList<>();
        double amount;
        String error;
    }

    private PayApi() {
    }

    static void register(BackendServer s) {
        s.route("apppay/alipay", r -> request(s, r, true));
        s.route("apppay/wxpay", r -> request(s, r, false));
        s.route("apppay/notify", r -> notifyPaid(s, r));
    }

    /** kind "order" (or_id), "money" (money = a recharge package) or "curriculum" (or_id = course id) */
    static Due due(BackendServer s, JsonObject account, String kind, String targetId, String couponIds) {
        Due due = new Due();
        due.kind = kind;
        double price;
        if ("money".equals(kind)) {
            due.target = s.row("recharges", "recharge_money", targetId);
            if (due.target == null) {
                due.error = "请选择充值额度";
                return due;
            }
            due.amount = due.target.get("recharge_money").getAsDouble();
            return due;
        } else if ("order".equals(kind)) {
            due.target = s.row("orders", "id", targetId);
            if (due.target == null || due.target.get("user_id").getAsInt() != account.get("id").getAsInt()) {
                due.error = "订单不存在";
                return due;
            }
            if (due.target.get("status").getAsInt() != 2) {
                due.error = "订单不是待支付状态";
                return due;
            }
            price = due.target.get("money").getAsDouble();
        } else {
            due.target = s.row("courses", "id", targetId);
            if (due.target == null) {
                due.error = "课程不存在";
                return due;
            }
            if (s.row("course_orders", "key", account.get("id").getAsInt() + "-" + targetId) != null) {
                due.error = "已购买过该课程";
                return due;
            }
            price = due.target.get("money").getAsDouble();
        }
        double off = 0;
        for (String id : couponIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject coupon = s.row("coupons", "id", id.trim());
            if (coupon == null || coupon.get("user_id").getAsInt() != account.get("id").getAsInt()
                    || coupon.get("status").getAsInt() != 0 || coupon.get("sy_money").getAsDouble() > price) {
                due.error = "优惠券不可用";
                return due;
            }
            due.coupons.add(coupon);
            off += coupon.get("money").getAsDouble();
        }
        due.amount = Math.max(0.01, Math.round((price - off) * 100) / 100.0);
        return due;
    }

    /** the payment takes effect: the order moves on, the wallet is credited or the course is bought */
    static void settle(BackendServer s, JsonObject account, Due due) {
        int userId = account.get("id").getAsInt();
        for (JsonObject coupon : due.coupons) {
            coupon.addProperty("status", 1);
        }
        if ("money".equals(due.kind)) {
            account.addProperty("money", account.get("money").getAsDouble() + due.amount);
            log(s, userId, 0, "余额充值", due.amount);
            double gift = due.target.get("coupon_money").getAsDouble();
            if (gift > 0) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", s.nextId("coupons"));
                coupon.addProperty("user_id", userId);
                coupon.addProperty("money", gift);
                coupon.addProperty("sy_money", gift * 2);
                coupon.addProperty("endtime", LocalDateTime.now().plusDays(90).toLocalDate().toString());
                coupon.addProperty("status", 0);
                coupon.addProperty("title", "充值赠送");
                s.table("coupons").add(coupon);
            }
        } else if ("order".equals(due.kind)) {
            due.target.addProperty("status", 3);
            due.target.addProperty("paid_money", due.amount);
            due.target.addProperty("pay_time", now());
            log(s, userId, 1, "订单支付", due.amount);
        } else {
            JsonObject bought = new JsonObject();
            bought.addProperty("key", userId + "-" + due.target.get("id").getAsInt());
            bought.addProperty("worker_id", userId);
            bought.addProperty("course_id", due.target.get("id").getAsInt());
            s.table("course_orders").add(bought);
            log(s, userId, 1, "购买课程", due.amount);
        }
    }

    /** a wallet record (type 0 income, 1 expense, 2 withdrawal) */
    static void log(BackendServer s, int userId, int type, String memo, double money) {
        JsonObject log = new JsonObject();
        log.addProperty("id", s.nextId("logs"));
        log.addProperty("user_id", userId);
        log.addProperty("type", type);
        log.addProperty("memo", memo);
        log.addProperty("money", String.format("%.2f", money));
        log.addProperty("time", now());
        log.addProperty("status", type == 2 ? 0 : 1);
        s.table("logs").add(log);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static Map<String, Object> request(BackendServer s, BackendServer.Request r, boolean alipay) {
        if (r.account() == null) {
            return BackendServer.fail("请先登录");
        }
        String postType = r.get("post_type");
        String kind = postType.contains("_") ? postType.substring(0, postType.indexOf('_')) : postType;
        if (!kind.equals("order") && !kind.equals("money") && !kind.equals("curriculum")) {
            return BackendServer.fail("支付类型错误");
        }
        Due due = due(s, r.account(), kind, kind.equals("money") ? r.get("money") : r.get("or_id"), r.get("coupon_id"));
        if (due.error != null) {
            return BackendServer.fail(due.error);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", s.nextId("payments"));
        payment.addProperty("user_id", r.account().get("id").getAsInt());
        payment.addProperty("post_type", postType);
        payment.addProperty("or_id", kind.equals("money") ? r.get("money") : r.get("or_id"));
        payment.addProperty("coupon_id", r.get("coupon_id"));
        payment.addProperty("money", due.amount);
        payment.addProperty("paid", false);
        s.table("payments").add(payment);
        String tradeNo = "HK" + payment.get("id").getAsInt();
        String amount = String.format("%.2f", due.amount);
        if (alipay) {
            String content = "app_id=" + APP_ID + "&out_trade_no=" + tradeNo + "&total_amount=" + amount
                    + "&subject=" + postType + "&notify_url=" + s.base() + "api/apppay/notify";
            return BackendServer.ok("获取成功", content + "&sign=" + sign(content));
        }
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("appid", APP_ID);
        req.put("partnerid", PARTNER_ID);
        req.put("prepayid", "wx" + tradeNo + "_" + amount.replace(".", ""));
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("sign", sign("appid=" + req.get("appid") + "&noncestr=" + req.get("noncestr") + "&package=Sign=WXPay"
                + "&partnerid=" + PARTNER_ID + "&prepayid=" + req.get("prepayid") + "&timestamp=" + req.get("timestamp")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", req);
        return BackendServer.ok("获取成功", data);
    }

    /** the provider reports out_trade_no paid (trade_status TRADE_SUCCESS) */
    private static Map<String, Object> notifyPaid(BackendServer s, BackendServer.Request r) {
        JsonObject payment = s.row("payments", "id", r.get("out_trade_no").replace("HK", ""));
        if (payment == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))) {
            return BackendServer.fail("fail");
        }
        if (!payment.get("paid").getAsBoolean()) {
            JsonObject account = s.row("accounts", "id", payment.get("user_id").getAsInt());
            String postType = payment.get("post_type").getAsString();
            Due due = due(s, account, postType.substring(0, postType.indexOf('_')),
                    payment.get("or_id").getAsString(), payment.get("coupon_id").getAsString());
            if (due.error != null) {
                return BackendServer.fail(due.error);
            }
            payment.addProperty("paid", true);
            settle(s, account, due);
        }
        return BackendServer.ok("success", null);
    }

    static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
