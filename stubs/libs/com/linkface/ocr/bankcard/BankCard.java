/*
 * Stand-in for com.linkface.ocr.bankcard.BankCard (Linkface bank card recogniser): a scanned
 * bank card. getCardResult() is the captured card.json (UTF-8), e.g. {"number":"6222..."},
 * which the cloud-parse endpoint decodes.
 */
package com.linkface.ocr.bankcard;

import java.io.Serializable;

public class BankCard implements Serializable {

    private final byte[] cardResult;

    public BankCard(byte[] cardResult) {
        this.cardResult = cardResult;
    }

    public byte[] getCardResult() {
        return cardResult;
    }
}
