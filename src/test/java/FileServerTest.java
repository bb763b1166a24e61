/*
 * Starts a separate Java process that serves a temporary folder holding ps/a.dyl, waits until its
 * port answers, then starts the program once for all tests. Each test logs in through the
 * authentication dialog by filling its fields and firing the OK action. It then drives the Get
 * File dialog or an edit window with the AWT events a user would cause. The server process and the
 * program are static and shared, so every test calls Login itself rather than relying on an
 * earlier one, and the server is destroyed after the last test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login, Get File and Save against the file server stand-in, started as a process on port 9999.
 */
public class FileServerTest {
    static Process mServer;
    static File mFolder;
    static Dylan_2 mProgram;

    @BeforeClass
    public static void startServer() throws Exception {
	// The folder is the server's root; ps/a.dyl holds the exact text the Get File test expects to
	// see loaded.
	mFolder = Files.createTempDirectory("files").toFile();
	new File(mFolder, "ps").mkdir();
	Files.write(new File(mFolder, "ps/a.dyl").toPath(), "(define a 1)\n".getBytes());
	// The server runs as a single-file source program with three arguments: the port, the served
	// folder and the name:password pair Login must match. inheritIO sends its output to the test
	// console.
	mServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FileServer.java",
				     "9999", mFolder.getPath(), "user:secret").inheritIO().start();
	// Polls by opening and closing a connection every 100 ms; once more than 300 tries have
	// failed, the last connection error is rethrown and the class fails to start.
	for (int i = 0; ; i++) {
	    try {
		new Socket("files.example", 9999).close();
		break;
	    } catch (java.io.IOException e) {
		if (i > 300) throw e;
		Thread.sleep(100);
	    }
	}
	mProgram = Program.Start();
    }

    @AfterClass
    public static void stopServer() {
	mServer.destroy();
    }

    static void Login(String name, String password) {
	// Opens the login dialog, then finds it among the showing frames by its title; the fields are
	// filled before OK is fired so the action sees them.
	Dylan_2.mCommand.DoLogin();
	AuthenticateDialog d = (AuthenticateDialog) Program.Shown("Authentication");
	d.mName.setText(name);
	d.mPassword.setText(password);
	d.action(new Event(d.mOK, Event.ACTION_EVENT, null), null);
    }

    static GetFileDialog GetFile() {
	Dylan_2.mCommand.DoGetFile();
	return (GetFileDialog) Program.Shown("Get Problem Set File");
    }

    /**
     * A programmatic select sends no event in AWT, so a LIST_SELECT event carrying the index is
     * sent to the dialog by hand; an item that is not listed fails the test.
     */
    static void Select(GetFileDialog d, java.awt.List list, String item) {
	for (int i = 0; i < list.countItems(); i++) {
	    if (list.getItem(i).equals(item)) {
		list.select(i);
		d.handleEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(i)));
		return;
	    }
	}
	throw new AssertionError(item + " is not listed");
    }

    @Test
    public void loginSetsTheNamesTheServerIsAskedWith() {
	Login("user", "secret");
	assertEquals("user", Dylan_2.mUserName);
	assertEquals("secret", Dylan_2.mPassword);
	GetFileDialog d = GetFile();
	Select(d, d.mDirList, "ps");
    }

    @Test
    public void getFileListsAFolderAndLoadsAFileIntoAnEditBuffer() {
	Login("user", "secret");
	GetFileDialog d = GetFile();
	Select(d, d.mDirList, "ps");
	Select(d, d.mFileList, "a.dyl");
	d.action(new Event(d.mOK, Event.ACTION_EVENT, null), null);
	assertEquals("(define a 1)\n", ((EditWindow) Program.Shown("/ps/a.dyl")).mText.getText());
    }

    @Test
    public void saveWritesTheBufferToTheServer() throws Exception {
	Login("user", "secret");
	EditWindow w = new EditWindow(mProgram, "(define b 2)\n", "/ps/b.dyl");
	w.action(new Event(w.mSave, Event.ACTION_EVENT, null), null);
	// After saving, the edit window shows the server's status line; the file is then read straight
	// from the served folder to check what arrived.
	assertEquals("HTTP/1.0 200 OK", w.mMessage.getText());
	assertEquals("(define b 2)\n", new String(Files.readAllBytes(new File(mFolder, "ps/b.dyl").toPath())));
    }

    @Test
    public void wrongPasswordListsNoFolder() {
	Login("user", "wrong");
	GetFileDialog d = GetFile();
	for (int i = 0; i < d.mDirList.countItems(); i++) {
	    assertFalse(d.mDirList.getItem(i).equals("ps"));
	}
	assertTrue(d.mDirList.countItems() > 0);
    }
}
