/*
 * Gives a success and an error callback that each take one string and return without acting on it.
 */
package shop.snapkirana.b2b_demo.model;

public class Placeholder {

    public void onSuccess(String data) {
    }

    public void onError(String s) {
    }
}
