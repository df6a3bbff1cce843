/*
 * Holds six string fields behind getters and setters that store and return them unchanged, with no
 * parsing or checks. create_time stays text, so callers must parse it before ordering records by
 * it. status and status_text are set separately, and nothing keeps them in step.
 */
package com.ralrelix.m.android.datas;

public class XiangQingDatas {
  private String status;
  private String status_text;
  private String info;
  private String extra_data;
  private String extra_text;
  private String create_time;

    public String getExtra_text() {
        return extra_text;
    }

    public void setExtra_text(String extra_text) {
        this.extra_text = extra_text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
