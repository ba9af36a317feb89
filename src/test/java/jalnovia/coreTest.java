/*
 * Tests a class core whose main, equals, hashCode, toString and clone follow vars in the
 * jalnovia.core namespace. Each test reaches a var through the var helper, changes its root or
 * thread binding, and restores it in a finally block so later tests see the original state.
 */
package jalnovia;

import static org.junit.Assert.*;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    /**
     * Builds a core first so its class is initialized before the var is resolved.
     */
    private static Var var(final String name) {
        new core();
        return RT.var("jalnovia.core", name);
    }

    @Test
    public void mainPrintsArgumentsOnOneLine() {
        final StringWriter out = new StringWriter();
        // Redirects *out* into the writer for this thread only.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"hello", "world"});
            // With no arguments only a newline is printed, which gives the second newline expected
            // below.
            core.main(new String[0]);
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("hello world\n\n", out.toString());
    }

    @Test
    public void mainWithoutMainFnThrows() {
        final Var v = var("-main");
        // Keeps the root so the finally block can restore it.
        final Object f = v.getRawRoot();
        v.unbindRoot();
        try {
            core.main(new String[0]);
            fail();
        } catch (UnsupportedOperationException e) {
            assertEquals("jalnovia.core/-main not defined", e.getMessage());
        } finally {
            v.bindRoot(f);
        }
    }

    @Test
    public void unboundHooksFallBackToObject() {
        final core c = new core();
        assertTrue(c.equals(c));
        // Distinct instances are unequal because the fallback compares identity.
        assertFalse(c.equals(new core()));
        assertEquals(System.identityHashCode(c), c.hashCode());
        assertTrue(c.toString().startsWith("jalnovia.core@"));
        try {
            c.clone();
            fail();
        } catch (Exception e) {
            assertEquals(CloneNotSupportedException.class, e.getClass());
        }
    }

    @Test
    public void hashCodeTruncatesHookResult() {
        final Var v = var("-hashCode");
        v.bindRoot(new AFn() {
            public Object invoke(final Object self) {
                // This is 2^32 + 5, so keeping the low 32 bits yields 5.
                return 4294967301L;
            }
        });
        try {
            assertEquals(5, new core().hashCode());
        } finally {
            v.unbindRoot();
        }
    }
}
