/*
 * Builds, as syntax trees, extra methods for a generated wrapper class whose target object is kept
 * between SOAP calls instead of being made anew for each one. The class name comes from the
 * generator returned by context(), and the same identifier serves as return type, cast type and
 * constructed type in the generated code. build runs the dispatch build and then adds a getTarget
 * method that finds or creates the HTTP session and stores one target instance under
 * TARGET_ATTRIBUTE. buildTargetStatement emits a call to that getTarget, which
 * buildHCInterfaceCheckMethod puts in its body, while buildSetAttributeMethod emits code that
 * stores a target in application or session scope.
 */
package oracle.j2ee.ws;

import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.AddExpression;
import oracle.aurora.ncomp.tree.AndExpression;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.BooleanExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.InstanceOfExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NotEqualExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;

/**
   This subclass of DispatchClassBuilder is used to build wrapper
   classes that maintain state across invocations of their target
   objects.
*/

public class StatefullJavaClassBuilder extends DispatchClassBuilder {

    /**
     * Being protected, this constructor can be called only from this package or from subclasses,
     * so builders are not created freely by other callers.
     */
    protected StatefullJavaClassBuilder() {
    }

    /**
     * Reads the source class name from the generator that context() returns; the cast fails with a
     * ClassCastException if the context is some other kind of object.
     */
    protected Identifier buildClassName() {
        // This name is the class the wrapper instantiates and stores, for example a name
        // "pkg.Counter" makes getTarget declare, cast to and construct pkg.Counter.
        String scn =
          ((JavaWrapperGenerator) context()).getSourceClassName();
        // Concatenating with a string literal turns the value into a String before the lookup, so
        // the identifier is built from its text form.
        Identifier name = Identifier.lookup("" + scn);
	return name;
    }

    /**
     * Produces the complete class definition: the dispatch part from the superclass plus the
     * getTarget method that the session-keeping code relies on.
     */
    public Syntax build(CodeGenerationDriver driver) throws JasperGenerationError {
	// The superclass build has to run first, because getTarget is then added to the
	// classDefinition that this call leaves behind.
	super.build(driver);
	// The generated getTarget(reqCtx) is what the statement from buildTargetStatement calls, so
	// leaving it out would leave those calls with nothing to resolve to in the generated class.
	classDefinition.add(environment(), buildGetTargetMethod());
	// The same classDefinition object the superclass worked on is returned, now with getTarget
	// appended.
	return classDefinition;
    }

