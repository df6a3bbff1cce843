/*
 * Stand-in for the app's backend (the real one does not exist): a small working HTTP server
 * (JDK com.sun.net.httpserver + Gson) that keeps its state in memory and computes every answer
 * from what the app sent and from that state. It is the SMS gateway too: it prints the captcha
 * and SMS codes it "sends" and offers them to tests through the static hooks below.
 * Port: system property "ralrelix.port" (default 8866); clock: real time plus
 * "ralrelix.clock_offset_days" / advanceDays; offered app version: "ralrelix.app_version".
 */
package com.ralrelix.m.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MockServer {
    private static HttpServer server;
    private static int port;
    private static ShuJu shuJu = new ShuJu();
    private static Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();

    /** Starts the server once (later calls do nothing) and returns its port. */
    public static synchronized int start() {
        if (server != null) return port;
        System.setProperty("java.awt.headless", "true");
        port = Integer.parseInt(System.getProperty("ralrelix.port", "8866").trim());
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in cannot listen on port " + port, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                chuli(ex);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable run) {
                Thread t = new Thread(run, "server-stand-in");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        return port;
    }

    private static void chuli(HttpExchange ex) throws IOException {
        try {
            synchronized (MockServer.class) {
                QingQiu r = new QingQiu(ex, shuJu);
                lastParams.put(r.path, new HashMap<String, String>(r.params));
                if (!ZhangHu.chuli(r) && !JieKuan.chuli(r) && !YeMian.chuli(r)) {
                    r.send(404, "text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] b = ("{\"code\":\"500000\",\"message\":\"服务器错误\",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- hooks for tests ----

    /** Stops listening, so requests fail as with no network; the next start() listens again. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** The last SMS code "sent" to this phone (login or card binding), or null. */
    public static synchronized String smsCode(String phone) {
        return shuJu.smsCodes.get(phone);
    }

    /** The parameters of the last request to this path (e.g. "/denglu"), or null when none came. */
    public static synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** The code shown by the captcha image of this uuid, or null. */
    public static synchronized String captchaCode(String uuid) {
        return shuJu.captchas.get(uuid);
    }

    /** Moves the server clock forward (or back, when negative) by whole days. */
    public static synchronized void advanceDays(int days) {
        shuJu.offsetDays += days;
    }

    /** The server's date, "yyyy-MM-dd". */
    public static synchronized String today() {
        return ShuJu.riqi(shuJu.today());
    }

    /** The version banbenjiance offers (the app's versionCode is 1). */
    public static synchronized void setAppVersion(String version) {
        shuJu.appVersion = version;
    }

    /** The "sn" of jiance_xiangmu: "1" routes ID card and liveness through the face/ID service. */
    public static synchronized void setSn(String sn) {
        shuJu.sn = sn;
    }

    /** Sets a user's review status ("10", "20", "30", "40"). */
    public static synchronized void setVerifyStatus(String phone, String status) {
        shuJu.byPhone.get(phone).verify = status;
    }

    /** A check item's status for this user ("10", "11", "20", "40"), or null for an unknown user. */
    public static synchronized String itemStatus(String phone, String identification) {
        ShuJu.User u = shuJu.byPhone.get(phone);
        return u == null ? null : shuJu.itemStatus(u, identification);
    }

    /** The user's current token, or null. */
    public static synchronized String userToken(String phone) {
        ShuJu.User u = shuJu.byPhone.get(phone);
        return u == null ? null : u.token;
    }

    /** The user's feedback so far, each as "type:content". */
    public static synchronized List<String> feedbacks(String phone) {
        ShuJu.User u = shuJu.byPhone.get(phone);
        return u == null ? new ArrayList<String>() : new ArrayList<String>(u.fankui);
    }

    /** Forgets the user's messages (each login adds one, so a user never has none otherwise). */
    public static synchronized void clearMessages(String phone) {
        shuJu.byPhone.get(phone).xiaoxi.clear();
    }

    /** Forgets all users, codes and borrows and restores clock, version and sn to their start values. */
    public static synchronized void reset() {
        shuJu = new ShuJu();
        lastParams.clear();
    }
}
