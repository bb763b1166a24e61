/*
 * Collects a user name and password in a small window and, on OK, stores them in static fields of
 * Dylan_2, where the file load and save requests read them for their Basic authorization header.
 * Cancel closes the window and leaves any earlier credentials as they were.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;

class AuthenticateDialog extends Frame {

    Dylan_2 mOwner;

    TextField mName;
    TextField mPassword;
    Button mOK ;
    Button mCancel ;

    AuthenticateDialog (Dylan_2 p) {
	super("Authentication");
	mOwner = p;
	resize(300, 150);
	setLayout(new BorderLayout());

	Panel buttons;
	add("North", buttons = new Panel());

	add("Center", mName = new TextField("Name"));
	add("South", mPassword = new TextField("Password"));
	mPassword.setEchoCharacter('*');

	buttons.add(mOK = new Button("OK"));
	buttons.add(mCancel = new Button("Cancel"));
	
	show();
    }

    public boolean action(Event e, Object arg) {
	if (e.target == mCancel) {
	    mCancel = null;
	    mOK = null;
	    mPassword = null;
	    mName = null;
	    dispose();
	    hide();
	}
	else if (e.target == mOK) {
	    // The fields start out holding the words "Name" and "Password", and those texts are stored
	    // unchanged if OK is pressed without editing them.
	    Dylan_2.mUserName = mName.getText();
	    Dylan_2.mPassword = mPassword.getText();
	    mCancel = null;
	    mOK = null;
	    mPassword = null;
	    mName = null;
	    dispose();
	    hide();
	} else {
	    return false;
	}

	return true;
    }
}
