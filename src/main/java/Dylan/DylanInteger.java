/*
 * Long-valued Dylan integer that compares equal to, and orders against, DylanFloat by numeric
 * value.
 */
package Dylan;

class DylanInteger extends DylanNumber{

    long mValue;

    DylanInteger(long value){
        mClass = DylanClass.DylanIntegerClass;
        mValue = value;
    }

    public String toString(){
        return Long.toString(mValue);
    }

    public boolean equals(Object x){
    if(x instanceof DylanInteger) {
      if(((DylanInteger)x).mValue != mValue) return false;
      return true;
    } else if(x instanceof DylanFloat) {
      // The long is widened to double for the comparison, so integer 3 equals float 3.0.
      if(((DylanFloat)x).mValue != mValue) return false;
      return true;
    } else return false;
    }

  /**
   * Strict comparison, so 3 against 3 gives false; non-numbers also give false.
   */
  public boolean greaterthan(Object x) {
    if(x instanceof DylanInteger) {
      if(mValue <= ((DylanInteger)x).mValue) return false;
      else return true;
    } else if(x instanceof DylanFloat) {
      if(!(mValue > ((DylanFloat)x).mValue)) return false;
      else return true;
    } else return false;
  }

}//DylanInteger
