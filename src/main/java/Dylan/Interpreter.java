/*
 * Sets up and runs one interpreter session whose state lives in static fields. The constructor
 * resets class numbering, initializes the built-in classes, and makes the global frame and the
 * main stack. It then binds special forms, primitives, generic functions and class objects into
 * that frame and evaluates a start-up file. The Evaluate overloads take source from a URL, a
 * stream or a string, parse it form by form on the main stack, and evaluate each form in the
 * global frame, returning the last value or an error object. Print writes to the output area the
 * constructor stores, and a second Interpreter replaces the frame, stack and output area.
 */
package Dylan;

import java.awt.Frame;
import java.awt.TextArea;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

//    This class controls the top level of the interpreter.

public class Interpreter{
    /**
     * Top-level frame for the session: every built-in name is bound in it and each parsed form is
     * evaluated in it. Each new Interpreter replaces it with a fresh frame.
     */
    public static DylanFrame  mGlobalEnvironment = null;
    /**
     * Stack built on the global frame. The parser, each top-level evaluation and the error objects
     * made in this class all receive it.
     */
    public static DylanStack  mMainStack         = null;
    public static Vector      mInput             = new Vector ();
    static boolean     mDebug = true;

    /**
     * Text area passed to the constructor. Both Print overloads append to it, so Print needs a
     * constructor call first.
     */
    static TextArea mOut       = null;
    /**
     * Separate window made by the constructor, which makes it resizable and titles it but does not
     * make it visible.
     */
    static Frame    mGraphics  = null;

    public static DylanContException mCont      = new DylanContException ();
    public static boolean            mUseCont    = false;

    public static String  mUserRead = null;
    public static boolean mUserReadPending = false;

//    Interpreter elaborates the tables on construction

    public Interpreter (TextArea out,String initURL){
        // Reset before the classes are made, so the built-in classes are numbered the same each
        // time an Interpreter is built and user classes come after them.
        DylanClass.mClassOrder = 0;
        // Runs before any binding because the parameter lists and InitializeClassValues below read
        // the class fields of DylanClass.
        DylanClass.InitializeClasses ();

        // The frame comes first because the main stack is built on it.
        mGlobalEnvironment = new DylanFrame ("Global");
        mMainStack = new DylanStack (mGlobalEnvironment,"Main");
        mOut       = out;
        mGraphics  = new Frame ("NOODLLE Graphics Console");
        mGraphics.setResizable (true);
        mGraphics.setTitle ("NOODLLE Graphics Console");


        // Special forms, primitives and class names are all bound before the start-up file runs,
        // so that file can use any of them.
        InitializeSpecialForms ();
        InitializePrimitives   ();
        InitializeClassValues  ();
        InitializeInitDotDyl   (initURL);
    }

    /**
     * Opens the URL, evaluates its whole contents through the stream overload and returns the last
     * value. Failures to reach or read the URL come back as a simple error object instead of being
     * thrown.
     */
    public static DylanObject Evaluate (URL url){
        try{
            InputStream s = url.openStream ();
            try{
                return Evaluate (s);
            } finally{
                // Closing in finally releases the stream whether evaluation returns a value,
                // returns an error or throws.
                s.close ();
            }
        } catch (MalformedURLException e){
            return (new DylanSimpleError (mMainStack,"Bad URL in evaluate."));
        } catch (IOException e){
            return (new DylanSimpleError (mMainStack,"Bad I/O operation in evaluate."));
        }
    }

    /**
     * Builds one Parser over the stream and loops: each pass parses the next top-level form and
     * evaluates it in the global frame on the main stack, and the loop stops once the parser sets
     * mDone. The do-while makes at least one Parse call, so even an empty stream is parsed once
     * before mDone is checked. The result is the value of the last form.
     */
    public static DylanObject Evaluate (InputStream s){
        DylanObject result;
        Parser p = new Parser (s,mMainStack);
        do{
            try{
                result = p.Parse ().Evaluate (mGlobalEnvironment,mMainStack,false);
            } catch (DylanException e){
                new FrameInspector (e.mError);
                return e.mError;
            } catch (StackOverflowError e){
                return new DylanSimpleError (mMainStack,"Java runtime stack overflow.");
            }
        } while (!p.mDone);
        return result;
    }

