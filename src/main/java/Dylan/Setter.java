/*
 * Builds a method named after a slot plus -setter that writes the new value into that slot of a
 * DylanUserInstance through SetSlot.
 */
package Dylan;

class Setter extends DylanMethod{
    String        mSlotName;
    static DylanParameter[] Required = {new DylanParameter ("instance"),
                                        new DylanParameter ("new-value")};

    Setter (String slotName,DylanClass slotClass){
        super (slotName + "-setter",Required,null);
        mSlotName = slotName;
        // Replaces the shared Required array with one typing the instance by the slot's class,
        // then recomputes specificity.
        mRequired = new DylanParameter[2];
        mRequired [0] = new DylanParameter ("instance",slotClass);
        mRequired [1] = new DylanParameter ("new-value");
        this.ComputeSpecificity ();
    }

    DylanObject ApplyEvaluated (DylanObject[] actuals,DylanList extras,DylanFrame d,DylanStack stack)
      throws DylanException{
        return ((DylanUserInstance) actuals[0]).SetSlot (mSlotName,actuals[1],
                                          d,stack);
    }

}
