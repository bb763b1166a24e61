import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LanguageTest {
    @BeforeClass
    public static void start() throws Exception {
	Program.Start();
    }

    static String Eval(String text) {
	return Program.Eval(text);
    }

    @Test
    public void eachClassGetsItsOwnSlotSetter() {
	Eval("(define-class <spot> (<object>) (x <integer> 0))");
	Eval("(define-class <ring> (<object>) (r <integer> 1))");
	assertEquals("5", Eval("(r-setter (instantiate <ring>) 5)"));
	assertEquals("6", Eval("(x-setter (instantiate <spot>) 6)"));
    }

    @Test
    public void userClassMethodIsMoreSpecificThanObjectMethod() {
	Eval("(define-class <dot> (<object>) (x <integer> 0))");
	Eval("(define-generic-function describe (o))");
	Eval("(add-method describe (method ((o <object>)) \"object\"))");
	Eval("(add-method describe (method ((o <dot>)) \"dot\"))");
	assertEquals("\"dot\"", Eval("(describe (instantiate <dot>))"));
	assertEquals("\"object\"", Eval("(describe 1)"));
    }

    @Test
    public void macroExpansionRunsInTheCallersFrame() {
	Eval("(define my-if-not (macro (c a b) (pair 'if (pair c (pair b (pair a '()))))))");
	Eval("(define f (method (y) (my-if-not (> y 3) \"small\" \"big\")))");
	assertEquals("\"big\"", Eval("(f 5)"));
	assertEquals("\"small\"", Eval("(f 1)"));
    }

    @Test
    public void sinCosAndTruncateTakeFloats() {
	assertEquals(Double.toString(Math.sin(1.0)), Eval("(sin 1.0)"));
	assertEquals(Double.toString(Math.cos(1.0)), Eval("(cos 1.0)"));
	assertEquals("-2", Eval("(truncate -2.7)"));
	assertTrue(Eval("(sin 1)").startsWith("{Error : Object 1 failed type constraint {Class <float>"));
	assertTrue(Eval("(truncate 3)").startsWith("{Error : Object 3 failed type constraint"));
    }
}
