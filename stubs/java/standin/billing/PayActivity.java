/*
 * Stand-in for the payment app the xinxin pay dialog starts (a wallet or card cashier): a billing
 * service that can't be had here. It takes the order from the intent and answers at once with the
 * extra "resultCode": "cancel" (unpaid) unless a test's own call set the next payment paid
 * ("success"); an intent without an order answers "fail".
 */
package standin.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class PayActivity extends Activity {

    private static boolean nextPaymentPaid;

    /** Makes the next payment succeed; every payment after it is unpaid again. */
    public static synchronized void setNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("orderId");
        int price = getIntent().getIntExtra("price", 0);
        String result;
        if (TextUtils.isEmpty(orderId) || price <= 0) {
            result = "fail";
        } else {
            result = takePaid() ? "success" : "cancel";
        }
        Log.i("standin-pay", "order " + orderId + " price " + price + " -> " + result);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", result));
        finish();
    }
}
