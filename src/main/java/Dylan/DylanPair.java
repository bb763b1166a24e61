/*
 * A cons cell with a head and a tail; chains of pairs ending in the empty list are proper lists.
 * Evaluate treats the pair as a call: the head must yield a function, which receives the
 * unevaluated tail and the tail flag. EvaluateSequence runs each element as a body statement and
 * passes the caller's tail flag only to the last one.
 */
package Dylan;

class DylanPair extends DylanList{

    DylanObject mHead;
    DylanObject mTail;

    DylanPair(DylanObject head, DylanObject tail){
	mClass = DylanClass.DylanPairClass;
        mHead = head;
        mTail = tail;
    }

    public String toString(){
        String retstrbuf = (new StringBuffer("(").
                            append(mHead)).toString();

        DylanObject rest = mTail;

        while(DylanClass.DylanPairClass.Instance(rest)){
            retstrbuf = (new StringBuffer(retstrbuf).
                         append(" ").append(((DylanPair)rest).mHead)).toString();
            rest = ((DylanPair)rest).mTail;
        }

        // A tail that is not a list prints dotted: head 1, then a pair holding 2, then tail 3
        // gives (1 2 . 3).
        if(DylanClass.DylanEmptyListClass.Instance(rest))
            retstrbuf = (new StringBuffer(retstrbuf).
                         append(")")).toString();
        else
            retstrbuf = (new StringBuffer(retstrbuf).
                         append(" . ").
                         append(rest).
                         append(")")).toString();
        
        return retstrbuf;
    }//toString

    /**
     * Counts pairs only, so the improper list (1 2 . 3) has length 2.
     */
    int Length(){
        int count = 1;
        DylanObject rest = mTail;
        while(DylanClass.DylanPairClass.Instance(rest)){
            count++;
            rest = ((DylanPair)rest).mTail;
        }
        return count;
    }//Length

    DylanObject Evaluate(DylanFrame dynamic, DylanStack stack, boolean tail) 
        throws DylanException{
        // The operator is never in tail position; only the call itself inherits the tail flag.
        DylanObject head = mHead.Evaluate(dynamic,stack,false);
        if(!DylanClass.DylanFunctionClass.Instance(head))
            throw new DylanException(stack,
                                     new StringBuffer("Apply : First element in combination must evaluate to function: ").
                                     append(head).toString());
        if(!DylanClass.DylanListClass.Instance(mTail))
            throw new DylanException(stack,"Apply : Proper list required in apply.");

        return ((DylanFunction)head).Apply((DylanList)mTail,
                                           dynamic,
                                           stack,
                                           tail);
    }//Evaluate

    DylanObject EvaluateSequence(DylanFrame dynamic, DylanStack stack,boolean tail) throws DylanException{
        DylanObject head = this;
        boolean evaltail = false;
        DylanObject result = this;
        while(DylanClass.DylanPairClass.Instance(head)){
            // Only the element whose tail is the empty list gets the caller's flag, so a body's
            // last expression can become a deferred tail call.
            if(DylanClass.DylanEmptyListClass.Instance(((DylanPair)head).mTail)) evaltail = tail;
            result = ((DylanPair)head).mHead.Evaluate(dynamic,stack,evaltail);
            head = ((DylanPair)head).mTail;
        }
        return result;
    }//EvaluateSequence

    DylanList EvalEach(DylanFrame dynamic, DylanStack stack) throws DylanException{
        // Java evaluates constructor arguments left to right, so the head is evaluated before the
        // rest of the list.
        return new DylanPair(mHead.Evaluate(dynamic,stack,false),
                             ((DylanList)mTail).EvalEach(dynamic,stack));
    }//EvalEach

    DylanObject[] toArray(){
        // Length stops at a non-pair tail, so an improper tail is left out of the array.
        int listlen = Length();
        DylanObject[] result = new DylanObject[listlen];
        DylanObject list = this;
        for(int i=0; i<listlen; i++){
            result[i] = ((DylanPair)list).mHead;
            list = ((DylanPair)list).mTail;
        }
        return result;
    }//toArray

    /**
     * Structural comparison of heads and tails, recursing down the list, so two separately built
     * (1 2) lists are equal.
     */
    public boolean equals(Object x){
        if(x instanceof DylanPair){
            if(((DylanPair)x).mHead.equals(this.mHead) &&
	       ((DylanPair)x).mTail.equals(this.mTail)) return true;
            else return false;
        }else return false;
    }//equals

}//DylanPair
