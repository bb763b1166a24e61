/*
 * Describes Dylan classes as runtime objects, each with a debug name, a superclass array, flags
 * and a creation-order number. InitializeClasses builds the whole built-in hierarchy into static
 * fields. Dylan object constructors copy those fields into mClass, so InitializeClasses must run
 * before other Dylan values are made; otherwise they get a null class. Instance and Superclass
 * answer type tests by searching upward through superclasses. GetOrder feeds DylanMethod's
 * specificity, so creation order decides which methods dispatch first.
 */
package Dylan;

class DylanClass extends DylanType{

    String mDebugName;
    DylanClass[] mSuperclasses;
    boolean mInstantiable;
    boolean mSealed;
    long mOrder;

    /**
     * Counter shared by all DylanClass objects. Each construction bumps it, because the two
     * shorter constructors delegate to the first, so classes are numbered 1, 2, 3… in creation
     * order.
     */
    static long mClassOrder = 0;

    static DylanClass DylanObjectClass = null;

    static DylanClass DylanTypeClass = null;
    static DylanClass DylanClassClass = null;

    static DylanClass DylanBooleanClass = null;
    static DylanClass DylanCharacterClass = null;

    static DylanClass DylanCollectionClass = null;
    static DylanClass DylanListClass = null;
    static DylanClass DylanPairClass = null;
    static DylanClass DylanEmptyListClass = null;
    static DylanClass DylanStringClass = null;
    static DylanClass DylanVectorClass = null;

    static DylanClass DylanErrorClass = null;
    static DylanClass DylanSimpleErrorClass = null;
    static DylanClass DylanTypeErrorClass = null;

    static DylanClass DylanFunctionClass = null;
    static DylanClass DylanMethodClass = null;
    static DylanClass DylanGenericFunctionClass = null;
    static DylanClass DylanMacroClass = null;

    static DylanClass DylanKeywordClass = null;

    // numbers
    static DylanClass DylanNumberClass = null;
    static DylanClass DylanIntegerClass = null;
    static DylanClass DylanFloatClass = null;

    static DylanClass DylanSingletonClass = null;

    static DylanClass DylanSymbolClass = null;

    /**
     * mClass copies DylanClassClass, which is not yet the new <class> while <object>, <type> and
     * <class> themselves are built. InitializeClasses sets those three afterwards.
     */
    DylanClass(String debugname,
               DylanClass[] supers,
               boolean instantiable,
               boolean sealed){
        mDebugName = debugname;
        mClass = DylanClassClass;
        mSuperclasses = supers;
        mInstantiable = instantiable;
        mSealed = sealed;
        mClassOrder++;
        mOrder = mClassOrder;
    }

    DylanClass(String debugname,
               boolean instantiable,
               boolean sealed){
        this(debugname,(new DylanClass[0]),instantiable,sealed);
    }

    /**
     * Single-superclass form: it delegates with a one-slot array and fills the slot after the
     * array exists.
     */
    DylanClass(DylanClass supercl,
               String debugname,
               boolean instantiable,
               boolean sealed){
        this(debugname,(new DylanClass[1]),instantiable,sealed);
        mSuperclasses[0] = supercl;
    }

    /**
     * True when x's class is this class or inherits from it. x must already have a class set,
     * since the search reads its superclasses.
     */
    boolean Instance(DylanObject x){
        return Superclass(x.mClass);
    }

    public String toString(){
        return (new StringBuffer("{Class ").
                append(mDebugName).append("(").
                append(mOrder).
                append(")}")).toString();
    }    

    /**
     * Depth-first search up y's superclass graph; the || skips further recursion once a match is
     * found. Example: <number>.Superclass(<integer>) is not an identity match, so it recurses into
     * <integer>'s only superclass, <number>, which matches and returns true.
     */
    boolean Superclass(DylanClass y){
        if(this==y) return true;
        boolean result = false;

        for(int i=0; i < y.mSuperclasses.length; i++){
            result = result || this.Superclass(y.mSuperclasses[i]);
        }
        return result;     
    }//Superclass

