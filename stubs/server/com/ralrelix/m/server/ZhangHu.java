/*
 * Stand-in for the app's backend (the real one does not exist): the account endpoints of the
 * server stand-in - image captcha, SMS code, login, the check items and everything the user
 * submits for them (basic info, emergency contacts, ID card, liveness, face/ID result, bank card),
 * feedback.
 */
package com.ralrelix.m.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Base64;

class ZhangHu {

    static boolean chuli(QingQiu r) throws IOException {
        switch (r.path) {
            case "/img_code": imgCode(r); return true;
            case "/get_yan_zheng_ma": yanZhengMa(r); return true;
            case "/denglu": dengLu(r); return true;
            case "/jiance_xiangmu": jianCeXiangMu(r); return true;
            case "/tijiao_shenhe": tiJiaoShenHe(r); return true;
            case "/jibenxinxi": jiBenXinXi(r); return true;
            case "/jinji_lianxiren": jinJiLianXiRen(r); return true;
            case "/req_usercard": shenFenZheng(r); return true;
            case "/huoti": huoTi(r); return true;
            case "/huoti_file": huoTiFile(r); return true;
            case "/youdun": youDun(r); return true;
            case "/zhima_return_url": zhiMa(r); return true;
            case "/now_bank_list": yinHangLieBiao(r); return true;
            case "/bank_code": bangKaMa(r); return true;
            case "/add_bankcard": bangKa(r); return true;
            case "/bank_msg": yinHangKa(r); return true;
            case "/liuyan_fankui": liuYan(r); return true;
            default: return false;
        }
    }

    // ---- login ----
    static void imgCode(QingQiu r) throws IOException {
        String uuid = r.p("uuid");
        if (uuid.isEmpty()) {
            r.cuo("缺少uuid");
            return;
        }
        String code = r.shuJu.digits(4);
        r.shuJu.captchas.put(uuid, code);
        System.out.println("[captcha] " + uuid + " " + code);
        r.ok("获取成功", QingQiu.obj("url", r.base() + "captcha?uuid=" + uuid));
    }

