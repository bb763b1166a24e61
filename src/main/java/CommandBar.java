/*
 * Builds the row of controls above the interpreter output and routes each button, choice and
 * checkbox event to a Do method. Each Do method calls back into the owning Dylan_2, opens a tool
 * window, or writes a setting into static fields of the interpreter classes. The constructor
 * pushes the initial stack limit and tail-recursion setting out at once, so those statics match
 * the visible controls before the user touches anything.
 */
import Dylan.DylanFrame;
import Dylan.FrameInspector;
import Dylan.Interpreter;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Panel;

class CommandBar extends Panel {
    Dylan_2      mOwner;

    Button 	mEdit= null;
    Button 	mRestart= null;
    Button 	mClear= null;
    Button 	mEval= null;
    Button 	mStop= null;
    Button	mFrames = null;
    Button	mLogin = null;
    Button	mGetFile = null;
    Checkbox 	mUseCont = null;
    Choice 	mFrameLimit = null;

    public CommandBar(Dylan_2 o) {
	mOwner = o;

	add(mEdit 	= new Button("Edit"));
	add(mClear 	= new Button("Clear"));
	add(mEval 	= new Button("Eval"));
	add(mStop 	= new Button("Stop"));
	add(mRestart  	= new Button("Restart"));
	add(mFrames     = new Button("Frames..."));
	add(mLogin      = new Button("Login..."));
	add(mGetFile    = new Button("Get File..."));

	mFrameLimit 	= new Choice();
	mFrameLimit.addItem("50 Stack Limit");
	mFrameLimit.addItem("100 Stack Limit");
	mFrameLimit.addItem("500 Stack Limit");
	mFrameLimit.addItem("1000 Stack Limit");
	mFrameLimit.addItem("5000 Stack Limit");
	// Index 3 is "1000 Stack Limit", and calling DoFrameLimit right after makes
	// DylanFrame.mFrameLimit 1000 from the start.
	mFrameLimit.select(3);
	DoFrameLimit();

	add(mFrameLimit);

	mUseCont	= new Checkbox("Tail Recursion");
	add(mUseCont);
	mUseCont.setState(true);
	DoUseCont();
    }

    public boolean action(Event e, Object arg) {
	if (e.target == mEdit) {
	    DoEdit();

	} else if (e.target == mEval) {
	    DoEval();

	} else if (e.target == mStop) {
	    DoStop();

	} else if (e.target == mRestart) {
	    DoRestart();

	} else if (e.target == mClear) {
	    DoClear();
	} else if (e.target == mFrames) {
	    DoFrames();
	} else if (e.target == mLogin) {
	    DoLogin();
	} else if (e.target == mGetFile) {
	    DoGetFile();
	} else if (e.target == mFrameLimit) {
	    DoFrameLimit();
	} else if (e.target == mUseCont) {
	    DoUseCont();
	} else {
	    // Returning false for any other target lets the AWT pass the event on to the container.
	    return false;
	}
	return true;
    }

    public void DoUseCont() {
	Interpreter.mUseCont = mUseCont.getState();
    }

    public void DoEval() {
	mOwner.Evaluate();
    }

    public void DoStop() {
	if (Dylan_2.mThread != null) {
	    Dylan_2.mThread.stop();
	    // Clearing the pending-read flag means the next Eval starts a fresh evaluation instead of
	    // feeding text to the stopped read.
	    Interpreter.mUserReadPending = false;
	    mEval.enable();
	}
    }

    public void DoEdit() {
	new EditWindow(mOwner);
    }

    public void DoFrames() {
	new FrameInspector();
    }

    public void DoLogin() {
	new AuthenticateDialog(mOwner);
    }

    public void DoGetFile() {
	new GetFileDialog(mOwner);
    }

    public void DoFrameLimit() {
        // The array order must match the order the items were added to the choice; for example,
        // selecting index 2 sets the limit to 500.
        DylanFrame.mFrameLimit = (new int[] {50, 100, 500, 1000, 5000})[mFrameLimit.getSelectedIndex()];
    }

    public void DoRestart() {
		mOwner.restart();
    }

    public void DoClear() {
		mOwner.ClearBuffer();
    }
}
