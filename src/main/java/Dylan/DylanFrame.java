/*
 * A single scope of variable bindings keyed by lower-cased names, which makes lookup
 * case-insensitive. Lookup and Set both go through FindTable, which here checks only this frame
 * and which DylanLocalFrame overrides to search outward. The static depth counter and limit are
 * shared by all calls and are driven by DylanMethod.Apply.
 */
package Dylan;

import java.util.Hashtable;

public class DylanFrame{

    /**
     * Nesting of method calls at which Apply raises a stack-limit error; with 50, the 50th nested
     * call fails.
     */
    public static int mFrameLimit = 50;
    public static int mDepth = 0;

    String mDebugName;
    Hashtable mBindings;

    public DylanFrame(String debugname){
        mDebugName = debugname;
        mBindings = new Hashtable();
    }

    /**
     * Rebinding an existing name replaces its value. Hashtable rejects a null value with a
     * NullPointerException.
     */
    void Bind(String varname,DylanObject value){
        mBindings.put(varname.toLowerCase(),value);
    }

    void Bind(DylanParameter param,
              DylanObject value){
        Bind(param.mVariable,value);
    }

    DylanObject Lookup(String varname, 
                       DylanFrame dynamic, 
                       DylanStack stack) throws DylanException{
        String var = varname.toLowerCase();
        Hashtable t = FindTable(var);
        if(t==null) throw new DylanException(stack,
                                             new StringBuffer("Unbound variable ").
                                             append(varname).toString());
        return (DylanObject)t.get(var);
    }//Lookup

    Hashtable FindTable(String var){
        if(mBindings.containsKey(var)) return mBindings;
        else return null;
    }//FindTable

    /**
     * Changes only an existing binding, in whichever frame FindTable finds it; an unbound name
     * raises rather than creating a binding.
     */
    void Set(String var,DylanObject value,
             DylanFrame dynamic,
             DylanStack stack) throws DylanException{
        String varname = var.toLowerCase();
        Hashtable t = FindTable(varname);
        if(t==null) throw new DylanException(stack,
                                             new StringBuffer("Attempt to modify contents of unbound variable ").
                                             append(var).toString());
        t.put(varname,value);
    }//Set

}//DylanFrame
