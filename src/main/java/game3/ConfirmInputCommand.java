package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class ConfirmInputCommand {
    ConfirmInputCommand() {
    }
}
