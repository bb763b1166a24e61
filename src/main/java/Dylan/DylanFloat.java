/*
 * Double-valued Dylan float whose equality and ordering also compare by numeric value against
 * DylanInteger.
 */
package Dylan;

class DylanFloat extends DylanNumber{

    double mValue;

    DylanFloat(double val){
        mClass = DylanClass.DylanFloatClass;
        mValue = val;
    }

    public String toString(){
        return Double.toString(mValue);
    }

    public boolean equals(Object x){
    if(x instanceof DylanFloat) {
      if(((DylanFloat)x).mValue != mValue) return false;
      else return true;
    } else if(x instanceof DylanInteger) {
      // The long is widened to double, so 2.0 equals the integer 2; a NaN float equals nothing,
      // not even itself.
      if(((DylanInteger)x).mValue != mValue) return false;
      else return true;
    } else return false;
    }

  /**
   * Strict comparison, so 2.0 against 2.0 gives false; non-numbers also give false.
   */
  public boolean greaterthan(Object x) {
    if(x instanceof DylanFloat) {
      if(!(mValue > ((DylanFloat)x).mValue)) return false;
      else return true;
    } else if(x instanceof DylanInteger) {
      if(!(mValue > ((DylanInteger)x).mValue)) return false;
      else return true;
    } else return false;
  }

}//DylanFloat
