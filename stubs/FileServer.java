/***************************************************************
 * FileServer: a stand-in for the course's file server, which can't be had here. It serves the
 * files under a folder for real, speaking what GetFileDialog and EditWindow send and read:
 *   GET <path>   a folder lists its entries, one a line ("/" lists the top folders); a file
 *                gives its text.
 *   POST <path>  writes the Content-length bytes after the headers to that file.
 * Every answer is a status line, Content-type, Content-length and a blank line, then the body,
 * and the connection is closed. Given user:password, a request whose Basic Authorization is not
 * those gets a 401 answer; without it, nothing is checked (so Java's URL loader can fetch).
 *
 * Start without a build:  java stubs/FileServer.java <port> <folder> [user:password]
 **************************************************************/
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

public class FileServer {
    File	mRoot;
    String	mAuthorization;

    FileServer(File root, String credentials) {
	mRoot = root;
	if (credentials != null) {
	    mAuthorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
	}
    }

    public static void main(String args[]) throws IOException {
	if (args.length < 2) {
	    System.out.println("usage: java stubs/FileServer.java <port> <folder> [user:password]");
	    return;
	}
	FileServer server = new FileServer(new File(args[1]), args.length > 2 ? args[2] : null);
	ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]));
	System.out.println("FileServer serving " + args[1] + " on port " + args[0]);
	while (true) {
	    Socket s = listener.accept();
	    try {
		server.Answer(s);
	    } catch (IOException e) {
		System.out.println("FileServer: " + e);
	    } finally {
		s.close();
	    }
	}
    }

    /***************************************************************
     * Read one request and answer it.
     **************************************************************/
    void Answer(Socket s) throws IOException {
	DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	OutputStream out = s.getOutputStream();

	String request[] = String.valueOf(in.readLine()).split(" ");
	String authorization = null;
	int length = 0;
	String line;
	while ((line = in.readLine()) != null && line.length() > 0) {
	    int colon = line.indexOf(':');
	    if (colon < 0) continue;
	    String name = line.substring(0, colon).trim();
	    String value = line.substring(colon + 1).trim();
	    if (name.equalsIgnoreCase("Authorization")) authorization = value;
	    if (name.equalsIgnoreCase("Content-length")) length = Integer.parseInt(value);
	}

	if (request.length < 2) {
	    Reply(out, "400 Bad Request", "");
	} else if (mAuthorization != null && !mAuthorization.equals(authorization)) {
	    Reply(out, "401 Unauthorized", "");
	} else if (request[0].equals("POST")) {
	    byte data[] = new byte[length];
	    in.readFully(data);
	    FileOutputStream file = new FileOutputStream(new File(mRoot, request[1]));
	    file.write(data);
	    file.close();
	    Reply(out, "200 OK", "");
	} else {
	    File f = new File(mRoot, request[1]);
	    if (f.isDirectory()) {
		Reply(out, "200 OK", Listing(f));
	    } else if (f.isFile()) {
		Reply(out, "200 OK", new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
	    } else {
		Reply(out, "404 Not Found", "");
	    }
	}
    }

    /***************************************************************
     * The top folder lists its folders; any other folder its entries.
     **************************************************************/
    String Listing(File dir) throws IOException {
	File entries[] = dir.listFiles();
	Arrays.sort(entries);
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < entries.length; i++) {
	    if (entries[i].isDirectory() || !dir.getCanonicalFile().equals(mRoot.getCanonicalFile())) {
		b.append(entries[i].getName()).append("\n");
	    }
	}
	return b.toString();
    }

    void Reply(OutputStream out, String status, String body) throws IOException {
	byte data[] = body.getBytes("ISO-8859-1");
	out.write(("HTTP/1.0 " + status + "\r\n" +
		   "Content-type: text/plain\r\n" +
		   "Content-length: " + data.length + "\r\n" +
		   "\r\n").getBytes("ISO-8859-1"));
	out.write(data);
	out.flush();
    }
}
