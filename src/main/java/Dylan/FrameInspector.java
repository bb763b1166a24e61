/*
 * An AWT window for browsing interpreter state. It shows the call records from a chosen stack back
 * to its root, the frames for the selected record, and the bindings of the selected frame.
 * Selecting a stack entry refreshes the frame and binding lists, while selecting a frame refreshes
 * only the bindings. Both selections find their target by walking as many links as the list
 * position, so list order and chain order must stay in step.
 */
package Dylan;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.util.Enumeration;

public class FrameInspector extends Frame {
    DylanStack mStackBase;
    DylanFrame mCurrentFrame;
    List       mFrameList;
    List       mStackList;
    List       mBindingList;
    Label      mMessage;

    public FrameInspector () {
        this(Interpreter.mMainStack, "Frame Inspector");
    }

    public FrameInspector (DylanError error) {
        this(error.mStack, error.toString());
    }

    public FrameInspector (DylanStack stack, String message) {
        super("Frame Inspector");
        mStackBase = stack;
        resize(300,400);
        show();
        mFrameList = new List(8, false);
        mStackList = new List(8, false);
        mBindingList =new List(10, false);
        Container stuff = new Panel();
        stuff.add(mMessage = new Label(message, Label.CENTER));
        Container lists = new Panel();
        lists.setLayout(new BorderLayout());
        lists.add("North", mFrameList);
        lists.add("Center", mStackList);
        setLayout(new BorderLayout());
        add("North", stuff);
        add("South", lists);
        add("Center", mBindingList);
        // Item 0 is the given stack, and each further item is one link closer to the root, which
        // is added after the loop.
        while (stack.mPrevious != null) {
            mStackList.addItem(stack.mDebugName);
            stack = stack.mPrevious;
        }
	mStackList.addItem(stack.mDebugName);
        DylanFrame frame = mStackBase.mEnv;
        mCurrentFrame = frame;
        UpdateFrames(mStackBase);
        UpdateBindings(frame);
        show();
    }

    void UpdateFrames (DylanStack stack) {
        mFrameList.delItems(0, mFrameList.countItems()-1);
        DylanFrame frame = stack.mEnv;
        // Local frames are followed through mPrevious until a non-local frame, which ends the
        // chain and is listed last.
        while (frame instanceof DylanLocalFrame) {
            mFrameList.addItem(frame.mDebugName);
            frame = ((DylanLocalFrame)frame).mPrevious;
        }
        mFrameList.addItem(frame.mDebugName);
    }

    void UpdateBindings (DylanFrame frame) {
        mBindingList.delItems(0, mBindingList.countItems()-1);
        Enumeration elements = frame.mBindings.elements();
        Enumeration keys     = frame.mBindings.keys();
        // Keys and values come from two enumerations stepped together, relying on both to visit
        // the entries in the same order.
        while (elements.hasMoreElements()) {
            mBindingList.addItem(keys.nextElement().toString() + " = " + elements.nextElement().toString());
        }
    }

    public boolean handleEvent (Event event) {
        if (event.id == Event.WINDOW_DESTROY) {
            mFrameList=null;
            mBindingList=null;
            mMessage=null;
            hide();
            dispose();
        }
        if (event.id  == Event.LIST_SELECT &&
            event.target == mFrameList) {
            DylanFrame frame=mCurrentFrame;
            // Index n is reached by following n previous-frame links from the current frame, so
            // the third item takes two steps.
            int n=((Integer)(event.arg)).intValue();
            int i=0;
            while (i<n) {
                frame=((DylanLocalFrame)frame).mPrevious;
                i++;
            }
            UpdateBindings(frame);
            return true;
        }
        if (event.id == Event.LIST_SELECT &&
            event.target == mStackList) {
            DylanStack stack=mStackBase;
            int n=((Integer)(event.arg)).intValue();
            int i=0;
            while (i<n) {
                stack=stack.mPrevious;
                i++;
            }
            // The chosen record's environment becomes the base for later frame selections.
            mCurrentFrame=stack.mEnv;
            UpdateFrames(stack);
            UpdateBindings(mCurrentFrame);
            return true;
        } else return super.handleEvent(event);
    }
}
