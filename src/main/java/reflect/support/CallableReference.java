package reflect.support;

import java.io.Serializable;

/**
 * Base for callable references. It holds an optional bound receiver and lazily caches a reflected
 * form.
 */
public abstract class CallableReference implements KCallable, Serializable {
    public static final Object NO_RECEIVER = NoReceiver.INSTANCE;

    /**
     * Cached reflected form of this reference; not serialized.
     */
    private transient KCallable reflected;

    /**
     * Receiver bound to this reference.
     */
    protected final Object receiver;

    /**
     * constructor for non-bound callable references
     */
    public CallableReference() {
        // Non-bound references store the shared NO_RECEIVER marker, so receiver is never null
        // here.
        this(NO_RECEIVER);
    }

    /**
     * constructor for bound callable references
     */
    protected CallableReference(Object receiver) {
        this.receiver = receiver;
    }

    /**
     * Runs computeReflected only on the first call, then caches this instance. The cache is
     * transient, so a deserialized reference computes it again.
     */
    public KCallable getReflected() {
        KCallable reflected = this.reflected;
        if (reflected == null) {
            computeReflected();
            this.reflected = reflected = this;
        }
        return reflected;
    }

    protected abstract KCallable computeReflected();

    /**
     * @return receiver bound to this reference (or [NO_RECEIVER] if reference is not bound)
     */
    public Object getBoundReceiver() {
        return receiver;
    }

    /**
     * Marker used when no receiver is bound to the reference.
     */
    private static class NoReceiver implements Serializable {
        private static final NoReceiver INSTANCE = new NoReceiver();
        // no members
    }
}
