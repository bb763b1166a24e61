/*
 * Implements the interpreter's built-in operations as static methods that share one signature.
 * Each takes the evaluated argument array, the remaining code list, the current frame and the
 * stack, and returns a DylanObject. Select maps an integer selector to one of these methods. Some
 * failures throw DylanException, while others return a DylanSimpleError as an ordinary value. The
 * drawing primitives share the pen position in mCurrentX and mCurrentY and draw on
 * Interpreter.mGraphics. Read blocks until Interpreter.mUserReadPending is cleared elsewhere, then
 * parses Interpreter.mUserRead.
 */
package Dylan;

import java.awt.Graphics;
import java.net.URL;
import java.util.Vector;

class Primitives
{
	/**
	 * Selector IDs run consecutively from 0 to 49, and each one appears once as a case label in
	 * Select. A new primitive needs a new constant and a matching case, or Select throws for that
	 * ID.
	 */
	static final int kApply = 0;
	static final int kAsCI = 1;
	static final int kAsFI = 2;
	static final int kAsIC = 3;
	static final int kAsSK = 4;
	static final int kAsSL = 5;
	static final int kAsSS = 6;
	static final int kAsVL = 7;
	static final int kBinaryAppendSS = 8;
	static final int kBinaryAppendVV = 9;
	static final int kBinaryEqualOO = 10;
	static final int kBinaryGreaterThanOO = 11;
	static final int kBinaryPlusNN = 12;
	static final int kBinaryTimesNN = 13;
	static final int kBinaryDivideNN = 14;
	static final int kBinaryMinusNN = 15;
	static final int kCos = 16;
	static final int kError = 17;
	static final int kGetSlot = 18;
	static final int kHead = 19;
	static final int kIdQ = 20;
	static final int kIndexS = 21;
	static final int kIndexV = 22;
	static final int kIndexSetterV = 23;
	static final int kInstantiate = 24;
	static final int kLengthS = 25;
	static final int kLengthV = 26;
	static final int kLine = 27;
	static final int kLoad = 28;
	static final int kLoadText = 29;
	static final int kMoveTo = 30;
	static final int kObjectClass = 31;
	static final int kOval = 32;
	static final int kPair = 33;
	static final int kPower = 34;
	static final int kPrinc = 35;
	static final int kRandom = 36;
	static final int kRead = 37;
	static final int kRectangle = 38;
	static final int kSetColor = 39;
	static final int kSetSlot = 40;
	static final int kShowGraphics = 41;
	static final int kSin = 42;
	static final int kSingleton = 43;
	static final int kSuperClassP = 44;
	static final int kTail = 45;
	static final int kTime = 46;
	static final int kTruncate = 47;
	static final int kUnaryMinusN = 48;
	static final int kUnaryDivideN = 49;
	
	/**
	 * Pen position shared by MoveTo, which sets it absolutely, and Line, which draws from it and
	 * advances it. As static ints both start at 0.
	 */
	static int mCurrentX;
	static int mCurrentY;


