// Stand-in for Braintree's Drop-in payment screen (com.braintreepayments.api): no payment can be made here, so it closes at once with RESULT_CANCELED.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

public class DropInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
