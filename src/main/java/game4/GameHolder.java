package game4;

final class GameHolder implements Action {
}
