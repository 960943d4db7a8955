// Stand-in for Braintree's BraintreeFragment (com.braintreepayments.api): the app only declares a field of this type.
package com.braintreepayments.api;

public class BraintreeFragment {
}
