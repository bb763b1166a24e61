/*
 * An instance of a user class, holding one slot per descriptor of its class in a table keyed by
 * lowercased name.
 */
package Dylan;

import java.util.Hashtable;

class DylanUserInstance extends DylanObject {

    /**
     * Creating each slot applies and type-checks its initial value, so a bad default makes the
     * whole construction fail.
     */
    DylanUserInstance (DylanUserClass dclass, DylanFrame env, DylanStack stack) 
        throws DylanException {
        mClass = dclass;
        mSlots=new Hashtable();
        for (int i=0; i<dclass.mSlots.size(); i++) {
            DylanSlotDescriptor slot = (DylanSlotDescriptor)(dclass.mSlots.elementAt(i));
            mSlots.put(slot.mName, new DylanSlot(slot, env, stack));
        }
    }

    /**
     * The name is lowercased to match the descriptor keys; a missing slot and a slot never given a
     * value raise distinct errors.
     */
    DylanObject GetSlot (String name, DylanFrame env, DylanStack stack)
        throws DylanException {
        name = name.toLowerCase();
        DylanSlot slot = (DylanSlot)(mSlots.get(name));
        if (slot != null) {
            if (slot.mValue != null) {
                return slot.mValue;
            } else throw new DylanException(stack, "Attempt to get value of uninitialized slot.");
        } else throw new DylanException(stack, "Attempt to get non-existent slot value.");
    }

    DylanObject SetSlot (String name, DylanObject value, DylanFrame env, DylanStack stack)
        throws DylanException {
        name = name.toLowerCase();
        DylanSlot slot = (DylanSlot)(mSlots.get(name));
        if (slot != null) {
            slot.SetValue(value, env, stack);
            // Returns the assigned value, not the previous one.
            return value;
        } else throw new DylanException(stack, "Attempt to set non-existent slot value.");
    }
    
    Hashtable mSlots;
}
