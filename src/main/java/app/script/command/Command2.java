package app.script.command;

/**
 * A content operator command as the content parser hands it out and as operators write
 * themselves: its name, its operands and writeTo.
 */
public interface Command2 extends ContentCommand {
}