	/**
	 * Every case returns directly, so control only leaves the switch for an ID outside 0..49. For
	 * example, selector 27 runs Line with the same four arguments.
	 */
	static DylanObject Select(	int	selector,
								DylanObject 	args[],
								DylanList		code,
								DylanFrame		env ,
								DylanStack		stk ) throws DylanException
	{
		switch (selector)
        {
			case kApply					: return Apply(args,code,env,stk);
			case kAsCI					: return AsCI(args,code,env,stk);
			case kAsFI					: return AsFI(args,code,env,stk);
			case kAsIC					: return AsIC(args,code,env,stk);
			case kAsSK					: return AsSK(args,code,env,stk);
			case kAsSL					: return AsSL(args,code,env,stk);
			case kAsSS					: return AsSS(args,code,env,stk);
			case kAsVL					: return AsVL(args,code,env,stk);
			case kBinaryAppendSS		: return BinaryAppendSS(args,code,env,stk);
			case kBinaryAppendVV		: return BinaryAppendVV(args,code,env,stk);
			case kBinaryEqualOO			: return BinaryEqualOO(args,code,env,stk);
			case kBinaryGreaterThanOO	: return BinaryGreaterThanOO(args,code,env,stk);
			case kBinaryPlusNN			: return BinaryPlusNN(args,code,env,stk);
			case kBinaryTimesNN			: return BinaryTimesNN(args,code,env,stk);
			case kBinaryDivideNN		: return BinaryDivideNN(args,code,env,stk);
			case kBinaryMinusNN			: return BinaryMinusNN(args,code,env,stk);
			case kCos					: return Cos(args,code,env,stk);
			case kError					: return Error(args,code,env,stk);
			case kGetSlot				: return GetSlot(args,code,env,stk);
			case kHead					: return Head(args,code,env,stk);
			case kIdQ					: return IdQ(args,code,env,stk);
			case kIndexS				: return IndexS(args,code,env,stk);
			case kIndexV				: return IndexV(args,code,env,stk);
			case kIndexSetterV			: return IndexSetterV(args,code,env,stk);
			case kInstantiate			: return Instantiate(args,code,env,stk);
			case kLengthS				: return LengthS(args,code,env,stk);
			case kLengthV				: return LengthV(args,code,env,stk);
			case kLine					: return Line(args,code,env,stk);
			case kLoad					: return Load(args,code,env,stk);
			case kLoadText				: return LoadText(args,code,env,stk);
			case kMoveTo				: return MoveTo(args,code,env,stk);
			case kObjectClass			: return ObjectClass(args,code,env,stk);
			case kOval					: return Oval(args,code,env,stk);
			case kPair					: return Pair(args,code,env,stk);
			case kPower					: return Power(args,code,env,stk);
			case kPrinc					: return Princ(args,code,env,stk);
			case kRandom				: return Random(args,code,env,stk);
			case kRead					: return Read(args,code,env,stk);
			case kRectangle				: return Rectangle(args,code,env,stk);
			case kSetColor				: return SetColor(args,code,env,stk);
			case kSetSlot				: return SetSlot(args,code,env,stk);
			case kShowGraphics			: return ShowGraphics(args,code,env,stk);
			case kSin					: return Sin(args,code,env,stk);
			case kSingleton				: return Singleton(args,code,env,stk);
			case kSuperClassP			: return SuperClassP(args,code,env,stk);
			case kTail					: return Tail(args,code,env,stk);
			case kTime					: return Time(args,code,env,stk);
			case kTruncate				: return Truncate(args,code,env,stk);
			case kUnaryMinusN			: return UnaryMinusN(args,code,env,stk);
			case kUnaryDivideN			: return UnaryDivideN(args,code,env,stk);
		}
				
		throw new DylanException(stk,"Bad selector ID in primitive apply.");
	}

	/**
	 * The read happens in two steps: raise the pending flag, then poll every 100 ms until other
	 * code clears it. Once it is cleared, the text left in Interpreter.mUserRead is parsed, and
	 * the parsed object becomes the result.
	 */
	static DylanObject Read(DylanObject		args	[] ,
							DylanList		code  	   ,
							DylanFrame		env   	   ,
							DylanStack		stk ) throws DylanException
	{
		Parser			p;
	
		// The flag must be set before the loop starts, or the loop would see false at once and
		// parse stale text.
		Interpreter.mUserReadPending = true;
		
		// Hold up this thread until the user reads some text
		while (Interpreter.mUserReadPending)
			try	{	Thread.currentThread().sleep(100);	}
			catch (InterruptedException ex){}
			
		// A new Parser is made for each read, so nothing carries over from earlier input.
		p = new Parser(Interpreter.mUserRead,stk);
		
		return p.Parse();
	}
		
	/**
	 * Never returns normally. args[0] must be a DylanString, and its text becomes the exception
	 * message.
	 */
	static DylanObject Error(DylanObject		args	[] ,
							 DylanList		code       ,
							 DylanFrame		env        ,
							 DylanStack		stk) throws DylanException
	{
		throw new DylanException(stk,((DylanString)args[0]).mValue.toString());
	}	

	/**
	 * args[0] is the method and args[1] the list of values to pass. The first mRequired.length
	 * elements are copied into an array, and whatever list is left is handed on as the code
	 * argument. For example, with two required parameters and the list (1 2 3), nowargs is [1, 2]
	 * and nowcode is (3).
	 */
	static DylanObject Apply(DylanObject		args	[] ,
							 DylanList		code	   ,
							 DylanFrame		env	       ,
							 DylanStack		stk) throws DylanException
	{
		DylanMethod		m;
        DylanObject		nowargs[];
        DylanList		nowcode;
        
        m = (DylanMethod)args[0];
        nowcode = (DylanList)args[1];
        
       	// The array is sized by the required count only. Surplus list elements stay in nowcode
       	// rather than being dropped.
       	nowargs = new DylanObject[m.mRequired.length];
       		
       	for (int i=0;i<m.mRequired.length;i++)
       	{
	      	// Hitting the empty list before every required slot is filled means too few values
	      	// were given.
	      	if (nowcode instanceof DylanEmptyList)
	      		throw new DylanException(stk,"Apply : Too few arguments."); 

      		nowargs[i] = ((DylanPair)nowcode).mHead;
       		nowcode = (DylanList)((DylanPair)nowcode).mTail; 
       	}
       	
       	return m.ApplyEvaluated(nowargs,nowcode,env,stk);
	}

