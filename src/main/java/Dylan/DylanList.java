/*
 * Abstract list with pair and empty-list cases. EvaluateSequence runs the elements as a body and
 * returns the last value, EvalEach builds a new list of evaluated elements, and toArray flattens
 * the list.
 */
package Dylan;

public abstract class DylanList extends DylanCollection{

    DylanList(){
        mClass = DylanClass.DylanListClass;
    }

    abstract DylanObject EvaluateSequence(DylanFrame dynamic,
                                          DylanStack stack,
                                          boolean tail) throws DylanException; 
    abstract DylanObject[] toArray();
    abstract DylanList EvalEach(DylanFrame dynamic,
                                DylanStack stack) throws DylanException;

}//DylanList
