/*
 * A method defined in source: each call binds the arguments in a fresh frame over the definition
 * environment, then runs the body.
 */
package Dylan;

class DylanUserMethod extends DylanMethod {
    DylanUserMethod (String name, DylanParameter[] required, DylanParameter rest, 
                     DylanList body, DylanFrame env) {
        super(name, required, rest);
        mEnv = env;
        mBody = body;
    }

    DylanObject ApplyEvaluated (DylanObject[] requiredValues, DylanList restValue, DylanFrame env, DylanStack stack)
        throws DylanException {
        DylanFrame frame=new DylanLocalFrame(mDebugName, mEnv);
        for (int i=0; i<requiredValues.length; i++) {
            frame.Bind(mRequired[i].mVariable, requiredValues[i]);
        }
        if(mRest!=null) frame.Bind(mRest,restValue);
        // next-method is bound only when a next method exists.
        if(mNextMethod!=null) frame.Bind("next-method",mNextMethod);
        DylanObject result=null;
        try {
            result=mBody.EvaluateSequence(frame, new DylanStack(stack, frame, mDebugName), true);
        } catch (DylanContException cont) {
            result=cont.fini(env, stack);
        }
        return result;
    }
    DylanFrame mEnv;
    DylanList  mBody;
}