    /**
     * Resets the static DylanFrame.mDepth to zero before each string evaluation. The URL and
     * stream overloads leave it unchanged.
     */
    public static DylanObject Evaluate (String s){
        DylanFrame.mDepth = 0;
        // StringBufferInputStream keeps only the low eight bits of each character, so characters
        // above that range reach the parser changed.
        return Evaluate (new StringBufferInputStream (s));
    }

    /**
     * Appends the text as it is, with no line break added, then repaints the area.
     */
    static void Print (String s){
        mOut.appendText (s);
        mOut.repaint ();
    }

    /**
     * A DylanString prints the contents of its mValue, and any other object prints its toString
     * text. A null object fails at toString, since instanceof is false for null.
     */
    static void Print (DylanObject object){
        String s;
        if (object instanceof DylanString){
            s = ((DylanString) object).mValue.toString ();
            mOut.appendText (s);
            mOut.repaint ();
        } else {
            s = object.toString ();
            mOut.appendText (s);
            mOut.repaint ();
        }
    }

    /**
     * Each selector code names its case in SpecialForms.Select. "and" and "or" are bound in
     * InitializeLogical.
     */
    static void InitializeSpecialForms (){
        // Each name gets a SpecialForm, which receives its actuals as a list through Apply,
        // whereas a Primitive receives an evaluated array through ApplyEvaluated.
        mGlobalEnvironment.Bind ("add-method",
                                 new SpecialForm ("add-method",SpecialForms.kAddMethod));
        mGlobalEnvironment.Bind ("begin",
                                 new SpecialForm ("begin",SpecialForms.kBegin));
        mGlobalEnvironment.Bind ("bind",
                                 new SpecialForm ("bind",SpecialForms.kBind));
        mGlobalEnvironment.Bind ("bind-methods",
                                 new SpecialForm ("bind-methods",SpecialForms.kBindMethods));
        mGlobalEnvironment.Bind ("cond",
                                 new SpecialForm ("cond",SpecialForms.kCond));
        mGlobalEnvironment.Bind ("define",
                                 new SpecialForm ("define",SpecialForms.kDefine));
        mGlobalEnvironment.Bind ("define-class",
                                 new SpecialForm ("define-class",SpecialForms.kDefineClass));
        mGlobalEnvironment.Bind ("define-generic-function",
                                 new SpecialForm ("define-generic-function",
                                                                 SpecialForms.kDefineGenericFunction));
        // get-slot, set-slot! and index-setter! are Primitives, so their codes belong to
        // Primitives.Select, not SpecialForms.Select.
        DylanParameter[] parameters;
		// A new array is made for each primitive instead of refilling one already passed in. In
		// get-slot only the slot parameter is declared with a class, the keyword class.
		parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("slot",DylanClass.DylanKeywordClass);
        parameters [1] = new DylanParameter ("instance");
        mGlobalEnvironment.Bind ("get-slot",
                                 new Primitive ("get-slot",parameters,null,Primitives.kGetSlot));
        parameters = new DylanParameter[3];
        parameters [0] = new DylanParameter ("slot",DylanClass.DylanKeywordClass);
        parameters [1] = new DylanParameter ("instance");
        parameters [2] = new DylanParameter ("new-value");
        mGlobalEnvironment.Bind ("set-slot!",
                                 new Primitive ("set-slot!",parameters,null,Primitives.kSetSlot));

        parameters = new DylanParameter[3];
        parameters [0] = new DylanParameter ("i",DylanClass.DylanIntegerClass);
        parameters [1] = new DylanParameter ("v",DylanClass.DylanVectorClass);
        // Argument order for index-setter! is index, vector, then new value. The last is declared
        // with the object class.
        parameters [2] = new DylanParameter ("o",DylanClass.DylanObjectClass);

        mGlobalEnvironment.Bind ("index-setter!",
                                 new Primitive ("index-setter!",parameters,null,Primitives.kIndexSetterV));

        mGlobalEnvironment.Bind ("if",
                                 new SpecialForm ("if",SpecialForms.kIf));
        mGlobalEnvironment.Bind ("quote",
                                 new SpecialForm ("quote",SpecialForms.kQuote));
        mGlobalEnvironment.Bind ("macro",
                                 new SpecialForm ("macro",SpecialForms.kMacro));
        mGlobalEnvironment.Bind ("method",
                                 new SpecialForm ("method",SpecialForms.kMethod));

        mGlobalEnvironment.Bind ("set!",
                                 new SpecialForm ("set!",SpecialForms.kSetB));
        mGlobalEnvironment.Bind ("when",
                                 new SpecialForm ("when",SpecialForms.kWhen));
        mGlobalEnvironment.Bind ("while",
                                 new SpecialForm ("while",SpecialForms.kWhile));
    }

