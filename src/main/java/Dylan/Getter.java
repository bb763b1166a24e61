/*
 * A method that reads one slot of a user instance; its single parameter is restricted to a given
 * class.
 */
package Dylan;

class Getter extends DylanMethod {
    Getter (String name, DylanClass restriction)
    {
        // super runs before this getter's own parameter exists, so it gets the unrestricted
        // Required.
        super(name, Required, null);
        mSlotName = name;
        mRequired = new DylanParameter[1];
        mRequired[0] = new DylanParameter("instance", restriction);
        // Specificity is recomputed after the restricted parameter replaces the placeholder.
        ComputeSpecificity();
    }

    DylanObject ApplyEvaluated (DylanObject[] requiredValues, DylanList restValue,
                                DylanFrame env, DylanStack stack)
        throws DylanException {
        // The lookup in GetSlot ignores case and fails on missing or unset slots.
        return ((DylanUserInstance)requiredValues[0]).GetSlot(mSlotName, env, stack);
    }
    
    String mSlotName;
    static DylanParameter[] Required = { new DylanParameter("instance") };
}
