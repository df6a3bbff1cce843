/*
 * Read-only message entry; title, content and create_time are returned exactly as stored and stay
 * null unless filled reflectively.
 */
package com.ralrelix.m.android.datas;

/**
 * 用户消息（xiaoxi 列表的一项）
 */
public class UserNewsdata {

    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
