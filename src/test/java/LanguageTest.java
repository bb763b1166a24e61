/*
 * Checks the interpreter's primitives, special forms, classes, generic dispatch, macros,
 * collections, errors and loading. It does this by evaluating text and comparing the printed
 * value. The program is started once for the class, so definitions made in one test stay in the
 * global frame for the others. Errors come back as printed error values, not Java exceptions, so
 * they are compared as text, sometimes only by their start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The language's jobs, through Interpreter.Evaluate on a started program.
 */
public class LanguageTest {
    @BeforeClass
    public static void start() throws Exception {
	Program.Start();
    }

    static String Eval(String text) {
	return Program.Eval(text);
    }

    @Test
    public void mathPrimitives() {
	// An integer base and exponent give the integer 1024, while a float base gives a float result
	// printed with full precision.
	assertEquals("1024", Eval("(^ 2 10)"));
	assertEquals("1.4142135623730951", Eval("(^ 2.0 0.5)"));
	// sin and cos are compared with Java's Math results as Double.toString prints them, so float
	// printing must match Java's exactly.
	assertEquals(Double.toString(Math.sin(1.0)), Eval("(sin 1.0)"));
	assertEquals(Double.toString(Math.cos(1.0)), Eval("(cos 1.0)"));
	assertEquals("-2", Eval("(truncate -2.7)"));
	// sin and truncate take only floats; an integer argument fails the type constraint, and only
	// the start of each message is checked.
	assertTrue(Eval("(sin 1)").startsWith("{Error : Object 1 failed type constraint {Class <float>"));
	assertTrue(Eval("(truncate 3)").startsWith("{Error : Object 3 failed type constraint"));
	// The random result is accepted if it is above -1 and below 6, which covers 0 to 5 since only
	// > is used.
	assertEquals("#t", Eval("(bind ((r (random 6))) (and (> r -1) (> 6 r)))"));
	assertEquals("#t", Eval("(> (time) 1000000000)"));
	// id? compares identity: one bound list is id? to itself, while two separately read '(1) lists
	// are not.
	assertEquals("#t", Eval("(bind ((l '(1))) (id? l l))"));
	assertEquals("#f", Eval("(id? '(1) '(1))"));
    }

    @Test
    public void specialForms() {
	// define returns the name it bound, while set! returns the new value.
	assertEquals("x", Eval("(define x 1)"));
	assertEquals("2", Eval("(set! x 2)"));
	assertEquals("2", Eval("x"));
	assertEquals("\"no\"", Eval("(if #f \"yes\" \"no\")"));
	// The empty list is not false here, so if takes the first branch.
	assertEquals("\"yes\"", Eval("(if '() \"yes\" \"no\")"));
	assertEquals("two", Eval("(cond ((= x 1) 'one) ((= x 2) 'two) (else: 'other))"));
	// when evaluates all body forms and gives the last one's value, or #f when the test fails.
	assertEquals("b", Eval("(when (= x 2) 'a 'b)"));
	assertEquals("#f", Eval("(when (= x 3) 'a)"));
	assertEquals("3", Eval("(begin (define i 0) (while (> 3 i) (set! i (+ i 1))) i)"));
	assertEquals("2", Eval("(and 1 2)"));
	// and and or stop at the first deciding value, so the error forms after it are never
	// evaluated; and gives the last value when all are true, and or gives the first true one.
	assertEquals("#f", Eval("(and 1 #f (error \"not reached\"))"));
	assertEquals("2", Eval("(or #f 2 (error \"not reached\"))"));
	assertEquals("#f", Eval("(or #f #f)"));
	// bind-methods lets the two methods call each other; 10 alternates ev? and od? down to (ev?
	// 0), giving #t.
	assertEquals("#t", Eval("(bind-methods ((ev? (n) (if (= n 0) #t (od? (- n 1))))"
				+ " (od? (n) (if (= n 0) #f (ev? (- n 1))))) (ev? 10))"));
	assertEquals("2", Eval("((method (a b) (- a b)) 5 3)"));
	assertEquals("(a b)", Eval("(quote (a b))"));
	// define inside a method body is refused and comes back as an error value, not a Java
	// exception.
	assertEquals("{Error : \"Define : Must be performed at the global level.\"}",
		     Eval("((method () (define y 1)))"));
    }

    @Test
    public void bindBindsInOrderAndChecksTypes() {
	// bind evaluates its pairs in order, so b already sees a = 2: b is 3 and the product is 6. A
	// typed binding given a string fails the <integer> check.
	assertEquals("6", Eval("(bind ((a 2) (b (+ a 1))) (* a b))"));
	assertEquals("{Error : Object \"s\" failed type constraint {Class <integer>(21)}.}",
		     Eval("(bind (((a <integer>) \"s\")) a)"));
    }

