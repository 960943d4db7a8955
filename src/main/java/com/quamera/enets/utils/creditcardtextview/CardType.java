package com.quamera.enets.utils.creditcardtextview;

/**
 * Card brand shown by CreditCardEditText; the names are those of CommonUtils.getCreditCardMode.
 */
public enum CardType {
    VISA, MASTERCARD, AMEX, UNKNOWN, EMPTY
}
