/*
 * Describes a Java method signature as a name, a return type and argument types in the compiler's
 * Identifier and Type model. It is built either from a reflected Method or from a FieldDefinition.
 * Both constructors fill the signature fields and then compute a hash code once from them. equals
 * compares two such signatures. equalsJavaMethod compares against a reflected method, running its
 * classes through classToType so both sides use the same Type form.
 */
package oracle.j2ee.ws;

import java.lang.reflect.Method;

import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.IdentifierExpression;

/**
 * MethodInfo holds information about a java language method.
 * Methods are typically derived from a FieldDefinition, via
 *    new MethodInfo(field, env)
 * or from a java.lang.reflect.Method, via
 *    new MethodInfo(method);
 *
 * Equality is based on name, types of the arguments, and return type.
 **/

public class MethodInfo {
    /**
     * name, returnType and argTypes form the signature that equals, equalsJavaMethod and the hash
     * use; argNames and argExprs are filled only by the FieldDefinition constructor.
     */
    private Identifier name=null;
    private Type returnType=null;
    private Type [] argTypes = null;
    private Identifier [] argNames = null;
    private Expression [] argExprs = null;
    private Identifier [] exceptionNames=null;
    /**
     * Computed once by setHashCode during construction; the setters below leave it unchanged.
     */
    private int hashCode;


    //----------------------
    // Constructors
    //----------------------
    public MethodInfo(Method m) {
      // Only the signature is filled here; argNames, argExprs and exceptionNames stay null.
      name = Identifier.lookup(m.getName());
      returnType = classToType(m.getReturnType());
      Class [] mParams = m.getParameterTypes();
      argTypes=new Type[mParams.length];
      for (int i=0; i< mParams.length;i++) {
          argTypes[i] = classToType(mParams[i]);
      }
      // Must run last because it reads name, returnType and argTypes, all of which are set above.
      setHashCode();
    }

    public MethodInfo(FieldDefinition f, Environment env) {
      name = f.getName();
      returnType = f.getType().getReturnType();
      argTypes = f.getType().getArgumentTypes();
      
      int length = argTypes.length;
      argNames = new Identifier[length];
      argExprs = new Expression[length];
      
      for (int i=0; i< length;i++) {
	  // Builds positional names, e.g. index 2 gives "arg2", so each argument gets an identifier
	  // its matching expression refers to.
	  Identifier argName = Identifier.lookup("".concat("arg").concat(""+i));
          argNames[i] = argName;
          argExprs[i] = new IdentifierExpression(0, argName);
      }

      setHashCode();
    }

    /**
     * Maps a reflected class to a compiler Type. Primitives match one of nine TYPE constants.
     * Arrays recurse on the component type, so int[][] becomes tArray(tArray(tInt)). Anything else
     * becomes a class type named by Class.getName, such as java.lang.String.
     */
    public static Type classToType(Class clazz) {
      if (clazz.isPrimitive()) {
	if (clazz==Void.TYPE)
	  return Type.tVoid;
	if (clazz==Boolean.TYPE)
	  return Type.tBoolean;
	if (clazz==Byte.TYPE)
	  return Type.tByte;
	if (clazz==Character.TYPE)
	  return Type.tChar;
	if (clazz==Short.TYPE)
	  return Type.tShort;
	if (clazz==Integer.TYPE)
	  return Type.tInt;
	if (clazz==Float.TYPE)
	  return Type.tFloat;
	if (clazz==Long.TYPE)
	  return Type.tLong;
	if (clazz==Double.TYPE)
	  return Type.tDouble;
      }
      if (clazz.isArray()) {
	return Type.tArray(classToType(clazz.getComponentType()));
      }
      // else not primitive
      return Type.tClass(Identifier.lookup(clazz.getName()));
    }

    //-----------------------
    //  Equality methods
    //-----------------------

    public boolean equals(Object o){
	MethodInfo m=null;
	try {
	    m = (MethodInfo) o;
	} catch (ClassCastException e) {
	    return false;
	}
	if( !(m.getName().equals(name)) )
	    return false;
	// Types are compared by reference with !=, not with equals, here and in the argument loop
	// below.
	if ( m.getReturnType() != returnType )
	    return false;
	Type [] mParams = m.getArgTypes();
	if (mParams.length != argTypes.length)
	    return false;
	for (int i=0; i< mParams.length;i++) {
	    if (mParams[i] != argTypes[i])
		return false;
        }
	return true;
    }


    public boolean equalsJavaMethod(Method m){
	// Runs the same checks as equals, but converts each reflected class through classToType before
	// the reference comparison with the stored Type.
	if (!m.getName().equals(name.toString()))
	    return false;
	if (classToType(m.getReturnType()) != returnType)
	    return false;
	Class [] mParams = m.getParameterTypes();
	if (mParams.length != argTypes.length)
	    return false;
	for (int i=0; i< mParams.length;i++) {
	    if (classToType(mParams[i]) != argTypes[i])
		return false;
	}
	return true;
    }


    //--------------------
    // Accessor methods
    //--------------------

    /** 
     * At the time when methods are called from an Interpreter, 
     * the interpreter may want to provide the actual expression
     * for method invocations.
     * The expressions would be the same as the argument names
     * (arg0, arg1, ...)
     * if the MethodInfo was
     * constructed from a FieldDefinition.
     * The expressions would be null if the MethodInfo was
     * constructed from a java.lang.reflect.Method,
     **/
    public Expression [] getArgExprs() {
      return argExprs;
    }

    public Identifier [] getArgNames() {
      return argNames;
    }

    public Type[]getArgTypes(){
      return argTypes;
    }

    public Identifier[] getExceptionNames() {
      return exceptionNames;
    }

    public Identifier getName() {
      return name;
    }
    
    public Type getReturnType() {
      return returnType;
    }

    public int hashCode() {
	return hashCode;
    }

    public void setArgExprs(Expression [] argExprs_newValue) {
      argExprs = argExprs_newValue;
    }

    public void setArgNames(Identifier [] argNames_newValue) {
      argNames = argNames_newValue;
    }

    public void setArgTypes(Type [] argTypes_newValue){
      argTypes = argTypes_newValue;
    }    

    public void setExceptionNames(Identifier [] exceptionNames_newValue){
      exceptionNames = exceptionNames_newValue;
    }

    private void setHashCode() {
      // XOR combines the name, the return type and each argument type, so argument order does not
      // change the result. Two equal argument types cancel out: (int, int) hashes like no
      // arguments.
      hashCode = name.hashCode() ^ returnType.hashCode();
      for (int i=0;i<argTypes.length;i++) 
        hashCode ^= argTypes[i].hashCode();
    }

    public void setName(Identifier name_newValue) {
      name=name_newValue;
    }

    public void setReturnType(Type returnType_newValue){
      returnType = returnType_newValue;
    }
    public String toString(){
      // Produces the return type and name, then each argument type preceded by a space inside the
      // parentheses.
      String method ="MethodInfo: " + returnType + " " + name + "(";
      for (int i=0;i<argTypes.length;i++){
        method = method + " " + argTypes[i];
      }
      method = method + ")";
      return method;
    }
}
