/*
 * A symbol naming a variable; evaluating it looks its name up in the given environment.
 */
package Dylan;

public class DylanSymbol extends DylanObject {
    DylanSymbol (String value) {
        super();
        mClass = DylanClass.DylanSymbolClass;
        mValue = value;
    }

    DylanSymbol (StringBuffer value) {
        super();
        mClass = DylanClass.DylanSymbolClass;
        mValue = value.toString();
    }

    public String toString () {
        return mValue;
    }

    DylanObject Evaluate (DylanFrame env, DylanStack stack, boolean inTailPosition) 
        throws DylanException {
        return env.Lookup(mValue, env, stack);
    }

    /**
     * Comparison ignores case, so Foo and foo are the same symbol, while toString and lookup use
     * the name as written.
     */
    public boolean equals (Object object) {
        if (object instanceof DylanSymbol) {
            return ((DylanSymbol)object).mValue.toLowerCase().equals(mValue.toLowerCase());
        } else return false;
    }
    String mValue;
}
