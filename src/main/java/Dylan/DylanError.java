/*
 * Base Dylan error holding the interpreter stack. IsError accepts any object whose class descends
 * from <error>, including simple and type errors.
 */
package Dylan;

public class DylanError extends DylanObject{

    DylanStack mStack;

    DylanError(DylanStack st){
        mClass = DylanClass.DylanErrorClass;
        mStack = st;
    }

    public String toString(){
        return "{Error : Anonymous}";    
    }    

    public static boolean IsError(DylanObject x){
	return DylanClass.DylanErrorClass.Instance(x);
    }


}//DylanError
