/*
 * Marker interface: an Action is a Command with no added members.
 */
package game2;

interface Action extends Command {
}
