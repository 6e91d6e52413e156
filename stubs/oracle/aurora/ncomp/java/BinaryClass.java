/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.BinaryClass:
 * a class read from its class file.
 */
package oracle.aurora.ncomp.java;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A class definition read from the bytes of a class file. */
public class BinaryClass extends ClassDefinition {
  private static final int ACC_SYNTHETIC = 0x1000;

  private BinaryClass(int modifiers, Identifier name, ClassDeclaration superClass,
                      ClassDeclaration[] interfaces) {
    super(modifiers, name, superClass, interfaces);
  }

  /**
   * Reads a class file: its name, superclass, interfaces, fields, methods and
   * constructors. Synthetic members (bridges, accessors) and static initializers
   * are not members of the source class and are left out.
   */
  static BinaryClass load(Environment env, InputStream stream) throws IOException {
    DataInputStream in = new DataInputStream(stream);
    if (in.readInt() != 0xCAFEBABE)
      throw new IOException("not a class file");
    in.readUnsignedShort();
    in.readUnsignedShort();
    int count = in.readUnsignedShort();
    Object[] pool = new Object[count];
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      switch (tag) {
      case 1: pool[i] = in.readUTF(); break;
      case 7: case 8: case 16: case 19: case 20: pool[i] = in.readUnsignedShort(); break;
      case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
      case 5: case 6: in.readLong(); i++; break;
      case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
      default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    int modifiers = in.readUnsignedShort();
    Identifier name = className(pool, in.readUnsignedShort());
    int superIndex = in.readUnsignedShort();
    ClassDeclaration superClass = superIndex == 0 ? null : env.getClassDeclaration(className(pool, superIndex));
    ClassDeclaration[] interfaces = new ClassDeclaration[in.readUnsignedShort()];
    for (int i = 0; i < interfaces.length; i++)
      interfaces[i] = env.getClassDeclaration(className(pool, in.readUnsignedShort()));
    BinaryClass c = new BinaryClass(modifiers, name, superClass, interfaces);
    FieldDefinition last = null;
    for (int kind = 0; kind < 2; kind++) {
      for (int n = in.readUnsignedShort(); n > 0; n--) {
        int access = in.readUnsignedShort();
        String member = (String) pool[in.readUnsignedShort()];
        String descriptor = (String) pool[in.readUnsignedShort()];
        for (int a = in.readUnsignedShort(); a > 0; a--) {
          in.readUnsignedShort();
          in.skipNBytes(in.readInt() & 0xFFFFFFFFL);
        }
        if ((access & ACC_SYNTHETIC) != 0 || member.equals("<clinit>"))
          continue;
        BinaryField f = new BinaryField(access, Type.tType(descriptor), Identifier.lookup(member));
        if (last == null)
          c.firstField = f;
        else
          last.nextField = f;
        last = f;
      }
    }
    return c;
  }

  private static Identifier className(Object[] pool, int index) {
    return Identifier.lookup(((String) pool[(Integer) pool[index]]).replace('/', '.'));
  }
}
