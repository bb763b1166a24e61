/*
 * Checks the reader and the arithmetic defined in init.dyl by evaluating text on a program started
 * once for the class. Each kind of datum is read inside a quoted list and compared by its printed
 * form, so a mismatch can come from either reading or printing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReaderTest {
    @BeforeClass
    public static void start() throws Exception {
	Program.Start();
    }

    @Test
    public void startedProgramAddsThroughInitDotDyl() {
	assertEquals("3", Program.Eval("(+ 1 2)"));
    }

    @Test
    public void readsEachKindOfDatum() {
	// The character #\a prints as a bare a, while keywords keep their colon.
	assertEquals("(1 -7 2.5 -0.5 \"s\" a #t #f x: else: sym <point> set! id? ^ binary+)",
		     Program.Eval("'(1 -7 2.5 -0.5 \"s\" #\\a #t #f x: else: sym <point> set! id? ^ binary+)"));
	// The escaped quote counts as one character, so the string has length 3.
	assertEquals("3", Program.Eval("(length \"s\\\"q\")"));
	assertEquals("(a (b (c)) ())", Program.Eval("'(a (b (c)) ())"));
	// ''x reads as (quote (quote x)), and evaluating it removes one level.
	assertEquals("(quote x)", Program.Eval("''x"));
	assertEquals("#t", Program.Eval("(and (id? (object-class x:) <keyword>) (id? (object-class #\\a) <character>)"
					+ " (id? (object-class 42) <integer>) (id? (object-class -0.5) <float>))"));
    }

    @Test
    public void readsSeveralFormsCommentsRestAndEmptyText() {
	// All forms in one text are evaluated and the last value is given. Comments and trailing
	// blanks leave nothing more to read, and text with no datum gives ().
	assertEquals("5", Program.Eval("; a comment\n(define two 2) ; another\n(+ two 3)\n  ; trailing\n"));
	assertEquals("(2 3)", Program.Eval("((method (a #rest r) r) 1 2 3)"));
	assertEquals("()", Program.Eval(""));
	assertEquals("()", Program.Eval("  ; only a comment"));
    }

    @Test
    public void badTextGivesAnErrorValue() {
	// An extra close parenthesis, an unclosed list and an unclosed string each come back as a
	// Parse error value.
	assertTrue(Program.Eval("(+ 1 2))").startsWith("{Error : \"Parse : "));
	assertTrue(Program.Eval("(+ 1").startsWith("{Error : \"Parse : "));
	assertTrue(Program.Eval("\"open").startsWith("{Error : \"Parse : "));
    }

    @Test
    public void initDotDylDefinesTheArithmetic() {
	assertEquals("6", Program.Eval("(+ 1 2 3)"));
	// (+) and (*) give 0 and 1. One argument to - negates and one to / gives the reciprocal. More
	// arguments work left to right: 10-1-2 = 7 and 100/10/2 = 5.
	assertEquals("0", Program.Eval("(+)"));
	assertEquals("24", Program.Eval("(* 2 3 4)"));
	assertEquals("1", Program.Eval("(*)"));
	assertEquals("-5", Program.Eval("(- 5)"));
	assertEquals("7", Program.Eval("(- 10 1 2)"));
	assertEquals("0.25", Program.Eval("(/ 4)"));
	assertEquals("5", Program.Eval("(/ 100 10 2)"));
	assertEquals("#t", Program.Eval("(= 2 2.0)"));
	assertEquals("#f", Program.Eval("(> 2 3)"));
	assertEquals("\"abcd\"", Program.Eval("(append \"ab\" \"cd\")"));
	assertEquals("3628800", Program.Eval("(begin (define fact (method (n) (if (= n 0) 1 (* n (fact (- n 1)))))) (fact 10))"));
    }
}
