/*
 * An error value carrying only a text message, printed in braces with the message quoted.
 */
package Dylan;

public class DylanSimpleError extends DylanError {
    DylanSimpleError (DylanStack stack, String message) {
        super(stack);
        mClass   = DylanClass.DylanSimpleErrorClass;
        mMessage = message;
    }
    
    public String toString () {
        return "{Error : \"" + mMessage + "\"}";
    }
    String mMessage;
}