    @Test
    public void condTakesTheFirstTrueClauseAndElse() {
	// cond stops at the first clause whose test is true, and else: counts as true wherever it
	// stands, so the later #t clause is never reached. A clause holding only a test gives the
	// test's value, and no true clause gives #f.
	assertEquals("other", Eval("(cond (#f 'no) (else: 'other) (#t 'late))"));
	assertEquals("first", Eval("(cond ('first) (else: 'other))"));
	assertEquals("#f", Eval("(cond (#f 'no))"));
    }

    @Test
    public void genericFunctions() {
	// The <sq> method adds 100 to what next-method gets from the <shape> method, so a square gives
	// 101 and a plain shape gives 1.
	Eval("(define-class <shape> (<object>) (name <string> \"shape\"))");
	Eval("(define-class <sq> (<shape>) (side <integer> 2))");
	assertEquals("area", Eval("(define-generic-function area (s))"));
	Eval("(add-method area (method ((s <shape>)) 1))");
	Eval("(add-method area (method ((s <sq>)) (+ 100 (next-method s))))");
	assertEquals("101", Eval("(area (instantiate <sq>))"));
	assertEquals("1", Eval("(area (instantiate <shape>))"));

	// The singleton methods for 0 and 1 are more specific than the <integer> method, so they end
	// the recursion; fib 10 then gives 55.
	Eval("(define-generic-function fib (n))");
	Eval("(add-method fib (method ((n <integer>)) (+ (fib (- n 1)) (fib (- n 2)))))");
	Eval("(add-method fib (method ((n (singleton 0))) 0))");
	Eval("(add-method fib (method ((n (singleton 1))) 1))");
	assertEquals("55", Eval("(fib 10)"));

	// All four methods apply to (g 1 2), most specific first. The first method's inner (g a "s")
	// value is discarded, and its next-method reaches the (<integer>, any) method. That method
	// pairs b with its own next-method result, c from the (any, <integer>) method, which calls no
	// further method, so the answer is (b . c).
	Eval("(define-generic-function g (a b))");
	Eval("(add-method g (method ((a <integer>) (b <integer>)) (g a \"s\") (next-method a b)))");
	Eval("(add-method g (method ((a <integer>) b) (pair 'b (next-method a b))))");
	Eval("(add-method g (method (a (b <integer>)) 'c))");
	Eval("(add-method g (method (a b) 'd))");
	assertEquals("(b . c)", Eval("(g 1 2)"));

	// #rest collects every argument into a list, which apply spreads over +.
	Eval("(define-generic-function sum (#rest xs))");
	Eval("(add-method sum (method (#rest xs) (apply + xs)))");
	assertEquals("6", Eval("(sum 1 2 3)"));
    }

    @Test
    public void dispatchPicksTheMostSpecificMethodWhateverTheOrderAdded() {
	// The dog-dog method is added first and animal-object in the middle, yet next-method still
	// runs from dog-dog to dog-animal to animal-object. So the chain follows argument classes, not
	// the order of add-method.
	Eval("(define-class <animal> (<object>))");
	Eval("(define-class <dog> (<animal>))");
	Eval("(define-generic-function meet (a b))");
	Eval("(add-method meet (method ((a <dog>) (b <dog>)) (pair 'dogs (next-method a b))))");
	Eval("(add-method meet (method ((a <animal>) (b <object>)) 'animal-object))");
	Eval("(add-method meet (method ((a <dog>) (b <animal>)) (pair 'dog-animal (next-method a b))))");
	assertEquals("(dogs dog-animal . animal-object)", Eval("(meet (instantiate <dog>) (instantiate <dog>))"));
	assertEquals("(dog-animal . animal-object)", Eval("(meet (instantiate <dog>) (instantiate <animal>))"));
	assertEquals("animal-object", Eval("(meet (instantiate <animal>) 1)"));
	// Adding a method with the same specializers replaces the old one rather than adding a second
	// one.
	Eval("(add-method meet (method ((a <animal>) (b <object>)) 'replaced))");
	assertEquals("replaced", Eval("(meet (instantiate <animal>) 1)"));
	// The integer 1 is no <animal>, so no method applies and an Apply error comes back.
	assertEquals("{Error : \"Apply : No applicable methods in generic function meet\"}", Eval("(meet 1 2)"));
    }

