package game;

/** The view the login form's copy item resets: camera mode, the followed player and its target. */
final class GameSession {
   int mode;
   int index;
   int targetIndex;
   int X;
   int Y;
   int targetX;
   int targetY;
   final GameSession currentPlayer = this;
}
