/*
 * Checks three behaviours of the reflect support classes: null checks throw with a message naming
 * the method and parameter, trimming the stack trace so it starts at the caller's code, and class
 * references treat a primitive and its wrapper as one class.
 */
package reflect.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReflectSupportTest {

    @Test
    public void nullParameterNamesTheCallingMethodAndTrimsTheTrace() {
        try {
            // A null for the class parameter must throw IllegalArgumentException at construction.
            new ClassReference(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter specified as non-null is null: method reflect.support.ClassReference.<init>, parameter jClass",
                    e.getMessage());
            // The first stack frame is ClassReference itself, so the checking helper's own frames
            // are not in the trace.
            assertEquals(ClassReference.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void nullValueThrowsWithTheMessageFromTheCaller() {
        try {
            // checkNotNull builds its message as "<name> must not be null", here "result must not
            // be null".
            Intrinsics.checkNotNull(null, "result");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("result must not be null", e.getMessage());
            // The first frame is this test method, so the trace points at the caller and not at
            // Intrinsics.
            assertEquals("nullValueThrowsWithTheMessageFromTheCaller", e.getStackTrace()[0].getMethodName());
        }
        try {
            Intrinsics.throwJavaNpe();
            fail();
        } catch (kotlin.KotlinNullPointerException e) {
            assertEquals(getClass().getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void classReferencesOfAPrimitiveAndItsWrapperAreEqual() {
        // int.class and Integer.class give equal references with equal hash codes, whether built
        // directly or through Reflection. A different wrapper (Long) stays unequal.
        assertEquals(new ClassReference(int.class), Reflection.getOrCreateKotlinClass(Integer.class));
        assertEquals(new ClassReference(int.class).hashCode(), new ClassReference(Integer.class).hashCode());
        assertNotEquals(new ClassReference(int.class), new ClassReference(Long.class));
    }
}
