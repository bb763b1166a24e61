/*
 * Pairs a method's parameter list with a selector code. Applying it hands the evaluated actuals,
 * extras, frame and stack to Primitives.Select.
 */
package Dylan;

class Primitive extends DylanMethod{
    int    mSelectorCode;

    Primitive (String name,DylanParameter[] params,DylanParameter rest,int selectorCode){
        super (name,params,rest);
        mSelectorCode = selectorCode;
    }

    DylanObject ApplyEvaluated (DylanObject[] actuals,DylanList extras,DylanFrame d,DylanStack stack)
    throws DylanException{
        return (Primitives.Select (mSelectorCode,actuals,extras,d,stack));
    }
}