	/**
	 * Conversions take their value from args[1]; args[0] is not read here. The char cast keeps the
	 * low 16 bits, so 65 gives 'A' and so does 65601 (65536 + 65).
	 */
	static DylanObject AsCI(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		return new DylanCharacter((char)((DylanInteger)args[1]).mValue);
	}	

	/**
	 * A long cast to float can lose precision above 2^24: 16777217 becomes 16777216.
	 */
	static DylanObject AsFI(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		return new DylanFloat((float)((DylanInteger)args[1]).mValue);
	}	

	/**
	 * The char widens to its numeric code, so 'A' gives 65.
	 */
	static DylanObject AsIC(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		return new DylanInteger(((DylanCharacter)args[1]).mValue);
	}	

	/**
	 * The keyword's mValue becomes the new symbol's name.
	 */
	static DylanObject AsSK(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		return new DylanSymbol(((DylanKeyword)args[1]).mValue);
	}

	/**
	 * Converts a list of characters to a string. A non-character element yields a DylanSimpleError
	 * as the return value; nothing is thrown.
	 */
	static DylanObject AsSL(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		       
		// The empty list converts to the empty string.
		if ( args[1] instanceof DylanEmptyList )
			return new DylanString("");
		else
		{
			StringBuffer	newstring;
			DylanObject		nowcode;
			
			newstring = new StringBuffer();
			// The head is handled first, before the loop, so the loop only walks the tail.
			nowcode = ((DylanPair)args[1]).mTail;
			if ( ! (((DylanPair)args[1]).mHead instanceof DylanCharacter) ) 
				return new DylanSimpleError(stk,"As : List should consist of only characters." +
											" Offending element " + 
				                            ((DylanPair)args[1]).mHead.toString() + " .");
			// StringBuffer.append(Object) adds the character object's toString text.
			newstring.append(((DylanPair)args[1]).mHead);
			while (DylanClass.DylanPairClass.Instance(nowcode))
			{
				if ( ! (((DylanPair)nowcode).mHead instanceof DylanCharacter) ) 
					return new DylanSimpleError(stk,"As : List should consist of only characters." +
												" Offending element " + 
					                            ((DylanPair)nowcode).mHead.toString() + " .");
				newstring.append(((DylanPair)nowcode).mHead);
				nowcode = ((DylanPair)nowcode).mTail;
			}
			// A dotted list whose final tail is a single character is accepted and that character
			// appended, so (#\a . #\b) gives "ab". Any other non-list tail is an error.
			if (DylanClass.DylanEmptyListClass.Instance(nowcode))
				return new DylanString(newstring);
			else if (DylanClass.DylanCharacterClass.Instance(nowcode)) 
				return new DylanString(newstring.append(nowcode));
			else 
				return new DylanSimpleError(stk,"As : List should consist of only characters." +
				                                " Offending ending element.");
		}
	}	

	static DylanObject AsSS(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		// The string's current text is copied into the symbol's name.
		return new DylanSymbol(((DylanString)args[1]).mValue.toString());
	}

	/**
	 * Copies list heads into a new Vector in order, so (1 2 3) gives a three-element vector and
	 * the empty list gives an empty one.
	 */
	static DylanObject AsVL(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
    	Vector			v;
		DylanList		l;
		
		v = new java.util.Vector();
		l = (DylanList)args[1];
		
        while (l instanceof DylanPair)
        {
            v.addElement(((DylanPair)l).mHead);
            l = (DylanList)((DylanPair)l).mTail;
        }
        
        // If we reach here , l is an empty DylanList
        
		return new DylanVector(v);
	}

	/**
	 * A fresh buffer is built from copies of both texts, so neither operand's StringBuffer is
	 * changed.
	 */
	static DylanObject BinaryAppendSS(DylanObject		args	[] ,
									  DylanList		code       ,
									  DylanFrame		env        ,
									  DylanStack		stk)
	{
		StringBuffer str1,str2;
				
		str1 = ((DylanString)args[0]).mValue;
		str2 = ((DylanString)args[1]).mValue;
		
		return new DylanString((new StringBuffer(str1.toString())).append(str2.toString()).toString());
	}	

	/**
	 * Builds a new Vector with v1's elements followed by v2's. Neither operand is modified, but
	 * the elements themselves are the same object references.
	 */
	static DylanObject BinaryAppendVV(DylanObject		args	[] ,
									  DylanList		code       ,
									  DylanFrame		env        ,
									  DylanStack		stk)
	{
		Vector vn,v1,v2;
		int i,cnt1,cnt2;
		
		v1  = ((DylanVector)args[0]).mValues;
		v2  = ((DylanVector)args[1]).mValues;
		
		cnt2 = v2.size();
		cnt1 = v1.size();
		
		vn = new Vector();
		for (i=0;i<cnt1;i++)
			vn.addElement(v1.elementAt(i));
		for (i=0;i<cnt2;i++)
			vn.addElement(v2.elementAt(i));
			
		return new DylanVector(vn);		
	}	

