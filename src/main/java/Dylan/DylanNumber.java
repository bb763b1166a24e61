/*
 * Common superclass of DylanInteger and DylanFloat, tagged with <number>.
 */
package Dylan;

class DylanNumber extends DylanObject{

    DylanNumber(){
        mClass = DylanClass.DylanNumberClass;
    }


}//DylanNumber
