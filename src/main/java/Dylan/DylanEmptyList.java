/*
 * The empty list: it has length 0, evaluates as an empty body to #f, and ends the recursion of
 * list walks.
 */
package Dylan;

public class DylanEmptyList extends DylanList{

    DylanEmptyList(){
        mClass = DylanClass.DylanEmptyListClass;
    }

    public String toString(){
        return "()";
    }

    int Length(){
        return 0;
    }

    DylanObject EvaluateSequence(DylanFrame dynamic, DylanStack stack, boolean tail) throws DylanException{
        return DylanBoolean.DylanFalse;
    }

    DylanObject[] toArray(){
        return new DylanObject[0];
    }

    /**
     * Returning itself ends DylanPair.EvalEach's recursion.
     */
    DylanList EvalEach(DylanFrame dynamic, DylanStack stack) throws DylanException{
        return this;
    }

    /**
     * Every empty-list instance equals every other.
     */
    public boolean equals(Object x){
        return ((x instanceof DylanEmptyList));
    }

}//DylanEmptyList