    /**
     * In InitializeClasses every class is created after its superclass, so a subclass gets a
     * larger order and ranks as more specific in method dispatch.
     */
    long GetOrder(){
        return mOrder;
    }//GetOrder

    boolean TypeCheck(DylanObject y){
        return Instance(y);
    }//TypeCheck

    /**
     * When no class has been made before, the orders come out as <object> 1, <type> 2, <class> 3,
     * <boolean> 4 … <integer> 21, <float> 22 … <symbol> 24. A later call keeps counting from the
     * static counter and replaces every field with new objects.
     */
    public static void InitializeClasses(){
        
        DylanObjectClass = new DylanClass("<object>",false,false);

        DylanTypeClass = new DylanClass(DylanObjectClass,
                                        "<type>",false,false);

        DylanClassClass = new DylanClass(DylanTypeClass,
                                         "<class>",true,true);
        
        // With these three set, <class> is an instance of itself, which closes the metaclass loop.
        DylanObjectClass.mClass = DylanClassClass;
        DylanTypeClass.mClass = DylanClassClass;
        DylanClassClass.mClass = DylanClassClass;

        DylanBooleanClass = new DylanClass(DylanObjectClass,
                                           "<boolean>",true,true);
        // The shared #t and #f outlive a run, so they take the new <boolean> each time.
        DylanBoolean.DylanTrue.mClass = DylanBooleanClass;
        DylanBoolean.DylanFalse.mClass = DylanBooleanClass;
    
        DylanCharacterClass = new DylanClass(DylanObjectClass,
                                             "<character>",true,true);

        DylanCollectionClass = new DylanClass(DylanObjectClass,
                                              "<collection>",false,false);
    
        // <list> is marked not instantiable; the concrete lists are <pair> and <empty-list>.
        DylanListClass = new DylanClass(DylanCollectionClass,
                                        "<list>",false,true);

        DylanPairClass = new DylanClass(DylanListClass,
                                        "<pair>",true,true);

        DylanEmptyListClass = new DylanClass(DylanListClass,
                                             "<empty-list>",true,true);

        DylanStringClass = new DylanClass(DylanCollectionClass,
                                          "<string>",true,true);

        DylanVectorClass = new DylanClass(DylanCollectionClass,
                                          "<vector>",true,true);

        DylanErrorClass = new DylanClass(DylanObjectClass,
                                         "<error>",false,false);
        
        DylanSimpleErrorClass = new DylanClass(DylanErrorClass,
                                               "<simple-error>",true,true);

        DylanTypeErrorClass = new DylanClass(DylanErrorClass,
                                             "<type-error>",true,true);

        DylanFunctionClass = new DylanClass(DylanObjectClass,
                                            "<function>",false,true);

        DylanMethodClass = new DylanClass(DylanFunctionClass,
                                             "<method>",true,true);
        
        // <generic-function> descends from <method>, matching DylanGenericFunction extending
        // DylanMethod, so a generic function passes any <method> type check.
        DylanGenericFunctionClass = new DylanClass(DylanMethodClass,
                                                   "<generic-function>",true,true);
        
        DylanMacroClass = new DylanClass(DylanFunctionClass,
                                         "<macro>",true,true);
        
        DylanKeywordClass = new DylanClass(DylanObjectClass,
                                           "<keyword>",true,true);
        
        DylanNumberClass = new DylanClass(DylanObjectClass,
                                          "<number>",false,false);

        // Integer and float share <number>; on a first run a method typed <integer> (21) outranks
        // one typed <number> (20).
        DylanIntegerClass = new DylanClass(DylanNumberClass,
                                           "<integer>",true,true);

        DylanFloatClass = new DylanClass(DylanNumberClass,
                                         "<float>",true,true);

        // <singleton> sits under <type>, beside <class>, not under it.
        DylanSingletonClass = new DylanClass(DylanTypeClass,
                                             "<singleton>",true,true);

        DylanSymbolClass = new DylanClass(DylanObjectClass,
                                          "<symbol>",true,true);

    }//InitializeClasses

}//DylanClass
