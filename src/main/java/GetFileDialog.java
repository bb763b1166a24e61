/*
 * Lets the user browse the file server and load a file into an editor. The constructor fetches the
 * root listing into the directory list, selecting a directory fetches that directory's listing
 * into the file list and enables Load, and Load fetches the chosen file into a named EditWindow,
 * whose Save writes back to the same path. Each fetch is an HTTP/1.0 GET over a new socket with a
 * Basic authorization header from the stored credentials, and the first four response lines are
 * dropped. Encode builds the Base64 text for that header and is shared with EditWindow.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/***************************************************************
 * GetFileDialog presents the user with a choice of files to open.
 **************************************************************/
class GetFileDialog extends Frame {
    Dylan_2 	mOwner;

    List 	mFileList;
    List 	mDirList;
    Button	mOK;
    Button	mCancel;

    /***************************************************************
     * Create a directory List from the server on a new window.
     **************************************************************/
    GetFileDialog(Dylan_2 p) {
	super("Get Problem Set File");
	resize(300, 400);
	mOwner = p;
	setLayout(new BorderLayout());

	Panel buttons;
	add("North", buttons = new Panel());

        add("South", mFileList = new List(5, false));
	add("Center", mDirList = new List(8, false));
	buttons.add(mOK = new Button("Load"));
	// Load stays disabled until a directory is selected, and deselecting the directory disables it
	// again.
	mOK.disable();
	buttons.add(mCancel = new Button("Cancel"));

	// The root listing is fetched before the window is shown, so the window appears only after the
	// server answers or the connection fails.
	UpdateDirectories();

	show();

    }

    /***************************************************************
     * Action method.
     **************************************************************/
    public boolean action(Event e, Object arg) {
	String file;
	String dir;
	if (e.target == mCancel) {
	    mCancel = null;
	    mOK = null;
	    dispose();
	    hide();
	} else if (e.target == mOK && mFileList.getSelectedItem() != null) {
	    mCancel = null;
	    mOK = null;
	    dispose();
	    hide();

	    // This branch is reached only with a file selected; otherwise the event falls to the last
	    // branch and the method returns false.
	    file = mFileList.getSelectedItem();
	  

	    dir = mDirList.getSelectedItem();
	    DataInputStream r;
	    // The path is "/" + directory + "/" + file, so directory "set1" and file "q.dyl" request
	    // "/set1/q.dyl".
	    r = openStream(Dylan_2.mUserName, 
			   Dylan_2.mPassword, "/" + 
			   dir + "/" + file);
	    if (r == null) {
		mOwner.TextOut("Get File : I/O error.\n");
		return true;
	    }

	    Vector v = new Vector();
	    StringBuffer buf = new StringBuffer();
	    String p = new String();
	    try {
		// readLine strips line ends, which is why the loop below puts a "\n" back after each body
		// line.
		while ((p = r.readLine()) != null) {
		    v.addElement(p);
		}
		r.close();
	    } catch (java.io.EOFException eof) {
	    } catch (java.io.IOException ioe) {
		// On a read error the buffer restarts with the message, and any body lines read before the
		// failure are still appended after it.
		buf = new StringBuffer("I/O error: " + ioe);
	    }  

	    // skip the response header lines and collect the file body
	    for (int i = 4; i < v.size(); i++) {
		buf = buf.append(v.elementAt(i) + "\n");
	    }

	    // The loaded path becomes the editor's file name, so Save and Close 'n Save in that window
	    // post back to the same path.
	    new EditWindow(mOwner, buf.toString(), "/" +
			   dir + "/" + file);

	} else {
	    return false;
	}
	return true;
    }

    /***************************************************************
     * Update the file list from the directory selection
     **************************************************************/
    void UpdateFiles(String dir) {
	String files[] = ListDirectory(dir);
	// clear out fileList
	mFileList.delItems(0, mFileList.countItems() - 1);

	for (int i = 0; i < files.length; i++) {
	    mFileList.addItem(files[i]);
	}
	mOK.enable();
    }

    /***************************************************************
     * Update the entire directory list.
     **************************************************************/
    void UpdateDirectories() {
	String files[] = ListDirectories();
	// clear out dirList
	mDirList.delItems(0, mDirList.countItems() - 1);

	for (int i = 0; i < files.length; i++) {
	    mDirList.addItem(files[i]);
	}
    }

