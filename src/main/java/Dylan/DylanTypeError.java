/*
 * An error recording an object that failed a type constraint, together with that constraint, both
 * shown in its printed message.
 */
package Dylan;

class DylanTypeError extends DylanError {
    DylanTypeError (DylanStack stack, DylanObject object, DylanType constraint) {
        super(stack);
        mClass=DylanClass.DylanTypeErrorClass;
        mObject=object;
        mConstraint=constraint;
    }
    
    public String toString () {
        return "{Error : Object " + mObject + " failed type constraint " + mConstraint + ".}";
    }

    DylanObject mObject;
    DylanType   mConstraint;
}
