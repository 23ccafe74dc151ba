package com.raltaza.activity;

/**
 * Asks for a return of items of a delivered order: the exchange screen, sent to the return
 * endpoint with the order's payment mode ("payment_mode", "1" cash or "2" online) for the refund.
 */
public class ReturnRequestActivity extends ProductExchangeActivity {

    @Override
    boolean isReturn() {
        return true;
    }
}
