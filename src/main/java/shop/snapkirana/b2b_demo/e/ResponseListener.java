package shop.snapkirana.b2b_demo.e;

/**
 * The same callback as callbacks.ResponseListener, under the name some screens import.
 */
public interface ResponseListener extends shop.snapkirana.b2b_demo.callbacks.ResponseListener {
}
