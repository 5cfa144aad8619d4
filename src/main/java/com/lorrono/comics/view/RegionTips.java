/*
 * Shows tap-region hints over the reader and tells which region a touch falls in. onFinishInflate
 * looks up the hint views and hides the whole layout. applyState then picks which hint groups
 * show, and the hits methods test a touch against hint rectangles, choosing the landscape or
 * portrait set by the flag from setLand(). Rectangles come from getHitRect() in each child's
 * parent's coordinates, and some are shifted by their LinearLayout parent's offset to match this
 * layout's coordinates.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrono.comics.R;

public class RegionTips extends RelativeLayout {


    /**
     * 左边提示
     */
    private View portraitLeftTip;

    private View leftStrip;
    private View rightRegion;

    private View rightStrip;
    private View rightTip;

    private LinearLayout bottomTips;
    private LinearLayout topTips;
    private LinearLayout centerTips;

    private View landTopTip;
    private View landBottomTip;
    private View landCenterTip;
    private View landLeftTip;
    /**
     * False until setLand(true) is called, so the portrait views are tested by default.
     */
    private boolean landscape;

    public RegionTips(Context context) {
        this(context, null, 0);
    }

    public RegionTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegionTips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 提示状态
     *
     * @param state 2 及未知值为隐藏，3 显示中央提示
     */
    public void applyState(int state) {
        // Needs onFinishInflate() to have run with no detach since, because the three groups are
        // nulled on detach.
        int bottomVis = View.VISIBLE;
        int topVis = View.VISIBLE;
        int centerVis = View.INVISIBLE;
        int rootVis = View.VISIBLE;
        // State 0 shows only the top group and state 1 only the bottom group, with the layout
        // visible. The center group shows only in state 3.
        switch (state) {
            case 0:
                bottomVis = View.INVISIBLE;
                topVis = View.VISIBLE;
                break;
            case 1:
                bottomVis = View.VISIBLE;
                topVis = View.INVISIBLE;
                break;
            case 2:
                rootVis = View.INVISIBLE;
                bottomVis = View.INVISIBLE;
                topVis = View.INVISIBLE;
                break;
            case 3:
                //中央
                bottomVis = View.INVISIBLE;
                topVis = View.INVISIBLE;
                centerVis = View.VISIBLE;
                break;
            default:
                rootVis = View.INVISIBLE;
                bottomVis = View.INVISIBLE;
                topVis = View.INVISIBLE;
                break;
        }
        topTips.setVisibility(topVis);
        bottomTips.setVisibility(bottomVis);
        centerTips.setVisibility(centerVis);
        setVisibility(rootVis);
    }

    /**
     * 左边击中
     */
    public boolean hitsLeftRegion(MotionEvent ev) {
        // Touch coordinates are truncated to ints. Rect.contains counts the left and top edges but
        // not the right and bottom ones.
        Rect rect = new Rect();
        if (landscape) {
            //横屏
            landLeftTip.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        } else {
            //竖屏
            portraitLeftTip.getHitRect(rect);
            // The left hint's rectangle is used unshifted, so its parent is taken to share this
            // layout's coordinates.
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }

            leftStrip.getHitRect(rect);
            // The strip's rectangle is in its parent's coordinates, and adding the parent's left
            // moves it into this layout's. For example, a strip at x 0 to 100 inside a parent
            // whose left is 50 tests x 50 to 150. Only x is shifted.
            rect.left += ((LinearLayout) leftStrip.getParent()).getLeft();
            rect.right += ((LinearLayout) leftStrip.getParent()).getLeft();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 右边击中
     */
    public boolean hitsRightRegion(MotionEvent ev) {
        Rect rect = new Rect();
        if (landscape) {
            //横屏
            landTopTip.getHitRect(rect);
            // The landscape top hint is shifted down by its parent's top.
            rect.top += ((LinearLayout) landTopTip.getParent()).getTop();
            rect.bottom += ((LinearLayout) landTopTip.getParent()).getTop();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        } else {
            //竖屏
            rightRegion.getHitRect(rect);
            // The portrait right region is shifted by the left edge of the LinearLayout that holds
            // leftStrip.
            rect.left += ((LinearLayout) leftStrip.getParent()).getLeft();
            rect.right += ((LinearLayout) leftStrip.getParent()).getLeft();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 中间击中
     */
    public boolean hitsCenterRegion(MotionEvent ev) {
        Rect rect = new Rect();
        if (landscape) {
            //横屏
            landCenterTip.getHitRect(rect);
            rect.top += ((LinearLayout) landCenterTip.getParent()).getTop();
            rect.bottom += ((LinearLayout) landCenterTip.getParent()).getTop();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }


            // In landscape the bottom hint also counts as a center hit, shifted down by its own
            // parent's top.
            landBottomTip.getHitRect(rect);
            rect.top += ((LinearLayout) landBottomTip.getParent()).getTop();
            rect.bottom += ((LinearLayout) landBottomTip.getParent()).getTop();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        } else {
            // In portrait the right hint and the right strip count as center hits; only the hint
            // is shifted, by the left of leftStrip's parent.
            rightTip.getHitRect(rect);
            rect.left += ((LinearLayout) leftStrip.getParent()).getLeft();
            rect.right += ((LinearLayout) leftStrip.getParent()).getLeft();
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }

            rightStrip.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }

        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the click listener and the three groups, so applyState() cannot be used after
        // detaching.
        setOnClickListener(null);
        topTips = null;
        bottomTips = null;
        centerTips = null;
    }


    public void setLand(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts hidden until applyState() chooses what to show.
        setVisibility(INVISIBLE);

        // Each lookup gives null if the layout has no view with that id, and the casts need these
        // three to be LinearLayouts.
        topTips = (LinearLayout) findViewById(R.id.read_top_tips);
        bottomTips = (LinearLayout) findViewById(R.id.read_bottom_tips);
        centerTips = (LinearLayout) findViewById(R.id.read_center_tips);

        portraitLeftTip = findViewById(R.id.read_tips_left);
        leftStrip = findViewById(R.id.read_tips_left_dummy);

        rightRegion = findViewById(R.id.tip_right_region);
        rightStrip = findViewById(R.id.read_tips_right_dummy);
        rightTip = findViewById(R.id.read_tips_right);

        landLeftTip = findViewById(R.id.tip_left);
        landCenterTip = findViewById(R.id.tip_center);
        landBottomTip = findViewById(R.id.tip_bottom);
        landTopTip = findViewById(R.id.tip_top);
        setOnClickListener(clickListener);
    }


    /**
     * Created when the view is built, before onFinishInflate() sets it as the click listener.
     */
    OnClickListener clickListener = new TipsClickListener(this);
}
