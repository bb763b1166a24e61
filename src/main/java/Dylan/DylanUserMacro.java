/*
 * A user-defined macro: its arguments are bound to its parameters, its body runs in a new frame
 * over the definition environment, and the body's result is then evaluated as code in the caller's
 * environment.
 */
package Dylan;

class DylanUserMacro extends DylanFunction {
    DylanUserMacro (String name, DylanParameter[] required, DylanParameter rest, DylanList body, DylanFrame env) {
        super(name);
        mClass=DylanClass.DylanMacroClass;
        mRequired=required;
        mRest=rest;
        mEnv=env;
        mBody=body;
    }
    
    /**
     * Takes required arguments from the front of the list, checking each against its parameter
     * type, and whatever remains becomes the rest value. With two required parameters and
     * arguments (a b c), c is left over, and it is accepted only if a rest parameter exists.
     */
    DylanObject Apply (DylanList args, DylanFrame env, DylanStack stack, boolean returnValues) 
        throws DylanException {
        int length=args.Length();
        if (length<mRequired.length) {
            throw new DylanException(stack, "Apply : Too few arguments in function " + this);
        }
        DylanObject requiredValues[] = new DylanObject[mRequired.length];
        for (int i=0; i<mRequired.length; i++) {
            requiredValues[i]=((DylanPair)args).mHead;
            if (!mRequired[i].mType.TypeCheck(requiredValues[i])) {
                throw new DylanException(stack, requiredValues[i], mRequired[i].mType);
            }
            args=(DylanList)(((DylanPair)args).mTail);
        }
        if ((mRest!=null) || (length==mRequired.length)) {
            return ApplyEvaluated(requiredValues,args,env,stack);
        } else {
            throw new DylanException(stack, "Apply : Too many arguments in function "  + this);
        }
    }
    DylanObject ApplyEvaluated (DylanObject[] requiredValues, DylanList restValue, DylanFrame env, DylanStack stack)
        throws DylanException {
        DylanFrame frame=new DylanLocalFrame(mDebugName, mEnv);
        for (int i=0; i<requiredValues.length; i++) {
            frame.Bind(mRequired[i].mVariable,requiredValues[i]);
        }
        if(mRest!=null) frame.Bind(mRest,restValue);
        // This stack starts a new chain at depth 0 instead of extending the caller's.
        DylanStack nStack=new DylanStack(frame, mDebugName);
        // The body's result, the expansion, is the caller's code, so it runs in the caller's env
        // and stack.
        return mBody.EvaluateSequence(frame, nStack, false).Evaluate(env, stack, false);
    }
    
    DylanParameter[] mRequired;
    DylanParameter   mRest;
    DylanFrame       mEnv;
    DylanList        mBody;
}
