/*
 * Stand-in for the app's backend (the real one does not exist): the borrow endpoints of the
 * server stand-in - user status, order preview, borrowing, order detail with its track,
 * repayment, extension, current and past bills - plus notice, update check and messages.
 * Amounts follow the rates in ShuJu; dates and overdue days follow the server clock.
 */
package com.ralrelix.m.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class JieKuan {

    static boolean chuli(QingQiu r) throws IOException {
        switch (r.path) {
            case "/gonggao": gongGao(r); return true;
            case "/banbenjiance": banBen(r); return true;
            case "/user_status": userStatus(r); return true;
            case "/dingdanyulan": yuLan(r); return true;
            case "/reapy_money": jieKuan(r); return true;
            case "/dingdanxiangqing": xiangQing(r); return true;
            case "/huankuan": huanKuan(r); return true;
            case "/zhanqi_data": zhanQiData(r); return true;
            case "/zhanqi": zhanQi(r); return true;
            case "/now_zhangdan": nowZhangDan(r); return true;
            case "/old_zhangdan": oldZhangDan(r); return true;
            case "/xiaoxi": xiaoXi(r); return true;
            default: return false;
        }
    }

    // ---- home ----
    static void gongGao(QingQiu r) throws IOException {
        JsonArray notes = new JsonArray();
        notes.add("完成认证即可租售手机，最快当天到账");
        int n = 0;
        for (int i = r.shuJu.borrows.size() - 1; i >= 0 && n < 5; i--, n++) {
            ShuJu.Borrow b = r.shuJu.borrows.get(i);
            notes.add("尾号" + b.user.phone.substring(7) + "的用户" + b.createTime.substring(0, 10)
                    + "成功租售手机" + ShuJu.qian(b.amount) + "元");
        }
        JsonObject company = QingQiu.obj("name", "示例平台", "service_phone", "400-800-8866", "address", "示例市示例路88号");
        JsonArray banner = new JsonArray();
        banner.add(r.base() + "img/banner1.png");
        banner.add(r.base() + "img/banner2.png");
        r.ok("获取成功", QingQiu.obj("notification", notes.toString(), "company", company.toString(), "banner", banner.toString()));
    }

    static void banBen(QingQiu r) throws IOException {
        String v = r.shuJu.appVersion;
        r.ok("获取成功", QingQiu.obj("version", v, "description", "版本" + v + "：修复已知问题，提升稳定性",
                "download_url", r.base() + "download/app.apk"));
    }

    static void userStatus(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = r.shuJu.current(u);
        JsonArray period = new JsonArray();
        for (int d : ShuJu.QIXIAN) {
            period.add(QingQiu.obj("period", String.valueOf(d), "service_fee", ShuJu.qian(ShuJu.fuwufei(ShuJu.JINE, d))));
        }
        r.ok("获取成功", QingQiu.obj("borrow_status", b == null ? "0" : r.shuJu.borrowStatus(b),
                "borrow_id", b == null ? "" : b.id, "verify_status", u.verify,
                "borrow_amount", ShuJu.qian(ShuJu.JINE), "device_evaluation_fee", ShuJu.qian(ShuJu.PINGGU),
                "identity_certify_fee", ShuJu.qian(ShuJu.RENZHENG), "recovery_fee_discount", ShuJu.ZHEKOU,
                "borrow_period", period));
    }

    // ---- borrowing ----
    private static int qixian(QingQiu r, String key) {
        for (int d : ShuJu.QIXIAN) {
            if (String.valueOf(d).equals(r.p(key))) return d;
        }
        return 0;
    }

    static void yuLan(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        int days = qixian(r, "borrow_days");
        if (!"20".equals(u.verify)) {
            r.cuo("请先完成资料审核");
            return;
        }
        if (days == 0) {
            r.cuo("不支持的借款期限");
            return;
        }
        BigDecimal amount = ShuJu.JINE, fee = ShuJu.feiyong(amount, days);
        String repayTime = ShuJu.riqi(r.shuJu.today().plusDays(days));
        JsonObject detail = QingQiu.obj("borrow_amount", ShuJu.qian(amount), "total_fee", ShuJu.qian(fee),
                "borrow_service_fee_7", ShuJu.qian(ShuJu.fuwufei(amount, days)),
                "device_evaluation_fee", ShuJu.qian(ShuJu.PINGGU), "identity_certify_fee", ShuJu.qian(ShuJu.RENZHENG),
                "truely_amount", ShuJu.qian(amount.subtract(fee)), "recovery_fee_discount", ShuJu.ZHEKOU,
                "white_user", "0");
        r.ok("获取成功", QingQiu.obj("borrow_amount", ShuJu.qian(amount), "borrow_days", String.valueOf(days),
                "total_fee", ShuJu.qian(fee), "truely_amount", ShuJu.qian(amount.subtract(fee)),
                "repay_amount", ShuJu.qian(amount), "recovery_fee_discount", ShuJu.ZHEKOU, "repay_time", repayTime,
                "fee_detail", detail, "pre_pay", ShuJu.qian(ShuJu.zheHou(fee)), "after_pay", ShuJu.qian(fee)));
    }

    static void jieKuan(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        int days = qixian(r, "borrow_days");
        String payType = r.p("fee_pay_type"), type = r.p("borrow_type");
        if (!"20".equals(u.verify)) {
            r.cuo("请先完成资料审核");
        } else if (s.current(u) != null) {
            r.cuo("您有一笔进行中的订单，请先还款");
        } else if (days == 0) {
            r.cuo("不支持的借款期限");
        } else if (!payType.equals("1") && !payType.equals("2")) {
            r.cuo("请选择手续费支付方式");
        } else if (!type.equals("1") && !type.equals("2")) {
            r.cuo("请选择租售方式");
        } else if (u.card == null) {
            r.cuo("请先绑定银行卡");
        } else {
            ShuJu.Borrow b = new ShuJu.Borrow();
            b.id = String.valueOf(s.nextBorrow++);
            b.user = u;
            b.amount = ShuJu.JINE;
            b.days = days;
            b.type = type;
            b.feePayType = payType;
            b.brand = r.p("device_brand").isEmpty() ? "未知设备" : r.p("device_brand");
            b.createTime = s.shijian();
            b.due = s.today().plusDays(days);
            s.borrows.add(b);
            BigDecimal fee = ShuJu.feiyong(b.amount, days);
            String kind = type.equals("1") ? "返租" : "寄售";
            s.track(b, "10", "申请已提交", kind + ShuJu.qian(b.amount) + "元，期限" + days + "天");
            ShuJu.Track t = s.track(b, "20", "审核通过", payType.equals("1")
                    ? "手续费先付，享" + ShuJu.ZHEKOU + "折，实付" + ShuJu.qian(ShuJu.zheHou(fee)) + "元"
                    : "手续费" + ShuJu.qian(fee) + "元从下款中扣除");
            if (payType.equals("1")) t.extra_data = ShuJu.ZHEKOU;
            BigDecimal paid = payType.equals("1") ? b.amount : b.amount.subtract(fee);
            t = s.track(b, "34", "已放款，待还款", ShuJu.qian(paid) + "元已打入" + u.card.bank + "尾号"
                    + u.card.number.substring(u.card.number.length() - 4) + "，请于" + ShuJu.riqi(b.due) + "前还款");
            t.extra_text = "还款日" + ShuJu.riqi(b.due) + "，到期前可申请展期";
            s.xiaoxi(u, "借款成功", "您的" + kind + "订单已放款" + ShuJu.qian(paid) + "元，还款日" + ShuJu.riqi(b.due));
            r.ok("借款成功", QingQiu.obj("borrow_id", b.id));
        }
    }

    static void xiangQing(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = s.find(u, r.p("id"));
        if (b == null) {
            r.cuo("订单不存在");
            return;
        }
        JsonArray track = new JsonArray();
        int od = s.overdueDays(b);
        if (b.repaid == null && od > 0) {
            JsonObject extra = QingQiu.obj("overdue_date", String.valueOf(od), "violate_amount", ShuJu.qian(s.weiyuejin(b)),
                    "overdue_day_amount", ShuJu.qian(ShuJu.zhinaPerDay(b)), "total_fee", ShuJu.qian(s.yuqiHeji(b)));
            track.add(QingQiu.obj("status", "43", "status_text", "已逾期" + od + "天", "info",
                    "请尽快还款，逾期将产生违约金和滞纳金", "extra_data", extra.toString(), "extra_text", "",
                    "create_time", ShuJu.riqi(b.due.plusDays(1)) + " 00:00"));
        }
        for (ShuJu.Track t : b.track) track.add(QingQiu.GSON.toJsonTree(t));
        r.ok("获取成功", QingQiu.obj("borrow_id", b.id, "status", s.borrowStatus(b), "type", b.type,
                "borrow_amount", ShuJu.qian(b.amount), "repay_amount", ShuJu.qian(b.amount),
                "borrow_days", String.valueOf(b.days), "continue_borrow", b.repaid != null ? "1" : "0",
                "expect_repay_time", ShuJu.riqi(b.due), "overdue_days", String.valueOf(od),
                "overdue_day_amount", ShuJu.qian(ShuJu.zhinaPerDay(b)), "violate_amount", ShuJu.qian(s.weiyuejin(b)),
                "truely_overdue_amount", ShuJu.qian(s.yuqiHeji(b)), "device_brand", b.brand,
                "fee_pay_type", b.feePayType, "create_time", b.createTime, "borrow_track", track));
    }

    static void huanKuan(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = s.current(u);
        if (b == null) {
            r.cuo("没有待还款的订单");
            return;
        }
        BigDecimal money = b.amount.add(s.yuqiHeji(b));
        b.repaid = s.today();
        s.track(b, "40", "已还款", "已还款" + ShuJu.qian(money) + "元，订单完成");
        s.xiaoxi(u, "还款成功", "您已还款" + ShuJu.qian(money) + "元，订单" + b.id + "已完成");
        r.ok("还款成功", QingQiu.obj("borrow_id", b.id, "repay_money", ShuJu.qian(money)));
    }

    // ---- extension ----
    private static JsonObject zhanQiJiSuan(ShuJu s, ShuJu.Borrow b, int days) {
        int od = s.overdueDays(b);
        LocalDate from = od > 0 ? s.today() : b.due;
        BigDecimal ext = ShuJu.feiyong(b.amount, days), violate = s.yuqiHeji(b);
        String newDate = ShuJu.riqi(from.plusDays(days));
        long surplus = Math.max(0, ChronoUnit.DAYS.between(s.today(), b.due));
        JsonObject amount = QingQiu.obj("borrow_amount", ShuJu.qian(b.amount), "borrow_days", String.valueOf(days),
                "overdue_day_amount", ShuJu.qian(ShuJu.zhinaPerDay(b)), "overdue_amount", ShuJu.qian(s.zhinajin(b)),
                "violate_amount", ShuJu.qian(s.weiyuejin(b)), "violate_total_amount", ShuJu.qian(violate),
                "extend_period_total_amount", ShuJu.qian(ext), "total_amount", ShuJu.qian(ext.add(violate)),
                "total_fee", ShuJu.qian(ext), "device_evaluation_fee", ShuJu.qian(ShuJu.PINGGU),
                "borrow_service_fee_7", ShuJu.qian(ShuJu.fuwufei(b.amount, days)),
                "identity_certify_fee", ShuJu.qian(ShuJu.RENZHENG), "recovery_fee_discount", ShuJu.ZHEKOU,
                "expect_extend_period_repay_time", newDate, "extend_period_days", String.valueOf(days));
        // Counted with the due day, as ZhanQi_Activity shows overdue_days - 1 days of late fee.
        return QingQiu.obj("borrow_id", b.id, "overdue_days", od + 1, "repay_amount", amount,
                "surplus_days", String.valueOf(surplus), "repay_date_txt", "展期后还款日", "repay_date", newDate);
    }

    static void zhanQiData(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = r.shuJu.current(u);
        if (b == null) {
            r.cuo("没有可展期的订单");
        } else {
            r.ok("获取成功", zhanQiJiSuan(r.shuJu, b, 7));
        }
    }

    static void zhanQi(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = s.current(u);
        int days = qixian(r, "extend_period_days");
        if (b == null) {
            r.cuo("没有可展期的订单");
        } else if (days == 0) {
            r.cuo("不支持的展期期限");
        } else {
            JsonObject j = zhanQiJiSuan(s, b, days);
            String total = j.getAsJsonObject("repay_amount").get("total_amount").getAsString();
            String newDate = j.get("repay_date").getAsString();
            b.paidExtra = b.paidExtra.add(s.yuqiHeji(b));
            b.due = LocalDate.parse(newDate, ShuJu.RIQI);
            s.track(b, "35", "展期成功", "已支付展期费用" + total + "元，还款日延至" + newDate);
            s.xiaoxi(u, "展期成功", "订单" + b.id + "已展期" + days + "天，新的还款日" + newDate);
            r.ok("展期成功", QingQiu.obj("borrow_id", b.id, "repay_date", newDate, "total_amount", total));
        }
    }

    // ---- bills ----
    static void nowZhangDan(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Borrow b = s.current(u);
        if (b == null) {
            r.ok("暂无借款", new JsonArray());
            return;
        }
        r.ok("获取成功", QingQiu.obj("borrow_id", b.id, "borrow_amount", ShuJu.qian(b.amount),
                "repay_amount", ShuJu.qian(b.amount.add(s.yuqiHeji(b))), "expect_repay_time", ShuJu.riqi(b.due),
                "overdue_days", String.valueOf(s.overdueDays(b)), "overdue_amount", ShuJu.qian(s.yuqiHeji(b)),
                "status", s.borrowStatus(b), "borrow_device", QingQiu.obj("brand", b.brand)));
    }

    static void oldZhangDan(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        ShuJu.User u = r.user();
        if (u == null) return;
        JsonArray all = new JsonArray();
        for (int i = s.borrows.size() - 1; i >= 0; i--) {
            ShuJu.Borrow b = s.borrows.get(i);
            if (b.user != u || b.repaid == null) continue;
            all.add(QingQiu.obj("borrow_id", b.id, "borrow_amount", ShuJu.qian(b.amount),
                    "device", QingQiu.obj("brand", b.brand), "create_time", b.createTime, "status", "40",
                    "status_txt", "已还款", "addition_amount", ShuJu.qian(s.yuqiHeji(b).add(b.paidExtra)),
                    "overdue_days", String.valueOf(s.overdueDays(b)), "repay_time", ShuJu.riqi(b.repaid)));
        }
        r.ok("获取成功", QingQiu.obj("data", page(all, r.p("page"), 10), "total", all.size()));
    }

    static void xiaoXi(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        JsonArray all = new JsonArray();
        for (ShuJu.XiaoXi x : u.xiaoxi) all.add(QingQiu.GSON.toJsonTree(x));
        r.ok("获取成功", QingQiu.obj("data", page(all, r.p("page"), zhengShu(r.p("page_count"), 15)), "total", all.size()));
    }

    /** The positive whole number in text, or def when there is none. */
    private static int zhengShu(String text, int def) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonArray page(JsonArray all, String pageText, int size) {
        int page = zhengShu(pageText, 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }
}
