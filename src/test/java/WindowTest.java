import static org.junit.Assert.assertEquals;

import Dylan.Interpreter;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;

import org.junit.Before;
import org.junit.Test;

public class WindowTest {
    Dylan_2 mProgram;

    @Before
    public void start() throws Exception {
	mProgram = Program.Start();
    }

    static Frame Shown(String title) {
	Frame[] frames = Frame.getFrames();
	for (int i = frames.length - 1; i >= 0; i--) {
	    if (frames[i].isShowing() && frames[i].getTitle().equals(title)) return frames[i];
	}
	return null;
    }

    @Test
    public void stackLimitChoiceIsInForceFromTheStart() {
	Program.Eval("(define count (method (n) (if (= n 0) 0 (+ 1 (count (- n 1))))))");
	assertEquals("60", Program.Eval("(count 60)"));
    }

    @Test
    public void graphicsDrawAnOvalInTheChosenColour() throws Exception {
	assertEquals("#f", Program.Eval("(show-graphics 300 200)"));
	Robot robot = new Robot();
	robot.waitForIdle();
	Thread.sleep(500);
	assertEquals("#t", Program.Eval("(set-color 255 0 0)"));
	assertEquals("#t", Program.Eval("(oval 50 50 80 40)"));
	java.awt.Toolkit.getDefaultToolkit().sync();
	Point at = Shown("NOODLLE Graphics Console").getLocationOnScreen();
	assertEquals(Color.red, robot.getPixelColor(at.x + 50, at.y + 70));
    }
}