    static void InitializePrimitives (){
        // The grouped binders run first. InitializeLogical adds the and and or special forms even
        // though this method binds primitives.
        InitializeArithmetic ();
        InitializeComparisons ();
        InitializeListOperations ();
        InitializeGraphics ();
        InitializeMath   ();
        InitializeLogical ();
        InitializeConversions ();
        InitializeCollections ();

        DylanParameter[] parameters;

        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("f",DylanClass.DylanFunctionClass);
        parameters [1] = new DylanParameter ("args",DylanClass.DylanListClass);
        mGlobalEnvironment.Bind ("apply",
                                        new Primitive ("apply",parameters,null,Primitives.kApply));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("URL",DylanClass.DylanStringClass);
        // load and load-text receive the same parameter array, a single string-class argument.
        mGlobalEnvironment.Bind ("load",
                                        new Primitive ("load",parameters,null,Primitives.kLoad));
        mGlobalEnvironment.Bind ("load-text",
                                        new Primitive ("load-text",parameters,null,Primitives.kLoadText));

        // read is declared with an empty parameter array, so it takes no arguments.
        parameters = new DylanParameter[0];
        mGlobalEnvironment.Bind ("read",
                                        new Primitive ("read",parameters,null,Primitives.kRead));

        // instantiate takes one argument declared with the class class, while object-class and
        // singleton take one untyped argument.
        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("class",DylanClass.DylanClassClass);
        mGlobalEnvironment.Bind ("instantiate",
                                        new Primitive ("instantiate",parameters,null,Primitives.kInstantiate));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("obj");
        mGlobalEnvironment.Bind ("object-class",
                                        new Primitive ("object-class",parameters,null,Primitives.kObjectClass));

        parameters = new DylanParameter[2];
        // super-class? takes two class-class arguments, c1 then c2.
        parameters [0] = new DylanParameter ("c1",DylanClass.DylanClassClass);
        parameters [1] = new DylanParameter ("c2",DylanClass.DylanClassClass);
        mGlobalEnvironment.Bind ("super-class?",
                                        new Primitive ("super-class?",parameters,null,Primitives.kSuperClassP));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("o");
        // princ is bound as a generic function, not a bare primitive, and its method array starts
        // with one untyped primitive. The function and that method are given the same parameter
        // array.
        DylanMethod[] methods = {(DylanMethod)
                                 new Primitive ("princ",parameters,null,Primitives.kPrinc)};
        DylanGenericFunction  f  = new DylanGenericFunction ("princ",parameters,null,methods);
        mGlobalEnvironment.Bind ("princ",f);

        // ps1 to ps6 are bound to string values, not functions, so each can be given to load,
        // whose only parameter is declared with the string class.
        mGlobalEnvironment.Bind ("ps1",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps1.dyl"));
        mGlobalEnvironment.Bind ("ps2",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps2.dyl"));
        mGlobalEnvironment.Bind ("ps3",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps3.dyl"));
        mGlobalEnvironment.Bind ("ps4",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps4.dyl"));
        mGlobalEnvironment.Bind ("ps5",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps5.dyl"));
        mGlobalEnvironment.Bind ("ps6",
                                 new DylanString ("http://noodlle.example/NOODLLE/ps6.dyl"));

        // newline holds a one-character string with a line break, usable as an argument to princ.
        mGlobalEnvironment.Bind ("newline",
                                 new DylanString ("\n"));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("max",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("random",
                                        new Primitive ("random",parameters,null,Primitives.kRandom));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("obj");
        mGlobalEnvironment.Bind ("singleton",
                                        new Primitive ("singleton",parameters,null,Primitives.kSingleton));
        // time takes no arguments, and error takes one string-class message.
        parameters = new DylanParameter [0];
        mGlobalEnvironment.Bind ("time",
                                        new Primitive ("time",parameters,null,Primitives.kTime));
        parameters = new DylanParameter [1];
        parameters [0] = new DylanParameter ("message",DylanClass.DylanStringClass);
        mGlobalEnvironment.Bind ("error",
                                        new Primitive ("error",parameters,null,Primitives.kError));
    }

    static void InitializeLogical (){
        // and and or are special forms, so their actuals reach SpecialForms.Select as a list, as
        // with if and when.
        mGlobalEnvironment.Bind ("and",
                         new SpecialForm ("and",SpecialForms.kAnd));
        mGlobalEnvironment.Bind ("or",
                         new SpecialForm ("or",SpecialForms.kOr));
    }

    static void InitializeMath (){
        DylanParameter[] parameters;

        // sin and cos share one array declaring a float argument, and truncate gets its own array
        // with the same content.
        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("theta",DylanClass.DylanFloatClass);
        mGlobalEnvironment.Bind ("sin",
                                    new Primitive ("sin",parameters,null,Primitives.kSin));

        mGlobalEnvironment.Bind ("cos",
                                    new Primitive ("cos",parameters,null,Primitives.kCos));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("theta",DylanClass.DylanFloatClass);
        mGlobalEnvironment.Bind ("truncate",
                                    new Primitive ("truncate",parameters,null,Primitives.kTruncate));
    }

    static void InitializeGraphics (){

        DylanParameter[] parameters;
        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("width",DylanClass.DylanIntegerClass);
        parameters [1] = new DylanParameter ("height",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("show-graphics",new Primitive ("show-graphics",parameters,null,Primitives.kShowGraphics));

        // move-to and line share the x/y array made here, and rectangle and oval share the
        // four-integer array, so each pair declares the same integer arguments.
        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("x",DylanClass.DylanIntegerClass);
        parameters [1] = new DylanParameter ("y",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("move-to",new Primitive ("move-to",parameters,null,Primitives.kMoveTo));

        mGlobalEnvironment.Bind ("line",new Primitive ("line-to",parameters,null,Primitives.kLine));

        parameters = new DylanParameter[4];
        parameters [0] = new DylanParameter ("x1",DylanClass.DylanIntegerClass);
        parameters [1] = new DylanParameter ("y1",DylanClass.DylanIntegerClass);
        parameters [2] = new DylanParameter ("x2",DylanClass.DylanIntegerClass);
        parameters [3] = new DylanParameter ("y2",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("rectangle",new Primitive ("rectangle",parameters,null,Primitives.kRectangle));

        mGlobalEnvironment.Bind ("oval",new Primitive ("oval",parameters,null,Primitives.kOval));

        parameters = new DylanParameter[3];
        parameters [0] = new DylanParameter ("r",DylanClass.DylanIntegerClass);
        parameters [1] = new DylanParameter ("g",DylanClass.DylanIntegerClass);
        parameters [2] = new DylanParameter ("b",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("set-color",new Primitive ("set-color",parameters,null,Primitives.kSetColor));
    }

    static void InitializeArithmetic (){
        // Each of the six operators becomes a generic function declared on untyped parameters, xy
        // or onD. Its only method is a primitive declared on number-class parameters, twoD or
        // parameters.
        DylanParameter x = new DylanParameter ("X");
        DylanParameter y = new DylanParameter ("Y");
        DylanParameter[] xy  = { x,y };
        // onD holds its own untyped X, separate from the x in xy.
        DylanParameter[] onD = { new DylanParameter ("X") };
        DylanParameter[] twoD;

        twoD = new DylanParameter[2];
        twoD [0] = new DylanParameter ("X",DylanClass.DylanNumberClass);
        twoD [1] = new DylanParameter ("Y",DylanClass.DylanNumberClass);

        DylanParameter[] parameters;

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("X",DylanClass.DylanNumberClass);

        // The four binary methods share twoD and the two unary methods share parameters. Each
        // method carries the same name as its generic function.
        DylanMethod[] plusM = {new Primitive ("binary+",twoD,null,Primitives.kBinaryPlusNN)};
        DylanMethod[] starM = {new Primitive ("binary*",twoD,null,Primitives.kBinaryTimesNN)};
        DylanMethod[] subM  = {new Primitive ("binary-",twoD,null,Primitives.kBinaryMinusNN)};
        DylanMethod[] negM  = {new Primitive ("unary-",parameters,null,Primitives.kUnaryMinusN)};
        DylanMethod[] divM  = {new Primitive ("binary/",twoD,null,Primitives.kBinaryDivideNN)};
        DylanMethod[] invM  = {new Primitive ("unary/",parameters,null,Primitives.kUnaryDivideN)};

        DylanGenericFunction plusF = new DylanGenericFunction ("binary+",xy,null,plusM);
        DylanGenericFunction starF = new DylanGenericFunction ("binary*",xy,null,starM);
        DylanGenericFunction subF  = new DylanGenericFunction ("binary-",xy,null,subM);
        DylanGenericFunction negF  = new DylanGenericFunction ("unary-",onD,null,negM);
        DylanGenericFunction divF  = new DylanGenericFunction ("binary/",xy,null,divM);
        DylanGenericFunction invF  = new DylanGenericFunction ("unary/",onD,null,invM);
        mGlobalEnvironment.Bind ("binary+",plusF);
        mGlobalEnvironment.Bind ("binary*",starF);
        mGlobalEnvironment.Bind ("binary-",subF);
        mGlobalEnvironment.Bind ("unary-",negF);
        mGlobalEnvironment.Bind ("binary/",divF);
        mGlobalEnvironment.Bind ("unary/",invF);

        // Assigning a new array here leaves the one held by the unary- and unary/ methods
        // unchanged. ^ is bound as a plain primitive, not a generic function.
        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("base",DylanClass.DylanNumberClass);
        parameters [1] = new DylanParameter ("exp",DylanClass.DylanNumberClass);
        mGlobalEnvironment.Bind ("^",new Primitive ("^",parameters,null,Primitives.kPower));
    }

//    Loads the start-up file from the given URL; a malformed URL is ignored.

    static void InitializeInitDotDyl (String initURL){
        try{
            // A malformed string makes new URL throw, and that is caught below. I/O and Dylan
            // errors come back from Evaluate as a value, which is discarded here.
            Evaluate (new URL (initURL));
        } catch (MalformedURLException e){
            return;
        }
    }

    static void InitializeListOperations (){
        DylanParameter[] parameters;

        // head and tail share this array, which declares a single pair-class argument. pair takes
        // two untyped arguments.
        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("P",DylanClass.DylanPairClass);
        mGlobalEnvironment.Bind ("head",new Primitive ("head",parameters,null,Primitives.kHead));

        DylanParameter[] pairParameters = new DylanParameter[2];
        pairParameters [0] = new DylanParameter ("P");
        pairParameters [1] = new DylanParameter ("Q");
        mGlobalEnvironment.Bind ("pair",new Primitive ("pair",pairParameters,null,Primitives.kPair));

        mGlobalEnvironment.Bind ("tail",new Primitive ("tail",parameters,null,Primitives.kTail));
    }

//    "as" generic function and its conversion methods

    static void InitializeConversions (){
        DylanParameter[] parameters;

        // The generic function declares a class-class m and an untyped n, and each method narrows
        // m to a singleton of its target class and n to its source class. For example, asFI pairs
        // a singleton of the float class with an integer source, and asSS and asSK both target the
        // symbol class, one from a string and one from a keyword.
        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("m",DylanClass.DylanClassClass);
        parameters [1] = new DylanParameter ("n");

        // Names, as in the Primitives selectors: the target-class initial comes first and the
        // source-class initial second. F, C, I, L, S, K and V stand for float, character, integer,
        // list, string or symbol, keyword and vector.
        DylanParameter[] asFI = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanFloatClass)),
                                  new DylanParameter ("n",DylanClass.DylanIntegerClass)};
        DylanParameter[] asCI = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanCharacterClass)),
                                  new DylanParameter ("n",DylanClass.DylanIntegerClass)};
        DylanParameter[] asIC = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanIntegerClass)),
                                  new DylanParameter ("n",DylanClass.DylanCharacterClass)};
        DylanParameter[] asSL = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanStringClass)),
                                  new DylanParameter ("n",DylanClass.DylanListClass)};
        DylanParameter[] asSS = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanSymbolClass)),
                                  new DylanParameter ("n",DylanClass.DylanStringClass)};
        DylanParameter[] asSK = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanSymbolClass)),
                                  new DylanParameter ("n",DylanClass.DylanKeywordClass)};
        DylanParameter[] asVL = {new DylanParameter ("m",
                                  new DylanSingleton (DylanClass.DylanVectorClass)),
                                  new DylanParameter ("n",DylanClass.DylanListClass)};

        // The As selector codes are used only by these conversion primitives. The order of the
        // array does not have to follow the code order.
        DylanMethod[] asM  = {new Primitive ("as",asFI,null,Primitives.kAsFI),
                              new Primitive ("as",asCI,null,Primitives.kAsCI),
                              new Primitive ("as",asIC,null,Primitives.kAsIC),
                              new Primitive ("as",asSL,null,Primitives.kAsSL),
                              new Primitive ("as",asSS,null,Primitives.kAsSS),
                              new Primitive ("as",asSK,null,Primitives.kAsSK),
                              new Primitive ("as",asVL,null,Primitives.kAsVL)};
        // All seven conversion primitives share the name as and are gathered under the one generic
        // function bound here.
        mGlobalEnvironment.Bind ("as",new DylanGenericFunction ("as",parameters,null,asM));

    }

    static void InitializeCollections (){
        DylanParameter[] parameters;

        // index, length and binary-append are each a generic function declared on the collection
        // class, with one method for vectors and one for strings. The index methods also declare
        // an integer position.
        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("c",DylanClass.DylanCollectionClass);
        parameters [1] = new DylanParameter ("i",DylanClass.DylanIntegerClass);

        DylanParameter[] indexVI = {new DylanParameter ("c",DylanClass.DylanVectorClass),
                                         new DylanParameter ("i",DylanClass.DylanIntegerClass)};
        // indexVI and indexSI differ only in the class of c, vector or string. i is an integer in
        // both.
        DylanParameter[] indexSI = {new DylanParameter ("c",DylanClass.DylanStringClass),
                                         new DylanParameter ("i",DylanClass.DylanIntegerClass)};
        DylanMethod[] indexM = {new Primitive ("index",indexVI,null,Primitives.kIndexV),
                                new Primitive ("index",indexSI,null,Primitives.kIndexS)};
        mGlobalEnvironment.Bind ("index",new DylanGenericFunction ("index",parameters,null,indexM));

        parameters = new DylanParameter[1];
        parameters [0] = new DylanParameter ("c",DylanClass.DylanCollectionClass);

        DylanParameter[] lengthS = {new DylanParameter ("s",DylanClass.DylanStringClass)};
        DylanParameter[] lengthV = {new DylanParameter ("v",DylanClass.DylanVectorClass)};
        DylanMethod[] lengthM = {new Primitive ("length",lengthV,null,Primitives.kLengthV),
                                 new Primitive ("length",lengthS,null,Primitives.kLengthS)};
        mGlobalEnvironment.Bind ("length",new DylanGenericFunction ("length",parameters,null,lengthM));

        parameters = new DylanParameter[2];
        parameters [0] = new DylanParameter ("c1",DylanClass.DylanCollectionClass);
        parameters [1] = new DylanParameter ("c2",DylanClass.DylanCollectionClass);
        // binary-append has methods only where both arguments are vectors or both are strings. No
        // method pairs a vector with a string.
        DylanParameter[] appendVV =  {new DylanParameter ("c1",DylanClass.DylanVectorClass),
                                      new DylanParameter ("c2",DylanClass.DylanVectorClass)};
        DylanParameter[] appendSS =  {new DylanParameter ("c1",DylanClass.DylanStringClass),
                                      new DylanParameter ("c2",DylanClass.DylanStringClass)};
        DylanMethod[] appendM = {new Primitive ("binary-append",appendVV,null,Primitives.kBinaryAppendVV),
                                 new Primitive ("binary-append",appendSS,null,Primitives.kBinaryAppendSS)};
        mGlobalEnvironment.Bind ("binary-append",new DylanGenericFunction ("binary-append",parameters,null,appendM));
    }

    static void InitializeComparisons (){
        // binary= is a generic function holding one untyped primitive method, while id? is a plain
        // primitive. Both are given the same m/n array.
        DylanParameter m = new DylanParameter ("m");
        DylanParameter n = new DylanParameter ("n");
        DylanParameter[] mn = { m,n };
        DylanMethod[] methods   = { new Primitive ("binary=",mn,null,Primitives.kBinaryEqualOO) };
        DylanGenericFunction binaryEquals   = new DylanGenericFunction ("binary=",mn,null,methods);
        mGlobalEnvironment.Bind ("binary=",binaryEquals);
        mGlobalEnvironment.Bind ("id?",new Primitive ("id?",mn,null,Primitives.kIdQ));
        methods [0] = new Primitive ("Binary>",mn,null,Primitives.kBinaryGreaterThanOO);
        DylanGenericFunction binaryGreaterThan = new DylanGenericFunction ("binary>",mn,null,methods);
        mGlobalEnvironment.Bind ("binary>",binaryGreaterThan);
    }

    /**
     * Binds each built-in class object under its angle-bracketed Dylan name, for example <float>
     * for the float class given as the first argument of as. The constructor calls this after
     * InitializeClasses, whose fields it reads.
     */
    static void InitializeClassValues (){
        mGlobalEnvironment.Bind ("<object>",DylanClass.DylanObjectClass);
        mGlobalEnvironment.Bind ("<type>",DylanClass.DylanTypeClass);
        mGlobalEnvironment.Bind ("<class>",DylanClass.DylanClassClass);
        mGlobalEnvironment.Bind ("<boolean>",DylanClass.DylanBooleanClass);
        mGlobalEnvironment.Bind ("<character>",DylanClass.DylanCharacterClass);
        mGlobalEnvironment.Bind ("<collection>",DylanClass.DylanCollectionClass);
        mGlobalEnvironment.Bind ("<list>",DylanClass.DylanListClass);
        mGlobalEnvironment.Bind ("<pair>",DylanClass.DylanPairClass);
        mGlobalEnvironment.Bind ("<empty-list>",DylanClass.DylanEmptyListClass);
        mGlobalEnvironment.Bind ("<string>",DylanClass.DylanStringClass);
        mGlobalEnvironment.Bind ("<vector>",DylanClass.DylanVectorClass);
        mGlobalEnvironment.Bind ("<error>",DylanClass.DylanErrorClass);
        mGlobalEnvironment.Bind ("<simple-error>",DylanClass.DylanSimpleErrorClass);
        mGlobalEnvironment.Bind ("<type-error>",DylanClass.DylanTypeErrorClass);
        mGlobalEnvironment.Bind ("<function>",DylanClass.DylanFunctionClass);
        mGlobalEnvironment.Bind ("<method>",DylanClass.DylanMethodClass);
        mGlobalEnvironment.Bind ("<generic-function>",DylanClass.DylanGenericFunctionClass);
        mGlobalEnvironment.Bind ("<macro>",DylanClass.DylanMacroClass);
        mGlobalEnvironment.Bind ("<keyword>",DylanClass.DylanKeywordClass);
        mGlobalEnvironment.Bind ("<number>",DylanClass.DylanNumberClass);
        mGlobalEnvironment.Bind ("<integer>",DylanClass.DylanIntegerClass);
        mGlobalEnvironment.Bind ("<float>",DylanClass.DylanFloatClass);
        mGlobalEnvironment.Bind ("<singleton>",DylanClass.DylanSingletonClass);
        mGlobalEnvironment.Bind ("<symbol>",DylanClass.DylanSymbolClass);
    }
}
