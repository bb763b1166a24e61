/*
 * Binds a name to a selector code and passes each call's actuals list, frame, stack and tailp
 * straight to SpecialForms.Select.
 */
package Dylan;

class SpecialForm extends DylanFunction{
    int mSelectorCode;

    SpecialForm (String name,int selectorCode){
        super (name);
        mSelectorCode = selectorCode;
    }

    DylanObject Apply (DylanList actuals,DylanFrame d,DylanStack stack,boolean tailp)
    throws DylanException{
        return SpecialForms.Select (mSelectorCode,actuals,d,stack,tailp);
    }
}
