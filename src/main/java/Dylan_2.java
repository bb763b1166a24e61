/*
 * Sets up and runs the interpreter console, either as an applet or from main with the init file
 * URL as its one argument. Go builds the output area, the interpreter, the input area and the
 * command bar. Evaluation runs on a separate thread, one at a time, and the text passes to that
 * thread through the static mEvalText. All state lives in static fields shared with the other
 * windows.
 */
import Dylan.Interpreter;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.Window;

public class Dylan_2 extends Applet implements Runnable {

    static Interpreter mInterpreter;
    static TextArea mRecord;
    static ParenTextArea mEdit;
    static FrameWindow mCommandFrame;
    static CommandBar mCommand;
    static Thread mThread, mNThread;

    static String mEvalText = "";
    static String mInit;

    static String mUserName, mPassword;

    static public void main(String args[]) {
	FrameWindow f;
	Dylan_2 m;

	f = new FrameWindow("NOODLLE");
	new Window(f);
	f.resize(800, 400);
	f.show();

	m = new Dylan_2();
	// Without exactly one argument the window is still shown, but nothing is added to it.
	if (args.length == 1) {
	    m.Go(f, args[0]);
	} else {
	    System.out.println("NOODLLE requires a URL pointing to init.dyl.");
	}
    }

    public void init() {
	Go(this, getParameter("init"));
    }

    public void ClearBuffer() {
		mRecord.setText("");
    }

    public void TextOut(String str) {
		mRecord.appendText(str);
    }

    public String TextIn() {
	String str = mEdit.getText();
	mEdit.setText("");
	return str;
    }

    public void restart() {
	TextOut("Interpreter Restarting....\n");
	// Replaces the interpreter with a new one built from the same output area and init name; the
	// output shown so far is kept.
	mInterpreter = new Interpreter(mRecord, mInit);
    }

    public void Go(Container c, String name) {
	mInit = name;
	mRecord = new TextArea();

	TextOut("aNother Object Oriented Dynamic Language Learning Environment.v1.03c\n");
	TextOut("Jane Roe (jroe@mail.example), Fall 1997\n");
	TextOut("CS212 Sample College Department of Computer Science.\n");

	mRecord.setFont(new Font("Courier", Font.PLAIN, 12));
	mRecord.setEditable(false);

	mInterpreter = new Interpreter(mRecord, mInit);

	mEdit = new ParenTextArea(3,80, this);

	// The main input area evaluates its whole text on Ctrl-E, not only the selection.
	mEdit.evalAll();

	mCommand = new CommandBar(this);

	c.setLayout(new BorderLayout());
	c.add("North", mCommand);
	c.add("Center", mRecord);
	c.add("South", mEdit);
	c.show();
    }

    public void Evaluate() {
	if (Interpreter.mUserReadPending) {
	    // hand the edit buffer to the pending user read
	    Interpreter.mUserRead = TextIn();
	    Interpreter.mUserReadPending = false;
	    mCommand.mEval.enable();
	} else if (mThread == null || !mThread.isAlive()) {
	    // while an evaluation runs, the text stays in the edit area
	    Evaluate(TextIn());
	}
    }

    public void Evaluate(String str) {
	if (mThread != null) {
	    if (mThread.isAlive()) {
		// A second request made while a thread is running is dropped silently.
		return;
	    } 
	}

	// This is set before start so that the new thread reads this text in run.
	mEvalText = str;
	// a Java stack deep enough for the command bar's largest Dylan stack limit (5000)
	mThread = new Thread(null, this, "Dylan", 32L * 1024 * 1024);
	mThread.start();
    }

    public void run() {
	TextOut("? " + mEvalText + "\n");
	TextOut("==> " +
		Interpreter.Evaluate(mEvalText) + "\n");
	// clear what Ctrl-E evaluated, but not text typed while it ran
	if (mEdit.getText().equals(mEvalText)) mEdit.setText("");
    }
}
