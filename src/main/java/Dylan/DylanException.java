/*
 * Java exception that wraps a Dylan error object. Constructors build a simple error from a
 * message, or a type error from a value and its expected type.
 */
package Dylan;

public class DylanException extends Exception{

    DylanError mError;

    DylanException(DylanError err){
        mError = err;
    }

    DylanException(DylanStack stack, String mess){
        mError = new DylanSimpleError(stack,mess);
    }

    DylanException(DylanStack stack, DylanObject t, DylanType expected){
        mError = new DylanTypeError(stack,t,expected);
    }

    DylanException(String mess){
        mError = new DylanSimpleError(Interpreter.mMainStack,mess);
    }
}//DylanException
