/*
 * Plain bean that fastjson fills from, or writes to, JSON with snake_case keys. @JSONField is
 * placed on both getter and setter so the same key is used for parsing and serialising. Keys
 * absent from the input leave the int fields at 0 and the object fields null.
 */
package com.ralrelix.m.android.ocr;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LFBankCardItem {

    private int valid;
    private int digitCount;
    private String digitContent;
    private List<LFBankCardPos> digitPos;
    private LFBankCardPos rect;

    @JSONField(name = "valid")
    public int getValid() {
        return this.valid;
    }

    @JSONField(name = "valid")
    public void setValid(int valid) {
          this.valid = valid;
    }

    /**
     * Maps the JSON key digit_count to digitCount; without the annotation fastjson would use the
     * camelCase property name.
     */
    @JSONField(name = "digit_count")
    public int getDigitCount() {
        return this.digitCount;
    }

    @JSONField(name = "digit_count")
    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }

    @JSONField(name = "digit_content")
    public String getDigitContent() {
        return this.digitContent;
    }

    @JSONField(name = "digit_content")
    public void setDigitContent(String digitContent) {
        this.digitContent = digitContent;
    }

    /**
     * Positions are kept as LFBankCardPos elements; the list is stored and returned by reference,
     * so changes made through it change this item.
     */
    @JSONField(name = "digit_pos")
    public List<LFBankCardPos> getDigitPos() {

        return this.digitPos;
    }

    @JSONField(name = "digit_pos")
    public void setDigitPos(List<LFBankCardPos> digitPos) {

        this.digitPos = digitPos;
    }

    @JSONField(name = "rect")
    public LFBankCardPos getRect() {

        return this.rect;
    }

    @JSONField(name = "rect")
    public void setRect(LFBankCardPos rect) {
        this.rect = rect;
    }

}
