/*
 * Opens an editor window around a ParenTextArea in one of three forms: a named buffer with Save
 * buttons and a status label, a window titled by a URL, or a temporary buffer. The last two forms
 * offer only Close and Eval Selection. Saving sends the whole text to the file server as an
 * HTTP/1.0 POST with a Basic authorization header built from the credentials stored by the login
 * dialog, then shows the server's first response line in the label. Closing the window through the
 * window manager goes through CloseNSave, so a named buffer is saved on close.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;

/***************************************************************
 * EditWindow is a class that implements an editor window.
 **************************************************************/
public class EditWindow extends Frame {
    Dylan_2 	mOwner;

    ParenTextArea mText;
    Button	mClose;
    Button	mCloseNSave;
    Button	mSave;
    Button      mEvalSelection;
    String 	mFileName;
    Label 	mMessage;

    /***************************************************************
     * Construct a named edit buffer holding the given text
     **************************************************************/
    public EditWindow(Dylan_2 p, String text, String name) {
	super(name);
	// Only this constructor sets a file name and creates the Save buttons and the label, so Save
	// can only be reached from a window built here.
	mFileName = name;
	mOwner = p;
	resize(500, 400);
	setLayout(new BorderLayout());

	Panel buttons;
	add("North", buttons = new Panel());

	add("Center", mText = new ParenTextArea(text, mOwner));
	buttons.add(mClose = new Button("Close"));
	buttons.add(mCloseNSave = new Button("Close 'n Save"));
	buttons.add(mSave = new Button("Save"));
	buttons.add(mEvalSelection = new Button("Eval Selection"));

	buttons.add(mMessage = new Label("New."));

	show();
    }

    /***************************************************************
     * Construct an empty window titled with a URL
     **************************************************************/
    public EditWindow(Dylan_2 p, URL url) {
	// The file name stays null here, so closing this window saves nothing.
	super(url.toString());
	mOwner = p;
	resize(500, 400);
	setLayout(new BorderLayout());

	Panel buttons;
	add("North", buttons = new Panel());

	add("Center", mText = new ParenTextArea(mOwner));
	buttons.add(mClose = new Button("Close"));
	buttons.add(mEvalSelection = new Button("Eval Selection"));

	show();
    }

    /***************************************************************
     * Construct an unnamed, temporary edit buffer 
     **************************************************************/
    public EditWindow(Dylan_2 p) {
	super("Temporary Edit Buffer");
	mOwner = p;
	resize(300, 400);
	setLayout(new BorderLayout());

	Panel c;
	add("North", c = new Panel());

	add("Center", mText = new ParenTextArea(mOwner));
	c.add(mClose = new Button("Close"));
	c.add(mEvalSelection = new Button("Eval Selection"));

	show();
    }

    public boolean handleEvent(Event evt) 
    {
	if (evt.id == Event.WINDOW_DESTROY) {
	    CloseNSave();
	    return true;
	}
	return super.handleEvent(evt);
    }

    /***************************************************************
     * Action menu for this class.
     **************************************************************/
    public boolean action(Event e, Object arg) {
	String str;
	// Close discards the buffer without saving, unlike Close 'n Save and the window's close box.
	if (e.target == mClose) {
	    mClose = null;
	    mSave = null;
	    mEvalSelection = null;
	    hide();
	    dispose();
	} else if (e.target == mEvalSelection) { 
	    str = mText.getSelectedText();
	    // The selected text goes to the interpreter, but Evaluate ignores it while another
	    // evaluation is still running.
	    if (str != null) mOwner.Evaluate(str);
	} else if (e.target == mSave) {
	    str = mText.getText();
	    Save(Dylan_2.mUserName, Dylan_2.mPassword, mFileName, str);
	} else if (e.target == mCloseNSave || 
		   e.id == Event.WINDOW_DESTROY){
	    CloseNSave();
	} else {
	    return super.action(e, arg);
	}
	return true;
    }

    public void CloseNSave() {
	String str;
	str = mText.getText();
	// a temporary or URL-titled buffer has no file to save to
	if (mFileName != null) Save(Dylan_2.mUserName, Dylan_2.mPassword, mFileName, str);
	mClose = null;
	mSave = null;
	mEvalSelection = null;
	hide();
	dispose();
    }
    
    /***************************************************************
     * Save the current edit window to the server.
     **************************************************************/
    public void Save(String user, String password, String file, String data) {
	Socket s = null;

	final int port = 9999;

	try {
	    s = new Socket("files.example", port, true);
	  
	    DataOutputStream out = new DataOutputStream(s.getOutputStream());
	    DataInputStream in = new DataInputStream(s.getInputStream());

	    // Writes the request line, the headers and a blank line, then the body. Content-length
	    // counts chars, which equals the bytes sent, because writeBytes writes one low byte per
	    // char.
	    out.writeBytes("POST " + file + " HTTP/1.0\r\n" +
			       "Authorization: Basic " +
			              GetFileDialog.Encode(user + ":" + password) + "\r\n" +
			       "Content-length: " + data.length() + "\r\n" +
			       "\r\n");


	    out.writeBytes(data);

	    // Only the server's first response line is read and shown in the label.
	    mMessage.setText(in.readLine());
	   
	} catch (IOException e) {
	    mMessage.setText("I/O Error writing to server.");
	} finally {
	    // The socket is closed in every case, including after an I/O error, and a failing close is
	    // ignored.
	    try { if (s != null) s.close(); } catch (IOException e) { }
	}
	// lay the bar out again, so the label is wide enough for the answer
	validate();
    }
}
