/*
 * Runtime checks that throw exceptions when a value is null, and a null-tolerant equality test.
 * Before each exception is thrown, sanitizeStackTrace cuts the helper frames out of its stack
 * trace, so the trace starts at the code that called the check.
 */
package reflect.support;

import java.util.Arrays;
import java.util.List;

public class Intrinsics {
    private Intrinsics() {
    }

    private static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        sanitizeStackTrace(throwable, Intrinsics.class.getName());
        return throwable;
    }

    /**
     * The loop finds the last frame whose class is lastIntrinsic, and that frame and every earlier
     * one are dropped. For example, the frames [Intrinsics, Intrinsics, Caller] give index 1,
     * which keeps only [Caller]. If no frame matches, the index stays -1 and the whole trace is
     * kept.
     */
    static <T extends Throwable> T sanitizeStackTrace(T throwable, String lastIntrinsic) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;

        int lastIntrinsicIndex = -1;
        for (int i = 0; i < size; i++) {
            String className = stackTrace[i].getClassName();
            if (lastIntrinsic.equals(className)) {
                lastIntrinsicIndex = i;
            }
        }

        List<StackTraceElement> list = Arrays.asList(stackTrace);
        list = list.subList(lastIntrinsicIndex + 1, size);
        throwable.setStackTrace(list.toArray(new StackTraceElement[list.size()]));
        return throwable;
    }

    public static void throwJavaNpe() {
        throw sanitizeStackTrace(new kotlin.KotlinNullPointerException());
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw sanitizeStackTrace(new IllegalStateException(message + " must not be null"));
        }
    }

    private static void throwParameterNotNull(String parameterName) {
        // The fixed index assumes this method is reached only through checkNotNullParameter, so
        // that frame 3 is the method whose parameter was null.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        String message = "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + parameterName;
        throw sanitizeStackTrace(new IllegalArgumentException(message));
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; a null and a non-null value are not.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullParameter(Object object, String parameterName) {
        if (object == null) {
            throwParameterNotNull(parameterName);
        }
    }
}