	static DylanObject BinaryEqualOO(DylanObject		args	[] ,
									 DylanList		code       ,
									 DylanFrame		env        ,
									 DylanStack		stk)
	{
		// Uses the equals method of args[0]'s class, so equality follows each Dylan type's own
		// override. IdQ tests reference identity instead.
		return new DylanBoolean(args[0].equals(args[1]));
	}

	static DylanObject BinaryGreaterThanOO(DylanObject		args	[] ,
									 		DylanList		code       ,
									 		DylanFrame		env        ,
									 		DylanStack		stk)
	{
		// Ordering is delegated to the greaterthan method of args[0]'s class.
		return new DylanBoolean(args[0].greaterthan(args[1]));
	}	

	/**
	 * When both arguments are integers the result is a long sum, and Java wraps on overflow, so
	 * Long.MAX_VALUE + 1 gives Long.MIN_VALUE. Otherwise both sides are widened to double and a
	 * float is returned: 2 + 1.5 gives 3.5.
	 */
	static DylanObject BinaryPlusNN(DylanObject		args	[] ,
									DylanList		code		,
									DylanFrame		env			,
									DylanStack		stk)
	{
		DylanInteger	a,b;

		if (args[0] instanceof DylanInteger && args[1] instanceof DylanInteger)
		{
			a = (DylanInteger)args[0];
			b = (DylanInteger)args[1];
		
			return new DylanInteger(a.mValue + b.mValue);
		}
		else
		{
			// Both values start at 0, so an argument that is neither integer nor float counts as
			// 0.
			double av = 0 , bv = 0;
			
			if (args[0] instanceof DylanInteger)
				av = ((DylanInteger)args[0]).mValue;
			if (args[0] instanceof DylanFloat)
				av = ((DylanFloat)args[0]).mValue;
			if (args[1] instanceof DylanInteger)
				bv = ((DylanInteger)args[1]).mValue;
			if (args[1] instanceof DylanFloat)
				bv = ((DylanFloat)args[1]).mValue;

			return new DylanFloat(av + bv);
		}
	}

	/**
	 * Same integer-or-float split as BinaryPlusNN: two integers give a long product, and any float
	 * makes a float result, so 3 * 0.5 gives 1.5.
	 */
	static DylanObject BinaryTimesNN(DylanObject		args	[] ,
									DylanList		code		,
									DylanFrame		env			,
									DylanStack		stk)
	{
		DylanInteger	a,b;

		if (args[0] instanceof DylanInteger && args[1] instanceof DylanInteger)
		{
			a = (DylanInteger)args[0];
			b = (DylanInteger)args[1];
		
			return new DylanInteger(a.mValue * b.mValue);
		}
		else
		{
			double av = 0 , bv = 0;
			
			if (args[0] instanceof DylanInteger)
				av = ((DylanInteger)args[0]).mValue;
			if (args[0] instanceof DylanFloat)
				av = ((DylanFloat)args[0]).mValue;
			if (args[1] instanceof DylanInteger)
				bv = ((DylanInteger)args[1]).mValue;
			if (args[1] instanceof DylanFloat)
				bv = ((DylanFloat)args[1]).mValue;

			return new DylanFloat(av * bv);
		}
	}

	/**
	 * Two integers use Java long division, which truncates toward zero: 7 / 2 gives 3, and -7 / 2
	 * gives -3. A float on either side gives a float quotient, so 7 / 2.0 gives 3.5.
	 */
	static DylanObject BinaryDivideNN(	DylanObject		args	[] ,
										DylanList		code       ,
										DylanFrame		env        ,
										DylanStack		stk) throws DylanException
	{
		DylanInteger	a,b;
		
		if (args[0] instanceof DylanInteger && args[1] instanceof DylanInteger)
		{
			a = (DylanInteger)args[0];
			b = (DylanInteger)args[1];
			// Checked first, because long division by zero would throw ArithmeticException instead
			// of a DylanException.
			if (b.mValue == 0)
				throw new DylanException(stk,"Binary/ : Attempt to divide by zero.");
			return new DylanInteger(a.mValue / b.mValue);
		}
		else
		{
			double av = 0 , bv = 0;
			
			if (args[0] instanceof DylanInteger)
				av = ((DylanInteger)args[0]).mValue;
			if (args[0] instanceof DylanFloat)
				av = ((DylanFloat)args[0]).mValue;
			if (args[1] instanceof DylanInteger)
				bv = ((DylanInteger)args[1]).mValue;
			if (args[1] instanceof DylanFloat)
				bv = ((DylanFloat)args[1]).mValue;

			// Without this check a double division by 0.0 would quietly give infinity or NaN. Here
			// it raises the same error as the integer branch.
			if (bv == 0)
				throw new DylanException(stk,"Binary/ : Attempt to divide by zero.");
			return new DylanFloat(av / bv);
		}
	}

