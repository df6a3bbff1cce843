/*
 * Stand-in for com.linkface.ocr.idcard.IDCard (Linkface ID card recogniser): a scanned ID card
 * side. getCardResult() is the captured card.json (UTF-8), which the cloud-parse endpoint
 * decodes: front {"name","nation","address","number"}, back {"authority","validity"}.
 */
package com.linkface.ocr.idcard;

import java.io.Serializable;

public class IDCard implements Serializable {

    private final byte[] cardResult;

    public IDCard(byte[] cardResult) {
        this.cardResult = cardResult;
    }

    public byte[] getCardResult() {
        return cardResult;
    }
}
