/*
 * Serializable holder for bank card view fields: number, bank name, bank id, card name, card type
 * and three int arrays. The public constructor gives each instance a 16-element zeroed xoff and a
 * random scanId. The private Parcel constructor reads five strings and then three int arrays in a
 * fixed order, and leaves scanId and xoff null. Getters and setters store and return references as
 * they are, with no copying or checks.
 */
package com.ralrelix.m.android.ocr;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;

public class LFBankCardViewData implements Serializable {

    private static final String TAG = LFBankCardViewData.class.getSimpleName();
    private String number;
    private String bankNameString;
    private String bankIDString;
    private String cardNameString;
    private String cardTypeString;

    private int[] digitsPos;
    private int[] numRectPos;
    private int[] gapIndex;
    /**
     * These four package-private fields have no accessors; outside this package they are visible
     * only through toString.
     */
    String scanId;
    boolean flipped = false;
    int yoff;
    int[] xoff;

    public LFBankCardViewData() {
        xoff = new int[16];
        // A random UUID makes each instance's scanId different, including two instances built for
        // the same card.
        scanId = UUID.randomUUID().toString();
    }

    /**
     * Fields must be read in exactly the order they were written to the Parcel; reordering these
     * reads shifts every later value.
     */
    private LFBankCardViewData(Parcel src) {
        number = src.readString();
        bankNameString = src.readString();
        bankIDString = src.readString();
        cardNameString = src.readString();
        cardTypeString = src.readString();
        digitsPos = src.createIntArray();
        numRectPos = src.createIntArray();
        gapIndex = src.createIntArray();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBankName() {
        return bankNameString;
    }

    public void setBankName(String bankNameString) {
        this.bankNameString = bankNameString;
    }

    /**
     * Returns bankIDString, the field set by setBankID.
     */
    public String getBankIdentificationNumber() {
        return bankIDString;
    }

    public void setBankID(String bankIDString) {
        this.bankIDString = bankIDString;
    }

    public String getCardName() {
        return cardNameString;
    }

    public void setCardName(String cardNameString) {
        this.cardNameString = cardNameString;
    }

    public String getCardType() {
        return cardTypeString;
    }

    public void setCardType(String cardTypeString) {
        this.cardTypeString = cardTypeString;
    }

    /**
     * Returns the array itself, so a caller that modifies it changes this object's state.
     */
    public int[] getDigitsPos() {
        return digitsPos;
    }

    public void setDigitsPos(int[] digitsPos) {
        this.digitsPos = digitsPos;
    }

    public int[] getNumRectPos() {
        return numRectPos;
    }

    public void setNumRectPos(int[] numRectPos) {
        this.numRectPos = numRectPos;
    }

    /**
     * Because this getter is private, gapIndex can be read outside this class only through
     * toString.
     */
    private int[] getGapIndex() {
        return gapIndex;
    }

    public void setGapIndex(int[] gapIndex) {
        this.gapIndex = gapIndex;
    }

    /**
     * Arrays.toString prints "null" for a null array, so this is safe to call on an instance built
     * by the Parcel constructor, where xoff is null.
     */
    @Override
    public String toString() {
        return "LFBankCardViewData{" +
                "number='" + number + '\'' +
                ", bankNameString='" + bankNameString + '\'' +
                ", bankIDString='" + bankIDString + '\'' +
                ", cardNameString='" + cardNameString + '\'' +
                ", cardTypeString='" + cardTypeString + '\'' +
                ", digitsPos=" + Arrays.toString(digitsPos) +
                ", numRectPos=" + Arrays.toString(numRectPos) +
                ", gapIndex=" + Arrays.toString(gapIndex) +
                ", scanId='" + scanId + '\'' +
                ", flipped=" + flipped +
                ", yoff=" + yoff +
                ", xoff=" + Arrays.toString(xoff) +
                '}';
    }
}
