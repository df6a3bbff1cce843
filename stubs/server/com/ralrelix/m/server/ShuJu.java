/*
 * Stand-in for the app's backend (the real one does not exist): the in-memory state of the
 * server stand-in - users, tokens, captcha and SMS codes, check items, bank cards, borrows with
 * their track, messages - plus the rates and the clock the answers are computed from.
 */
package com.ralrelix.m.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ShuJu {

    // ---- check items: identification, text, hint ----
    static final String[][] BIJIAN = {
            {"setBasicInfo", "基本资料", "填写居住地址与工作单位"},
            {"setEmergencycontact", "紧急联系人", "填写两位紧急联系人"},
            {"setIdcard", "实名认证", "扫描身份证正反面"},
            {"livebodyCheck", "活体检测", "按提示完成眨眼、张嘴、点头、摇头"},
            {"setBank", "银行卡", "绑定本人借记卡"}};
    static final String[][] XUANCE = {
            {"Telecom", "运营商认证", "授权手机运营商信息"},
            {"zhima", "芝麻信用", "授权芝麻信用分"}};

    // ---- banks: code, name, card name, limit, BIN prefixes ----
    static final String[][] YINHANG = {
            {"ICBC", "工商银行", "牡丹灵通卡", "单笔5万，单日5万", "622202,622208,621226,6222"},
            {"ABC", "农业银行", "金穗通宝卡", "单笔5万，单日10万", "622848,622845,95599"},
            {"CCB", "建设银行", "龙卡储蓄卡", "单笔5万，单日10万", "621700,622700,436742"},
            {"BOC", "中国银行", "长城电子借记卡", "单笔5万，单日20万", "621661,621660,601382,456351"},
            {"CMB", "招商银行", "一卡通", "单笔5万，单日5万", "622588,622580,621483"},
            {"BOCOM", "交通银行", "太平洋借记卡", "单笔5万，单日5万", "622262,622260"},
            {"PSBC", "邮储银行", "绿卡通", "单笔2万，单日5万", "621799,622188"}};

    // ---- rates ----
    static final BigDecimal JINE = new BigDecimal("1000");          // amount lent
    static final BigDecimal FUWU_LV = new BigDecimal("0.10");       // service fee per 7 days
    static final BigDecimal PINGGU = new BigDecimal("50");          // device evaluation fee
    static final BigDecimal RENZHENG = new BigDecimal("30");        // identity certify fee
    static final String ZHEKOU = "9";                               // 9折 when fees are paid first
    static final BigDecimal WEIYUE_LV = new BigDecimal("0.10");     // one-off penalty once overdue
    static final BigDecimal ZHINA_LV = new BigDecimal("0.01");      // late fee per overdue day
    static final int[] QIXIAN = {7, 14};                            // borrow periods offered

    static final DateTimeFormatter RIQI = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SHIJIAN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static class User {
        String id, phone, token;
        String verify = "10";
        boolean jiben, lianxiren, shenfen, huotiTu, huotiFile, moxie, zhima;
        String youdun;                                   // null, "T" or "F"
        Card card;
        Map<String, Card> daiBang = new HashMap<String, Card>();   // requestno -> card waiting for its code
        List<XiaoXi> xiaoxi = new ArrayList<XiaoXi>();
        List<String> fankui = new ArrayList<String>();
    }

    static class Card {
        String code, bank, number, sms;
    }

    static class XiaoXi {
        String id, title, content, create_time;
    }

    static class Track {
        String status, status_text, info, extra_data = "", extra_text = "", create_time;
    }

    static class Borrow {
        String id, type, feePayType, brand, createTime;
        User user;
        BigDecimal amount;
        int days;
        LocalDate due, repaid;                           // repaid == null while open
        BigDecimal paidExtra = BigDecimal.ZERO;           // overdue charges paid with extensions
        List<Track> track = new ArrayList<Track>();      // newest first
    }

    long offsetDays;
    String appVersion;
    String sn = "0";
    final Random random = new Random();
    final Map<String, User> byPhone = new LinkedHashMap<String, User>();
    final Map<String, User> byToken = new HashMap<String, User>();
    final Map<String, String> captchas = new HashMap<String, String>();   // uuid -> image code
    final Map<String, String> smsCodes = new HashMap<String, String>();   // phone -> last SMS code
    final List<Borrow> borrows = new ArrayList<Borrow>();
    int nextUser = 10001, nextBorrow = 1, nextMsg = 1, nextRequest = 1;

    ShuJu() {
        offsetDays = Long.parseLong(System.getProperty("ralrelix.clock_offset_days", "0").trim());
        appVersion = System.getProperty("ralrelix.app_version", "1").trim();
    }

    // ---- clock ----
    long now() {
        return System.currentTimeMillis() + offsetDays * 86400000L;
    }

    LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    String shijian() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDateTime().format(SHIJIAN);
    }

    static String riqi(LocalDate d) {
        return d.format(RIQI);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append("0123456789abcdef".charAt(random.nextInt(16)));
        return b.toString();
    }

    static String qian(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    void xiaoxi(User u, String title, String content) {
        XiaoXi x = new XiaoXi();
        x.id = String.valueOf(nextMsg++);
        x.title = title;
        x.content = content;
        x.create_time = shijian();
        u.xiaoxi.add(0, x);
    }

    // ---- check items ----
    String itemStatus(User u, String id) {
        boolean youdunT = "T".equals(u.youdun), youdunF = "F".equals(u.youdun);
        switch (id) {
            case "setBasicInfo":
                return u.jiben ? "20" : "10";
            case "setEmergencycontact":
                return u.lianxiren ? "20" : "10";
            case "setIdcard":
                return u.shenfen || youdunT ? "20" : youdunF ? "40" : "10";
            case "livebodyCheck":
                if (youdunT || (u.huotiTu && u.huotiFile)) return "20";
                if (youdunF) return "40";
                return u.huotiTu || u.huotiFile ? "11" : "10";
            case "setBank":
                return u.card != null ? "20" : "10";
            case "Telecom":
                return u.moxie ? "20" : "10";
            case "zhima":
                return u.zhima ? "20" : "10";
            default:
                return null;
        }
    }

    // ---- banks, cards, ID numbers ----
    static String[] bankByNumber(String number) {
        String[] best = null;
        int len = 0;
        for (String[] bank : YINHANG) {
            for (String bin : bank[4].split(",")) {
                if (number.startsWith(bin) && bin.length() > len) {
                    best = bank;
                    len = bin.length();
                }
            }
        }
        return best;
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static boolean idNumber(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (number.charAt(i) - '0') * w[i];
        char check = "10X98765432".charAt(sum % 11);
        if (Character.toUpperCase(number.charAt(17)) != check) return false;
        try {
            LocalDate.parse(number.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String phone(String raw) {
        String d = raw == null ? "" : raw.replaceAll("\\D", "");
        if (d.length() == 13 && d.startsWith("86")) d = d.substring(2);
        return d.matches("1\\d{10}") ? d : null;
    }

    // ---- borrows ----
    Borrow current(User u) {
        for (Borrow b : borrows) {
            if (b.user == u && b.repaid == null) return b;
        }
        return null;
    }

    Borrow find(User u, String id) {
        for (Borrow b : borrows) {
            if (b.user == u && b.id.equals(id)) return b;
        }
        return null;
    }

    static BigDecimal fuwufei(BigDecimal amount, int days) {
        return amount.multiply(FUWU_LV).multiply(new BigDecimal(days)).divide(new BigDecimal(7), 2, RoundingMode.HALF_UP);
    }

    static BigDecimal feiyong(BigDecimal amount, int days) {
        return fuwufei(amount, days).add(PINGGU).add(RENZHENG);
    }

    /** The fee at the ZHEKOU discount (fees paid first). */
    static BigDecimal zheHou(BigDecimal fee) {
        return fee.multiply(new BigDecimal(ZHEKOU)).divide(BigDecimal.TEN);
    }

    int overdueDays(Borrow b) {
        LocalDate end = b.repaid != null ? b.repaid : today();
        long d = ChronoUnit.DAYS.between(b.due, end);
        return d > 0 ? (int) d : 0;
    }

    static BigDecimal zhinaPerDay(Borrow b) {
        return b.amount.multiply(ZHINA_LV);
    }

    BigDecimal zhinajin(Borrow b) {
        return zhinaPerDay(b).multiply(new BigDecimal(overdueDays(b)));
    }

    BigDecimal weiyuejin(Borrow b) {
        return overdueDays(b) > 0 ? b.amount.multiply(WEIYUE_LV) : BigDecimal.ZERO;
    }

    BigDecimal yuqiHeji(Borrow b) {
        return weiyuejin(b).add(zhinajin(b));
    }

    /** 30 open, 50 overdue, 40 repaid. */
    String borrowStatus(Borrow b) {
        if (b.repaid != null) return "40";
        return overdueDays(b) > 0 ? "50" : "30";
    }

    Track track(Borrow b, String status, String text, String info) {
        Track t = new Track();
        t.status = status;
        t.status_text = text;
        t.info = info;
        t.create_time = shijian();
        b.track.add(0, t);
        return t;
    }
}
