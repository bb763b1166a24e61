/*
 * Carries a deferred method call: the method, its checked required values and the remaining
 * arguments. It is thrown from a tail-position Apply so the Java stack unwinds before fini
 * performs the call.
 */
package Dylan;

class DylanContException extends DylanException{

    DylanMethod mFun;
    DylanObject[] mReq;
    DylanList mArgs;

    DylanContException(){
        super("");
        mFun = null;
        mReq = null;
        mArgs = null;
    }

    DylanContException(DylanMethod fun,
                       DylanObject[] required,
                       DylanList args){
        super("");
        mFun = fun;
        mReq = required;
        mArgs = args;
    }

    /**
     * Overwrites and returns this same instance, so one shared exception object can serve every
     * tail call.
     */
    DylanContException set(DylanMethod fun,
                           DylanObject[] required,
                           DylanList args){
        mFun = fun;
        mReq = required;
        mArgs = args;
        return this;
    }
    
    DylanObject fini(DylanFrame dynamic, DylanStack stack) throws DylanException{
        return mFun.ApplyEvaluated(mReq,mArgs,dynamic,stack);
    }

}//DylanContException
