package game;

/** Asks for the next level of a player. */
final class LevelUpPrompt {
   final PlayerInfo player;

   LevelUpPrompt(PlayerInfo player) {
      this.player = player;
   }
}
