/*
 * A string value backed by a mutable StringBuffer. The String constructor copies its argument,
 * while the StringBuffer constructor keeps the given buffer itself.
 */
package Dylan;

public class DylanString extends DylanCollection {
    DylanString (String string) {
        mClass = DylanClass.DylanStringClass;
        mValue = new StringBuffer(string);
    }
    DylanString (StringBuffer string) {
        mClass = DylanClass.DylanStringClass;
        mValue = string;
    }

    int Length () {
        return mValue.length();
    }
    
    public String toString () {
        return "\"" + mValue + "\"";
    }

    public boolean equals (Object object) {
        if (object instanceof DylanString &&
            ((DylanString)object).mValue.toString().equals(mValue.toString())) {
            return true;
        } else return false;
    }
    /**
     * Strict lexicographic comparison through compareTo: "b" is greater than "a". Equal strings
     * give false, and so does any argument that is not a string.
     */
    public boolean greaterthan (Object object) {
        if (object instanceof DylanString) {
            if (mValue.toString().compareTo(((DylanString)object).mValue.toString()) <=0) {
                return false;
            } else return true;
        } else return false;
    }
    StringBuffer mValue;
}
