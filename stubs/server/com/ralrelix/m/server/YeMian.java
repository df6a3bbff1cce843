/*
 * Stand-in for the app's backend (the real one does not exist): what the server stand-in serves
 * besides the JSON endpoints - agreement pages, the carrier (moxie) and credit (zhima)
 * authorisation pages, generated PNG images (captcha, banners, icons, bank logos), the update
 * file - and the two card-parse endpoints the recogniser stand-ins post to.
 */
package com.ralrelix.m.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import javax.imageio.ImageIO;

class YeMian {

    static boolean chuli(QingQiu r) throws IOException {
        switch (r.path) {
            case "/zhuce_xy": xieYi(r, "注册协议"); return true;
            case "/yonghu_xy": xieYi(r, "用户服务协议"); return true;
            case "/shouquan_xy": xieYi(r, "用户授权及承诺书"); return true;
            case "/moxie": moXie(r, ""); return true;
            case "/moxie_submit": moXieTiJiao(r); return true;
            case "/moxie_done": r.html("运营商授权成功", "<p id=\"result\">授权成功，请返回继续认证</p>"); return true;
            case "/zhima_auth": zhiMaShouQuan(r); return true;
            case "/captcha": yanZhengTu(r); return true;
            case "/download/app.apk": anZhuangBao(r); return true;
            case "/ocr/parse_bankcard_ocr_result": yinHangKaOcr(r); return true;
            case "/ocr/parse_idcard_ocr_result": shenFenZhengOcr(r); return true;
            default:
                if (r.path.startsWith("/img/") && r.path.endsWith(".png")) {
                    String name = r.path.substring(5, r.path.length() - 4);
                    r.send(200, "image/png", name.startsWith("banner") ? png(642, 296, name) : png(96, 96, name));
                    return true;
                }
                return false;
        }
    }

    // ---- pages ----
    static void xieYi(QingQiu r, String title) throws IOException {
        r.html(title, "<p>欢迎使用示例平台。本" + title + "由您与示例平台共同订立，自您勾选同意之日起生效。</p>"
                + "<p>一、您应提供真实、准确、完整的个人资料，并对其真实性负责。</p>"
                + "<p>二、平台仅在提供服务所必需的范围内收集和使用您的信息。</p>"
                + "<p>三、借款期限" + ShuJu.QIXIAN[0] + "天，服务费为借款金额的" + ShuJu.FUWU_LV.movePointRight(2).stripTrailingZeros().toPlainString()
                + "%/7天；逾期产生违约金（借款金额的" + ShuJu.WEIYUE_LV.movePointRight(2).stripTrailingZeros().toPlainString()
                + "%）及每日" + ShuJu.ZHINA_LV.movePointRight(2).stripTrailingZeros().toPlainString() + "%的滞纳金。</p>"
                + "<p>客服电话：400-800-8866　　版本日期：" + ShuJu.riqi(r.shuJu.today()) + "</p>");
    }

