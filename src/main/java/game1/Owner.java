package game1;

/**
 * Where the player lists find the shop their page requests belong to.
 */
final class Owner {
    static ShopCommand ShopCommand;

    private Owner() {
    }
}
