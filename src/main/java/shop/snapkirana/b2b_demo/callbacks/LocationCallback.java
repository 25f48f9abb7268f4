package shop.snapkirana.b2b_demo.callbacks;

/**
 * Result of LocationHelper: the location was fetched (stored on AppController), or location is off.
 */
public interface LocationCallback {
    /**
     * The location is already stored on AppController when this is called.
     */
    void onLocationResult();

    /**
     * Called instead of onLocationResult.
     */
    void onLocationDisabled();
}
