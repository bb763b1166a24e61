/*
 * Base for type objects: TypeCheck rejects everything unless a subclass overrides it.
 */
package Dylan;

abstract class DylanType extends DylanObject {
    DylanType () {
        super();
        mClass=DylanClass.DylanTypeClass;
    }

    boolean TypeCheck (DylanObject object) {
        return false;
    }
    
    abstract long GetOrder ();
}