    static void yanZhengMa(QingQiu r) throws IOException {
        String phone = ShuJu.phone(r.p("phone"));
        String code = r.shuJu.captchas.get(r.p("uuid"));
        if (phone == null) {
            r.cuo("请输入正确的手机号");
        } else if (code == null || !code.equalsIgnoreCase(r.p("capcode"))) {
            r.cuo("图形验证码错误");
        } else {
            String sms = r.shuJu.digits(6);
            r.shuJu.smsCodes.put(phone, sms);
            System.out.println("[sms] " + phone + " " + sms);
            r.ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), QingQiu.obj("phone", phone));
        }
    }

    static void dengLu(QingQiu r) throws IOException {
        ShuJu s = r.shuJu;
        String phone = ShuJu.phone(r.p("phone"));
        String code = s.captchas.get(r.p("uuid"));
        if (phone == null) {
            r.cuo("请输入正确的手机号");
        } else if (code == null || !code.equalsIgnoreCase(r.p("vericode"))) {
            r.cuo("图形验证码错误");
        } else if (!r.p("captcha").equals(s.smsCodes.get(phone))) {
            r.cuo("短信验证码错误");
        } else {
            s.smsCodes.remove(phone);
            ShuJu.User u = s.byPhone.get(phone);
            if (u == null) {
                u = new ShuJu.User();
                u.id = String.valueOf(s.nextUser++);
                u.phone = phone;
                s.byPhone.put(phone, u);
            }
            if (u.token != null) s.byToken.remove(u.token);
            u.token = s.newToken();
            s.byToken.put(u.token, u);
            s.xiaoxi(u, "登录提醒", "您的账号于" + s.shijian() + "登录成功");
            r.ok("登录成功", QingQiu.obj("user_id", u.id, "token", u.token));
        }
    }

    // ---- check items ----
    static void jianCeXiangMu(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        JsonArray bijian = new JsonArray(), xuance = new JsonArray();
        int id = 1;
        for (String[] item : ShuJu.BIJIAN) bijian.add(item(r, u, item, id++));
        for (String[] item : ShuJu.XUANCE) xuance.add(item(r, u, item, id++));
        r.ok("获取成功", QingQiu.obj("sn", r.shuJu.sn, "verify_status", u.verify, "bijian", bijian, "xuance", xuance));
    }

    private static JsonObject item(QingQiu r, ShuJu.User u, String[] item, int id) {
        String status = r.shuJu.itemStatus(u, item[0]);
        String openUrl = item[0].equals("Telecom") ? r.base() + "moxie?identification=Telecom" : "";
        return QingQiu.obj("id", String.valueOf(id), "item_text", item[1],
                "item_tishi", status.equals("20") ? "" : item[2], "status", status,
                "on_image", r.base() + "img/item_" + item[0] + "_on.png",
                "of_image", r.base() + "img/item_" + item[0] + "_of.png",
                "open_url", openUrl, "identification", item[0]);
    }

    static void tiJiaoShenHe(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        for (String[] item : ShuJu.BIJIAN) {
            if (!"20".equals(r.shuJu.itemStatus(u, item[0]))) {
                r.cuo("请先完成" + item[1]);
                return;
            }
        }
        if (!"20".equals(u.verify)) {
            u.verify = "20";
            r.shuJu.xiaoxi(u, "审核通过", "您的资料已审核通过，可以去租售手机啦");
        }
        r.ok("审核通过", QingQiu.obj("verify_status", u.verify));
    }

    static void jiBenXinXi(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        if (r.p("current_province").isEmpty() || r.p("current_city").isEmpty()) {
            r.cuo("家庭住址缺少省份或城市");
        } else if (r.p("current_address").isEmpty()) {
            r.cuo("请填写详细家庭住址");
        } else if (r.p("job_company").isEmpty()) {
            r.cuo("请填写公司名称");
        } else if (r.p("job_address").isEmpty()) {
            r.cuo("请填写公司地址");
        } else {
            u.jiben = true;
            r.ok("基本资料提交成功", "");
        }
    }

    static void jinJiLianXiRen(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        for (int i = 1; i <= 2; i++) {
            if (r.p("relation" + i).isEmpty() || r.p("name" + i).isEmpty()) {
                r.cuo("请填写第" + i + "位联系人的关系和姓名");
                return;
            }
            if (ShuJu.phone(r.p("phone" + i)) == null) {
                r.cuo("第" + i + "位联系人的手机号有误");
                return;
            }
        }
        u.lianxiren = true;
        r.ok("紧急联系人提交成功", "");
    }

    static void shenFenZheng(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        if (r.p("name").isEmpty()) {
            r.cuo("请填写姓名");
        } else if (!ShuJu.idNumber(r.p("number"))) {
            r.cuo("身份证号码有误，请重新扫描");
        } else if (!tuPian(r, "idcard_picture_1", "idcard_picture_2", "idcard_picture_3")) {
            r.cuo("请上传身份证正反面照片");
        } else {
            u.shenfen = true;
            r.ok("实名认证成功", "");
        }
    }

    static void huoTi(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        if (!tuPian(r, "livecheck_picture_1", "livecheck_picture_2", "livecheck_picture_3", "livecheck_picture_4")) {
            r.cuo("活体检测照片不完整，请重试");
        } else {
            u.huotiTu = true;
            r.ok("照片检查通过", "");
        }
    }

    static void huoTiFile(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            r.cuo("请上传活体检测结果文件");
        } else if (!u.huotiTu) {
            r.cuo("请先上传活体检测照片");
        } else {
            u.huotiFile = true;
            r.ok("活体检测完成", "");
        }
    }

    static void youDun(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        JsonObject d;
        try {
            d = JsonParser.parseString(r.p("data")).getAsJsonObject();
        } catch (Exception e) {
            r.cuo("认证结果无法解析");
            return;
        }
        String orderId = d.has("order_id") ? d.get("order_id").getAsString() : "";
        if (!orderId.endsWith(u.token)) {
            r.cuo("认证订单与当前用户不符");
        } else if (!"T".equals(d.has("result") ? d.get("result").getAsString() : "")) {
            u.youdun = "F";
            r.cuo("人脸与身份认证未通过");
        } else {
            u.youdun = "T";
            u.shenfen = true;
            r.ok("认证成功", "");
        }
    }

    static void zhiMa(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        r.ok("获取成功", QingQiu.obj("url", r.base() + "zhima_auth?token=" + u.token));
    }

    // ---- bank card ----
    static void yinHangLieBiao(QingQiu r) throws IOException {
        JsonArray a = new JsonArray();
        for (String[] bank : ShuJu.YINHANG) {
            a.add(QingQiu.obj("name", bank[1], "logo", r.base() + "img/bank_" + bank[0] + ".png", "limit", bank[3]));
        }
        r.ok("获取成功", a);
    }

    static void bangKaMa(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        String phone = ShuJu.phone(r.p("phone"));
        String number = r.p("card_number").replace(" ", "");
        String[] bank = ShuJu.bankByNumber(number);
        if (phone == null) {
            r.cuo("请输入正确的银行预留手机号");
        } else if (!ShuJu.luhn(number)) {
            r.cuo("银行卡号有误");
        } else if (bank == null) {
            r.cuo("暂不支持该银行，请更换银行卡");
        } else {
            ShuJu.Card c = new ShuJu.Card();
            c.code = bank[0];
            c.bank = bank[1];
            c.number = number;
            c.sms = r.shuJu.digits(6);
            String requestno = "BK" + (r.shuJu.nextRequest++) + r.shuJu.digits(6);
            u.daiBang.put(requestno, c);
            r.shuJu.smsCodes.put(phone, c.sms);
            System.out.println("[sms] " + phone + " " + c.sms);
            r.ok("验证码已发送", QingQiu.obj("requestno", requestno));
        }
    }

    static void bangKa(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        ShuJu.Card c = u.daiBang.get(r.p("requestno"));
        if (c == null) {
            r.cuo("请先获取验证码");
        } else if (!c.sms.equals(r.p("code"))) {
            r.cuo("验证码错误");
        } else {
            u.daiBang.clear();
            u.card = c;
            r.shuJu.xiaoxi(u, "绑卡成功", "您已成功绑定" + c.bank + "尾号" + c.number.substring(c.number.length() - 4) + "的银行卡");
            r.ok("绑定成功", QingQiu.obj("bankcard_bank", c.bank, "bankcard_number", c.number));
        }
    }

    static void yinHangKa(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        if (u.card == null) {
            r.cuo("您还没有绑定银行卡");
        } else {
            r.ok("获取成功", QingQiu.obj("bankcard_bank", u.card.bank, "bankcard_number", u.card.number,
                    "bankcard_img", r.base() + "img/bank_" + u.card.code + ".png"));
        }
    }

    static void liuYan(QingQiu r) throws IOException {
        ShuJu.User u = r.user();
        if (u == null) return;
        if (r.p("content").isEmpty()) {
            r.cuo("请输入内容");
        } else {
            u.fankui.add(r.p("type") + ":" + r.p("content"));
            r.ok("提交成功，感谢您的反馈", "");
        }
    }

    // ---- helpers ----
    /** Every named parameter holds a non-empty base64 picture. */
    private static boolean tuPian(QingQiu r, String... keys) {
        for (String k : keys) {
            try {
                if (Base64.getMimeDecoder().decode(r.p(k)).length == 0) return false;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }
}
