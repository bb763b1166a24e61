import java.awt.Event;
import java.awt.Frame;

/***************************************************************
 * FrameWindow is a frame that hides itself when closed.
 **************************************************************/
public class FrameWindow extends Frame {
    public FrameWindow(String title) {
	super(title);
    }

    public boolean handleEvent(Event evt) 
    {
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	}
	return super.handleEvent(evt);
    }
}
