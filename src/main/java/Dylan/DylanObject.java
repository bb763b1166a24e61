/*
 * Root of all Dylan values: an object evaluates to itself, compares by identity and is never
 * greater than anything, unless a subclass overrides these.
 */
package Dylan;

public class DylanObject{

    DylanClass mClass;

    DylanObject(){
        mClass = DylanClass.DylanObjectClass;
    }

    public String toString(){
        return (new StringBuffer("{Instance of ").
                append(mClass).append("}")).toString();
    }

    DylanObject Evaluate(DylanFrame dynamic, DylanStack stack, boolean tail) 
        throws DylanException{
	return this;
    }

    // Identity comparison.
    public boolean equals(Object x){
	if(this != x) return false;
        else return true;
    }

    public boolean greaterthan(Object x) {
      return false;
    }

}//DylanObject
