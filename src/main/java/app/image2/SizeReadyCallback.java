/*
 * Receives the width and height that a target wants its resource loaded at.
 */
package app.image2;

public interface SizeReadyCallback {

    void onSizeReady(int width, int height);

}
