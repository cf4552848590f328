/*
 * Kinds of heads; food choice, icons and tooltip texts all switch on these values.
 */
package at.pelvevan.ld33.game.core;

public enum HeadType {
    DEFAULT,
    COWLIKE,
    BURNY;
}