	/**
	 * Same split as the other binary arithmetic: two integers give a long difference, and
	 * otherwise the doubles are subtracted to give a float.
	 */
	static DylanObject BinaryMinusNN(DylanObject		args	[] ,
									DylanList		code		,
									DylanFrame		env			,
									DylanStack		stk)
	{
		DylanInteger	a,b;
		
		if (args[0] instanceof DylanInteger && args[1] instanceof DylanInteger)
		{
			a = (DylanInteger)args[0];
			b = (DylanInteger)args[1];
		
			return new DylanInteger(a.mValue - b.mValue);
		}
		else
		{
			double av = 0 , bv = 0;
			
			if (args[0] instanceof DylanInteger)
				av = ((DylanInteger)args[0]).mValue;
			if (args[0] instanceof DylanFloat)
				av = ((DylanFloat)args[0]).mValue;
			if (args[1] instanceof DylanInteger)
				bv = ((DylanInteger)args[1]).mValue;
			if (args[1] instanceof DylanFloat)
				bv = ((DylanFloat)args[1]).mValue;

			return new DylanFloat(av - bv);
		}
	}

	/**
	 * The reciprocal is always a float, even for an integer argument, so 4 gives 0.25. A zero of
	 * either type throws. A non-number returns integer 0.
	 */
	static DylanObject UnaryDivideN( DylanObject		args	[] ,
									 DylanList		code       ,
									 DylanFrame		env        ,
									 DylanStack		stk)  throws DylanException
	{
		if (args[0] instanceof DylanInteger)
		{
			if (((DylanInteger)args[0]).mValue == 0)
				throw new DylanException(stk,"Unary/ : Attempt to divide by zero.");
			else
				return new DylanFloat(1.0/((DylanInteger)args[0]).mValue);
		}				
		else if (args[0] instanceof DylanFloat)
		{
			if (((DylanFloat)args[0]).mValue == 0)
				throw new DylanException(stk,"Unary/ : Attempt to divide by zero.");
			else
				return new DylanFloat(1.0/((DylanFloat)args[0]).mValue);
		}				
		else
			return new DylanInteger(0L);
	}


	/**
	 * args[0] is the slot's keyword and args[1] the instance. The lookup itself is done by
	 * DylanUserInstance.GetSlot.
	 */
	static DylanObject GetSlot(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk) throws DylanException
	{
		if (args[1] instanceof DylanUserInstance)
			return ((DylanUserInstance)args[1]).GetSlot(((DylanKeyword)args[0]).mValue,env,stk);
		else
			throw new DylanException(stk,"Get-Slot : Second argument must be a user instance.");
	}
		
	/**
	 * Precondition: args[0] is a DylanPair. Tail below has the same requirement.
	 */
	static DylanObject Head(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		return ((DylanPair)args[0]).mHead;
	}

	static DylanObject Tail(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		// The tail is returned as stored, so after Pair with a non-list second argument it need
		// not be a list.
		return ((DylanPair)args[0]).mTail;
	}
	
	static DylanObject IdQ(	DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		// Reference identity: two separate objects with equal contents give false here, although
		// BinaryEqualOO may give true.
		return new DylanBoolean(args[0]==args[1]);
	}

	static DylanObject Time(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk) throws DylanException
	{
		// Whole seconds since the Unix epoch. Integer division drops the milliseconds.
		return new DylanInteger(System.currentTimeMillis() / 1000);
	}

	static DylanObject Truncate(DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		// The long cast drops the fraction toward zero: 2.7 gives 2, -2.7 gives -2, and NaN gives
		// 0.
		return new DylanInteger((long)((DylanFloat)args[0]).mValue);
	}

	static DylanObject UnaryMinusN( DylanObject		args	[] ,
									DylanList		code       ,
									DylanFrame		env        ,
									DylanStack		stk)
	{
		// Negates integers and floats, and returns integer 0 for anything else. Negating
		// Long.MIN_VALUE wraps back to Long.MIN_VALUE.
		if (args[0] instanceof DylanInteger)
			return new DylanInteger(-((DylanInteger)args[0]).mValue);
		else if (args[0] instanceof DylanFloat)
			return new DylanFloat(-((DylanFloat)args[0]).mValue);
		else
			return new DylanInteger(0L);
	}

