/*
 * A keyword holding its name. It prints with a trailing colon, so a keyword named size prints as
 * size:. Two keywords are equal when their names match exactly, case included.
 */
package Dylan;

public class DylanKeyword extends DylanObject{

    String mValue;

    DylanKeyword(String value){
        mClass = DylanClass.DylanKeywordClass;
        mValue = value;
    }

    DylanKeyword(StringBuffer sb){
        mClass = DylanClass.DylanKeywordClass;
        mValue = sb.toString();
    }

    public String toString(){
        return new StringBuffer().append(mValue).append(":").toString();
    }

    public boolean equals(Object x){
        if(x instanceof DylanKeyword) return (((DylanKeyword)x).mValue).equals(this.mValue);
        else return false;
    }

}//DylanKeyword