    /***************************************************************
     * Open a stream to the path given.
     **************************************************************/
    static public DataInputStream openStream(String user, String password, String p) {
	final int port = 9999;
	Socket s;
	DataInputStream r;
	try {
	    s = new Socket("files.example", port, true);
	    r = new DataInputStream(s.getInputStream());
	    DataOutputStream w = new DataOutputStream(s.getOutputStream());
	  
	    // Before any login both credentials are null, so string concatenation makes the encoded
	    // pair "null:null".
	    w.writeBytes("GET " + p + " HTTP/1.0\r\n" +
			   "Authorization: Basic " +
			           Encode(user + ":" + password) + "\r\n" + "\r\n");
	    // The caller owns the returned stream and reads the response from it; the socket stays
	    // open until the stream is closed. The method returns null if connecting or writing fails.
	    return r;
	} catch (java.io.IOException e) {
	    return null;
	}	  
    }

     /***************************************************************
     * Retrieve the root directory list from server
     **************************************************************/
    String [] ListDirectories() {
	return ListDirectory("/");
    }

    /***************************************************************
     * Retrieve a directory listing from the server
     **************************************************************/
    String [] ListDirectory(String dir) {
	String error[] = {"I/O error."};
	Vector v;
	DataInputStream r;
	String p;

	r = openStream(Dylan_2.mUserName, Dylan_2.mPassword, dir);
	if (r == null) {
	    // A connection failure gives a one-element list holding an error message, which the list
	    // widget then shows as an entry.
	    return error;
	}
	v = new Vector();
	p = new String();

	try {
	    while ((p = r.readLine()) != null) {
		v.addElement(p);
	    }
	    r.close();
	} catch (java.io.EOFException eof) {
	} catch (java.io.IOException ioe) {
	    ioe.printStackTrace(System.out);
	    String listing[] = {"I/O error"};
	    return listing;
	}  

	// A response of four lines or fewer has no body and is reported as the same error.
	if (v.size() <= 4) {
	    return error;
	}

	// For example, seven lines read give a listing of three, copied from indexes 4 to 6.
	String listing[] = new String[v.size() - 4];

	// skip the response header lines
	for (int i = 4; i < v.size(); i++) {
	    listing[i - 4] = (String) v.elementAt(i);
	}
	return listing;
    }

    /***************************************************************
     * Base64-encode a string for Basic authorization.
     **************************************************************/
    public static String Encode(String x) {
	// Takes the input three chars at a time, packs them into a 24-bit value and emits four 6-bit
	// indexes into this table. For example, "Man" is 0x4D616E, which splits into 19, 22, 5 and 46,
	// giving "TWFu".
	final String mapTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
	StringBuffer s = new StringBuffer();
	String n;
	n = x;
	while (n.length() > 0) {
	    int ch;
	    ch = n.charAt(0);
	    s.append(mapTable.charAt((ch << 16 & 0xFC0000) >>> 18));

	    // One or two leftover chars give two or three table chars plus "==" or "=", keeping the
	    // output length a multiple of four; for example, "M" gives "TQ==".
	    if (n.length() == 1) {
		s.append(mapTable.charAt((ch << 16 & 0x3F000) >>> 12));
		s.append("==");
		n = n.substring(1);
	    } else if (n.length() == 2) {
		ch = ch << 16;
		ch += n.charAt(1) << 8;
		s.append(mapTable.charAt((ch & 0x3F000) >>> 12));
		s.append(mapTable.charAt((ch & 0xFC0) >>> 6));
		s.append("=");
		n = n.substring(2);
	    } else {
		ch = ch << 16;
		ch += n.charAt(1) << 8;
		ch += n.charAt(2);
			
		s.append(mapTable.charAt((ch & 0x3F000) >>> 12));
		s.append(mapTable.charAt((ch & 0xFC0) >>> 6));
		s.append(mapTable.charAt((ch & 0x3F)));
		n = n.substring(3);
	    }
	}
	return s.toString();
    }
  
    static int ord(char n) {
        return (int)n; 
    }

    /***************************************************************
     * Event handling.
     **************************************************************/
    public boolean handleEvent(Event evt) 
    {
	// Selecting a directory reloads the file list from the server at once, and the event is
	// consumed so the Frame's own handling never sees it.
	if (evt.id == Event.LIST_SELECT 
	    && evt.target == mDirList) {
	    // update FileList
	    UpdateFiles(mDirList.getSelectedItem());
	    return true;
	} else if (evt.id == Event.LIST_DESELECT
		   && evt.target == mDirList) {
		  mOK.disable();
		  return true;
	}
	return super.handleEvent(evt);
    }
}
