package Dylan;

/**********************
 * Collection of objects representing the Dylan special forms.  These are the
 * building blocks of the run-time code.
 **********************/

class
SpecialForms
{
  static final int kBind = 0;
  static final int kAddMethod = 1;
  static final int kAnd = 2;
  static final int kBegin = 3;
  static final int kBindMethods = 4;
  static final int kCond = 5;
  static final int kDefine = 6;
  static final int kDefineClass = 7;
  static final int kDefineGenericFunction = 8;
  static final int kIf = 9;
  static final int kMacro = 10;
  static final int kMethod = 11;
  static final int kOr = 12;
  static final int kQuote = 13;
  static final int kSetB = 14;
  static final int kWhen = 15;
  static final int kWhile = 16;
  
  /***********
   * Execute the special form corresponding to the selector id.
   ***********/
  
  static DylanObject
  Select(int aSelector, DylanList arguments, DylanFrame env, DylanStack ss,
	 boolean isTail)
    throws DylanException
  {
    // Each selector constant above must match exactly one case here. An unknown id throws instead
    // of returning a value.
    switch (aSelector) {
      case kBind:
        return Bind(arguments, env, ss, isTail);
      case kAddMethod:
	return AddMethod(arguments, env, ss, isTail);
      case kAnd:
	return And(arguments, env, ss, isTail);
      case kBegin:
	return Begin(arguments, env, ss, isTail);
      case kBindMethods:
	return BindMethods(arguments, env, ss, isTail);
      case kCond:
	return Cond(arguments, env, ss, isTail);
      case kDefine:
	return Define(arguments, env, ss, isTail);
      case kDefineClass:
	return DefineClass(arguments, env, ss, isTail);
      case kDefineGenericFunction:
	return DefineGenericFunction(arguments, env, ss, isTail);
      case kIf:
	return If(arguments, env, ss, isTail);
      case kMacro:
	return Macro(arguments, env, ss, isTail);
      case kMethod:
	return Method(arguments, env, ss, isTail);
      case kOr:
	return Or(arguments, env, ss, isTail);
      case kQuote:
	return Quote(arguments, env, ss, isTail);
      case kSetB:
	return SetB(arguments, env, ss, isTail);
      case kWhen:
	return When(arguments, env, ss, isTail);
      case kWhile:
	return While(arguments, env, ss, isTail);
      default:
	throw new DylanException(ss, ("Bad selector ID=" + aSelector 
				      + " in special form apply."));
    }
  }
  
  /**************
   * <b>Special Form</b> <p>
   * 
   *  Bind Bindings Body<p>
   *  Bind :: " ( "Binding " ) "+<p>
   *  Binding :: " ( "Variable " ) " | " ( Variable " :: Type) ".<p>
   *  Each variable is bound to the corresponding value before any 
   *  computations begin.  If a type is 
   *  specified, a type check is performed, and if the variable fails the 
   *  test a type error is raised.<p>
   *
   *  Parameters:                                                           <br>
   *  Bindings : The list of bindings for the local variables.              <br>
   *  Body :  The body of the bind form.                                    <br>
   *  E : The environment in which local variables are bound.               <br>
   *  SS : The run-time stack.                                              <br>
   *  
   **************/
  
  static final
  DylanObject Bind(DylanList bindings, DylanFrame env, DylanStack ss,
		  boolean isTail) 
    throws DylanException
  {
    // The argument list must hold the bindings list as its first element, followed by the body.
    if (DylanClass.DylanEmptyListClass.Instance(bindings))
      throw new DylanException(ss, 
				"Bind : " +
				"Required bindings of form (binding1 binding2 binding3)." + "  " +
				"Each binding must be of the form (Variable Value) or " +
				"((Variable Type) Value).");
    
    DylanObject firstBinding = ((DylanPair) bindings).mHead;
    
    // An empty binding list passes this check, so (bind () body...) just evaluates the body in a
    // fresh empty frame.
    if (!DylanClass.DylanListClass.Instance(firstBinding))
      throw new DylanException(ss, "Bind : Bindings must be a list.");
    
    DylanLocalFrame local = new DylanLocalFrame("bind", env);
    
    // Each binding's value is evaluated in the new local frame after the earlier bindings were
    // added to it, so a later value expression can see variables bound earlier in the same form.
    while (DylanClass.DylanPairClass.Instance(firstBinding)) {
      AddBinding(((DylanPair) firstBinding).mHead, local, ss);
      firstBinding = ((DylanPair) firstBinding).mTail;
    }
    // Only the body is passed isTail, because the bindings were evaluated beforehand.
    return ((DylanList) ((DylanPair) bindings).mTail).EvaluateSequence(local, ss, isTail);
  }
  
  static 
  void AddBinding(DylanObject newBinding, DylanFrame localEnv, DylanStack ss)
    throws DylanException
  {
    if (!DylanClass.DylanPairClass.Instance(newBinding))
      throw new DylanException(ss, 
				"Bind : " +
				"Badly formed binding.  Each binding must be of " +
				"the form (Variable Value) or ((Variable Type) Value).");
    
    // A binding has exactly two elements, the variable spec and the value expression; the type, if
    // any, is inside the variable spec.
    if (((DylanPair) newBinding).Length() != 2)
      throw new DylanException(ss, 
				"Bind : " +
				"Badly formed binding.  Each binding must be of " +
				"the form (Variable Value) or ((Variable Type) Value).");
    
    DylanParameter param = new DylanParameter(((DylanPair) newBinding).mHead, localEnv, ss);
    DylanObject value = ((DylanPair) ((DylanPair) newBinding).mTail).mHead.Evaluate(localEnv, ss, false);
    
    // The value is bound only after it passes the declared type, and a failure throws with both
    // the value and the type.
    if (param.mType.TypeCheck(value))
      localEnv.Bind(param.mVariable, value);
    else
      throw new DylanException(ss, value, param.mType);
  }
  
  /**************
   * <b>Special Form</b> <p>
   * 
   *  Add-Method GenericFunction Method<p>
   * 
   *  Evaluates both arguments and adds the resulting method to the
   *  resulting generic function.<p>
   *
   *  Return value: The unevaluated first argument.                         <br>
   *  
   **************/
  static
  DylanObject AddMethod(DylanList arguments, DylanFrame env, DylanStack ss,
			boolean isTail) 
    throws DylanException
  {
    
    if (arguments.Length() != 2)
      throw new DylanException(ss, 
				"Add-Method : Requires generic function name and method.");
    
    DylanPair pair = (DylanPair) arguments;
    DylanPair rest = (DylanPair) pair.mTail;
    DylanObject genericObj = pair.mHead.Evaluate(env, ss, false);
    
    // The generic function is evaluated and checked before the method expression, so a bad first
    // argument stops evaluation of the second.
    if (DylanClass.DylanGenericFunctionClass.Instance(genericObj)) {
      DylanObject methodObj = rest.mHead.Evaluate(env, ss, false);
      if (DylanClass.DylanMethodClass.Instance(methodObj)) {
	// Set the debug name if the first argument is a symbol.
	if (pair.mHead instanceof DylanSymbol)
	  ((DylanMethod) methodObj).mDebugName = ((DylanSymbol) pair.mHead).mValue;
	((DylanGenericFunction) genericObj).AddMethod((DylanMethod) methodObj);
      } else {
	throw new DylanException(ss, "Add-Method : Second arguments must " +
				 "evaluate to a method.");
      }
    } else {
      throw new DylanException(ss, "Add-Method : First argument must " +
			       "evaluate to a generic function.");
      
    }
    // The unevaluated first argument is returned, e.g. the symbol itself rather than the generic
    // function.
    return pair.mHead;
  }
  
  /**************
   * <b>Special Form</b> <p>
   * 
   *  And Bool*<p>
   *
   *  And combines several boolean expressions into one expression.  
   *  It evaluates expressions from left to right and short-circuits.  
   *  The operator returns the value of the last expression if all 
   *  previous expressions return true.  If any produces false, it 
   *  returns false without evaluating the remaining expressions.  If 
   *  the operator is called with no arguments (Bool is empty), it 
   *  returns true.  <p>
   *
   *  Parameters:<br>
   *  Boo* : List of expressions to be evaluated.
   *  E : Local environment to be used in evaluation of boolean 
   *    expressions.
   *  SS : Run-time stack.<br>
   * 
   *  Return value: Boolean.  (hopefully, but not necessarily)
   *  
   **************/
  
  static DylanObject
  And(DylanList boo, DylanFrame env, DylanStack ss, boolean isTail) 
    throws DylanException
  {
    // With no expressions the loop never runs and true is returned.
    DylanObject result = DylanBoolean.DylanTrue;
    
    while (DylanClass.DylanPairClass.Instance(boo)) {
      // Inner expressions are evaluated with isTail false, since And still needs each result. Only
      // the boolean false stops the walk; a non-boolean counts as true and may become the returned
      // value.
      result = ((DylanPair) boo).mHead.Evaluate(env, ss, false);
      if ((result instanceof DylanBoolean) && 
	  (!((DylanBoolean) result).mValue))
	return DylanBoolean.DylanFalse;
      boo = (DylanList) ((DylanPair) boo).mTail;
    }
    return(result);
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Begin Bodies<p>
   *
   *  Begin evaluates each expression appearing within it, and returns 
   *  the value of the last expression.<p>
   *
   *  Parameters:                                                           <br>
   *  Body : Expressions to be evaluated
   *  E : Local environment to be used in evaluation of expressions.
   *  SS: Run-time stack.                                                   <br>
   *
   *  Return value: Object returned from evaluation of last expression.     <br>
   *  
   **************/
  
  static
  DylanObject Begin(DylanList bodies, DylanFrame env, DylanStack ss,
		    boolean isTail)
    throws DylanException
  {
    return bodies.EvaluateSequence(env, ss, isTail);
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Bind-Methods Bindings Body<p>
   *  Bind-Methods :: " ( " Binding " ) "+<p>
   *  Binding :: " ( " MethodName Parameters Body " ) "<p>
   *  
   **************/
  
  static
  DylanObject BindMethods(DylanList bindings, DylanFrame env, DylanStack ss,
			  boolean isTail) 
    throws DylanException
  {
    if (DylanClass.DylanEmptyListClass.Instance(bindings))
      throw new DylanException(ss, 
				"Bind-Methods : " +
				"Required bindings of form (binding1 binding2 binding3)." + "  " +
				"Each binding must be of the form (Name Args Body).");
    
    DylanObject firstBinding = ((DylanPair) bindings).mHead;
    
    if (!DylanClass.DylanListClass.Instance(firstBinding))
      throw new DylanException(ss, "Bind-Methods : Bindings must be a list.");
    
    DylanLocalFrame local = new DylanLocalFrame("bind-methods", env);
    
    while (DylanClass.DylanPairClass.Instance(firstBinding)) {
      AddMethodBinding(((DylanPair) firstBinding).mHead, local, ss);
      firstBinding = ((DylanPair) firstBinding).mTail;
    }
    return ((DylanList) ((DylanPair) bindings).mTail).EvaluateSequence(local, ss, isTail);
  }
  
  /**
   * Every method closes over the same local frame that all sibling bindings are added to, so by
   * the time the body runs each method can refer to the others by name.
   */
  static 
  void AddMethodBinding(DylanObject newBinding, DylanFrame localEnv, 
			DylanStack ss)
    throws DylanException
  {
    if (!DylanClass.DylanPairClass.Instance(newBinding))
      throw new DylanException(ss, 
				"Bind-Methods : " +
				"Badly formed binding.  Each binding must be of the form (Name Args Body).");
    
    // At least three elements are required: name, parameter list and one or more body expressions.
    if (((DylanPair) newBinding).Length() < 3)
      throw new DylanException(ss, 
				"Bind-Methods : " +
				"Badly formed binding.  Each binding must be of the form (Name Args Body).");
    
    
    DylanParameter param = new DylanParameter(((DylanPair) newBinding).mHead, localEnv, ss);
    // The rest of the binding, (Args Body...), has the same shape as the arguments of the Method
    // form, so it is parsed the same way.
    DylanUserMethod method = ParseMethod(((DylanPair) newBinding).mTail, localEnv, ss);
    
    localEnv.Bind(param.mVariable, method);
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Cond Clauses<p>
   *
   *  Parameters:                                                           <br>
   *  Clauses : 
   *  E : Local environment
   *  SS : Run-time stack                                                   <br>
   *  
   **************/
  
  static DylanObject Cond(DylanList pairs, DylanFrame env, DylanStack ss, 
			  boolean isTail)
    throws DylanException
  {
    while (DylanClass.DylanPairClass.Instance(pairs)) {
      DylanObject pair = ((DylanPair) pairs).mHead;
      
      if (!DylanClass.DylanPairClass.Instance(pair))
	throw new DylanException(ss, 
				  "Cond : Badly formed clause.  Should be of the form " +
				  "(condition consequent1 consequent2 ...).");
      
      // A null result means the condition was false. Any other result counts as true and is kept,
      // because a clause with no consequents returns the condition's own value.
      DylanObject result = condIsTrue(((DylanPair) pair).mHead, env, ss);
      if (result != null) {
	
	// The shape of a clause's consequents is checked only once that clause is chosen, so a
	// malformed clause after the chosen one is never examined.
	if (!DylanClass.DylanListClass.Instance(((DylanPair) pair).mTail))
	  throw new DylanException(ss, "Cond : Badly formed clause.  Each clause should be a proper list.");
	
	// A clause holding only a condition, e.g. (x), returns the value of x. Otherwise the
	// consequents are evaluated and the last one is passed isTail.
	if (DylanClass.DylanPairClass.Instance(((DylanPair) pair).mTail))
	  result = ((DylanList) ((DylanPair) pair).mTail).EvaluateSequence(env, ss, isTail);
	return result;
      }
      pairs = (DylanList) ((DylanPair) pairs).mTail;
    }
    return DylanBoolean.DylanFalse;
  }
  
  /**
   * Returns null when the clause does not fire, otherwise the value that made it fire. A keyword
   * whose value is exactly "else" always fires without being evaluated. Only the boolean false
   * fails; every other object, including non-booleans, counts as true.
   */
  static
  DylanObject condIsTrue(DylanObject expression, DylanFrame env, DylanStack ss) 
    throws DylanException
  {
    if ((expression instanceof DylanKeyword) && 
	(((DylanKeyword) expression).mValue.equals("else")))
      return DylanBoolean.DylanTrue;
    
    DylanObject result = expression.Evaluate(env, ss, false);
    if ((result instanceof DylanBoolean) && !((DylanBoolean) result).mValue)
      return null;
    return result;
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Define VariableSpec Value<p>
   *
   *  Define evaluates value and enters the resulting value in the 
   *  top-level environment, associated with the given variable name. 
   *  If a type is specified, a type check is performed.<p>
   *
   *  Parameters:                                                           <br>
   *  VariableSpec: A symbol specifying the variable to be bound, or a 
   *    pair in which the car is the name of the variable and the cdr
   *    is the type of the variable. 
   *  Value : Expression to determine value of variable.
   *  E : Local environment to be used in evaluation of expressions.
   *  SS: Run-time stack.                                                   <br>
   *
   *  Return value: Symbol bound                                            <br>
   *  
   **************/
  
  static DylanObject Define(DylanList arguments, DylanFrame env, 
			    DylanStack ss, boolean isTail)
    throws DylanException
  {
    // Check for correct number of arguments
    if (arguments.Length() != 2)
      throw new DylanException(ss, 
				"Define : Requires variable and value, or (variable type) and value.");
    
    // Must be bound at the global level.
    if (env instanceof DylanLocalFrame)
      throw new DylanException(ss, "Define : Must be performed at the global level.");
    
    // Bind
    DylanParameter param = new DylanParameter(((DylanPair) arguments).mHead, env, ss);
    // The type check runs before any binding is made, so a failed check leaves the global
    // environment unchanged.
    DylanObject value = ((DylanPair) ((DylanPair) arguments).mTail).mHead.Evaluate(env, ss, false);
    if (!param.mType.TypeCheck(value))
      throw new DylanException(ss, value, param.mType);
    
    // Only function values get a debug name; others are bound unchanged.
    if (DylanClass.DylanFunctionClass.Instance(value))
      // Functions have their debug slots altered.
      ((DylanFunction) value).mDebugName = param.mVariable;
    env.Bind(param, value);
    // The unevaluated variable spec is returned, which is either the symbol or the (variable type)
    // pair.
    return ((DylanPair) arguments).mHead;
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Define-Class Name SuperClasses SlotDescriptors<p>
   *
   *  Define-Class creates a user class with the given superclasses and 
   *  slots, binds it to the given name, and creates getter and setter 
   *  generic functions for each slot.<p>
   *
   *  Return value: Class name symbol                                       <br>
   *  
   **************/
  
  static DylanObject DefineClass(DylanList arguments, DylanFrame env, 
				 DylanStack ss, boolean isTail)
    throws DylanException
  {
    // Check for correct number of arguments
    if (arguments.Length() < 2)
      throw new DylanException(ss, 
				"Define-Class : " +
				"Requires class name and subclass list.");
    
    // Parse class name, superclass, and slots for slotdescriptors.
    DylanPair firstArg = (DylanPair) arguments;
    DylanPair secondArg = (DylanPair) firstArg.mTail;
    // When only two arguments are given this is the empty list, giving a class with no slots.
    DylanList slotArg = (DylanList) secondArg.mTail;
    
    if (!(DylanClass.DylanSymbolClass.Instance(firstArg.mHead)))
      throw new DylanException(ss, "Define-Class : Requires class name as first argument.");
    
    DylanSymbol className = (DylanSymbol) firstArg.mHead;
    
    DylanClass[] superclasses;
    if (DylanClass.DylanListClass.Instance((secondArg.mHead))) {
      superclasses = ParseClasses((DylanList) secondArg.mHead, env, ss);
    } else {
      throw new DylanException(ss, "Define-Class : Requires superclass list as second argument.");
    }
    
    // An empty slot list yields a zero-length array, so no accessors are created.
    DylanSlotDescriptor[] slots = ParseSlots(slotArg, env, ss);
    
    // Construct the class.
    DylanUserClass result = new DylanUserClass(className.mValue, superclasses, slots);
    // The class name is bound in the current environment before the accessors are created, and the
    // accessors are always bound in the global environment.
    env.Bind(className.mValue, result);
    
    // Bind the generic accessors.
    BindAccessors(result, slots, env, ss);
    
    return className;
  }
  
  static
  void BindAccessors(DylanUserClass theClass, DylanSlotDescriptor[] slots,
		     DylanFrame env, DylanStack ss) 
    throws DylanException
  {
    for (int i = 0; i < slots.length; i++) {
      CreateGetMethod(slots[i], theClass, env, ss);
      CreateSetMethod(slots[i], theClass, env, ss);
    }
  }
  
  static
  void CreateGetMethod(DylanSlotDescriptor slot, DylanUserClass theClass,
		       DylanFrame env, DylanStack ss)
    throws DylanException
  {
    DylanParameter[] reqs = new DylanParameter[1];
    reqs[0] = new DylanParameter("instance");
    DylanGenericFunction accessor;
    // An accessor generic function is reused when one is already bound, so several classes sharing
    // a slot name share one generic function, each adding its own Getter method for its class. A
    // binding under that name that is not a generic function is replaced.
    if (Interpreter.mGlobalEnvironment.FindTable(slot.mName.toLowerCase()) == null) {
      accessor = new DylanGenericFunction(slot.mName, reqs, null);
      Interpreter.mGlobalEnvironment.Bind(slot.mName, accessor);
    } else {
      DylanObject results = 
	Interpreter.mGlobalEnvironment.Lookup(slot.mName, env, ss);
      if (results instanceof DylanGenericFunction) {
	accessor = (DylanGenericFunction) results;
      } else {
	accessor = new DylanGenericFunction(slot.mName, reqs, null);
	Interpreter.mGlobalEnvironment.Bind(slot.mName, accessor);
      }
    }
    
    accessor.AddMethod(new Getter(slot.mName, theClass));
  }
  
  static
  void CreateSetMethod(DylanSlotDescriptor slot, DylanUserClass theClass,
		       DylanFrame env, DylanStack ss)
    throws DylanException
  {
    DylanParameter[] reqs = new DylanParameter[2];
    reqs[0] = new DylanParameter("instance");
    reqs[1] = new DylanParameter("new-value");
    
    DylanGenericFunction setter;
    // For a slot named x the setter generic function is named x-setter and takes (instance
    // new-value). Reuse and replacement follow the same rules as the getter.
    if (Interpreter.mGlobalEnvironment.FindTable(slot.mName.toLowerCase() + 
						  "-setter") == null) {
      setter = new DylanGenericFunction(slot.mName + "-setter",
					 reqs, null);
      Interpreter.mGlobalEnvironment.Bind(slot.mName + "-setter", setter);
    } else {
      DylanObject results = 
	Interpreter.mGlobalEnvironment.Lookup(slot.mName + "-setter", env, ss);
      if (results instanceof DylanGenericFunction) {
	setter = (DylanGenericFunction) results;
      } else {
	setter = new DylanGenericFunction(slot.mName + "-setter",
					   reqs, null);
	Interpreter.mGlobalEnvironment.Bind(slot.mName + "-setter", setter);
      }
    }
    
    setter.AddMethod(new Setter(slot.mName, theClass));
    
  }
  
  // Parse superclasses.
  
  static DylanClass[] ParseClasses(DylanList superclasses, 
				   DylanFrame env, DylanStack ss)
    throws DylanException
  {
    // The array is sized from the list length, and the list is then walked one pair per element.
    // Each element is evaluated and must yield a class, in the order given.
    DylanClass[] supers = new DylanClass[superclasses.Length()];
    
    for (int i = 0; i < supers.length; i++) {
      
      DylanObject current = ((DylanPair) superclasses).mHead;
      current = current.Evaluate(env, ss, false);
      
      if (DylanClass.DylanClassClass.Instance(current)) {
	supers[i] = (DylanClass) current;
      } else {
	throw new DylanException(ss,
				  "Define-Class : " +
				  "Superclass list elements must evaluate to type <class>.");
      }
      superclasses = (DylanList) ((DylanPair) superclasses).mTail;
    }
    
    return supers;
  }
  
  // Parse slots.
  
  static 
  DylanSlotDescriptor[] ParseSlots(DylanList slotArg, DylanFrame env, 
				    DylanStack ss) 
    throws DylanException
  {
    DylanObject[] values = slotArg.toArray();
    DylanSlotDescriptor[] slots;
    
    slots = new DylanSlotDescriptor[values.length];
    
    for (int i = 0; i < slots.length; i++) 
      slots[i] = ParseSlot(values[i], env, ss);
    
    return slots;
  }
  
  static
  DylanSlotDescriptor ParseSlot(DylanObject slot, DylanFrame env, 
				 DylanStack ss)
    throws DylanException
  {
    if (!DylanClass.DylanPairClass.Instance(slot))
      throw new DylanException(ss, "Define-Class : Slot descriptors must be lists.");
    
    DylanObject[] values = ((DylanPair) slot).toArray();
    
    if (values.length < 2) 
      throw new DylanException(ss,
				"Define-CLass : " +
				"Slot descriptor must be of form (name type) or (name type init-value.");
    
    if (!DylanClass.DylanSymbolClass.Instance(values[0]))
      throw new DylanException(ss, "Define-Class : Slot descriptors must have slot names.");
    
    DylanSymbol name = (DylanSymbol) values[0];
    // The type expression is evaluated, so it may be any expression that yields a class, not only
    // a class name.
    DylanObject second = values[1].Evaluate(env, ss, false);
    if (DylanClass.DylanClassClass.Instance(second)) {
      DylanClass type = (DylanClass) second;
      
      if (values.length == 2) return new DylanSlotDescriptor(name.mValue, type, null);
      // The init value is evaluated once, here, when the class is defined, not each time an
      // instance is made. More than three elements is an error.
      if (values.length == 3) return new DylanSlotDescriptor(name.mValue, type,
							      values[2].Evaluate(env, ss, false));
      throw new DylanException(ss,
				"Define-Class : " +
				"Slot descriptor must be of form (name type) or (name type init-value.");
    } else {
      throw new DylanException(ss, "Define-Class : Slot descriptors must have type follow slot name.");
    }
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Define-Generic-Function GenericName Parameters<p>
   *
   *  Define-Generic-Function creates a generic function with the given 
   *  parameter list and binds it to the given name in the top-level 
   *  environment.<p>
   *
   *  Parameters:                                                           <br>
   *  GenericName : A symbol naming the generic function.
   *  Parameters : Parameter list, optionally ending in #rest and a 
   *    rest parameter.
   *  E : Environment, which must be the global one.
   *  SS: Run-time stack.                                                   <br>
   *
   *  Return value: Symbol bound                                            <br>
   *  
   **************/
  
  static DylanObject DefineGenericFunction(DylanList arguments, 
					   DylanFrame env, 
					   DylanStack ss, 
					   boolean isTail)
    throws DylanException
  {
    // Check for correct number of arguments
    if (arguments.Length() != 2)
      throw new DylanException(ss, "Define-Generic-Function : " +
			       "Requires name a parameter list.");
    
    // Must be bound at the global level.
    if (env instanceof DylanLocalFrame)
      throw new DylanException(ss, "Define-Generic-Function : " +
			       "Must be performed at the global level.");
    
    // Determine generic name and parameters.
    DylanPair firstArg = (DylanPair) arguments;
    DylanPair secondArg = (DylanPair) firstArg.mTail;
    
    if (!DylanClass.DylanSymbolClass.Instance(firstArg.mHead))
      throw new DylanException(ss, "Define-Generic-Function : " +
			       "First argument must be a variable name.");
    
    DylanObject second = secondArg.mHead;
    
    // The parameter list may be empty, giving a generic function with no required parameters.
    if (!DylanClass.DylanListClass.Instance(second))
      throw new DylanException(ss, "Define-Generic=Function : " +
			       "Second argument must be a parameter list.");
    
    // Construct generic function.
    DylanObject[] parameters = ((DylanList) secondArg.mHead).toArray();
    
    DylanParameter rest = null;
    DylanParameter[] params;
    
    // The rest marker is recognised only as the second-to-last element. For (a b #rest r) there
    // are 4 elements: params gets a and b (4 - 2 = 2) and rest gets r. Without the marker there,
    // every element becomes a required parameter.
    if ((parameters.length >= 2) && 
	(parameters[parameters.length - 2] instanceof DylanSymbol) &&
	(((DylanSymbol) parameters[parameters.length - 2]).mValue.toLowerCase().equals("#rest")) && isRest(parameters[parameters.length - 2])) {
      
      params = new DylanParameter[parameters.length - 2];
      for (int i = 0; i < parameters.length - 2; i++) {
	params[i] = new DylanParameter(parameters[i], env, ss);
      }
      
      rest = new DylanParameter(parameters[parameters.length - 1], env, ss);
      
    } else {
      
      params = new DylanParameter[parameters.length];
      for (int i = 0; i < parameters.length; i++) {
	params[i] = new DylanParameter(parameters[i], env, ss);
      }
    }
    
    // Bind the generic function.
    DylanGenericFunction function = new DylanGenericFunction(((DylanSymbol) firstArg.mHead).mValue, params, rest);
    
    // Binding happens in the given environment, which the check above has already limited to a
    // non-local frame.
    env.Bind(((DylanSymbol) firstArg.mHead).mValue, function);
    
    return firstArg.mHead;
  }
  
  /***********
   * Evaluates the condition, and based on the result, either the consequent or the
   * alternate expression is evaluated.  tail-calls.
   ***********/
  
  static DylanObject
  If(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    if (arguments.Length() != 3)
      throw new DylanException(ss, "If : Requires condition, consequent, and alternate.");
    
    DylanObject cond = ((DylanPair) arguments).mHead;
    DylanPair conse = (DylanPair) ((DylanPair) arguments).mTail;
    DylanPair alter = (DylanPair) conse.mTail;
    
    DylanObject b = cond.Evaluate(env, ss, false);
    
    // Only the boolean false selects the alternate; every other value, including non-booleans,
    // selects the consequent. The chosen branch receives isTail, but the condition never does.
    if ((b instanceof DylanBoolean) && !(((DylanBoolean) b).mValue)) {
      return alter.mHead.Evaluate(env, ss, isTail);
    } else {
      return conse.mHead.Evaluate(env, ss, isTail);
    }
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  Macro Parameters Body<p>
   *
   *  Macro creates an anonymous user macro from the given parameter list 
   *  and body, closed over the current environment.<p>
   *
   *  Parameters:                                                           <br>
   *  Parameters : Parameter list, optionally ending in #rest and a 
   *    rest parameter.
   *  Body : Expressions making up the macro body.
   *  E : Local environment.
   *  SS: Run-time stack.                                                   <br>
   *
   *  Return value: The new macro                                           <br>
   *  
   **************/
  
  static DylanObject Macro(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    // Check for correct number of arguments.
    if (!DylanClass.DylanPairClass.Instance(arguments))
      throw new DylanException(ss, 
				"Macro : " +
				"Requires parameter list and body.");
    
    DylanObject parameters = ((DylanPair) arguments).mHead;
    
    if (!DylanClass.DylanListClass.Instance(parameters))
      throw new DylanException(ss, 
				"Macro : " +
				"Requires properly formed parameter list.");
    
    DylanParameter[] params;
    DylanParameter rest = null;
    
    // Get rest variable.
    
    DylanObject[] parameterValues = ((DylanList) parameters).toArray();
    
    // Same rest-marker rule as for generic functions: (x #rest more) gives one required parameter
    // x and rest parameter more.
    if ((parameterValues.length >= 2) && 
	(parameterValues[parameterValues.length - 2] instanceof DylanSymbol) &&
	(((DylanSymbol) parameterValues[parameterValues.length - 2]).mValue.toLowerCase().equals("#rest")) && isRest(parameterValues[parameterValues.length - 2])) {
      
      params = new DylanParameter[parameterValues.length - 2];
      for (int i = 0; i < parameterValues.length - 2; i++) {
	params[i] = new DylanParameter(parameterValues[i], env, ss);
      }
      
      rest = new DylanParameter(parameterValues[parameterValues.length - 1], env, ss);
      
    } else {
      
      
      params = new DylanParameter[parameterValues.length];
      for (int i = 0; i < parameterValues.length; i++) {
	params[i] = new DylanParameter(parameterValues[i], env, ss);
      }
    }
    
    DylanList body = (DylanList) ((DylanPair) arguments).mTail;
    
    // The macro captures env, the environment in which the form is evaluated, and is named
    // "anonymous".
    return new DylanUserMacro("anonymous", params, rest, body, env);
  }
  
  // Check if the object is the Rest-Marker.
  
  static
  boolean isRest(DylanObject object)
  {
    if ((object instanceof DylanSymbol) && (((DylanSymbol) object).mValue.toLowerCase().equals("#rest"))) {
      return true;
    } else {
      return false;
    }
  }
  
  /***********
   * Returns an instance of DylanMethod.
   ***********/
  
  static
  DylanObject Method(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    return ParseMethod(arguments, env, ss);
  }
  
  static
  DylanUserMethod ParseMethod(DylanObject arguments, DylanFrame env, DylanStack ss)
    throws DylanException
  {
    
    // Check for correct number of arguments.
    if (!DylanClass.DylanPairClass.Instance(arguments))
      throw new DylanException(ss, 
				"Method : " +
				"Requires parameter list and body.");
    
    DylanObject parameters = ((DylanPair) arguments).mHead;
    
    if (!DylanClass.DylanListClass.Instance(parameters))
      throw new DylanException(ss, 
				"Method : " +
				"Requires properly formed parameter list.");
    
    DylanParameter[] params;
    DylanParameter rest = null;
    
    // Get rest variable.
    
    DylanObject[] parameterValues = ((DylanList) parameters).toArray();
    
    // Same rest-marker rule: only the second-to-last element is checked, so the rest parameter
    // must be the last element.
    if ((parameterValues.length >= 2) && 
	(parameterValues[parameterValues.length - 2] instanceof DylanSymbol) &&
	(((DylanSymbol) parameterValues[parameterValues.length - 2]).mValue.toLowerCase().equals("#rest")) && isRest(parameterValues[parameterValues.length - 2])) {
      
      params = new DylanParameter[parameterValues.length - 2];
      for (int i = 0; i < parameterValues.length - 2; i++) {
	params[i] = new DylanParameter(parameterValues[i], env, ss);
      }
      
      rest = new DylanParameter(parameterValues[parameterValues.length - 1], env, ss);
      
    } else {
      
      
      params = new DylanParameter[parameterValues.length];
      for (int i = 0; i < parameterValues.length; i++) {
	params[i] = new DylanParameter(parameterValues[i], env, ss);
      }
    }
    
    DylanList body = (DylanList) ((DylanPair) arguments).mTail;
    
    // The method captures env and is named "anonymous". Define and Add-Method may later replace
    // its debug name.
    return new DylanUserMethod("anonymous", params, rest, body, env);
  }
  
  /**************
   * <b>Special Form</b> <p>
   * 
   *  Or Bool*<p>
   *
   *  Or combines several boolean expressions into one expression.  
   *  It evaluates expressions from left to right and short-circuits.  
   *  The operator returns the value of the first expression that does 
   *  not produce false, without evaluating the remaining expressions.  
   *  If all expressions produce false, or the operator is called with 
   *  no arguments (Bool is empty), it returns false.  <p>
   *
   *  Parameters:<br>
   *  Boo* : List of expressions to be evaluated.
   *  E : Local environment to be used in evaluation of boolean 
   *    expressions.
   *  SS : Run-time stack.<br>
   * 
   *  Return value: Boolean.  (hopefully, but not guaranteed)
   *  
   **************/
  
  static 
  DylanObject Or(DylanList boo, DylanFrame env, DylanStack ss, boolean isTail) 
    throws DylanException
  {
    while (DylanClass.DylanPairClass.Instance(boo)) {
      
      DylanObject result = ((DylanPair) boo).mHead.Evaluate(env, ss, false);
      
      // Any value that is not the boolean false is returned as is, so Or may yield a non-boolean.
      // With no expressions false is returned.
      if (!(result instanceof DylanBoolean) || 
	  (((DylanBoolean) result).mValue))
	return(result);
      boo = (DylanList) ((DylanPair) boo).mTail;
    }
    return DylanBoolean.DylanFalse;
  }
  
  /***********
   * Returns the single argument unevaluated.
   ***********/
  
  static DylanObject
  Quote(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    if (DylanClass.DylanEmptyListClass.Instance(arguments))
      throw new DylanException(ss, "Quote : Requires one argument.");
    
    // Exactly one argument is accepted, and it is returned without evaluation.
    if (!DylanClass.DylanEmptyListClass.Instance(((DylanPair) arguments).mTail))
      throw new DylanException(ss, "Quote : Takes only one argument");
    
    return ((DylanPair) arguments).mHead;
  }
  
  /**************
   * <b>Special Form</b> <p>
   *
   *  SetB Variable Value<p>
   *
   *  Set! evaluates value and binds the variable to that value.  The 
   *  place may also be (slot-name instance), which sets a slot of a user 
   *  instance, or the head or tail of a pair.<p>
   *
   *  Parameters:                                                           <br>
   *  Variable: A symbol specifying the varible to be bound. 
   *  Value : Expression to determine value of variable.
   *  E : Local environment to be used in evaluation of expressions.
   *  SS: Run-time stack.                                                   <br>
   *
   *  Return value: Value bound                                            <br>
   *  
   **************/
  
  
  static
  DylanObject SetB(DylanList arguments, DylanFrame env, DylanStack ss, 
		  boolean isTail)
    throws DylanException
  {
    if (arguments.Length() != 2)
      throw new DylanException(ss, "Set! : Requires variable and value.");
    
    DylanObject place = ((DylanPair) arguments).mHead;
    // The value is evaluated before anything in the place. For the (name object) form the object
    // expression is evaluated afterwards.
    DylanObject value = ((DylanPair) ((DylanPair) arguments).mTail).mHead.Evaluate(env, ss, false);
    
    if (DylanClass.DylanSymbolClass.Instance(place)) {
      // A bare symbol assigns through the environment chain starting at the current frame.
      env.Set(((DylanSymbol) place).mValue, value, env, ss);
      return value;
      
    } else if (DylanClass.DylanPairClass.Instance(place)) {
      
      if (DylanClass.DylanSymbolClass.Instance(((DylanPair) place).mHead)) {
	String location = ((DylanSymbol) ((DylanPair) place).mHead).mValue.toString();
	DylanObject object = ((DylanPair) ((DylanPair) place).mTail).mHead.Evaluate(env, ss, false);
	
	if (object instanceof DylanUserInstance) {
	  ((DylanUserInstance) object).SetSlot(location, value, env, ss);
	  return value;
	} else if (object instanceof DylanPair) {
	  
	  // For a pair the slot name must be head or tail, compared without regard to case. Any other
	  // name, or any other kind of object, falls through to the error below.
	  if (location.toLowerCase().equals("head")) {
	    ((DylanPair) object).mHead = value;
	    return value;
	  } else if (location.toLowerCase().equals("tail")) {
	    ((DylanPair) object).mTail = value;
	    return value;
	  }
	}
      }
    }
    
    throw new DylanException(ss, 
			      "Set! : " +
			      "First argument must be a variable name or (slot-name user-instance).");
  }
  
  /**************
   * <b>Special Form</b> <p>
   * 
   *  When Condition Body*<p>
   *
   *  The when expression takes a boolean and successor expressions.  If 
   *  the boolean expression yields true, the value of the last successor 
   *  expression is returned.  If the boolean yields false, the operator 
   *  returns false without evaluating any successor expressions.<p>
   *
   *  Parameters:                                                           <br>
   *  Condition : Boolean expression to be evaluated.
   *  Body : List of successor expressions.
   *  E : Local environment to be used in evaluation of boolean expressions.
   *  SS: Run-time stack.                                                   <br>
   * 
   *  Return value: Object.                                                 <br>
   *  
   **************/
  
  static DylanObject
  When(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    DylanObject cond;
    
    if (DylanClass.DylanEmptyListClass.Instance(arguments))
      throw new DylanException(ss, "When : Requires condition.");
    
    DylanPair pair = (DylanPair) arguments;
    cond = pair.mHead;
    
    DylanObject result = cond.Evaluate(env, ss, false);
    // A false condition returns false without evaluating any body expression.
    if ((result instanceof DylanBoolean) && 
	!(((DylanBoolean) result).mValue))
      return DylanBoolean.DylanFalse;
    
    // With no body, e.g. (when x), the condition's own value is returned.
    if (DylanClass.DylanEmptyListClass.Instance(pair.mTail))
      return result;
    else
      return ((DylanPair) pair.mTail).EvaluateSequence(env, ss, isTail);
  }
  
  /***********
   * Executes the body of the loop until the condition evaluates to false.
   ***********/
  
  static DylanObject
  While(DylanList arguments, DylanFrame env, DylanStack ss, boolean isTail)
    throws DylanException
  {
    DylanObject cond;
    DylanList body;
    
    if (DylanClass.DylanEmptyListClass.Instance(arguments))
      throw new DylanException(ss, "While : Required condition.");
    
    DylanPair pair = (DylanPair) arguments;
    cond = pair.mHead;
    // The body may be empty, in which case the loop only re-evaluates the condition.
    body = (DylanList) pair.mTail;
    
    DylanObject result = DylanBoolean.DylanFalse;
    while (true) {
      // The condition is re-evaluated before every pass. Only the boolean false stops the loop;
      // any other value continues it.
      DylanObject test = cond.Evaluate(env, ss, false);
      if ((test instanceof DylanBoolean) && 
	  !(((DylanBoolean) test).mValue))
	return result;
      // The body is never in tail position, because the loop must regain control to test the
      // condition again. The form returns the last body value, or false when the condition fails
      // on the first test.
      result = body.EvaluateSequence(env, ss, false);
      // A pass that calls nothing may never look at a pending Thread.stop in compiled code; the
      // yield lets the Stop button's stop reach this thread.
      Thread.yield();
    }
  }
}
