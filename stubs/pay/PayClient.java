// Stand-in for the payment SDK behind the pay screen: it takes no money and answers unpaid.
// Only a test's own call to setPaidForTest can make it answer paid.
package pay;

import android.util.Log;

public class PayClient {
    private static boolean sPaid;

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /** Whether the trade was paid. */
    public static boolean pay(String tradeNo, int channel, String amount) {
        Log.i("PayClient", "trade " + tradeNo + " channel " + channel + " amount " + amount + " paid " + sPaid);
        return sPaid;
    }
}
