package Dylan;

class Getter extends DylanMethod {
    Getter (String name, DylanClass restriction)
    {
        // super runs before this getter's own parameter exists, so it sees whatever Required holds
        // at that point.
        super(name, Required, null);
        mSlotName = name;
        Required = new DylanParameter[1];
        // Restricts the single argument to the given class.
        Required[0] = new DylanParameter("instance", restriction);
        mRequired = Required;
        // Must run after mRequired is replaced so dispatch uses the restricted parameter.
        ComputeSpecificity();
    }

    DylanObject ApplyEvaluated (DylanObject[] requiredValues, DylanList restValue,
                                DylanFrame env, DylanStack stack)
        throws DylanException {
        // The getter's name is the slot name; the lookup ignores case.
        return ((DylanUserInstance)requiredValues[0]).GetSlot(mSlotName, env, stack);
    }
    
    String mSlotName;
    static DylanParameter[] Required = { new DylanParameter("instance") };
}
