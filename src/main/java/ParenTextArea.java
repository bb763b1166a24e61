/*
 * Extends a text area with Lisp-style paren support: typing ')' briefly highlights the '(' it
 * closes, Enter after an open paren starts an indented new line, and Ctrl-E hands the selection or
 * the whole text to the owner's Evaluate. getParen finds the unmatched '(' before the caret, and
 * both of the other features build on it.
 */
import java.awt.Event;
import java.awt.Font;
import java.awt.TextArea;

class ParenTextArea extends TextArea {
    Dylan_2 mOwner;
    boolean mEvalSelection = true;

    public int newlineAndIndent() {
	int i, paren, c, endleft;
	String left;
	char cbuf[];

	left = getText();

	paren = getParen(); 
	if (paren < 0) return paren;

	i = paren;
	while (i >= 0 && left.charAt(i) != '\n') i--;

	// The inserted text is a newline plus the paren's column plus four spaces. For example, "(foo"
	// with the caret at its end gives paren 0 and i -1, hence five chars: "\n" and four spaces.
	endleft = paren - i + 4;

	cbuf = new char[endleft];
	cbuf[0] = '\n';

	for (c = 1; c < endleft; c++) {
	    cbuf[c] = ' ';
	}

	insertText(new String(cbuf), getSelectionStart());

	return 1;
    }

    public int getParen() {
	int nesting;
	int i;
	char ch;
	String left;

	left = getText();

	// Starting at -1 makes the scan stop at the first '(' not closed after it. In "(a (b) c" with
	// the caret at the end, ')' takes nesting to -2, the '(' of "(b" brings it back to -1, and the
	// '(' at 0 brings it to 0, so the method returns 0.
	nesting = -1;
	for (i = getSelectionStart() - 1; 
	     nesting != 0 && i >= 0; 
	     i--) {
	    ch = left.charAt(i);
	    if (ch == ')') nesting--;
	    if (ch == '(') nesting++;
	}

	if (nesting == 0) {
	    return i + 1;
	}

	return -1;
    }

    /***************************************************************
     * Construct an empty text area.
     **************************************************************/
    ParenTextArea(int rows, int cols, Dylan_2 p) {
	super(rows, cols);
	mOwner = p;
	setFont(new Font("Courier", Font.PLAIN, 12));
    }

    ParenTextArea(String text, Dylan_2 p) {
	super(text);
	mOwner = p;
	setFont(new Font("Courier", Font.PLAIN, 12));
    }

    ParenTextArea(Dylan_2 p) {
	mOwner = p;
   	setFont(new Font("Courier", Font.PLAIN, 12));
    }

    /***************************************************************
     * Modifier: set the text area to evaluate all selections.
     **************************************************************/
    public void evalAll() {
	mEvalSelection = false;
    } 

    /***************************************************************
     *  Event Handling.
     **************************************************************/
    public boolean keyDown(Event evt, int key) {
	System.out.println(key);
	// Key 5 is Ctrl-E.
	if (key == 5) {
	    // evaluate selection / text area
	    mOwner.Evaluate(mEvalSelection ? 
			    getSelectedText() :
			    getText());
	    return true;
	} else if (key == 41) { /* right paren */
	    int e, s, paren;
	    s = getSelectionStart();
	    e = getSelectionEnd();

	    // The check runs before the ')' is inserted, so getParen finds the '(' that this ')' will
	    // close, and super.keyDown below still inserts the ')'.
	    if ((paren = getParen()) >= 0) {
		select(paren, paren + 1);
		paintAll(getGraphics());
		try {
		    // The highlight is held for about a third of a second before the user's selection is
		    // restored; with no match the whole text is flashed instead.
		    Thread.currentThread().sleep(333);
		} catch (java.lang.InterruptedException ee) {
		}
	    } else {
		selectAll();
	    }
	    select(s, e);
	} else if (key == Event.ENTER && newlineAndIndent() > 0) {
	    return true;
	}
	return super.keyDown(evt, key);
    }

}
