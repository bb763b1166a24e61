/*
 * Abstract root of Dylan collections; subclasses supply Length and overwrite mClass.
 */
package Dylan;

public abstract class DylanCollection extends DylanObject{

    DylanCollection(){
        mClass = DylanClass.DylanCollectionClass;
    }

    abstract int Length();

}//DylanCollection