	static DylanObject SuperClassP(	DylanObject		args	[] ,
									DylanList		code       ,
									DylanFrame		env        ,
									DylanStack		stk)
	{
		// Which class is tested against which is decided by DylanClass.Superclass, called on
		// args[0] with args[1].
		return new DylanBoolean(((DylanClass)args[0]).Superclass((DylanClass)args[1]));
	}
	
	static DylanObject Singleton(	DylanObject		args	[] ,
									DylanList		code       ,
									DylanFrame		env        ,
									DylanStack		stk)
	{
		// Wraps the object in a new DylanSingleton.
		return new DylanSingleton(args[0]);
	}
	
	static DylanObject ShowGraphics(	DylanObject		args	[] ,
										DylanList		code       ,
										DylanFrame		env        ,
										DylanStack		stk)
	{
		// args[0] is the width and args[1] the height; both are narrowed from long to int.
		Interpreter.mGraphics.resize((int)((DylanInteger)args[0]).mValue,(int)((DylanInteger)args[1]).mValue);
		Interpreter.mGraphics.show();
		// Returns false, where the other drawing primitives return true.
		return DylanBoolean.DylanFalse;
	}
	
	static DylanObject SetSlot(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk) throws DylanException
	{
		// args[0] is the slot keyword, args[1] the instance and args[2] the new value. The result
		// is whatever DylanUserInstance.SetSlot returns.
		if (args[1] instanceof DylanUserInstance)
			return ((DylanUserInstance)args[1]).SetSlot(((DylanKeyword)args[0]).mValue,args[2],env,stk);
		else
			throw new DylanException(stk,"Set-Slot : Second argument must be an instance of a user-defined class.");
	}

	/**
	 * The argument order differs from IndexV: the index is args[0], the vector args[1] and the
	 * value args[2]. The vector is changed in place, so every holder of this DylanVector sees the
	 * new element.
	 */
	static DylanObject IndexSetterV( DylanObject		args	[] ,
									 DylanList		code       ,
									 DylanFrame		env        ,
									 DylanStack		stk) throws DylanException
	{
		long 			index;
		Vector			v;
		DylanObject		newval;
		
		index 	= ((DylanInteger)args[0]).mValue;
		v		= ((DylanVector)args[1]).mValues;
		newval	= args[2];
		
       	// Bounds are checked on the long before it is narrowed to int. Unlike IndexV, a bad index
       	// here throws rather than returning an error value.
       	if ((index<0) || (index >= v.size()))
       		throw new DylanException(stk,"Index-Setter : Attempt to set! beyond bounds.");
       		
       	v.setElementAt(newval,(int)index);
		return newval;
	}	

	/**
	 * args[0] is the string and args[1] the index. For "abc", index 1 gives 'b', and index 3
	 * returns a DylanSimpleError value.
	 */
	static DylanObject IndexS(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		int 			index;
		StringBuffer	s;
		
		index 	= (int)((DylanInteger)args[1]).mValue;
		s		= ((DylanString)args[0]).mValue;

       	if ((index < 0) || (index >= s.length()))
       		return new DylanSimpleError(stk,"Index : Index " + index + " out of bounds for " + 
       			'"' + s + '"' + ".");
		return new DylanCharacter(s.charAt(index));
	}

	/**
	 * args[0] is the vector and args[1] the index. An out-of-range index yields a DylanSimpleError
	 * as the result rather than an exception.
	 */
	static DylanObject IndexV(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		int 			index;
		Vector			v;
		
		index 	= (int)((DylanInteger)args[1]).mValue;
		v		= ((DylanVector)args[0]).mValues;

       	if ((index < 0) || (index >= v.size()))
       		return new DylanSimpleError(stk,"Index : Index " + index +
       		                                " out of bounds for vector.");
		return (DylanObject)v.elementAt(index);
	}

	static DylanObject Instantiate(	DylanObject		args	[] ,
									DylanList		code       ,
									DylanFrame		env        ,
									DylanStack		stk) throws DylanException
	{
		// Only user-defined classes can be instantiated. The new instance's constructor receives
		// the current frame and stack.
		if (args[0] instanceof DylanUserClass)
			return new DylanUserInstance((DylanUserClass)args[0],env,stk);
		else
			throw new DylanException(stk,"Instantiate : Cannot use built-in types.");
	}  

	static DylanObject LengthS(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		// Character count of the string's buffer.
		return new DylanInteger(((DylanString)args[0]).mValue.length());
	}
	
	static DylanObject LengthV(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		return new DylanInteger(((DylanVector)args[0]).mValues.size());
	}
	
