/*
 * A method with typed required parameters and an optional rest parameter. Apply evaluates the
 * arguments, checks their count and types, and tracks call depth. It then either defers the call
 * by throwing the shared continuation, in tail position when enabled, or runs ApplyEvaluated,
 * which subclasses override. ComputeSpecificity packs the parameter class orders into mSpecificity
 * for DylanGenericFunction's ordering, and Applicable and Copy serve that dispatch.
 */
package Dylan;

class DylanMethod extends DylanFunction implements Cloneable{

    DylanParameter[] mRequired;
    DylanParameter[] mKeyword;
    DylanParameter mRest;
    DylanMethod mNextMethod;
    long mSpecificity;  // computed at construction

    DylanMethod(String n, DylanParameter[] required, DylanParameter rest){
        super(n);
        mClass = DylanClass.DylanMethodClass;
        mRequired = required;
        mRest = rest;
        ComputeSpecificity();
    }//DylanMethod

    DylanObject Apply(DylanList args, DylanFrame dynamic, DylanStack stack, boolean tail) throws DylanException{
        DylanObject[] requiredValues;
        // Every argument is evaluated before any check, so side effects happen even when the call
        // then fails.
        DylanList evaluated_args = args.EvalEach(dynamic,stack);
        int argcnt = evaluated_args.Length();
        if(argcnt<mRequired.length)
            throw new DylanException(stack,
                                     new StringBuffer("Apply : Too few arguments in function ").
                                     append(this).toString());
        requiredValues = new DylanObject[mRequired.length];
        for(int i=0; i<mRequired.length; i++){
            // The count check above guarantees a pair here for each required parameter.
            requiredValues[i] = ((DylanPair)evaluated_args).mHead;
            if(!mRequired[i].mType.TypeCheck(requiredValues[i]))
                throw new DylanException(stack,requiredValues[i],mRequired[i].mType);
            evaluated_args = (DylanList)((DylanPair)evaluated_args).mTail;
        }

        // Surplus arguments are allowed only with a rest parameter; they are passed on in
        // evaluated_args.
        if((mRest==null)&&(argcnt>mRequired.length)){
            throw new DylanException(stack,
                                     new StringBuffer("Apply : Too many arguments in function ").
                                     append(this).toString());
        }

        DylanFrame.mDepth++;
        if(DylanFrame.mDepth>=DylanFrame.mFrameLimit){
            // Resetting to zero lets the next evaluation start counting afresh after the error.
            DylanFrame.mDepth = 0;
            throw new DylanException(stack,"Apply : Dylan stack limit exceeded.");
        }

        if(Interpreter.mUseCont && tail){ 
            // Undone at once, because this call leaves the Java stack and runs later through fini.
            DylanFrame.mDepth--;
            throw Interpreter.mCont.set(this,
                                        requiredValues,
                                        evaluated_args);
        }
        
        DylanObject retval = ApplyEvaluated(requiredValues,evaluated_args,dynamic,stack);
        DylanFrame.mDepth--;
        return retval;
    }//Apply

  // Each required parameter's type order is packed into a 9-bit slot,
  // the first parameter in the most significant position.
  void ComputeSpecificity(){
    long sigcode = 0;
    long order = 1;
    for(int i=mRequired.length-1; i>=0; i--){
      DylanType dt = mRequired[i].mType;
      // Example: parameters (<integer>, <number>) with orders 21 and 20 give 20 + 21*512 = 10772,
      // which beats (<number>, <integer>) at 20*512 + 21 = 10261.
      sigcode+=dt.GetOrder()*order;
      order <<= 9;
    }
    mSpecificity = sigcode;
  }

    /**
     * required must hold at least as many values as this method has required parameters; checking
     * stops after the first failure.
     */
    boolean Applicable(DylanObject[] required){
        boolean applicable = true;
        for(int i=0; i<mRequired.length; i++){
            applicable = applicable && mRequired[i].mType.TypeCheck(required[i]);
        }
        return applicable;
    }

    DylanObject ApplyEvaluated(DylanObject[] required,
                               DylanList args,
                               DylanFrame dynamic, 
                               DylanStack stack) throws DylanException{
        throw new DylanException(stack,"Apply : Bad method in apply.");
    }


    /**
     * A copy whose mNextMethod can be set for one dispatch without touching this method.
     */
    DylanMethod Copy(){
        try{
            // Object.clone makes a shallow copy, so the parameter arrays are shared and only
            // reassigned fields such as mNextMethod differ.
            return (DylanMethod)clone();
        }catch(CloneNotSupportedException e){
            return this;
        }
    }

    public String toString(){
        String result = new StringBuffer("{Method : ").
            append(mDebugName).append(" (").toString();
        for(int i=0; i<mRequired.length; i++)
            result = new StringBuffer(result).
            append(mRequired[i]).toString();
        return new StringBuffer(result).
            append(")}").toString();     
    }//toString

}//DylanMethod
