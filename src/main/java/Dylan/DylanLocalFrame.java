/*
 * Nested scope: FindTable checks this frame, then walks the previous chain, so inner bindings
 * shadow outer ones while Bind writes only into this frame.
 */
package Dylan;

import java.util.Hashtable;

public class DylanLocalFrame extends DylanFrame{

    DylanFrame mPrevious;

    DylanLocalFrame(String debugname, DylanFrame previous) throws DylanException{
        super(debugname);
        mPrevious = previous;
    }

    Hashtable FindTable(String var){
        if(mBindings.containsKey(var)) return mBindings;
        else return mPrevious.FindTable(var);
    }//FindTable

}//DylanLocalFrame
