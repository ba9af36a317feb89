/*
 * Loads the Clojure namespace jalnovia.core when the class initializes, then hands main, equals,
 * toString, hashCode and clone to functions bound to private Vars there. An unbound or nil Var
 * leaves Object's behaviour in place, except for main, which throws.
 */
package jalnovia;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    private final static Var mainVar =
        Var.internPrivate("jalnovia.core", "-main");
    private final static Var equalsVar =
        Var.internPrivate("jalnovia.core", "-equals");
    private final static Var toStringVar =
        Var.internPrivate("jalnovia.core", "-toString");
    private final static Var hashCodeVar =
        Var.internPrivate("jalnovia.core", "-hashCode");
    private final static Var cloneVar =
        Var.internPrivate("jalnovia.core", "-clone");
    static {
        // Runs once, after the Var fields above are interned, so the namespace's definitions bind
        // those same Vars.
        RT.var("clojure.core", "load").invoke("/jalnovia/core");
    }

    public static void main(final String[] args) {
        final Var mv = mainVar;
        final Object f = mv.isBound() ? mv.get() : null;
        if (f != null) {
            ((IFn)f).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException(
                "jalnovia.core/-main not defined");
        }
    }
    public boolean equals(final Object obj) {
        final Var ev = equalsVar;
        final Object f = ev.isBound() ? ev.get() : null;
        if (f != null) {
            // The function must return a Boolean for this cast to succeed.
            return (Boolean)((IFn)f).invoke(this, obj);
        }
        return super.equals(obj);
    }
    public String toString() {
        final Var tv = toStringVar;
        final Object f = tv.isBound() ? tv.get() : null;
        if (f != null) {
            return (String)((IFn)f).invoke(this);
        }
        return super.toString();
    }
    public int hashCode() {
        final Var hv = hashCodeVar;
        final Object f = hv.isBound() ? hv.get() : null;
        if (f != null) {
            // Any Number is accepted and narrowed by intValue, so a Long 4294967297 yields 1.
            return ((Number)((IFn)f).invoke(this)).intValue();
        }
        return super.hashCode();
    }
    public Object clone() {
        try {
            final Var cv = cloneVar;
            final Object f = cv.isBound() ? cv.get() : null;
            if (f != null) {
                return ((IFn)f).invoke(this);
            }
            // core does not implement Cloneable, so this throws CloneNotSupportedException, which
            // rethrow passes on.
            return super.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Callers write "throw rethrow(t)" so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