    private static String fanYi(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void moXie(QingQiu r, String error) throws IOException {
        ShuJu.User u = r.shuJu.byToken.get(r.token());
        String id = r.p("identification").isEmpty() ? "Telecom" : r.p("identification");
        if (u == null) {
            r.html("运营商授权", "<p id=\"error\">登录已失效，请重新登录</p>");
        } else if (!id.equals("Telecom")) {
            r.html("运营商授权", "<p id=\"error\">不支持的认证项目</p>");
        } else {
            r.html("运营商授权", (error.isEmpty() ? "" : "<p id=\"error\">" + error + "</p>")
                    + "<p>手机号 " + u.phone.substring(0, 3) + "****" + u.phone.substring(7) + " 的运营商授权</p>"
                    + "<form action=\"/moxie_submit\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + fanYi(u.token) + "\">"
                    + "<input type=\"hidden\" name=\"identification\" value=\"" + id + "\">"
                    + "<p>手机号<input name=\"phone\" value=\"" + fanYi(r.p("phone")) + "\"></p>"
                    + "<p>服务密码<input name=\"password\" type=\"password\"></p>"
                    + "<p><button type=\"submit\">授权</button></p></form>");
        }
    }

    static void moXieTiJiao(QingQiu r) throws IOException {
        ShuJu.User u = r.shuJu.byToken.get(r.token());
        String phone = ShuJu.phone(r.p("phone"));
        if (u == null || !"Telecom".equals(r.p("identification").isEmpty() ? "Telecom" : r.p("identification"))) {
            moXie(r, "");
        } else if (phone == null || !phone.equals(u.phone)) {
            moXie(r, "请输入本人注册手机号");
        } else if (!r.p("password").matches("\\d{6}")) {
            moXie(r, "服务密码为6位数字");
        } else {
            u.moxie = true;
            r.shuJu.xiaoxi(u, "运营商认证成功", "您的运营商授权已完成");
            r.redirect("/moxie_done?identification=Telecom&result=ok");
        }
    }

    static void zhiMaShouQuan(QingQiu r) throws IOException {
        ShuJu.User u = r.shuJu.byToken.get(r.token());
        if (u == null) {
            r.html("芝麻信用授权", "<p id=\"error\">登录已失效，请重新登录</p>");
        } else {
            u.zhima = true;
            r.html("芝麻信用授权", "<p id=\"result\">芝麻信用授权成功，请返回继续认证</p>");
        }
    }

    // ---- images and files ----
    static final String[] SHUZI = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static void yanZhengTu(QingQiu r) throws IOException {
        String code = r.shuJu.captchas.get(r.p("uuid"));
        if (code == null) {
            r.send(404, "text/plain; charset=utf-8", "no captcha".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rd = new Random(code.hashCode());
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rd.nextInt(200), rd.nextInt(200), rd.nextInt(200)));
            g.drawLine(rd.nextInt(120), rd.nextInt(44), rd.nextInt(120), rd.nextInt(44));
        }
        for (int c = 0; c < code.length(); c++) {
            String glyph = SHUZI[code.charAt(c) - '0'];
            g.setColor(new Color(20 + rd.nextInt(80), 40 + rd.nextInt(80), 120 + rd.nextInt(100)));
            int x0 = 12 + c * 26, y0 = 6 + rd.nextInt(6);
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) == '1') g.fillRect(x0 + (i % 5) * 4, y0 + (i / 5) * 4, 4, 4);
            }
        }
        g.dispose();
        r.send(200, "image/png", toPng(img));
    }

    static byte[] png(int w, int h, String name) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Random rd = new Random(name.hashCode());
        Color main = name.endsWith("_of") ? new Color(0xB0B0B0) : Color.getHSBColor(rd.nextFloat(), 0.6f, 0.85f);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(main);
        if (w > h) {
            g.fillRoundRect(8, 8, w - 16, h - 16, 24, 24);
            g.setColor(Color.WHITE);
            for (int i = 0; i < 5; i++) g.fillOval(w / 6 * (i + 1) - 10, h / 2 - 10 + rd.nextInt(20), 20, 20);
        } else {
            g.fillOval(8, 8, w - 16, h - 16);
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(6));
            g.drawRect(w / 3, h / 3, w / 3, h / 3);
        }
        g.dispose();
        return toPng(img);
    }

    private static byte[] toPng(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void anZhuangBao(QingQiu r) throws IOException {
        byte[] head = ("RALRELIX-UPDATE version=" + r.shuJu.appVersion + " (not a real apk)\n").getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[256 * 1024];
        new Random(r.shuJu.appVersion.hashCode()).nextBytes(data);
        System.arraycopy(head, 0, data, 0, head.length);
        r.send(200, "application/vnd.android.package-archive", data);
    }

    // ---- card parsing (recogniser cloud) ----
    private static JsonObject card(QingQiu r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return null;
        try {
            return JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static void ocrCuo(QingQiu r, String reason) throws IOException {
        r.json(QingQiu.obj("status", "ERROR", "reason", reason));
    }

    static void yinHangKaOcr(QingQiu r) throws IOException {
        JsonObject c = card(r);
        String number = c == null ? "" : s(c, "number").replace(" ", "");
        String[] bank = ShuJu.bankByNumber(number);
        if (c == null) {
            ocrCuo(r, "no card data");
        } else if (!ShuJu.luhn(number)) {
            ocrCuo(r, "card number failed the check");
        } else if (bank == null) {
            ocrCuo(r, "unknown bank");
        } else {
            r.json(QingQiu.obj("status", "OK", "numItem", QingQiu.obj("digit_content", number),
                    "bankName", bank[1], "bankId", number.substring(0, 6), "cardName", bank[2], "cardType", "借记卡"));
        }
    }

    static void shenFenZhengOcr(QingQiu r) throws IOException {
        JsonObject c = card(r);
        JsonObject out;
        if (c == null) {
            ocrCuo(r, "no card data");
            return;
        } else if (c.has("number")) {
            String n = s(c, "number").toUpperCase();
            if (!ShuJu.idNumber(n)) {
                ocrCuo(r, "id number failed the check");
                return;
            }
            out = QingQiu.obj("status", "OK", "side", "front", "name", s(c, "name"),
                    "sex", (n.charAt(16) - '0') % 2 == 1 ? "男" : "女", "nation", s(c, "nation"),
                    "year", n.substring(6, 10), "month", String.valueOf(Integer.parseInt(n.substring(10, 12))),
                    "day", String.valueOf(Integer.parseInt(n.substring(12, 14))), "address", s(c, "address"), "number", n);
        } else if (!s(c, "authority").isEmpty() && !s(c, "validity").isEmpty()) {
            out = QingQiu.obj("status", "OK", "side", "back", "authority", s(c, "authority"), "validity", s(c, "validity"));
        } else {
            ocrCuo(r, "card fields missing");
            return;
        }
        r.json(out);
    }
}
