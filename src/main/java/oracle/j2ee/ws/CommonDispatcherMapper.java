/*
 * Generates, for each ordinary method that a class-file inspector is handed, a source-tree
 * statement that calls that method by name on a variable called target. The statement unpacks an
 * Object array of arguments into typed values and returns the result boxed into an
 * org.apache.soap.util.Bean. init stores the compiler Environment, then run is called once per
 * field; for methods, buildDispatchStatement combines checkArgumentTypes (run-time instanceof
 * guards), invoke with cast (argument unboxing) and returnWrap (result boxing and return) into one
 * compound statement. The statements accumulate in a Vector that subclasses read through
 * getDispatchStatements. The generated code names methodName, arguments, target, reqCtx,
 * TARGET_ATTRIBUTE, setAttribute, voidClass and Utils without declaring them, so it only compiles
 * inside code that supplies those names.
 */
package oracle.j2ee.ws;

import java.util.Vector;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.tree.AndExpression;
import oracle.aurora.ncomp.tree.ArrayAccessExpression;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.BooleanExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CharExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ConditionalExpression;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.InstanceOfExpression;
import oracle.aurora.ncomp.tree.IntExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NotEqualExpression;
import oracle.aurora.ncomp.tree.NotExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.OrExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.TypeExpression;

/**
 * The object returned from init is the one whose run receives each field, and it keeps every
 * statement it builds; because the list is never cleared, reusing one instance for a second class
 * appends that class's branches after the first class's.
 */
public class CommonDispatcherMapper implements BinaryFieldInspector {

    /**
     * Set by init and handed to MethodInfo in buildDispatchStatement; it stays null until init
     * runs, so init must be called before any method field reaches run.
     */
    private Environment       env;
    /**
     * Holds one generated statement per non-constructor method, in the order run sees the methods;
     * nothing in this class removes entries.
     */
    private Vector            dispatchStatements = new Vector();

