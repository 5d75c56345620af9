/*
 * Flips whether loudspeaker messages are received and saves the settings.
 */
package game;

final class ToggleLoudspeakerAction implements Action {
   public final void execute() {
      Unit.receiveLoudspeaker = !Unit.receiveLoudspeaker;
      Unit.saveSettings();
   }
}
