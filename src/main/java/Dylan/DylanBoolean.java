/*
 * Dylan's boolean values, with two shared instances for #t and #f. isTrue treats every object
 * except a false DylanBoolean as true.
 */
package Dylan;

public class DylanBoolean extends DylanObject{

    boolean mValue;

    static DylanBoolean DylanFalse = new DylanBoolean(false);
    static DylanBoolean DylanTrue = new DylanBoolean(true);

    DylanBoolean(boolean value){
	mClass = DylanClass.DylanBooleanClass;
        mValue = value;
    }
    
    public String toString(){
        if(mValue==true) return "#t";
        else return "#f";
    }
    

    public boolean equals(Object x){
        if(x instanceof DylanBoolean){
            if(mValue != ((DylanBoolean)x).mValue) return false;
            else return true;
        }else return false;
    }

    /**
     * Any non-boolean, such as 0 or the empty list, counts as true here.
     */
    static boolean isTrue(DylanObject x){
        if(x instanceof DylanBoolean) return ((DylanBoolean)x).mValue;
        else return true;
    }

}//DylanBoolean
