/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.Type: the
 * Java types, built from JVM type signatures and printed as Java source.
 */
package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.Map;

/**
 * A Java type. Types are interned by their JVM signature, so equal types are
 * the same object and may be compared with <code>==</code>.
 */
public class Type {
  private static final Map<String, Type> TYPES = new HashMap<String, Type>();

  private static final int TC_ARRAY = 9;
  private static final int TC_CLASS = 10;
  private static final int TC_VOID = 11;
  static final int TC_METHOD = 12;

  public static final Type tBoolean = new Type(0, "Z", "boolean");
  public static final Type tByte = new Type(1, "B", "byte");
  public static final Type tChar = new Type(2, "C", "char");
  public static final Type tShort = new Type(3, "S", "short");
  public static final Type tInt = new Type(4, "I", "int");
  public static final Type tLong = new Type(5, "J", "long");
  public static final Type tFloat = new Type(6, "F", "float");
  public static final Type tDouble = new Type(7, "D", "double");
  public static final Type tVoid = new Type(TC_VOID, "V", "void");

  private final int typeCode;
  private final String signature;
  private final String source;
  private Type elementType;
  private Identifier className;
  private Type returnType;
  private Type[] argumentTypes;

  private Type(int typeCode, String signature, String source) {
    this.typeCode = typeCode;
    this.signature = signature;
    this.source = source;
    TYPES.put(signature, this);
  }

  /** The type of a JVM signature such as <code>I</code>, <code>[Ljava/lang/String;</code> or <code>(I)V</code>. */
  public static synchronized Type tType(String signature) {
    Type t = TYPES.get(signature);
    if (t != null)
      return t;
    switch (signature.charAt(0)) {
    case '[':
      return tArray(tType(signature.substring(1)));
    case 'L':
      return tClass(Identifier.lookup(signature.substring(1, signature.length() - 1).replace('/', '.')));
    case '(':
      int end = signature.indexOf(')');
      java.util.List<Type> args = new java.util.ArrayList<Type>();
      for (int i = 1; i < end; ) {
        int j = i;
        while (signature.charAt(j) == '[')
          j++;
        j = signature.charAt(j) == 'L' ? signature.indexOf(';', j) + 1 : j + 1;
        args.add(tType(signature.substring(i, j)));
        i = j;
      }
      return tMethod(tType(signature.substring(end + 1)), args.toArray(new Type[0]));
    default:
      throw new IllegalArgumentException("bad type signature: " + signature);
    }
  }

  /** The class type of the given class name. */
  public static Type tType(Identifier className) {
    return tClass(className);
  }

  public static synchronized Type tClass(Identifier className) {
    String sig = "L" + className.toString().replace('.', '/') + ";";
    Type t = TYPES.get(sig);
    if (t == null) {
      t = new Type(TC_CLASS, sig, className.toString().replace('$', '.'));
      t.className = className;
    }
    return t;
  }

  public static synchronized Type tArray(Type elementType) {
    Type t = TYPES.get("[" + elementType.signature);
    if (t == null) {
      t = new Type(TC_ARRAY, "[" + elementType.signature, elementType.source + "[]");
      t.elementType = elementType;
    }
    return t;
  }

  public static synchronized Type tMethod(Type returnType, Type[] argumentTypes) {
    StringBuilder sig = new StringBuilder("(");
    StringBuilder src = new StringBuilder("(");
    for (int i = 0; i < argumentTypes.length; i++) {
      sig.append(argumentTypes[i].signature);
      src.append(i == 0 ? "" : ", ").append(argumentTypes[i].source);
    }
    sig.append(')').append(returnType.signature);
    Type t = TYPES.get(sig.toString());
    if (t == null) {
      t = new Type(TC_METHOD, sig.toString(), returnType.source + " " + src + ")");
      t.returnType = returnType;
      t.argumentTypes = argumentTypes.clone();
    }
    return t;
  }

  /** 0-7: boolean, byte, char, short, int, long, float, double; 9: array; 10: class; 11: void; 12: method. */
  public int getTypeCode() {
    return typeCode;
  }

  public boolean isPrimitive() {
    return typeCode <= 7;
  }

  /** The Java name of this type, e.g. <code>int</code>. */
  public Identifier getName() {
    return Identifier.lookup(source);
  }

  public Identifier getClassName() {
    return className;
  }

  public Type getElementType() {
    return elementType;
  }

  public Type getReturnType() {
    return returnType;
  }

  public Type[] getArgumentTypes() {
    return argumentTypes.clone();
  }

  /** The type as written in Java source, e.g. <code>java.lang.String[]</code>. */
  public String toString() {
    return source;
  }
}
