/*
 * Plain getter and setter pairs matching the answer's keys. The status key has no field, so it is
 * not kept when mapping. Any key absent from the answer leaves its field null.
 */
package com.ralrelix.m.android.ocr;

/**
 * fastjson bean for the bank-card parse answer:
 * {"status":"OK","numItem":{...},"bankName":..,"bankId":..,"cardName":..,"cardType":..}.
 */
public class LFBankCardResult {
    /**
     * Maps the nested numItem object; null when the answer lacks it.
     */
    private LFBankCardItem numItem;
    private String bankName;
    private String bankId;
    private String cardName;
    private String cardType;

    public LFBankCardItem getNumItem() {
        return numItem;
    }

    public void setNumItem(LFBankCardItem numItem) {
        this.numItem = numItem;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
