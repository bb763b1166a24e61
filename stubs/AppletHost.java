/***************************************************************
 * AppletHost: a stand-in for the browser's part, which no browser here can play. It makes a
 * Frame and a Dylan_2 applet, gives the applet a stub whose "init" parameter is the URL given on
 * the command line, adds it to the frame, calls init() and start(), and shows the frame.
 *
 * Start after the build:
 *   java -cp target/classes stubs/AppletHost.java file:src/main/resources/init.dyl
 **************************************************************/
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;

public class AppletHost implements AppletStub {
    String mInit;

    AppletHost(String init) {
	mInit = init;
    }

    public static void main(String args[]) {
	Frame f = new Frame("NOODLLE");
	Dylan_2 applet = new Dylan_2();
	applet.setStub(new AppletHost(args.length > 0 ? args[0] : null));
	f.add("Center", applet);
	f.resize(800, 400);
	applet.init();
	applet.start();
	f.show();
    }

    public String getParameter(String name) {
	return name.equals("init") ? mInit : null;
    }

    public boolean isActive() {
	return true;
    }

    public URL getDocumentBase() {
	return null;
    }

    public URL getCodeBase() {
	return null;
    }

    public AppletContext getAppletContext() {
	return null;
    }

    public void appletResize(int width, int height) {
    }
}
