package com.ralrelix.m.android.Request;

/**
 * Every address the app asks for. All of them hang off one base, read once from the system
 * property "ralrelix.base_url" (default: the server on this machine).
 */
public class RequestUrl {
    public static final String BASE = System.getProperty("ralrelix.base_url", "http://127.0.0.1:8866/");

    public static final String img_code = BASE + "img_code";//图形验证码
    public static final String get_yan_zheng_ma = BASE + "get_yan_zheng_ma";//短信验证码
    public static final String denglu = BASE + "denglu";//登录
    public static final String gonggao = BASE + "gonggao";//公告、公司信息、轮播图
    public static final String banbenjiance = BASE + "banbenjiance";//版本检测
    public static final String user_status = BASE + "user_status";//用户借款与审核状态
    public static final String jiance_xiangmu = BASE + "jiance_xiangmu";//检测项目列表
    public static final String tijiao_shenhe = BASE + "tijiao_shenhe";//提交审核
    public static final String jibenxinxi = BASE + "jibenxinxi";//基本资料
    public static final String jinji_lianxiren = BASE + "jinji_lianxiren";//紧急联系人
    public static final String req_usercard = BASE + "req_usercard";//实名认证
    public static final String huoti = BASE + "huoti";//活体检测图片
    public static final String huoti_file = BASE + "huoti_file";//活体检测结果文件
    public static final String youdun = BASE + "youdun";//有盾认证结果
    public static final String zhima_return_url = BASE + "zhima_return_url";//芝麻信用
    public static final String moxie = BASE + "moxie";//运营商授权页面
    public static final String now_bank_list = BASE + "now_bank_list";//支持的银行
    public static final String bank_code = BASE + "bank_code";//绑卡短信验证码
    public static final String add_bankcard = BASE + "add_bankcard";//绑定银行卡
    public static final String bank_msg = BASE + "bank_msg";//个人银行卡
    public static final String dingdanyulan = BASE + "dingdanyulan";//订单预览
    public static final String reapy_money = BASE + "reapy_money";//借款
    public static final String dingdanxiangqing = BASE + "dingdanxiangqing";//订单详情
    public static final String huankuan = BASE + "huankuan";//还款
    public static final String zhanqi_data = BASE + "zhanqi_data";//展期信息
    public static final String zhanqi = BASE + "zhanqi";//展期
    public static final String now_zhangdan = BASE + "now_zhangdan";//当前借款
    public static final String old_zhangdan = BASE + "old_zhangdan";//历史借款
    public static final String xiaoxi = BASE + "xiaoxi";//消息
    public static final String liuyan_fankui = BASE + "liuyan_fankui";//留言反馈
    public static final String zhuce_xy = BASE + "zhuce_xy";//注册协议
    public static final String yonghu_xy = BASE + "yonghu_xy";//用户服务协议
    public static final String shouquan_xy = BASE + "shouquan_xy";//用户授权及承诺书
}