    /**
       Builds the implementsHeaderCallback method, which reports
       whether the target object implements the HeaderCallback
       interface.
       <p>The implementsHeaderCallback method body is generated as
       follows:
       <pre>
try {
  ClassName target = getTarget(reqCtx);
  ;
  return (target instanceof HeaderCallback);
} catch (Exception e) {
}
return false;
</pre>
    */
    protected FieldDefinition buildHCInterfaceCheckMethod() {

	// In this class the statement is the declaration "ClassName target = getTarget(reqCtx);",
	// which gives the instanceof check below a local named target.
	Statement hookStatement = buildTargetStatement();
	// A subclass may override buildTargetStatement and return null; in that case a block holding
	// one empty expression statement stands in, so the try block keeps its shape.
	if(hookStatement == null)
	    hookStatement = new CompoundStatement
		(0, new StatementStack(1).
		 push(new ExpressionStatement(0, null)).toArray());

	// The generated method returns boolean (descriptor "Z"), takes one SOAPContext named reqCtx
	// and declares no exceptions. Every exception from fetching the target is caught and ignored,
	// and control then reaches the final "return false". For example, if getTarget throws a
	// ServletException because the target class has no usable constructor, the method reports
	// false rather than failing. If no exception occurs, the result is simply whether the target
	// is a HeaderCallback.
	return new SourceField
	    (env, null, null, 4,
	     Type.tMethod(Type.tType("Z"),
			  new TypeStack(1).
			  push(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("org"),
			       Identifier.lookup("apache")), Identifier.lookup("soap")), Identifier.lookup("rpc")),
			       Identifier.lookup("SOAPContext")))).toArray()),
	     Identifier.lookup("implementsHeaderCallback"),
	     new IdentifierStack(1).
	     push(Identifier.lookup("reqCtx")).toArray(),
	     new IdentifierStack(0).toArray(),
	     // Build the body of the method.
	     new CompoundStatement(0, new StatementStack(2).
				   // 1: Fetch the target and check for the interface.
				   push(new TryStatement
					(0,
					 new CompoundStatement(0, new StatementStack(3).
							       push(hookStatement).
							       push(new ExpressionStatement(0,null)).
							       push(new ReturnStatement
								    (0, new ExprExpression
									(0, new InstanceOfExpression
									    (0, new IdentifierExpression
										(0, Identifier.lookup("target")),
										new IdentifierExpression
										(0, Identifier.lookup("HeaderCallback"))))))
							       .toArray()),
					 new StatementStack(1).
					 push(new CatchStatement
                                             (0,
                                              new IdentifierExpression(0, Identifier.lookup("Exception")),
					      Identifier.lookup("e"),
                                              new CompoundStatement(0, new StatementStack(0).toArray()))).
				       toArray())).
				   // 2: Otherwise report false.
				   push(new ReturnStatement
					(0, new BooleanExpression(0, false))).
				   toArray()));
    }

    /**
       Builds the setAttribute method, which stores the target
       object either in the servlet context (application scope) or
       in the HTTP session.
       <p>The setAttribute() method body is generated as
       follows:
       <pre>
ServletContext context = config.getServletContext();
String scope = config.getInitParameter(JavaRpcWebService.SCOPE_PROP);
if (scope != null && scope.equalsIgnoreCase("APPLICATION"))
  context.setAttribute(target_key, target);
else {
  HttpSession session = (HttpSession)reqCtx.getProperty(org.apache.soap.Constants.BAG_HTTPSESSION);
  session.setAttribute(target_key, target);
}
</pre>
    */
    protected  FieldDefinition buildSetAttributeMethod() {
        // The identifiers are looked up once and used both as parameter names and in the body, so
        // the names the body reads match the parameters it declares.
        Identifier S_SCOPE = Identifier.lookup("scope");
        // This names the third parameter, the object to store, which goes unchanged into either
        // the servlet context or the session.
        Identifier BTARGET = Identifier.lookup("target");
        // This names the second parameter, the attribute key, which the body passes as the first
        // argument to both setAttribute calls.
        Identifier TARGET_KEY = Identifier.lookup("target_key");

	// The generated method returns void (descriptor "V"), takes a SOAPContext, a String key and an
	// Object target, and declares java.lang.Exception. Its body calls config.getServletContext()
	// and config.getInitParameter(...) on a name config that is not one of the parameters, so that
	// name has to be resolvable inside the generated class. Because the scope test uses &&, a null
	// scope is never dereferenced and falls to the session branch. For example, a scope of
	// "application" matches equalsIgnoreCase("APPLICATION") and stores in the servlet context,
	// while null or "session" stores in the HTTP session. Unlike getTarget, that branch reads the
	// session from the request bag and does not create one.
	return new SourceField
	    (env, null, null, 4,
	     Type.tMethod(Type.tType("V"),
			  new TypeStack(3).
			  // The parameter types
			  push(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("org"),
			       Identifier.lookup("apache")), Identifier.lookup("soap")), Identifier.lookup("rpc")),
			       Identifier.lookup("SOAPContext")))).
                          push(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),
                               Identifier.lookup("lang")), Identifier.lookup("String")))).
			  push(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),
			       Identifier.lookup("lang")), Identifier.lookup("Object")))).toArray()),
             // The method name
	     Identifier.lookup("setAttribute"),
	     new IdentifierStack(3).
	     // reqCtx, target key and target arguments.
	     push(Identifier.lookup("reqCtx")).
             push(TARGET_KEY).
             push(BTARGET).toArray(),
			  // Exception types
			  new IdentifierStack(1).
			  push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("lang")),
			       Identifier.lookup("Exception"))).toArray(),
			  new CompoundStatement(0, new StatementStack(3).
						push(new DeclarationStatement
						     (0, 0,
						      new IdentifierExpression(0, Identifier.lookup("ServletContext")),
						      new ExpressionStack(1).
						      push(new AssignExpression
							   (0, new IdentifierExpression(0, Identifier.lookup("context")),
							    new MethodExpression
							    (0, new IdentifierExpression(0, Identifier.lookup("config")),
							     Identifier.lookup("getServletContext"),
							     new ExpressionStack(0).toArray()))).toArray())).
                                             push(new DeclarationStatement
                                             (0, 0,
                                              new IdentifierExpression(0, Identifier.lookup("String")),
                                              new ExpressionStack(1).
                                                push(new AssignExpression
                                                     (0, new IdentifierExpression(0, S_SCOPE),
                                                      new MethodExpression
                                                      (0, new IdentifierExpression(0, Identifier.lookup("config")),
                                                       Identifier.lookup("getInitParameter"),
                                                       new ExpressionStack(1).push(new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("JavaRpcWebService")),
                                                          Identifier.lookup("SCOPE_PROP"))).toArray()))).toArray())).
                                             push(new IfStatement
                                             (0,
                                              new AndExpression(0,
						new ExprExpression(0, new NotEqualExpression(0, new IdentifierExpression(0, S_SCOPE), new NullExpression(0))),
						new ExprExpression(0, new MethodExpression(0,
						      new IdentifierExpression(0, S_SCOPE),
						      Identifier.lookup("equalsIgnoreCase"),
						      new ExpressionStack(1).push(new StringExpression(0, "APPLICATION")).toArray()))),
                                              new ExpressionStatement(0, new MethodExpression
                                              (0, new IdentifierExpression(0, Identifier.lookup("context")),
						      Identifier.lookup("setAttribute"),
                                              new ExpressionStack(2).
					      push(new IdentifierExpression(0, TARGET_KEY)).
					      push(new IdentifierExpression(0, BTARGET)).toArray())),
                                              new CompoundStatement(0, new StatementStack(2).
                                              push(new DeclarationStatement
                                              (0, 0, new IdentifierExpression(0, Identifier.lookup("HttpSession")),
                                               new ExpressionStack(1).
					       push(new AssignExpression
						    (0, new IdentifierExpression(0, Identifier.lookup("session")),
                                                new CastExpression(0, new IdentifierExpression(0,
                                                 Identifier.lookup("HttpSession")),
                                                                   new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("reqCtx")),
                                Identifier.lookup("getProperty"),
                                new ExpressionStack(1).
                                push(new FieldExpression
				     (0,
                                      new FieldExpression(0,
							  new FieldExpression(0,
									      new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
												  Identifier.lookup("apache")),
									      Identifier.lookup("soap")),
							  Identifier.lookup("Constants")),
				      Identifier.lookup("BAG_HTTPSESSION"))).toArray())))).
                                               toArray())).
                                              push(new ExpressionStatement(0, new MethodExpression
                                              (0, new IdentifierExpression(0, Identifier.lookup("session")),
                                               Identifier.lookup("setAttribute"),
                                               new ExpressionStack(2).
                                               push(new IdentifierExpression(0, TARGET_KEY)).
                                               push(new IdentifierExpression(0, BTARGET)).toArray()))).
                                                     toArray()))).
			  toArray()));
    }

    /**
       Builds the getTarget method, which keeps the target object
       in the HTTP session, creating the session and the target
       when they do not exist yet.
       <p>The getTarget() method body is generated as
       follows:
       <pre>
HttpSession session = (HttpSession)reqCtx.getProperty(org.apache.soap.Constants.BAG_HTTPSESSION);
if (session == null) {
  session =
  ((HttpServletRequest)reqCtx.getProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST))
  .getSession(true);
}
if (session != null)
  session.setMaxInactiveInterval(getSessionTimeout());
ClassName target = (ClassName)session.getAttribute(TARGET_ATTRIBUTE);
if (target == null) {
  try {
    target = new ClassName();
    session.setAttribute(TARGET_ATTRIBUTE, target);
  }catch (Exception e) {
    throw new javax.servlet.ServletException("Cannot create instance: " +
    e.toString(), e);
  }
}
return target;
</pre>
    */
    protected FieldDefinition buildGetTargetMethod() {
          // The class name is built again here, so the getTarget return type and its casts follow
          // whatever source class the generator reports at build time.
          Identifier className = this.buildClassName();
        // Type.tClass turns the name into a class type, used as the declared return type of the
        // generated getTarget.
        Type classType = Type.tClass(className);

	// The generated getTarget(reqCtx) first takes the session from the request bag. If there is
	// none, it asks the HttpServletRequest in the bag for getSession(true), which creates one. It
	// then sets the session's inactive interval from getSessionTimeout() and reads
	// TARGET_ATTRIBUTE. On the first call in a session that attribute is null, so a new instance
	// is built with the no-argument constructor and stored; later calls in the same session find
	// that object and return it, which is what keeps state across invocations. Any exception
	// during construction or storage is rethrown as a ServletException whose message is "Cannot
	// create instance: " followed by the cause's toString() and whose cause is the original
	// exception. The statement stack holds exactly the six statements pushed below.
	return new SourceField
	    (env, null, null, 4,
	     Type.tMethod(classType,
			  new TypeStack(1).
			  push(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("org"),
			       Identifier.lookup("apache")), Identifier.lookup("soap")), Identifier.lookup("rpc")),
			       Identifier.lookup("SOAPContext")))).toArray()),
	     Identifier.lookup("getTarget"),
	     new IdentifierStack(1).
	     push(Identifier.lookup("reqCtx")).toArray(),
	     new IdentifierStack(1).
	     push(Identifier.lookup(Identifier.lookup(Identifier.lookup("javax"), Identifier.lookup("servlet")),
		  Identifier.lookup("ServletException"))).toArray(),
	     new CompoundStatement
	     (0,
	      new StatementStack(6).
              // Fetch the session from the request context
	      push(new DeclarationStatement
               (0, 0, new IdentifierExpression(0, Identifier.lookup("HttpSession")),
		new ExpressionStack(1).
		push(new AssignExpression
		     (0, new IdentifierExpression(0, Identifier.lookup("session")),
		      new CastExpression(0, new IdentifierExpression(0,
		       Identifier.lookup("HttpSession")),
				      new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("reqCtx")),
							    Identifier.lookup("getProperty"),
							    new ExpressionStack(1).
					    push(new FieldExpression
					    	 (0,
        					  new FieldExpression(0,
        							      new FieldExpression(0,
        										  new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
        												      Identifier.lookup("apache")),
        										  Identifier.lookup("soap")),
        							      Identifier.lookup("Constants")),
        					  Identifier.lookup("BAG_HTTPSESSION"))).toArray())))).
						    toArray())).
              // Create one session, if it does not exist
	      push(new IfStatement(0,
                                   new EqualExpression(0, new IdentifierExpression(0, Identifier.lookup("session")),
					       			       new NullExpression(0)),
                                   new CompoundStatement
				   (0, new StatementStack(1).
				    push(new ExpressionStatement
					 (0, new AssignExpression
					  (0, new IdentifierExpression(0, Identifier.lookup("session")),
					   new MethodExpression
					   (0, 
					    new ExprExpression
					    (0, new CastExpression
					     (0, new IdentifierExpression
						  (0,Identifier.lookup("HttpServletRequest")),
					      new MethodExpression(0,
								   new IdentifierExpression
								   (0, Identifier.lookup("reqCtx")),
								   Identifier.lookup("getProperty"),
								   new ExpressionStack(1).
								   push(new FieldExpression
									(0,
									 new FieldExpression(0,
											     new FieldExpression(0,
													 new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
															     Identifier.lookup("apache")),
													 Identifier.lookup("soap")),
											     Identifier.lookup("Constants")),
									 Identifier.lookup("BAG_HTTPSERVLETREQUEST"))).toArray()))),
					      Identifier.lookup("getSession"),
					      new ExpressionStack(1).
					      push(new BooleanExpression(0, true)).toArray())))).toArray()),
				   // Nothing.
				   null)).
             push(new IfStatement(0,
                                   new NotEqualExpression(0, new IdentifierExpression(0,Identifier.lookup("session")),
					       			       new NullExpression(0)),
                                   new ExpressionStatement
					 (0, new MethodExpression
					  (0, new IdentifierExpression(0, Identifier.lookup("session")),
					   Identifier.lookup("setMaxInactiveInterval"),
                                           new ExpressionStack(1).
                                           push(new MethodExpression
                                           (0, null,
                                            Identifier.lookup("getSessionTimeout"),
                                            new ExpressionStack(0).toArray())).toArray())),
				   // Nothing.
				   null)).
              push(new DeclarationStatement
              (0, 0, new IdentifierExpression(0, className),
               new ExpressionStack(1).
               push(new AssignExpression(0,
                                         new IdentifierExpression(0, Identifier.lookup("target")),
                                         new CastExpression(0, new IdentifierExpression(0,
                                                                                        className),
                                                            new MethodExpression
                                                            (0, new IdentifierExpression(0, Identifier.lookup("session")),
                                                             Identifier.lookup("getAttribute"),
                                             new ExpressionStack(1).
                  push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE"))
                  ).toArray())
                 )
                )
               ).
               toArray())).
              push(new IfStatement(0,
                                   new EqualExpression(0, new IdentifierExpression(0, Identifier.lookup("target")),
					       			       new NullExpression(0)),
                                   new CompoundStatement
				   (0, new StatementStack(1).
				    // Try to instantiate object
				    push(new TryStatement
					 (0, new CompoundStatement
					  (0, new StatementStack(2).
					   // Create the target object.
					   push(new ExpressionStatement
						(0,
						 new AssignExpression
						 (0, new IdentifierExpression(0, Identifier.lookup("target")),
						  new NewInstanceExpression(0, new IdentifierExpression(0, className),
									    new ExpressionStack(0).toArray())))).
					   // Store the object in the session
					   push(new ExpressionStatement
                                                (0, new MethodExpression
						 (0, new IdentifierExpression(0, Identifier.lookup("session")),
						  Identifier.lookup("setAttribute"),
						  new ExpressionStack(2).
						  push(new IdentifierExpression(0, Identifier.lookup("TARGET_ATTRIBUTE"))).
						  push(new IdentifierExpression(0, Identifier.lookup("target"))).toArray()))).
					   toArray()),
					  // If there was a problem then throw exception.
					  new StatementStack(1).
					  push(new CatchStatement(0,
								  new IdentifierExpression(0, Identifier.lookup("Exception")),
								  Identifier.lookup("e"),
								  new CompoundStatement(0, new StatementStack(1).
											push(new ThrowStatement
											     (0, new NewInstanceExpression
											      (0, new FieldExpression(0, new FieldExpression
														      (0, new IdentifierExpression(0, Identifier.lookup("javax")),
														       Identifier.lookup("servlet")),
													      Identifier.lookup("ServletException")),
											       new ExpressionStack(2).
											       push(new AddExpression(0,
														      new StringExpression(0,
																	   "Cannot create instance: "),
														      new MethodExpression
														      (0, new IdentifierExpression(0, Identifier.lookup("e")),
														       Identifier.lookup("toString"),
														       new ExpressionStack(0).toArray()))).
											       push(new IdentifierExpression(0, Identifier.lookup("e"))).toArray()))).
											toArray()))).toArray())).
				    toArray()),
				   // Nothing.
				   null)).
	      push(new ReturnStatement(0, new IdentifierExpression
				       (0, Identifier.lookup("target")))).
	      toArray()));
    }

    /**
       Builds code to get the target object reference.
    */
    protected Statement buildTargetStatement() {
          // Each call makes a new identifier for the same class name, so the declared type matches
          // the return type of the getTarget built above.
          Identifier className = this.buildClassName();
        // The call has no receiver expression, so it is an unqualified call to getTarget on the
        // generated instance, and it refers to reqCtx by name, which must be in scope wherever
        // this statement is inserted, as the parameter of implementsHeaderCallback is.
        return new DeclarationStatement
	    (0, 0, new IdentifierExpression(0, className),
	     new ExpressionStack(1).
	     push(new AssignExpression(0,
				       new IdentifierExpression(0, Identifier.lookup("target")),
				       new MethodExpression(0, null, Identifier.lookup("getTarget"),
							    new ExpressionStack(1).
							    push(new IdentifierExpression(0, Identifier.lookup("reqCtx"))).toArray()))).toArray());
    }
}