    /**
     * Protected, so instances come from subclasses or this package, and the instance cannot build
     * statements until init sets the environment.
     */
    protected CommonDispatcherMapper() {
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees statements added by later
     * run calls, and any change the caller makes alters this mapper's list.
     */
    protected Vector getDispatchStatements(){
	return dispatchStatements;
    }
    
    /**
     * Returns this same instance so the caller can chain init into the inspector it hands fields
     * to; calling it again replaces the environment for methods built afterwards.
     */
    public BinaryFieldInspector init(Environment env) {
	this.env = env;
	return this;
    }


    /**
     * Skips fields that are not methods and skips constructors, so each ordinary method adds
     * exactly one statement. Overloads each get their own branch; all of them test the same name
     * and differ only in the argument count and the type guards.
     */
    public void run(BinaryField f) {
	if (f.isMethod()) {
	    if (!f.isConstructor()) {
		// The BinaryField is passed where buildDispatchStatement takes a FieldDefinition, which
		// compiles only because BinaryField is assignable to FieldDefinition.
		dispatchStatements.add(buildDispatchStatement(f));
	    }
	}
    }

    /**
     * Builds target.name(c0, c1, ...) where each ci is the conversion cast produces for argument
     * i, so argument order follows argTypes exactly. For m(int, String) the call becomes
     * target.m(<int unboxed from arguments[0]>, (String)arguments[1]).
     */
    protected Expression invoke(Identifier methodName, Type[] argTypes) {
	// One slot per declared parameter; a zero-parameter method gives an empty array and a call
	// with no arguments.
	Expression[] casts = new Expression[argTypes.length];
	for (int i = 0; i < argTypes.length; i++) {
	    casts[i] = cast(argTypes[i], i);
	}

	// The receiver is the bare identifier target, resolved wherever the generated statement is
	// placed; every node here and throughout is built at position 0.
	return new MethodExpression(0,
				    new IdentifierExpression(0, Identifier.lookup("target")),
				    methodName,
				    new ExpressionStack(1).push(casts).toArray());
    }

    /**
     * Returns an expression turning the Object at arguments[argIndex] into a value of argType.
     * Primitive codes 0 to 7 map a null element to a zero value and otherwise cast to the wrapper
     * and call its xxxValue method. Arrays and other types become a plain cast, and arrays whose
     * element type is a wrapper are converted first. In the branch buildDispatchStatement
     * assembles, the matching checkArgumentType guard has already cleared __methodMatch for a
     * non-null element of the wrong type, so these casts run only on accepted elements.
     */
    protected Expression cast(Type argType, int argIndex) {
	// The same index literal node is placed in the null test and in the unboxing branch of each
	// conditional.
	Expression index = Syntax.make(argIndex);
	// Cases follow the labelled type codes; code 8 has no case of its own and falls to default
	// together with class types.
	switch(argType.getTypeCode()) {
	// A null argument becomes false, so a missing boolean is treated as false instead of raising a
	// NullPointerException on booleanValue.
	case 0: // boolean
	    {
		/*
		 * ((arguments[#] == null) ? false :
		 *				((Boolean)arguments[#]).booleanValue())
		 *
		 */

		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new BooleanExpression(0, false),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Boolean")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("booleanValue"),
								   new ExpressionStack(0).toArray()));
	    }
	// The zero default is cast to byte so both arms of the conditional carry the byte type.
	case 1: // byte
	    {
		/*
		 * ((arguments[#] == null) ? (byte)0 : ((Byte)arguments[#]).byteValue())
		 */

		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("B")),
								 new IntExpression(0)),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Byte")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("byteValue"),
								   new ExpressionStack(0).toArray()));
	    }
	// A null argument becomes the character literal '0' (code 48); other values unwrap through
	// Character.charValue.
	case 2: // char
	    {
	        /*
		 * ((arguments[#] == null) ? (char)'0' : ((Character)arguments[#]).charValue())
		 */

		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("C")),
								 new CharExpression(0, '0')),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Character")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("charValue"),
								   new ExpressionStack(0).toArray()));
	    }
	// Null gives (short)0; otherwise the element is cast to Short and unwrapped with shortValue.
	case 3: // short
	    {
	        /*
		 * ((arguments[#] == null) ? (short)0 : ((Short)arguments[#]).shortValue())
		 */

		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("S")),
								 new IntExpression(0)),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Short")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("shortValue"),
								   new ExpressionStack(0).toArray()));
	    }
	// No cast is needed on the default because the literal 0 is already an int.
	case 4: // int
	    {
		/*
		 * ((arguments[#] == null) ? 0 : ((Integer)arguments[#]).intValue())
		 */

		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new IntExpression(0),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Integer")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("intValue"),
								   new ExpressionStack(0).toArray()));
	    }
	case 5: // long
	    {
		// Null gives (long)0. The cast is to Long rather than to Number, so a non-null element
		// must be a Long, which the matching Long guard enforces.
		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("J")),
								 new IntExpression(0)),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Long")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("longValue"),
								   new ExpressionStack(0).toArray()));
	    }
	case 6: // float
	    {
		// The int literal 0 is cast to float for the null arm; an Integer or Double element in
		// this slot is turned away earlier by the Float instanceof guard.
		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("F")),
								 new IntExpression(0)),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Float")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("floatValue"),
								   new ExpressionStack(0).toArray()));
	    }
	case 7: // double
	    {
		// Null gives (double)0; otherwise the element must be a Double for the cast and
		// doubleValue to succeed.
		return
		    new ConditionalExpression(0,
					      new ExprExpression(0,
								 new EqualExpression(0,
										     new ArrayAccessExpression(0,
													       new IdentifierExpression(0, Identifier.lookup("arguments")),
													       index),
										     new NullExpression(0))),
					      new CastExpression(0,
								 new TypeExpression(0, Type.tType("D")),
								 new IntExpression(0)),
					      new MethodExpression(0,
								   new ExprExpression(0,
										      new CastExpression(0,
													 new IdentifierExpression(0, Identifier.lookup("Double")),
													 new ArrayAccessExpression(0,
																   new IdentifierExpression(0, Identifier.lookup("arguments")),
																   index))),
								   Identifier.lookup("doubleValue"),
								   new ExpressionStack(0).toArray()));
	    }
	// Arrays are cast to the name ClassBuilder.identifier gives for the array type. When
	// Utils.isWrapperClass accepts the element class, the element first goes through
	// Utils.convertToWrapperArray at run time.
	case 9: // array
	    {
		Identifier typeName = ClassBuilder.identifier(argType.toString());
		String elemTypeName = null;
		// The element type decides the name: a primitive uses its plain name, a class type its
		// internal name with slashes turned into dots, so java/lang/Integer becomes
		// java.lang.Integer before Utils.isWrapperClass sees it.
		Type elemType = argType.getElementType();
		if (elemType.isPrimitive()){
		    elemTypeName = elemType.getName().toString();
		}else{
		    elemTypeName = elemType.getClassName().toString().replace('/','.');
		}
		    
		// This test runs when the statement is generated, on the declared element type, so the
		// choice between converting and casting is fixed in the output and is not made again per
		// call.
		if (Utils.isWrapperClass(elemTypeName)){
		    /*
		     * (typeName)Utils.convertToWrapperArray(arguments[#])
		     */
		    return
			new CastExpression(0,
					   new IdentifierExpression(0, typeName),
					   new MethodExpression(0,
								new IdentifierExpression(0,Identifier.lookup("Utils")),
								Identifier.lookup("convertToWrapperArray"),
								new ExpressionStack(1).push(new ArrayAccessExpression(0,
														      new IdentifierExpression(0, Identifier.lookup("arguments")),
														      index)).toArray()));
		}else{
		    // For other element types the array object is cast directly, so it must already be an
		    // instance of that array type.
		    return
			new CastExpression(0,
					   new IdentifierExpression(0, typeName),
					   new ArrayAccessExpression(0,
								     new IdentifierExpression(0, Identifier.lookup("arguments")),
								     index));
		}
	    }
	// Class and interface parameters get a plain cast of the element, which passes null through
	// unchanged.
	default:
	    {
		Identifier typeName = ClassBuilder.identifier(argType.toString());
		return
		    new CastExpression(0,
				       new IdentifierExpression(0, typeName),
				       new ArrayAccessExpression(0,
								 new IdentifierExpression(0, Identifier.lookup("arguments")),
								 index));
	    }	
	}
    }

    /**
     * Wraps the invocation into a block that runs it, calls setAttribute(reqCtx, TARGET_ATTRIBUTE,
     * target) and returns a Bean pairing a Class with the result. setAttribute comes after the
     * invocation, so if the invoked method throws, the attribute is not set. Void is handled
     * before the switch; primitives are boxed, and arrays and objects are assigned to an Object
     * local.
     */
    protected Statement returnWrap(Type returnType, Expression expression) {
	// Compared by reference with Type.tVoid; a void method yields expression; setAttribute(...);
	// return new org.apache.soap.util.Bean(voidClass(), null);, so the invocation runs as a bare
	// statement and the Bean carries no value.
	if(returnType == Type.tVoid) {
	    return
		new CompoundStatement(0,
				      new StatementStack(3)
				      .push(new ExpressionStatement(0,
								    expression))
				      .push(new ExpressionStatement(0,
								    new MethodExpression(0,
											 null,
											 Identifier.lookup("setAttribute"),
											 new ExpressionStack(3)
											 .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											 .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											 .push(new IdentifierExpression(0, Identifier.lookup("target")))
											 .toArray())))
				      .push(new ReturnStatement(0,
								new NewInstanceExpression(0,
											  new FieldExpression(0,
													      new FieldExpression(0,
																  new FieldExpression(0,
																		      new FieldExpression(0,
																					  new IdentifierExpression(0, Identifier.lookup("org")),
																					  Identifier.lookup("apache")),
																		      Identifier.lookup("soap")),
																  Identifier.lookup("util")),
													      Identifier.lookup("Bean")),
											  new ExpressionStack(2)
                                                                                        .push(new MethodExpression(0, 
                                                                                                                   null,
                                                                                                                   Identifier.lookup("voidClass"),
                                                                                                                   new ExpressionStack(0).toArray()))
                                                                                        .push(new NullExpression(0))
											  .toArray())))
				      .toArray());
	}
        
	// Every non-void case stores the result in a local named returnValue before setAttribute, so
	// the method is invoked first and its value is kept until the return.
	switch(returnType.getTypeCode()) {
	// Boxed with new Boolean(RESULT), so returnValue is never null and getClass() on it cannot
	// throw; the Bean's class is therefore Boolean.class, the wrapper rather than the primitive
	// boolean.
	case 0: // boolean
	    {
		/*
		 * Boolean returnValue = new Boolean(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Boolean")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Boolean")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Byte results pair Byte.class, taken from getClass on the box, with the boxed value.
	case 1: // byte
	    {
		/*
		 * Byte returnValue = new Byte(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Byte")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Byte")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
												                         new IdentifierExpression(0,Identifier.lookup("returnValue")),
												                         Identifier.lookup("getClass"),
												                         new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// The declared local type and the constructed type both name Character; they must name the
	// same wrapper or the generated declaration fails to compile.
	case 2: // char
	    {
		/*
		 * Character returnValue = new Character(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Character")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Character")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Short results use the same three statements: declaration with boxing, setAttribute, return
	// of the Bean.
	case 3: // short
	    {
		/*
		 * Short returnValue = new Short(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Short")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Short")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// For example, an int result of 7 gives returnValue = new Integer(7) and a Bean of
	// (Integer.class, 7).
	case 4: // int
	    {
		/*
		 * Integer returnValue = new Integer(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Integer")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Integer")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Long results box to Long, so a value outside int range is carried unchanged into the Bean.
	case 5: // long
	    {
		/*
		 * Long returnValue = new Long(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Long")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Long")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Float results box to Float, and the Bean class is Float.class.
	case 6: // float
	    {
		/*
		 * Float returnValue = new Float(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Float")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Float")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Double is the last primitive case; code 8 and class types go to default.
	case 7: // double
	    {
		/*
		 * Double returnValue = new Double(RESULT);
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(returnValue.getClass(), returnValue);
		 */

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Double")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    new NewInstanceExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("Double")),
															      new ExpressionStack(1)
															      .push(expression)
															      .toArray())))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new MethodExpression(0,
											                                 new IdentifierExpression(0,Identifier.lookup("returnValue")),
											                                 Identifier.lookup("getClass"),
											                                 new ExpressionStack(0).toArray()))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Array results are held in an Object local, and the Bean's class is a class literal spelled
	// from the declared element type rather than getClass, which could not be called on a null
	// array.
	case 9: // array
	    {
		Type elemType = returnType.getElementType();
		Identifier tName = null;
		// For an int[] return the identifier text is int[].class; for an element with internal
		// name java/lang/String it is java.lang.String[].class. The whole literal is a single
		// Identifier, not a field-access tree.
		if (elemType.isPrimitive()){
		    // ex. int[].class
		    tName = Identifier.lookup(elemType.getName().toString() + "[].class");
		}else{  
		    // it's ClassType.
		    tName = Identifier.lookup(elemType.getClassName().toString().replace('/','.')+"[].class");
		}
	    
		/*
		 * Object returnValue = RESULT;
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(<element type>[].class, returnValue);
		 */
	    
		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Object")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    expression))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new IdentifierExpression(0, tName))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	// Reference results use the declared return class: java/util/List gives java.util.List.class,
	// even when the run-time object is a subclass or null.
	default:
	    {
	    	Identifier typeName = Identifier.lookup(returnType.getClassName().toString().replace('/','.') + ".class");
		
		/*
		 * Object returnValue = RESULT;
		 * setAttribute(reqCtx, TARGET_ATTRIBUTE, target);
		 * return new org.apache.soap.util.Bean(<class name>.class, returnValue);
		 */
              

		return
		    new CompoundStatement(0,
					  new StatementStack(3)
					  .push(new DeclarationStatement(0, 
									 0,
									 new IdentifierExpression(0, Identifier.lookup("Object")),
									 new ExpressionStack(1)
									 .push(new AssignExpression(0, 
												    new IdentifierExpression(0, Identifier.lookup("returnValue")),
												    expression))
									 .toArray()))
					  .push(new ExpressionStatement(0,
									new MethodExpression(0,
											     null,
											     Identifier.lookup("setAttribute"),
											     new ExpressionStack(3)
											     .push(new IdentifierExpression(0, Identifier.lookup("reqCtx")))
											     .push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE")))
											     .push(new IdentifierExpression(0, Identifier.lookup("target")))
											     .toArray())))
					  .push(new ReturnStatement(0,
								    new NewInstanceExpression(0,
											      new FieldExpression(0,
														  new FieldExpression(0,
																      new FieldExpression(0,
																			  new FieldExpression(0,
																					      new IdentifierExpression(0, Identifier.lookup("org")),
																					      Identifier.lookup("apache")),
																			  Identifier.lookup("soap")),
																      Identifier.lookup("util")),
														  Identifier.lookup("Bean")),
											      new ExpressionStack(2)
											      .push(new IdentifierExpression(0, typeName))
											      .push(new IdentifierExpression(0, Identifier.lookup("returnValue")))
											      .toArray())))
					  .toArray());
	    }
	}
    }


    /**
     * Assembles one dispatch branch. A boolean local __methodMatch is true when methodName equals
     * this method's name and the argument count fits. A first if then runs every argument guard,
     * each of which can only set the flag to false, and a second if re-reads the flag and runs the
     * returnWrap block. The two separate ifs let the guards veto the call before any cast
     * executes.
     */
    protected Statement buildDispatchStatement(FieldDefinition f) {

	// MethodInfo supplies the name, return type and parameter types, using the environment stored
	// by init.
	MethodInfo mInfo=new MethodInfo(f, env);

	Identifier	name = mInfo.getName();
	Type 		returnType = mInfo.getReturnType();
	Type	[]	argTypes = mInfo.getArgTypes();
	mInfo.getArgNames();
	mInfo.getArgExprs();
	mInfo.getExceptionNames();

	// Literal nodes are made once and reused: nameString inside the equals call, and argLen in
	// both count comparisons.
	Expression nameString = Syntax.make(name.toString());
	// The dispatch block is built before the argument checks but placed after them in the output;
	// the order of building has no effect on the order at run time.
	Statement dispatch = returnWrap(returnType, invoke(name, argTypes));
	// For a method with two parameters argLen is 2, giving methodName.equals(name) && ((arguments
	// != null && arguments.length == 2) || 2 == 0); the second part is false, so a null or
	// wrong-length arguments array fails the match.
	Expression argLen = Syntax.make(argTypes.length);
	Statement[] checkArgumentTypeStmts = checkArgumentTypes(argTypes);

	// With zero parameters the count test ends in || 0 == 0, which is true, so a no-argument
	// method matches on its name alone whatever arguments holds, including null. Declaring
	// __methodMatch inside this compound statement scopes it to the block, so consecutive branches
	// do not clash over the name.
	return
	    new CompoundStatement(0,
				  new StatementStack(3)
				  .push(new DeclarationStatement(0, 
								 0,
								 new TypeExpression(0, Type.tType("Z")),
								 new ExpressionStack(1)
								 .push(new AssignExpression(0, 
											    new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
											    new AndExpression(0,
													      new MethodExpression(0, 
																   new IdentifierExpression(0, Identifier.lookup("methodName")),
																   Identifier.lookup("equals"),
																   new ExpressionStack(1)
																   .push(nameString)
																   .toArray()),
													      new ExprExpression(0,
																 new OrExpression(0,
																		  new ExprExpression(0,
																				     new AndExpression(0,
																						       new NotEqualExpression(0,
																									      new IdentifierExpression(0, Identifier.lookup("arguments")),
																									      new NullExpression(0)),
																						       new EqualExpression(0,
																									   new FieldExpression(0,
																											       new IdentifierExpression(0, Identifier.lookup("arguments")),
																											       Identifier.lookup("length")),
																									   argLen))),
																		  new EqualExpression(0,
																				      argLen,
																				      new IntExpression(0)))))))
								 .toArray()))
				  .push(new IfStatement(0,
							new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
							new CompoundStatement(0,
									      new StatementStack(2)
									      .push(checkArgumentTypeStmts)
									      .push(new ExpressionStatement(0, null))
									      .toArray()),
							null))
				  .push(new IfStatement(0,
							new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
							new CompoundStatement(0,
									      new StatementStack(2)
									      .push(dispatch)
									      .push(new ExpressionStatement(0, null))
									      .toArray()),
							null))
				  .toArray());
    }

    /**
     * Produces one guard per parameter in parameter order; an empty parameter list yields an empty
     * array, leaving the first if's block with no checks.
     */
    protected Statement[] checkArgumentTypes(Type[] argTypes) {
	Statement[] stmts = new Statement[argTypes.length];
	for (int i = 0; i < argTypes.length; i++) {
	    stmts[i] = checkArgumentType(argTypes[i], i);
        }
	return stmts;
    }

    /**
     * Builds if (arguments[i] != null && !(arguments[i] instanceof W)) __methodMatch = false;
     * where W is the wrapper or the declared type. A null element always passes, which is why cast
     * supplies defaults for primitives. Guards only clear the flag, so once one fails, later ones
     * cannot restore it.
     */
    protected Statement checkArgumentType(Type argType, int argIndex) {
	Expression index = Syntax.make(argIndex);

	// Cases mirror those in cast: a parameter unwrapped there through Integer is tested here
	// against Integer. Changing one switch without the other lets a cast run on an element no
	// guard has checked.
	switch(argType.getTypeCode()) {
	// A Boolean element passes, but a String such as "true" does not, so that input fails the
	// match instead of being parsed.
	case 0: // boolean
	    {
	        /*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Boolean)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Boolean")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// Only a Byte passes for a byte parameter, not an Integer holding a small value.
	case 1: // byte
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Byte)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Byte")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// A Character is required for char; a one-character String fails.
	case 2: // char
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Character)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Character")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// A Short is required; any other non-null wrapper clears the flag.
	case 3: // short
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Short)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Short")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// An Integer is required; a Long element clears the flag even if its value fits in an int.
	case 4: // int
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Integer)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Integer")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// A Long is required for long; an Integer element fails here even though widening would lose
	// nothing.
	case 5: // long
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Long)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Long")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// A Float is required for float; a Double element fails.
	case 6: // float
	    {
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Float)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Float")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// A Double is required; a Float element fails.
	case 7: // double
	    {
	 	/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof Double)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, Identifier.lookup("Double")))))),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	// The element type is named exactly as in cast, so both methods take the same branch for a
	// given array type.
	case 9: // array
	    {
		Identifier typeName = ClassBuilder.identifier(argType.toString());
		String elemTypeName = null;
		Type elemType = argType.getElementType();
		if (elemType.isPrimitive()){
		    elemTypeName = elemType.getName().toString();
		}else{
		    elemTypeName = elemType.getClassName().toString().replace('/','.');
		}
		    
		// The instanceof tests the result of Utils.convertToWrapperArray instead of the raw
		// element, so the guard passes whenever the converted value has typeName, which is the
		// value cast will later cast. The conversion therefore runs once here and again in cast
		// for the same element.
		if (Utils.isWrapperClass(elemTypeName)){
		    /*
		     * if ((arguments[#] != null)&&!(Utils.convertToWrapperArray(arguments[#]) instanceof typeName)) {
		     *   __methodMatch = false;
		     * }
		     */
		    return
			new IfStatement(0, 
					new AndExpression(0, 
							  new NotEqualExpression(0,
										 new ArrayAccessExpression(0,
													   new IdentifierExpression(0, Identifier.lookup("arguments")),
													   index),
										 new NullExpression(0)),
							  new NotExpression(0,
									    new ExprExpression(0,
											       new InstanceOfExpression(0,
															new MethodExpression(0,
																	     new IdentifierExpression(0,Identifier.lookup("Utils")),
																	     Identifier.lookup("convertToWrapperArray"),
																	     new ExpressionStack(1).push(new ArrayAccessExpression(0,
																							    new IdentifierExpression(0, Identifier.lookup("arguments")),
																							    index)).toArray()),
															new IdentifierExpression(0, typeName)))
									    )
							  ),
					new ExpressionStatement(0,
								new AssignExpression(0, 
										     new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										     new BooleanExpression(0, false))),
					null);
		}else{
		    /*
		     * if ((arguments[#] != null) && !(arguments[#] instanceof typeName)) {
		     *   __methodMatch = false;
		     * }
		     */
		    return
			new IfStatement(0, 
					new AndExpression(0, 
							  new NotEqualExpression(0,
										 new ArrayAccessExpression(0,
													   new IdentifierExpression(0, Identifier.lookup("arguments")),
													   index),
										 new NullExpression(0)),
							  new NotExpression(0,
									    new ExprExpression(0,
											       new InstanceOfExpression(0,
															new ArrayAccessExpression(0,
																		  new IdentifierExpression(0, Identifier.lookup("arguments")),
																		  index),
															new IdentifierExpression(0, typeName)))
									    )
							  ),
					new ExpressionStatement(0,
								new AssignExpression(0, 
										     new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										     new BooleanExpression(0, false))),
					null);
		}
	    }
	// Reference parameters are tested with instanceof against the declared type name; a null
	// element passes and reaches the method as null.
	default:
	    {
		// ClassBuilder.identifier gives the same name that cast's default case uses as its cast
		// target, so the guard and the cast agree on the type.
		Identifier typeName = ClassBuilder.identifier(argType.toString());
		/*
		 * if ((arguments[#] != null) && !(arguments[#] instanceof typeName)) {
		 *   __methodMatch = false;
		 * }
		 */
		return
		    new IfStatement(0, 
				    new AndExpression(0, 
						      new NotEqualExpression(0,
									     new ArrayAccessExpression(0,
												       new IdentifierExpression(0, Identifier.lookup("arguments")),
												       index),
									     new NullExpression(0)),
						      new NotExpression(0,
									new ExprExpression(0,
											   new InstanceOfExpression(0,
														    new ArrayAccessExpression(0,
																	      new IdentifierExpression(0, Identifier.lookup("arguments")),
																	      index),
														    new IdentifierExpression(0, typeName)))
									)
						      ),
				    new ExpressionStatement(0,
							    new AssignExpression(0, 
										 new IdentifierExpression(0, Identifier.lookup("__methodMatch")),
										 new BooleanExpression(0, false))),
				    null);
	    }
	}
    }
}
