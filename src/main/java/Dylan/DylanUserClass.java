/*
 * A class defined at runtime whose slot list merges its own slot descriptors with those of its
 * user-defined ancestors.
 */
package Dylan;

import java.util.Vector;

class DylanUserClass extends DylanClass {
    DylanUserClass (String name, DylanClass[] ancestorClasses, DylanSlotDescriptor[] slots)
        throws DylanException {
        super (name, ancestorClasses, true, false);
        mSlots=new Vector();
        AddSlot(slots);
        for (int i=0; i<ancestorClasses.length; i++) {
            AddSlot(ancestorClasses[i]);
        }
    }

    /**
     * Adds the descriptor only if no slot of the same name is already present, so the first one
     * wins: own slots shadow inherited ones, and earlier ancestors shadow later ones.
     */
    void AddSlot (DylanSlotDescriptor slot)
        throws DylanException {
        boolean match=false;
        for (int i=0; i<mSlots.size(); i++) {
            match = match || slot.mName.equals(((DylanSlotDescriptor)(mSlots.elementAt(i))).mName);
        }
        if (!match) mSlots.addElement(slot);
    }
    void AddSlot (DylanSlotDescriptor[] slots)
        throws DylanException {
        for (int i=0; i<slots.length; i++) {
            AddSlot(slots[i]);
        }
    }
    /**
     * Ancestors that are not user classes contribute no slots.
     */
    void AddSlot (DylanClass ancestor)
        throws DylanException {
        if (ancestor instanceof DylanUserClass)
            for (int i=0; i<((DylanUserClass)ancestor).mSlots.size(); i++) {
                AddSlot((DylanSlotDescriptor)(((DylanUserClass)ancestor).mSlots.elementAt(i)));
        }
    }
    Vector mSlots;
}
