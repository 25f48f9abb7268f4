/*
 * Receives the outcome from AccountBalanceFetcher: either the account, balance and ifi, or a
 * failure message.
 */
package shop.snapkirana.b2b_demo.Util;

public interface BalanceListener {

    public void onFailure(String msg);

    public void onBalanceFetched(String accountNumber, String balance, String ifi);
}
