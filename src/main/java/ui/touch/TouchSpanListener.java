/*
 * Single callback that tells its implementer whether a hit occurred.
 */
package ui.touch;

public interface TouchSpanListener {
    public void setTouchSpanHit(boolean hit);
}
