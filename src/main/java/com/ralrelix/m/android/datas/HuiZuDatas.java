/*
 * Holds one record of string fields plus an int type, through getters and setters that store and
 * return values unchanged. Money and time values stay Strings, so callers must parse them. The
 * three int constants give distinct values that callers can put in type. Each String field is null
 * and type is 0 until set.
 */
package com.ralrelix.m.android.datas;

public class HuiZuDatas {
  private String id;
  private String money;
  private String dingdanhao;
  private String start_time;
  private String yuqi_time;
  private String yuqi_money;
  private String status;
  private String old_num;
  private String status_tex;
  private String is_yuqi;
  private String repay_time;
  /**
   * As a primitive, type defaults to 0, which equals none of OLD_TYPE, NOW_TYPE or ALL_NUM_TYPE,
   * so an object never given a type matches none of them.
   */
  private int    type;

  /**
   * The values are 123, 124 and 125, and they are distinct. Nothing in this class compares type
   * with them, and setType stores any int, so keeping type within this set is up to callers.
   */
  public static final int OLD_TYPE = 123;
  public static final int NOW_TYPE = 124;
  public static final int ALL_NUM_TYPE = 125;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDingdanhao() {
        return dingdanhao;
    }

    public void setDingdanhao(String dingdanhao) {
        this.dingdanhao = dingdanhao;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getYuqi_time() {
        return yuqi_time;
    }

    public void setYuqi_time(String yuqi_time) {
        this.yuqi_time = yuqi_time;
    }

    public String getYuqi_money() {
        return yuqi_money;
    }

    public void setYuqi_money(String yuqi_money) {
        this.yuqi_money = yuqi_money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOld_num() {
        return old_num;
    }

    public void setOld_num(String old_num) {
        this.old_num = old_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getIs_yuqi() {
        return is_yuqi;
    }

    public void setIs_yuqi(String is_yuqi) {
        this.is_yuqi = is_yuqi;
    }

    public String getStatus_tex() {
        return status_tex;
    }

    public void setStatus_tex(String status_tex) {
        this.status_tex = status_tex;
    }
}
