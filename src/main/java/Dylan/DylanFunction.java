/*
 * Base of callable Dylan objects. Subclasses override Apply, which receives the unevaluated
 * argument list, the frame, the stack and whether the call is in tail position.
 */
package Dylan;

public class DylanFunction extends DylanObject{

    String mDebugName;

    DylanFunction(String n){
        mClass = DylanClass.DylanFunctionClass;
        mDebugName = n;
    }

    /**
     * Returns an error object instead of throwing one.
     */
    DylanObject Apply(DylanList args, DylanFrame dynamic, DylanStack stack, boolean tail) throws DylanException{
        return new DylanSimpleError(stack,
                                    new StringBuffer("Unknown function in apply ").
                                    append(this).
                                    append(".").toString());
    }//Apply

    public String toString(){
        return (new StringBuffer("{Function : ").
                append(mDebugName).append("}")).toString();
    }
    
}//DylanFunction
