package indicator;

import com.rd.draw.data.Orientation;

import animation.IndicatorAnimation;

/**
 * Geometry of a page indicator read by ui.indicator.CoordinateCalculator: dot count and selection,
 * dot radius, stroke and spacing, view size and padding, axis and animation.
 */
public class IndicatorConfig {
    private int count;
    private int selectedPosition;
    private int radius;
    private int stroke;
    private int padding;
    private int height;
    private int width;
    private int paddingLeft;
    private int paddingTop;
    private Orientation orientation = Orientation.HORIZONTAL;
    private IndicatorAnimation animationType = IndicatorAnimation.NONE;

    public int getCount() {
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getRadius() {
        return radius;
    }

    public int getStroke() {
        return stroke;
    }

    public int getPadding() {
        return padding;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public IndicatorAnimation getAnimationType() {
        return animationType;
    }
}
