import Dylan.Interpreter;

import java.io.File;

/**
 * Starts the program the way Dylan_2.main does, on a FrameWindow, and evaluates through it.
 */
class Program {
    static String Init() throws Exception {
	return new File("src/main/resources/init.dyl").toURI().toURL().toString();
    }

    static Dylan_2 Start() throws Exception {
	FrameWindow f = new FrameWindow("NOODLLE");
	f.resize(600, 400);
	Dylan_2 m = new Dylan_2();
	m.Go(f, Init());
	return m;
    }

    static String Eval(String text) {
	return Interpreter.Evaluate(text).toString();
    }
}
