/*
 * Plain mutable holder that LFCardResultPresenter fills from the parse answer and passes to the
 * caller's callback. Each field has a bare getter and setter with no checks or conversion. The
 * birth date is kept twice: strYear, strMonth and strDay hold the separate parts, and strDate
 * holds them already joined. The presenter sets strDate only when a year is present, so a result
 * without a year has a null strDate.
 */
package com.ralrelix.m.android.ocr.view;

/**
 * One side of a parsed ID card. The front fills name, sex, nation, birth date parts, number and
 * address; the back fills authority and validity. Unset fields are null.
 */
public class IDCardViewData {
    private String strName;
    private String strSex;
    private String strNation;
    /**
     * Nothing here keeps this in step with the three parts; setting strYear later does not change
     * it.
     */
    private String strDate;
    private String strYear;
    private String strMonth;
    private String strDay;
    /**
     * Holds the value of the answer's "number" key, the card number.
     */
    private String strID;
    private String strAddress;
    private String strAuthority;
    /**
     * Like strAuthority, read from its own answer key and left null when that key is absent.
     */
    private String strValidity;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrNation() {
        return strNation;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    /**
     * Birth date as shown on the card, e.g. "1990年1月2日".
     */
    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrYear() {
        return strYear;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    public void setStrAuthority(String strAuthority) {
        this.strAuthority = strAuthority;
    }

    public String getStrValidity() {
        return strValidity;
    }

    public void setStrValidity(String strValidity) {
        this.strValidity = strValidity;
    }
}
