/*
 * A generic function keeps its methods in a Vector sorted by descending specificity. AddMethod
 * inserts a method at its sorted place, or replaces a method with the same signature.
 * ApplyEvaluated filters the methods applicable to the evaluated required arguments, links copies
 * into a next-method chain from most to least specific, and runs the first.
 */
package Dylan;

import java.util.Vector;

class DylanGenericFunction extends DylanMethod{

    Vector mMethods;

    DylanGenericFunction(String n, DylanParameter[] required, DylanParameter rest){
        super(n,required,rest);
        mMethods = new Vector();
        mClass = DylanClass.DylanGenericFunctionClass;
    }

    DylanGenericFunction(String n,
                         DylanParameter[] required,
                         DylanParameter rest,
                         DylanMethod[] methods){
        super(n,required,rest);
        mMethods = new Vector();
        for(int i=0; i<methods.length; i++) mMethods.addElement(methods[i]);
        mClass = DylanClass.DylanGenericFunctionClass;
    }

    void AddMethod(DylanMethod newmeth) throws DylanException{

        // Skips methods more specific than the new one, leaving i at the first method with equal
        // or lower specificity.
        int i=0;
        for(i=0;(i<mMethods.size()) && 
                (((DylanMethod)mMethods.elementAt(i)).mSpecificity > newmeth.mSpecificity); i++); //loop end
        // Equal specificity does not prove equal signatures, so the run of equal-specificity
        // methods is scanned for one whose required types all match.
        if((i<mMethods.size()) && 
           (((DylanMethod)mMethods.elementAt(i)).mSpecificity == newmeth.mSpecificity)){ //possible dup
            for(;(i<mMethods.size()) && 
                (((DylanMethod)mMethods.elementAt(i)).mSpecificity == newmeth.mSpecificity); i++){
                DylanMethod oldmeth = (DylanMethod)mMethods.elementAt(i);
                boolean dup = true;
                for(int j=0; (j<oldmeth.mRequired.length) && dup; j++){
                    dup = dup && oldmeth.mRequired[j].mType.equals(newmeth.mRequired[j].mType);
                }
                if(dup){ // replace it
                    // Replacing in place means a redefinition with the same types overrides the
                    // old method without moving it.
                    mMethods.setElementAt(newmeth,i);
                    break;
                }
            }

            // After a replacement, i still points at an equal-specificity method, so nothing is
            // inserted; otherwise i is past the run and the new method joins at its end.
            if((i>=mMethods.size()) || 
               (((DylanMethod)mMethods.elementAt(i)).mSpecificity != newmeth.mSpecificity)){
                mMethods.insertElementAt(newmeth,i);
            }
            
        }else{
            // Example: with methods on <integer> (21) and <object> (1), a new <number> method (20)
            // stops the scan at index 1 and lands between them.
            mMethods.insertElementAt(newmeth,i);
        }

    } //AddMethod

    DylanObject ApplyEvaluated(DylanObject[] required,
                               DylanList args,
                               DylanFrame dynamic, 
                               DylanStack stack) throws DylanException{

        // Filtering keeps the specificity order, so element 0 is the most specific applicable
        // method. Each is a copy, so that this call's next-method chain is its own.
        Vector applicable = new Vector();
        // Example: for integer 5, with methods on <integer> and <number>, both apply; the
        // <integer> copy runs first with the <number> copy as its next method, whose own next is
        // null.
        for(int i=0; i<mMethods.size(); i++){
            if(((DylanMethod)mMethods.elementAt(i)).Applicable(required))
                applicable.addElement(((DylanMethod)mMethods.elementAt(i)).Copy());
        }

        // An argument no method accepts raises here instead of falling back to a default.
        if(applicable.size()==0) throw new DylanException(stack,
                                                          new StringBuffer("Apply : No applicable methods in generic function ").
                                                          append(mDebugName).toString());
        
        // Set up the next method chain.
        
        for(int i=0; i<applicable.size()-1; i++)
            ((DylanMethod)applicable.elementAt(i)).mNextMethod = (DylanMethod)applicable.elementAt(i+1);
        
        ((DylanMethod)applicable.elementAt(applicable.size()-1)).mNextMethod = null;
        
        // The next-method chain is stored in this dispatch's copies, so a dispatch made while one
        // of them runs leaves it alone.
        return ((DylanMethod)applicable.elementAt(0)).
            ApplyEvaluated(required,
                           args,
                           dynamic,
                           stack);

    }//ApplyEvaluated

}//DylanGenericFunction