    @Test
    public void eachClassGetsItsOwnSlotSetter() {
	// Two classes with different slot names each get a working setter for their own instances.
	Eval("(define-class <spot> (<object>) (x <integer> 0))");
	Eval("(define-class <ring> (<object>) (r <integer> 1))");
	assertEquals("5", Eval("(r-setter (instantiate <ring>) 5)"));
	assertEquals("6", Eval("(x-setter (instantiate <spot>) 6)"));
    }

    @Test
    public void userClassMethodIsMoreSpecificThanObjectMethod() {
	// <dot> is below <object>, so its method wins for a <dot>, while the integer 1 falls back to
	// the <object> method.
	Eval("(define-class <dot> (<object>) (x <integer> 0))");
	Eval("(define-generic-function describe (o))");
	Eval("(add-method describe (method ((o <object>)) \"object\"))");
	Eval("(add-method describe (method ((o <dot>)) \"dot\"))");
	assertEquals("\"dot\"", Eval("(describe (instantiate <dot>))"));
	assertEquals("\"object\"", Eval("(describe 1)"));
    }

    @Test
    public void classes() {
	// p inherits label from <base>. Its y slot has no default, so reading y on a fresh instance is
	// an error until something is stored. set! on (x p), the y-setter function and set-slot! with
	// a keyword name all store into the slot and return the stored value.
	Eval("(define-class <base> (<object>) (label <string> \"base\"))");
	assertEquals("<point>", Eval("(define-class <point> (<base>) (x <integer> 0) (y <integer>))"));
	Eval("(define p (instantiate <point>))");
	assertEquals("0", Eval("(x p)"));
	assertEquals("\"base\"", Eval("(label p)"));
	assertEquals("5", Eval("(set! (x p) 5)"));
	assertEquals("7", Eval("(y-setter p 7)"));
	assertEquals("7", Eval("(get-slot y: p)"));
	assertEquals("9", Eval("(set-slot! x: p 9)"));
	assertEquals("9", Eval("(x p)"));
	assertEquals("#t", Eval("(id? (object-class p) <point>)"));
	// super-class? takes the superclass first, so swapping the arguments gives #f.
	assertEquals("#t", Eval("(super-class? <base> <point>)"));
	assertEquals("#f", Eval("(super-class? <point> <base>)"));
	assertEquals("{Error : \"Instantiate : Cannot use built-in types.\"}", Eval("(instantiate <integer>)"));
	assertEquals("{Error : \"Attempt to get value of uninitialized slot.\"}", Eval("(y (instantiate <point>))"));
	assertEquals("{Error : \"Attempt to get non-existent slot value.\"}", Eval("(get-slot z: p)"));
    }

    @Test
    public void slotTypesAreCheckedOnEveryStore() {
	// Every kind of store checks the slot type, including a slot's default at instantiate, and a
	// failed store leaves the old value 0 in place.
	Eval("(define-class <cell> (<object>) (n <integer> 0))");
	Eval("(define c (instantiate <cell>))");
	String failed = "{Error : Object \"s\" failed type constraint {Class <integer>(21)}.}";
	assertEquals(failed, Eval("(n-setter c \"s\")"));
	assertEquals(failed, Eval("(set! (n c) \"s\")"));
	assertEquals(failed, Eval("(set-slot! n: c \"s\")"));
	assertEquals("0", Eval("(n c)"));
	Eval("(define-class <bad> (<object>) (v <integer> \"s\"))");
	assertEquals(failed, Eval("(instantiate <bad>)"));
    }

    @Test
    public void macroExpansionRunsInTheCallersFrame() {
	// twice builds (begin e e) from its unevaluated argument and the expansion runs where the call
	// is, so n is incremented twice to 2. my-if-not swaps the branches; its expansion inside f
	// sees f's parameter y.
	Eval("(define twice (macro (e) (pair 'begin (pair e (pair e '())))))");
	assertEquals("2", Eval("(begin (define n 0) (twice (set! n (+ n 1))) n)"));
	Eval("(define my-if-not (macro (c a b) (pair 'if (pair c (pair b (pair a '()))))))");
	Eval("(define f (method (y) (my-if-not (> y 3) \"small\" \"big\")))");
	assertEquals("\"big\"", Eval("(f 5)"));
	assertEquals("\"small\"", Eval("(f 1)"));
    }

