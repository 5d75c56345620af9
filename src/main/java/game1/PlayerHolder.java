package game1;

/**
 * The shop a gift is sent from.
 */
final class PlayerHolder {
    EventShopScreen character;
}
