package Dylan;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
 * Reads Dylan data in prefix syntax from a stream, one datum for each call of Parse. The data come
 * back unevaluated: lists, numbers, strings, characters, booleans, keywords and symbols.
 */
class Parser {
    Parser (InputStream s, DylanStack stack) {
        mInput = s;
        mStack = stack;
    }

    Parser (String s, DylanStack stack) {
        this(new StringBufferInputStream(s), stack);
    }

    /**
     * Reads the next datum. mDone becomes true once nothing but white space and comments is left;
     * with no datum at all the empty list is returned.
     */
    DylanObject Parse () throws DylanException {
        DylanObject result = new DylanEmptyList();
        SkipBlanks();
        if (Peek() != -1) result = ReadDatum();
        SkipBlanks();
        mDone = (Peek() == -1);
        return result;
    }

    DylanObject ReadDatum () throws DylanException {
        SkipBlanks();
        int c = Next();
        switch (c) {
        case -1:
            throw new DylanException(mStack, "Parse : Unexpected end of input.");
        case '(':
            return ReadList();
        case ')':
            throw new DylanException(mStack, "Parse : Close parenthesis without an open list.");
        case '\'':
            return new DylanPair(new DylanSymbol("quote"),
                                 new DylanPair(ReadDatum(), new DylanEmptyList()));
        case '"':
            return ReadString();
        }
        if (c == '#' && Peek() == '\\') {
            Next();
            c = Next();
            if (c == -1) throw new DylanException(mStack, "Parse : End of input inside a character.");
            return new DylanCharacter((char)c);
        }
        return ReadAtom(c);
    }

    DylanList ReadList () throws DylanException {
        Vector items = new Vector();
        SkipBlanks();
        while (Peek() != ')') {
            if (Peek() == -1) throw new DylanException(mStack, "Parse : End of input inside a list.");
            items.addElement(ReadDatum());
            SkipBlanks();
        }
        Next();
        DylanList list = new DylanEmptyList();
        for (int i = items.size() - 1; i >= 0; i--) {
            list = new DylanPair((DylanObject)items.elementAt(i), list);
        }
        return list;
    }

    /**
     * The opening quote is already read; a backslash takes the next character as it is.
     */
    DylanString ReadString () throws DylanException {
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = Next()) != '"') {
            if (c == '\\') c = Next();
            if (c == -1) throw new DylanException(mStack, "Parse : End of input inside a string.");
            text.append((char)c);
        }
        return new DylanString(text);
    }

    /**
     * A run of characters up to white space, a parenthesis, a quote or a comment: a number, #t,
     * #f, a keyword when it ends in a colon, else a symbol as typed.
     */
    DylanObject ReadAtom (int first) throws DylanException {
        StringBuffer b = new StringBuffer().append((char)first);
        while (Peek() != -1 && !Character.isWhitespace((char)Peek()) && kDelimiters.indexOf(Peek()) < 0) {
            b.append((char)Next());
        }
        String token = b.toString();
        if (token.equalsIgnoreCase("#t")) return DylanBoolean.DylanTrue;
        if (token.equalsIgnoreCase("#f")) return DylanBoolean.DylanFalse;
        if (token.length() > 1 && token.endsWith(":")) {
            return new DylanKeyword(token.substring(0, token.length() - 1));
        }
        if (token.matches("[+-]?([0-9]+\\.?[0-9]*|\\.[0-9]+)")) {
            if (token.indexOf('.') < 0) {
                try {
                    return new DylanInteger(Long.parseLong(token));
                } catch (NumberFormatException tooLong) {
                }
            }
            return new DylanFloat(Double.valueOf(token).doubleValue());
        }
        return new DylanSymbol(token);
    }

    /**
     * Skips white space and comments, which run from a semicolon to the end of the line.
     */
    void SkipBlanks () throws DylanException {
        while (true) {
            int c = Peek();
            if (c == ';') {
                while (c != '\n' && c != -1) c = Next();
            } else if (c != -1 && Character.isWhitespace((char)c)) {
                Next();
            } else return;
        }
    }

    int Peek () throws DylanException {
        if (mNext == kUnread) {
            try {
                mNext = mInput.read();
            } catch (IOException e) {
                throw new DylanException(mStack, "Parse : Bad I/O operation while reading.");
            }
        }
        return mNext;
    }

    int Next () throws DylanException {
        int c = Peek();
        if (c != -1) mNext = kUnread;
        return c;
    }

    static final int    kUnread = -2;
    static final String kDelimiters = "()'\";";

    InputStream mInput;
    DylanStack  mStack;
    int         mNext = kUnread;
    boolean     mDone = false;
}
