// Stand-in for Braintree's DropInRequest (com.braintreepayments.api): opens the Drop-in payment screen, which here always comes back cancelled.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {

    public DropInRequest clientToken(String clientToken) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class);
    }
}
