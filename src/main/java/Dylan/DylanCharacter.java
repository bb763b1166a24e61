package Dylan;

public class DylanCharacter extends DylanObject{

    char mValue;

    DylanCharacter(char value){
        mClass = DylanClass.DylanCharacterClass;
        mValue = value;
    }

    /**
     * Prints the bare character, with no quotes or escapes.
     */
    public String toString(){
        char[] temp = new char[1];
        temp[0] = mValue;
        return new String(temp);
    }

}//DylanCharacter
