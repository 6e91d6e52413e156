/*
 * Stand-in for ASM's org.objectweb.asm.Opcodes. The ASM 1.5 release served here, whose ClassWriter and
 * attrs API SEIBytecodeGenerator uses, holds the same constants under the name Constants.
 */
package org.objectweb.asm;

/**
 * ASM's Opcodes declares its constants itself; this stub inherits them from Constants.
 */
public interface Opcodes extends Constants {
}
