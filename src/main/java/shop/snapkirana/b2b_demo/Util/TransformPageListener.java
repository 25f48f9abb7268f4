/*
 * Animates ViewPager pages in one of four styles chosen at construction. ViewPager calls
 * transformPage for each page with its position: 0 for the centered page, -1 for one page to the
 * left and 1 for one page to the right. FLOW only sets a Y rotation. The other three styles
 * compute alpha, X translation and uniform scale inside their own position range and apply all of
 * them at the end.
 */
package shop.snapkirana.b2b_demo.Util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TransformPageListener implements ViewPager.PageTransformer {
    private final TransformType transformType;

    public static enum TransformType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    public TransformPageListener(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = 1;
        float translateFactor = 0;
        float alpha = 1f;
        switch (transformType) {
            // At position 0.5 the page turns -15 degrees about its Y axis, and at -1 it turns +30
            // degrees.
            case FLOW:
                // only the rotation changes; alpha, translation and scale are left untouched
                page.setRotationY(-30f * position);
                return;
            case DEPTH:
                // Only the page coming in from the right changes: its translation cancels the
                // pager's own offset so that it stays in place as it shrinks and fades. At
                // position 0.5 the translation is -0.5 × width, the scale is 0.75 + 0.25 × 0.5 =
                // 0.875 and alpha is 0.5.
                if (position > 0 && position < 1) {
                    translateFactor = -1 * page.getWidth() * position;
                    scaleFactor = 0.75f + (1 - 0.75f) * (1 - Math.abs(position));
                    alpha = 1 - position;
                }
                break;

            case ZOOM:
                if (position >= -1 && position <= 1) {
                    // Position 0.1 gives a scale of max(0.85, 0.9) = 0.9, and any |position| at or
                    // above 0.15 stays at 0.85.
                    scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                    float vertMargin = page.getHeight() * (1 - scaleFactor) / 2;
                    // The page is shifted toward the center by the horizontal margin minus half
                    // the vertical margin. At scale 0.9, alpha comes out as 0.5 + (0.05 / 0.15) ×
                    // 0.5 ≈ 0.667, and at 0.85 it falls to 0.5.
                    float horizMargin = page.getWidth() * (1 - scaleFactor) / 2;
                    translateFactor = position < 0
                            ? horizMargin - vertMargin / 2
                            : -horizMargin + vertMargin / 2;

                    // Fade the page relative to its size.
                    alpha = 0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f);
                }
                break;

            case SLIDE_OVER:
                // Only the page leaving to the left changes. At position -0.5 the scale is 0.85 +
                // 0.5 × 0.15 = 0.925 and alpha is max(0.35, 0.5) = 0.5. amountToMove is -width ×
                // -0.5, so the page is pushed right by half its width and stays beneath the page
                // coming in.
                if (position < 0 && position > -1) {
                    scaleFactor = 0.85f + (Math.abs(Math.abs(position) - 1)) * (1 - 0.85f);
                    alpha = Math.max(0.35f, 1 - Math.abs(position));
                    float distanceToMove = page.getWidth() * -1;
                    float amountToMove = distanceToMove * position;
                    if (amountToMove > distanceToMove) {
                        translateFactor = amountToMove;
                    }
                }
                break;

            default:
                return;

        }

        // Pages outside a style's range get alpha 1, translation 0 and scale 1 here, which resets
        // any values left over from an earlier call.
        page.setAlpha(alpha);
        page.setTranslationX(translateFactor);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }


}
