// Stand-in for the payment provider, which can't run here: it answers unpaid; only a test's own call (setPaidForTest) may make it answer paid.
package billing;

public class PaymentService {
	private static boolean paid = false;

	/** Pays the order; true only after setPaidForTest(true). */
	public static boolean pay(String orderNumber, String amount, String kind) {
		return paid;
	}

	/** For tests only: makes pay() answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}
}
