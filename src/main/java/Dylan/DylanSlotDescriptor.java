/*
 * Declares a slot's name, type and optional initial value; the name is lowercased so slot lookups
 * ignore case.
 */
package Dylan;

class DylanSlotDescriptor {
    DylanSlotDescriptor (String name, DylanType type, DylanObject initValue) {
        mName=name.toLowerCase();
        mType=type;
        mInitValue=initValue;
    }

    String        mName;
    DylanType     mType;
    DylanObject   mInitValue;
}
