// Stand-in for MagicIndicator's IPagerIndicator: a view drawn behind the titles that marks the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of each title view, and of its text, in the navigator's content coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> textBounds);

    void onPageSelected(int position);
}
