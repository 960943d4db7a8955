package com.quamera.enets.utils.creditcardtextview;

/**
 * Told when the card brand of the entered number changes.
 */
public interface CreditCardChangeListener {

    void onCardChange(CardType cardType);
}