	/**
	 * Draws relative to the pen and then moves the pen to the end point. For example, from (10,
	 * 20) with arguments 5 and -5, the line runs to (15, 15) and the pen ends there.
	 */
	static DylanObject Line(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		Graphics g;
		
		g = Interpreter.mGraphics.getGraphics();
		
		int newx = mCurrentX + (int)((DylanInteger)args[0]).mValue;
		int newy = mCurrentY + (int)((DylanInteger)args[1]).mValue;
		
		g.drawLine(mCurrentX,mCurrentY,newx,newy);
		// Each call gets its own Graphics from the console and releases it at once, so no Graphics
		// is held between primitives.
		g.dispose();
		
		mCurrentX=newx;
		mCurrentY=newy;
		return DylanBoolean.DylanTrue;
	}

	/**
	 * Opens args[0] as a URL and evaluates its contents with Interpreter.Evaluate. The inner
	 * finally closes the stream even when evaluation throws.
	 */
	static DylanObject Load(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk) throws DylanException
	{
		String		filename;
		
		filename = ((DylanString)args[0]).mValue.toString();
		try{java.io.InputStream stream = new URL(filename).openStream();
			try{Interpreter.Evaluate(stream);} finally{stream.close();}}
		catch (java.net.MalformedURLException ex)
		{throw new DylanException(stk,"Load : Badly formed URL.  URL must point to server this applet came from.");} 
		catch (java.io.IOException ex)
		{throw new DylanException(stk,"Load : There was a problem reading the file.  Make sure the URL is correct.");} 
		catch (java.lang.SecurityException ex)
		{throw new DylanException(stk,"Load : URL must point to the server from which you downloaded the applet.");} 
		return DylanBoolean.DylanTrue;
	}

	/**
	 * Reads the URL's text line by line into a list of strings. Each line is prepended, so the
	 * list comes out reversed: lines "a", "b", "c" give ("c" "b" "a"). An empty file gives the
	 * empty list.
	 */
	static DylanObject LoadText(DylanObject 	args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk) throws DylanException
	{
		String				filename;
		// Starts as null so the finally block can tell whether openStream succeeded before trying
		// to close it.
		java.io.InputStream			stream = null;
		java.io.DataInputStream		pin;
		String				str;
		DylanList			rv;
		
		filename = ((DylanString)args[0]).mValue.toString();
		try
		{
			stream = (new java.net.URL(filename)).openStream();					
			pin	= new java.io.DataInputStream(stream);				
			rv  = new DylanEmptyList();
			str = null;
			while((str = pin.readLine()) != null)
				rv = new DylanPair(new DylanString(str),rv);
			return rv;
		}		
		catch (java.net.MalformedURLException ex)
		{throw new DylanException(stk,"Load-Text : Badly formed URL.  URL must point to server this applet came from.");} 
		catch (java.io.IOException ex)
		{throw new DylanException(stk,"Load-Text : There was a problem reading the file.  Make sure the URL is correct.");} 
		finally
		{try{if (stream != null) stream.close();} catch (java.io.IOException ex) {}}
	}

	static DylanObject ObjectClass(	DylanObject		args	[] ,
									DylanList		code       ,
									DylanFrame		env        ,
									DylanStack		stk)
	{
		// Returns the class stored in the object's mClass field.
		return args[0].mClass;
	}

	static DylanObject Oval(DylanObject		args	[] ,
							DylanList		code       ,
							DylanFrame		env        ,
							DylanStack		stk)
	{
		Graphics g;
		g = Interpreter.mGraphics.getGraphics();
		// Arguments are the absolute bounding box x, y, width, height. The pen position is neither
		// used nor moved.
		g.drawOval(	(int)((DylanInteger)args[0]).mValue,(int)((DylanInteger)args[1]).mValue,
					(int)((DylanInteger)args[2]).mValue,(int)((DylanInteger)args[3]).mValue);
		g.dispose();
		return DylanBoolean.DylanTrue;
	}

	static DylanObject Rectangle(DylanObject		args	[] ,
								 DylanList		code       ,
								 DylanFrame		env        ,
								 DylanStack		stk)
	{
		Graphics g;
		g = Interpreter.mGraphics.getGraphics();
		// Same absolute x, y, width, height as Oval; the pen is left unchanged.
		g.drawRect(	(int)((DylanInteger)args[0]).mValue,(int)((DylanInteger)args[1]).mValue,
					(int)((DylanInteger)args[2]).mValue,(int)((DylanInteger)args[3]).mValue);
		g.dispose();
		return DylanBoolean.DylanTrue;
	}

