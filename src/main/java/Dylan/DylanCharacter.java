/*
 * Wraps one Java char as a Dylan <character> that prints as the bare character.
 */
package Dylan;

public class DylanCharacter extends DylanObject{

    char mValue;

    DylanCharacter(char value){
        mClass = DylanClass.DylanCharacterClass;
        mValue = value;
    }

    public String toString(){
        return String.valueOf(mValue);
    }

}//DylanCharacter
