import Dylan.Interpreter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

/**
 * Starts the program the way Dylan_2.main does, on a FrameWindow, and evaluates through it.
 */
class Program {
    static String Init() throws Exception {
	return new File("src/main/resources/init.dyl").toURI().toURL().toString();
    }

    static Dylan_2 Start() throws Exception {
	FrameWindow f = new FrameWindow("NOODLLE");
	f.resize(800, 400);
	Dylan_2 m = new Dylan_2();
	m.Go(f, Init());
	return m;
    }

    static String Eval(String text) {
	return Interpreter.Evaluate(text).toString();
    }

    /** Waits for the evaluation thread that Eval started. */
    static String Transcript() throws InterruptedException {
	if (Dylan_2.mThread != null) Dylan_2.mThread.join(10000);
	return Dylan_2.mRecord.getText();
    }

    /** Evaluates as the Eval button does, on the evaluation thread, and gives the value shown. */
    static String EvalShown(Dylan_2 program, String text) throws InterruptedException {
	program.Evaluate(text);
	String t = Transcript();
	return t.substring(t.lastIndexOf("==> ") + 4, t.length() - 1);
    }

    /** The newest frame on screen with this title. */
    static Frame Shown(String title) {
	Frame[] frames = Frame.getFrames();
	for (int i = frames.length - 1; i >= 0; i--) {
	    if (frames[i].isShowing() && frames[i].getTitle().equals(title)) return frames[i];
	}
	return null;
    }

    /** The AWT lists in a window, in the order they were added. */
    static Vector Lists(Container c) {
	Vector lists = new Vector();
	Component[] parts = c.getComponents();
	for (int i = 0; i < parts.length; i++) {
	    if (parts[i] instanceof java.awt.List) lists.addElement(parts[i]);
	    if (parts[i] instanceof Container) lists.addAll(Lists((Container) parts[i]));
	}
	return lists;
    }
}
