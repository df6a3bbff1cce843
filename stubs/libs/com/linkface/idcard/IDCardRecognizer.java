/*
 * Stand-in for com.linkface.idcard.IDCardRecognizer (Linkface ID card recogniser): only its Mode,
 * the side to scan, passed to IDCardActivity as extra "com.linkface.idcard.recognizeMode".
 */
package com.linkface.idcard;

public class IDCardRecognizer {
    public enum Mode {
        FRONT, BACK
    }
}
