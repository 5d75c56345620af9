package game0;

/**
 * The room menu's "Kick..": lists the other players; the one chosen is kicked (11 [id]), as the
 * sisters' "Kick.." entries.
 */
final class KickListAction implements Action {
    private final PlayerMenuAction owner;

    public KickListAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    public void run() {
        new PlayerListAction(this.owner.owner).run();
    }
}
