/*
 * Holds one item's string fields plus an int item_type, with getters and setters that only store
 * and return values. The five constants are distinct ints that callers can place in item_type, and
 * this class never checks that item_type is one of them. The getter for id sits apart from its
 * setter further down.
 */
package com.ralrelix.m.android.datas;

public class JianCeXiangMuDatas {
  /**
   * BIJIAN and XUAN_TOTLE use 123 and 124, the same numbers as OLD_TYPE and NOW_TYPE in
   * HuiZuDatas. A bare int therefore does not show which class's constant it came from.
   */
  public final static int BUTTON=121;
  public final static int BIJIAN = 123;
  public final static int XUANCE = 223;
  public final static int BI_TOTLE = 224;
  public final static int XUAN_TOTLE = 124;

  /**
   * Defaults to 0, which matches none of the five constants until setItem_type is called.
   */
  private int   item_type;
  private String  item_num;
  private String id;
  private String item_tishi;
  private String item_text;
  private String status;
  private String on_image;
  private String of_image;
  private String open_url;
  private String identification;


    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getId() {
        return id;
    }

     public String getItem_tishi() {
        return item_tishi;
    }

    public void setItem_tishi(String item_tishi) {
        this.item_tishi = item_tishi;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItem_text() {
        return item_text;
    }

    public void setItem_text(String item_text) {
        this.item_text = item_text;
    }

    public String getOn_image() {
        return on_image;
    }

    public void setOn_image(String on_image) {
        this.on_image = on_image;
    }

    public String getOf_image() {
        return of_image;
    }

    public void setOf_image(String of_image) {
        this.of_image = of_image;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }
}
