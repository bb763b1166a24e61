/*
 * A vector value wrapping a java.util.Vector of elements, with printing and elementwise equality.
 */
package Dylan;

import java.util.Vector;

public class DylanVector extends DylanCollection {
    DylanVector (Vector values) {
        mClass = DylanClass.DylanVectorClass;
        mValues = values;
    }

    int Length (){
        return mValues.size();
    }

    public String toString() {
        StringBuffer b = new StringBuffer("[");
        // Every element except the last gets a trailing space, and the last is added alone, so
        // elements 1, 2, 3 print as [1 2 3] and an empty vector prints as [].
        for (int i=0; i<mValues.size()-1; i++){
            b.append(mValues.elementAt(i) + " ");
        }
        if (mValues.size()>0) {
            b.append(mValues.elementAt(mValues.size()-1));
        }
        b.append("]");
        return b.toString();
    }

    public boolean equals (Object object) {
        if (!(object instanceof DylanVector)) {
            return false;
        } else {
            DylanVector dv = (DylanVector)object;
            // Equal only when both have the same size and pairwise equal elements in the same
            // order.
            if (dv.mValues.size()!=mValues.size()) {
                return false;
            } else {
                boolean match = true;
                for (int i=0; i<mValues.size(); i++) {
                    match = match && mValues.elementAt(i).equals(dv.mValues.elementAt(i));
                }
                return match;
            }
        }
    }
        
    Vector mValues;
}