	static DylanObject SetColor(DylanObject		args	[] ,
								 DylanList		code       ,
								 DylanFrame		env        ,
								 DylanStack		stk)
	{
		// The console's foreground is the colour of every Graphics that the drawing primitives
		// get from it later. Each component must be in 0..255, or the Color constructor throws
		// IllegalArgumentException.
		Interpreter.mGraphics.setForeground(new java.awt.Color(	(int)((DylanInteger)args[0]).mValue,
								(int)((DylanInteger)args[1]).mValue,
								(int)((DylanInteger)args[2]).mValue));
		return DylanBoolean.DylanTrue;
	}

	static DylanObject MoveTo(DylanObject		args	[] ,
							  DylanList		code       ,
							  DylanFrame		env        ,
							  DylanStack		stk)
	{
		Graphics g;
		g = Interpreter.mGraphics.getGraphics();
		// Sets the pen absolutely and draws nothing. The next Line starts from here.
		mCurrentX = (int)((DylanInteger)args[0]).mValue;
		mCurrentY = (int)((DylanInteger)args[1]).mValue;
		// Before show-graphics the console has no Graphics to give back.
		if (g != null) g.dispose();
		return DylanBoolean.DylanTrue;
	}

	static DylanObject Pair(	DylanObject		args	[] ,
								DylanList		code       ,
								DylanFrame		env        ,
								DylanStack		stk)
	{
		// The second argument is not checked to be a list, so dotted pairs can be built. AsSL
		// accepts a character in that final position.
		return new DylanPair(args[0],args[1]);
	}

	static DylanObject Power(DylanObject		args	[] ,
							 DylanList		code       ,
							 DylanFrame		env        ,
							 DylanStack		stk)
	{
		// Two integers use repeated multiplication, b times. An exponent of zero or below skips
		// the loop and gives 1, so 2 to the -1 gives 1, while 2 to the 10 gives 1024. The long
		// product wraps on overflow.
		if (args[0] instanceof DylanInteger && args[1] instanceof DylanInteger)
		{
			DylanInteger	a , b;
			long			res;
			long			i;
			
			a = (DylanInteger)args[0];
			b = (DylanInteger)args[1];
		
			for (res=1,i=0;i<b.mValue;i++)
				res = res * a.mValue;
			return new DylanInteger(res);
		}
		else
		{
			// Any float operand switches to Math.pow on doubles, so 2.0 to the 0.5 gives about
			// 1.414.
			double av = 0 , bv = 0;
			
			if (args[0] instanceof DylanInteger)
				av = ((DylanInteger)args[0]).mValue;
			if (args[0] instanceof DylanFloat)
				av = ((DylanFloat)args[0]).mValue;
			if (args[1] instanceof DylanInteger)
				bv = ((DylanInteger)args[1]).mValue;
			if (args[1] instanceof DylanFloat)
				bv = ((DylanFloat)args[1]).mValue;

			return new DylanFloat(Math.pow(av,bv));
		}

	}

	static DylanObject Princ( DylanObject		args	[] ,
						 	  DylanList		code       ,
						 	  DylanFrame		env        ,
						 	  DylanStack		stk)
	{
		String mystr;
		DylanObject thing;
		
		thing = args[0];
		
		// Strings are printed as their raw text; every other object is printed through its
		// toString. No newline is added, and the output area is repainted after each append.
		if (thing instanceof DylanString)
		{
			mystr = ((DylanString)thing).mValue.toString();
			Interpreter.mOut.appendText(mystr);
			Interpreter.mOut.repaint();
		}
		else
		{
			mystr = thing.toString();
			Interpreter.mOut.appendText(mystr);
			Interpreter.mOut.repaint();
		}

		return DylanBoolean.DylanTrue;
	}

	static DylanObject Random(DylanObject		args	[] ,
							  DylanList			code       ,
							  DylanFrame		env        ,
							  DylanStack		stk)
	{
		// Math.random is in [0, 1), so for a positive n the truncated product falls in 0..n-1. For
		// example, n = 6 gives 0 through 5.
		return new DylanInteger((int)(Math.random() * ((DylanInteger)args[0]).mValue));
	}

	static DylanObject Sin(DylanObject		args	[] ,
						   DylanList		code       ,
						   DylanFrame		env        ,
						   DylanStack		stk)
	{
		// The argument is a DylanFloat in radians: the parameter is declared <float>, so an
		// integer gets a type error before this runs. Cos follows the same rule.
		return new DylanFloat(Math.sin(((DylanFloat)args[0]).mValue));
	}

	static DylanObject Cos(DylanObject		args	[] ,
						   DylanList		code       ,
						   DylanFrame		env        ,
						   DylanStack		stk)
	{
		// Angle in radians, so 0.0 gives 1.0.
		return new DylanFloat(Math.cos(((DylanFloat)args[0]).mValue));
	}
	
	

}
