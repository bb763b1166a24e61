/*
 * Holds the current value of one slot in an instance and checks the descriptor's type on every
 * assignment, including the initial one.
 */
package Dylan;

class DylanSlot {
    /**
     * With no initial value, mValue stays null, which instance reads report as an uninitialized
     * slot.
     */
    DylanSlot (DylanSlotDescriptor descriptor, DylanFrame env, DylanStack stack)
        throws DylanException {
        mDescriptor = descriptor;
        if (descriptor.mInitValue != null) {
            SetValue(descriptor.mInitValue, env, stack);
        }
    }
    
    void SetValue (DylanObject value, DylanFrame env, DylanStack stack)
        throws DylanException {
        if (mDescriptor.mType.TypeCheck(value)) {
            mValue = value;
        } else throw new DylanException(stack, value, mDescriptor.mType);
    }

    DylanObject         mValue;
    DylanSlotDescriptor mDescriptor;
}
