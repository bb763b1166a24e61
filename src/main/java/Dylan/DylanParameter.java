/*
 * Describes one formal parameter of a function, method or macro as a variable name plus a type
 * constraint. A parameter is built from a name and a type, from a name alone with the object class
 * as its type, or by parsing a source form in an environment, where the type expression is
 * evaluated at that moment.
 */
package Dylan;

class DylanParameter {
    DylanParameter (String name, DylanType type) {
        mVariable = name;
        mType = type;
    }

    DylanParameter (String name) {
        mVariable = name;
        mType = DylanClass.DylanObjectClass;
    }
    
    /**
     * Parses a parameter form. A bare symbol such as x gives x typed as object. A two-element list
     * such as (x <integer>) evaluates <integer> in env, and <integer> must be a type and x a
     * symbol. Anything else raises the same malformed-parameter error.
     */
    DylanParameter (DylanObject parameter, DylanFrame env, DylanStack stack)
        throws DylanException {
        if(DylanClass.DylanSymbolClass.Instance(parameter)) {
            mVariable=((DylanSymbol)parameter).mValue;
            mType=DylanClass.DylanObjectClass;
        } else if (DylanClass.DylanPairClass.Instance(parameter)) {
            if (((DylanPair)parameter).Length() != 2) {
                throw new DylanException(stack, 
                                         "Badly formed parameter: " + parameter +
                                         ". Should be variable or (variable type).");
            }
            DylanObject variable=((DylanPair)parameter).mHead;
            DylanObject type=((DylanPair)(((DylanPair)parameter).mTail)).mHead.Evaluate(env,stack,false);
            if(!DylanClass.DylanTypeClass.TypeCheck(type) ||
               !DylanClass.DylanSymbolClass.TypeCheck(variable)) {
                throw new DylanException(stack, 
                                         "Badly formed parameter: " + parameter +
                                         ". Should be variable or (variable type).");
            }
            mVariable=((DylanSymbol)variable).mValue;
            mType=(DylanType)type;
        } else {
            throw new DylanException(stack,
                                     "Badly formed parameter: " + parameter +
                                     ". Should be variable or (variable type).");
        }
    }

    public String toString () {
        return "(" + mVariable + " " + mType + ")";
    }

    String        mVariable;
    DylanType     mType;
}
