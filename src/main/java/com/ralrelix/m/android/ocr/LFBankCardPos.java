package com.ralrelix.m.android.ocr;

/**
 * fastjson bean for a rectangle on the card image (a digit's box or the number's box), the type of
 * LFBankCardItem's digit_pos and rect. Nothing reads its coordinates, so it keeps none.
 */
public class LFBankCardPos {
}
