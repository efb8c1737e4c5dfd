/*
 * A callback that takes the position of a selected product.
 */
package shared.app.music.player.common.listeners;

public interface OnProductSelectedListener {
    void onProductSelected(int position);
}
