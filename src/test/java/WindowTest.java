/*
 * Drives the program's window through the static command bar, edit area and transcript of Dylan_2,
 * and through the AWT events a user would cause. A fresh program is started before each test, and
 * each test reads the widgets that start made. Evaluate and the Eval command run on
 * Dylan_2.mThread, so tests call Program.Transcript to wait for that thread before reading the
 * transcript. Program.Eval evaluates directly on the test thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Dylan.Interpreter;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The window's jobs, through Dylan_2 and its command bar as the program joins them.
 */
public class WindowTest {
    Dylan_2 mProgram;

    @Before
    public void start() throws Exception {
	mProgram = Program.Start();
    }

    /**
     * A KEY_PRESS event with the given key code and no modifiers, as keyDown is handed it.
     */
    static Event Key(java.awt.Component target, int key) {
	return new Event(target, 0L, Event.KEY_PRESS, 0, 0, key, 0);
    }

    /**
     * Each item is followed by a bar, so an empty list gives an empty string and one item gives
     * "a|".
     */
    static String Items(List list) {
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < list.countItems(); i++) b.append(list.getItem(i)).append("|");
	return b.toString();
    }

    @Test
    public void mainOpensTheWindowWithInitDotDylOrAsksForTheUrl() throws Exception {
	// With no arguments main prints that it needs the init.dyl URL; System.out is captured and
	// restored in finally so later output still reaches the console.
	PrintStream out = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	System.setOut(new PrintStream(printed));
	try {
	    Dylan_2.main(new String[0]);
	} finally {
	    System.setOut(out);
	}
	assertTrue(printed.toString().contains("requires a URL pointing to init.dyl"));

	Dylan_2.main(new String[] { Program.Init() });
	assertTrue(Program.Shown("NOODLLE").isAncestorOf(Dylan_2.mCommand));
	assertTrue(Dylan_2.mRecord.getText().startsWith("aNother Object Oriented Dynamic Language"));
	assertEquals("6", Program.Eval("(+ 1 2 3)"));
    }

    @Test
    public void appletInitTakesTheUrlFromItsInitParameter() throws Exception {
	// The stub answers only the init parameter and gives null for everything else, so init must
	// take the URL from that parameter.
	final String init = Program.Init();
	Dylan_2 applet = new Dylan_2();
	applet.setStub(new AppletStub() {
		public boolean isActive() { return true; }
		public URL getDocumentBase() { return null; }
		public URL getCodeBase() { return null; }
		public String getParameter(String name) { return name.equals("init") ? init : null; }
		public AppletContext getAppletContext() { return null; }
		public void appletResize(int width, int height) { }
	    });
	Frame f = new Frame("applet");
	f.add("Center", applet);
	applet.init();
	assertTrue(applet.isAncestorOf(Dylan_2.mCommand));
	assertEquals("3", Program.Eval("(+ 1 2)"));
    }

    @Test
    public void evalButtonAndCtrlEShowTextAndValue() throws Exception {
	// DoEval echoes the text after "? " and the value after "==> ", then empties the edit area.
	// Key code 5 does the same, and keyDown reports it handled.
	Dylan_2.mEdit.setText("(* 6 7)");
	Dylan_2.mCommand.DoEval();
	assertTrue(Program.Transcript().endsWith("? (* 6 7)\n==> 42\n"));
	assertEquals("", Dylan_2.mEdit.getText());

	Dylan_2.mEdit.setText("(- 6 7)");
	assertTrue(Dylan_2.mEdit.keyDown(Key(Dylan_2.mEdit, 5), 5));
	assertTrue(Program.Transcript().endsWith("? (- 6 7)\n==> -1\n"));

	// While (while go 1) keeps the evaluation thread busy, a second DoEval leaves the text in the
	// edit area unevaluated. The loop is ended from the test thread by setting go, and after that
	// the same text evaluates.
	Program.Eval("(define go #t)");
	mProgram.Evaluate("(while go 1)");
	Dylan_2.mEdit.setText("(+ 1 1)");
	Dylan_2.mCommand.DoEval();
	Program.Eval("(set! go #f)");
	Program.Transcript();
	assertEquals("(+ 1 1)", Dylan_2.mEdit.getText());
	Dylan_2.mCommand.DoEval();
	assertTrue(Program.Transcript().endsWith("? (+ 1 1)\n==> 2\n"));
    }

    @Test
    public void returnIndentsAndCloseParenFlashesItsMatch() {
	// Return at the end of an open form inserts a newline and four spaces of indent.
	Dylan_2.mEdit.setText("(define (f x)");
	Dylan_2.mEdit.setCaretPosition(13);
	assertTrue(Dylan_2.mEdit.keyDown(Key(Dylan_2.mEdit, 10), 10));
	assertEquals("(define (f x)\n    ", Dylan_2.mEdit.getText());

	final Vector selections = new Vector();
	// select is overridden to record each selection. Typing ) at position 7 first highlights the
	// matching open parenthesis at 3, then puts the caret back at 7.
	ParenTextArea area = new ParenTextArea(3, 80, mProgram) {
		public void select(int s, int e) {
		    selections.addElement(s + "-" + e);
		    super.select(s, e);
		}
	    };
	area.setText("(a (b c");
	area.setCaretPosition(7);
	selections.removeAllElements();
	area.keyDown(Key(area, 41), 41);
	assertEquals("[3-4, 7-7]", selections.toString());
    }

    @Test
    public void clearEmptiesTheTranscript() {
	Dylan_2.mCommand.DoClear();
	assertEquals("", Dylan_2.mRecord.getText());
    }

    @Test
    public void stopEndsAnEndlessLoop() throws Exception {
	// The sleep gives the loop time to start; DoStop must end the thread within 5 seconds. A
	// (read) that is waiting is also ended by DoStop, and a later Eval still works normally.
	mProgram.Evaluate("(while #t 1)");
	Thread.sleep(300);
	assertTrue(Dylan_2.mThread.isAlive());
	Dylan_2.mCommand.DoStop();
	Dylan_2.mThread.join(5000);
	assertFalse(Dylan_2.mThread.isAlive());
	mProgram.Evaluate("(read)");
	while (!Interpreter.mUserReadPending) Thread.sleep(20);
	Dylan_2.mCommand.DoStop();
	Dylan_2.mThread.join(5000);
	Dylan_2.mEdit.setText("(+ 2 2)");
	Dylan_2.mCommand.DoEval();
	assertTrue(Program.Transcript().endsWith("? (+ 2 2)\n==> 4\n"));
    }

    @Test
    public void restartForgetsDefinitionsAndLoadsInitDotDylAgain() throws Exception {
	// After a restart the earlier definition is unbound, and arithmetic and printing still work.
	Program.Eval("(define forgotten 1)");
	Dylan_2.mCommand.DoRestart();
	assertTrue(Dylan_2.mRecord.getText().contains("Interpreter Restarting....\n"));
	assertEquals("{Error : \"Unbound variable forgotten\"}", Program.Eval("forgotten"));
	assertEquals("3", Program.Eval("(+ 1 2)"));
	assertEquals("(#t . #f)", Program.Eval("(pair #t #f)"));
    }

    @Test
    public void framesOpensTheInspectorOnTheMainStack() {
	// With nothing running, the stack list holds only Main and the frames list only Global, whose
	// bindings include seen; selecting Main gives the same view.
	Program.Eval("(define seen 7)");
	Dylan_2.mCommand.DoFrames();
	Frame inspector = Program.Shown("Frame Inspector");
	Vector lists = Program.Lists(inspector);
	List frames = (List) lists.elementAt(0), stack = (List) lists.elementAt(1), bindings = (List) lists.elementAt(2);
	assertEquals("Main|", Items(stack));
	assertEquals("Global|", Items(frames));
	assertTrue(Items(bindings).contains("seen = 7|"));
	stack.select(0);
	inspector.handleEvent(new Event(stack, Event.LIST_SELECT, Integer.valueOf(0)));
	assertEquals("Global|", Items(frames));
	assertTrue(Items(bindings).contains("seen = 7|"));
    }

    @Test
    public void errorShowsItsValueAndOpensAnInspectorOnItsStack() throws Exception {
	// An error inside nested methods shows as a value in the transcript and opens the inspector on
	// the stack as it was at the error, innermost first. Its frames run from inner's own frame out
	// to Global. Selecting Global shows the global bindings, and selecting outer on the stack
	// switches to outer's frames and its k.
	Program.Eval("(define inner (method (n) (error \"boom\") n))");
	Program.Eval("(define outer (method (k) (inner k) k))");
	mProgram.Evaluate("(outer 41)");
	assertTrue(Program.Transcript().endsWith("==> {Error : \"boom\"}\n"));

	Frame inspector = Program.Shown("Frame Inspector");
	Vector lists = Program.Lists(inspector);
	List frames = (List) lists.elementAt(0), stack = (List) lists.elementAt(1), bindings = (List) lists.elementAt(2);
	assertEquals("inner|outer|Main|", Items(stack));
	assertEquals("inner|Global|", Items(frames));
	assertEquals("n = 41|", Items(bindings));

	inspector.handleEvent(new Event(frames, Event.LIST_SELECT, Integer.valueOf(1)));
	assertTrue(Items(bindings).contains("inner = {Method : inner ((n {Class <object>(1)}))}|"));
	inspector.handleEvent(new Event(stack, Event.LIST_SELECT, Integer.valueOf(1)));
	assertEquals("outer|Global|", Items(frames));
	assertEquals("k = 41|", Items(bindings));
    }

    @Test
    public void stackLimitChoiceSetsTheCallDepthLimit() throws Exception {
	// bad fails 300 calls deep at (head 1), and count 900 must still succeed after that. Choice 4
	// raises the limit enough for 4900 calls, and choice 1 is too low for 200.
	Program.Eval("(define count (method (n) (if (= n 0) 0 (+ 1 (count (- n 1))))))");
	Program.Eval("(define bad (method (n) (if (= n 0) (head 1) (+ 1 (bad (- n 1))))))");
	Program.Eval("(bad 300)");
	assertEquals("900", Program.EvalShown(mProgram, "(count 900)"));
	Dylan_2.mCommand.mFrameLimit.select(4);
	Dylan_2.mCommand.DoFrameLimit();
	assertEquals("4900", Program.EvalShown(mProgram, "(count 4900)"));
	Dylan_2.mCommand.mFrameLimit.select(1);
	Dylan_2.mCommand.DoFrameLimit();
	assertEquals("{Error : \"Apply : Dylan stack limit exceeded.\"}", Program.EvalShown(mProgram, "(count 200)"));
    }

    @Test
    public void tailRecursionCheckboxSwitchesTailCalls() throws Exception {
	// With tail calls on, loop runs 2000 times without running out of depth. Turning the checkbox
	// off and calling DoUseCont makes each call use a frame, so the same loop exceeds the limit.
	Program.Eval("(define loop (method (n) (if (= n 0) 'done (loop (- n 1)))))");
	assertEquals("done", Program.EvalShown(mProgram, "(loop 2000)"));
	Dylan_2.mCommand.mUseCont.setState(false);
	Dylan_2.mCommand.DoUseCont();
	assertEquals("{Error : \"Apply : Dylan stack limit exceeded.\"}", Program.EvalShown(mProgram, "(loop 2000)"));
    }

    @Test
    public void editBufferEvaluatesItsSelectionAndCloses() throws Exception {
	// Evaluating the selection runs only (+ 2 3), so the unclosed text after it is never read.
	// Both the Close button and a window-destroy event hide the buffer.
	Dylan_2.mCommand.DoEdit();
	EditWindow w = (EditWindow) Program.Shown("Temporary Edit Buffer");
	w.mText.setText("(+ 2 3) (oops");
	w.mText.select(0, 7);
	w.action(new Event(w.mEvalSelection, Event.ACTION_EVENT, null), null);
	assertTrue(Program.Transcript().endsWith("? (+ 2 3)\n==> 5\n"));
	w.action(new Event(w.mClose, Event.ACTION_EVENT, null), null);
	assertFalse(w.isShowing());
	Dylan_2.mCommand.DoEdit();
	w = (EditWindow) Program.Shown("Temporary Edit Buffer");
	w.handleEvent(new Event(w, Event.WINDOW_DESTROY, null));
	assertFalse(w.isShowing());
    }

    @Test
    public void readWaitsForTheNextEval() throws Exception {
	// The test waits until mUserReadPending is set. The next Eval then hands its text to the
	// waiting read as data instead of evaluating it, so the transcript shows it as (read)'s value.
	mProgram.Evaluate("(read)");
	while (!Interpreter.mUserReadPending) Thread.sleep(20);
	Dylan_2.mEdit.setText("(a \"b\" 3)");
	Dylan_2.mCommand.DoEval();
	assertTrue(Program.Transcript().endsWith("? (read)\n==> (a \"b\" 3)\n"));
    }

    @Test
    public void princWritesIntoTheTranscript() throws Exception {
	// princ writes strings without quotes and symbols as typed, and the newline variable ends the
	// line before the value is shown.
	mProgram.Evaluate("(begin (princ \"hello \") (princ 'world) (princ newline) 1)");
	assertTrue(Program.Transcript().endsWith("hello world\n==> 1\n"));
    }

    @Test
    public void graphicsDrawInTheChosenColour() throws Exception {
	// The robot waits for the console to appear before anything is drawn. The checked pixels lie
	// on the oval's left edge at 50,70 and the rectangle's left edge at 150,115. The third is at
	// 60,10 on the line, which is drawn 100 across from the move-to point to 110,10.
	assertEquals("#f", Program.Eval("(show-graphics 300 200)"));
	Robot robot = new Robot();
	robot.waitForIdle();
	Thread.sleep(500);
	assertEquals("#t", Program.Eval("(set-color 255 0 0)"));
	assertEquals("#t", Program.Eval("(oval 50 50 80 40)"));
	assertEquals("#t", Program.Eval("(rectangle 150 100 40 30)"));
	assertEquals("#t", Program.Eval("(begin (move-to 10 10) (line 100 0))"));
	java.awt.Toolkit.getDefaultToolkit().sync();
	Point at = Program.Shown("NOODLLE Graphics Console").getLocationOnScreen();
	assertEquals(Color.red, robot.getPixelColor(at.x + 50, at.y + 70));
	assertEquals(Color.red, robot.getPixelColor(at.x + 150, at.y + 115));
	assertEquals(Color.red, robot.getPixelColor(at.x + 60, at.y + 10));
    }
}
