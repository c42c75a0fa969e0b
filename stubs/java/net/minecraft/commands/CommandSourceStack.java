// Stand-in for Minecraft's CommandSourceStack: the source of a client command.
package net.minecraft.commands;

public class CommandSourceStack {
}
