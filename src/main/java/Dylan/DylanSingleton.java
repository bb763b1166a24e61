/*
 * A type that matches exactly one object, as judged by the example's own equals.
 */
package Dylan;

class DylanSingleton extends DylanType {
    DylanSingleton (DylanObject example) {
        super();
        mClass = DylanClass.DylanSingletonClass;
        mExample = example;
    }

    /**
     * Matching uses the example's equals, so a singleton of a string accepts any string with the
     * same characters, not only that same instance.
     */
    boolean TypeCheck (DylanObject object) {
        return mExample.equals(object);
    }

    public boolean equals (Object object) {
        if (object instanceof DylanSingleton) {
            return ((DylanSingleton)object).mExample.equals(mExample);
        } else return false;
    }

    long GetOrder () {
        return 511;
    }

    public String toString () {
        return "{Singleton of " + mExample + "}";
    }

    DylanObject mExample;
}
