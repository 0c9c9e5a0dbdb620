// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: switches between the normal and selected
// colours as its page is selected (the stand-in switches at once, without the scroll-driven blend).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