    @Test
    public void listsAndCollections() {
	assertEquals("(1 . 2)", Eval("(pair 1 2)"));
	assertEquals("1", Eval("(head '(1 2))"));
	assertEquals("(2)", Eval("(tail '(1 2))"));
	// as converts a character list to a string, a string or keyword to a symbol, an integer to a
	// character and back, and an integer to a float.
	assertEquals("\"ab\"", Eval("(as <string> '(#\\a #\\b))"));
	assertEquals("abc", Eval("(as <symbol> \"abc\")"));
	assertEquals("key", Eval("(as <symbol> key:)"));
	assertEquals("A", Eval("(as <character> 65)"));
	assertEquals("65", Eval("(as <integer> #\\A)"));
	assertEquals("3.0", Eval("(as <float> 3)"));
	Eval("(define v (as <vector> '(1 2 3)))");
	assertEquals("[1 2 3]", Eval("v"));
	assertEquals("2", Eval("(index v 1)"));
	assertEquals("b", Eval("(index \"abc\" 1)"));
	assertEquals("3", Eval("(length v)"));
	assertEquals("4", Eval("(length \"abcd\")"));
	// index-setter! takes the index, then the collection, then the value, and returns the value; v
	// changes in place, so append sees 9 in both copies.
	assertEquals("9", Eval("(index-setter! 0 v 9)"));
	assertEquals("[9 2 3 9 2 3]", Eval("(append v v)"));
    }

    @Test
    public void indexBoundsGiveErrors() {
	// Both a too-large and a negative index give an error, and a failed store leaves w as it was.
	Eval("(define w (as <vector> '(1 2 3)))");
	assertEquals("{Error : \"Index : Index 3 out of bounds for vector.\"}", Eval("(index w 3)"));
	assertEquals("{Error : \"Index : Index -1 out of bounds for vector.\"}", Eval("(index w -1)"));
	assertEquals("{Error : \"Index : Index 3 out of bounds for \"abc\".\"}", Eval("(index \"abc\" 3)"));
	assertEquals("{Error : \"Index-Setter : Attempt to set! beyond bounds.\"}", Eval("(index-setter! 3 w 0)"));
	assertEquals("[1 2 3]", Eval("w"));
    }

    @Test
    public void errors() {
	assertEquals("{Error : \"my message\"}", Eval("(error \"my message\")"));
	assertEquals("{Error : \"Unbound variable nothing-here\"}", Eval("nothing-here"));
	assertEquals("{Error : \"Attempt to modify contents of unbound variable zz\"}", Eval("(set! zz 1)"));
	assertEquals("{Error : Object 5 failed type constraint {Class <pair>(8)}.}", Eval("(head 5)"));
	// + on a string reaches the binary+ generic function, which has no method for that case.
	assertEquals("{Error : \"Apply : No applicable methods in generic function binary+\"}", Eval("(+ 1 \"a\")"));
	// Too few arguments, too many arguments and a non-function first element each give their own
	// Apply error.
	assertTrue(Eval("((method (a) a))").startsWith("{Error : \"Apply : Too few arguments in function"));
	assertTrue(Eval("((method (a) a) 1 2)").startsWith("{Error : \"Apply : Too many arguments in function"));
	assertEquals("{Error : \"Apply : First element in combination must evaluate to function: 1\"}", Eval("(1 2)"));
    }

    @Test
    public void loadAndLoadTextReadAUrl() throws Exception {
	// The file is loaded through a file: URL. (define (also <integer>) ...) defines a typed
	// variable, not a method. load evaluates each form and returns #t, so also is 2 afterwards,
	// while load-text returns the forms as strings in reverse file order. A missing file and a
	// malformed URL give different errors, and ps1 is already bound to a URL string when the
	// program starts.
	File f = File.createTempFile("lesson", ".dyl");
	f.deleteOnExit();
	Files.write(f.toPath(), "(define loaded 1)\n(define (also <integer>) (+ loaded 1))\n".getBytes());
	String url = f.toURI().toURL().toString();
	assertEquals("#t", Eval("(load \"" + url + "\")"));
	assertEquals("2", Eval("also"));
	assertEquals("{Error : \"Load : There was a problem reading the file.  Make sure the URL is correct.\"}",
		     Eval("(load \"file:/no/such/file.dyl\")"));
	assertEquals("(\"(define (also <integer>) (+ loaded 1))\" \"(define loaded 1)\")",
		     Eval("(load-text \"" + url + "\")"));
	assertEquals("{Error : \"Load-Text : Badly formed URL.  URL must point to server this applet came from.\"}",
		     Eval("(load-text \"no-such-scheme\")"));
	assertEquals("\"http://noodlle.example/NOODLLE/ps1.dyl\"", Eval("ps1"));
    }
}
