/*
 * Geometry for a page indicator laid out along one axis, computed from IndicatorConfig's count,
 * radius, stroke, padding, orientation and animation type. calculateSelection turns scroll input
 * into a target index and fraction, and may move the config's selected position as a side effect.
 * The coordinate methods return item centers shifted by view padding, and findIndexAtPoint
 * hit-tests the reverse way.
 */
package ui.indicator;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rd.draw.data.Orientation;

import animation.IndicatorAnimation;
import indicator.IndicatorConfig;

public class CoordinateCalculator {
    /**
     * Maps a scroll position to a target index and a progress in [0, 1]. rtl mirrors the
     * index, so with 5 items offset 1 becomes 3.
     */
    public static Pair<Integer, Float> calculateSelection(@NonNull IndicatorConfig config, int offset, float progress, boolean rtl) {
        int position;
        int total = config.getCount();
        int active = config.getSelectedPosition();

        if (rtl) {
            offset = total - 1 - offset;
        }
        // An out-of-range offset is pinned to the nearest end; with a count of 0 the position
        // becomes -1.
        if (offset < 0) {
            position = 0;
        } else {
            position = offset > total - 1 ? total - 1 : offset;
        }
        // Example, left-to-right, active 3, offset 1, progress 0.4: 1 + 1 < 3, so the selection
        // moves to 1. The method then returns (2, 0.4).
        if ((position > active || position + 1 < active && !rtl || position - 1 < active && rtl)) {
            config.setSelectedPosition(position);
            active = position;
        }
        boolean matched = active == position;

        // When the selection sits on position and progress is non-zero, the target is the
        // neighbour in scroll direction; otherwise progress is inverted. Example, left-to-right,
        // active 2, offset 1, progress 0.4: the selection stays and (1, 0.6) is returned.
        if (matched && progress != 0) {
            if (rtl) {
                position--;
            } else {
                position++;
            }
        } else
            progress = 1 - progress;

        // Clamp the progress to [0, 1]
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }

        return new Pair<>(position, progress);
    }

    /**
     * Each slot spans 2·radius + stroke/2 + padding, and y must lie within the cross-axis size.
     * With radius 6, stroke 2 and padding 8 the slots are 0–17 and 17–38; ends are inclusive, so x
     * = 17 hits item 0.
     */
    private static int findIndexAtPosition(@NonNull IndicatorConfig config, float x, float y) {
        int count = config.getCount();
        int size = config.getRadius();
        int stroke = config.getStroke();
        int padding = config.getPadding();
        int start = 0;
        int mid = stroke / 2;
        int end = 0;
        int scaleRes = config.getOrientation() == Orientation.HORIZONTAL ? config.getHeight() : config.getWidth();

        for (int loop = 0; loop < count; loop++) {
            // The first item only takes half of the padding on its leading side
            int pad = loop > 0 ? padding : padding / 2;
            end = (size * 2) + mid + pad + start;

            boolean inRange = x >= start && x <= end;
            boolean inScale = y >= 0 && y <= scaleRes;

            if (inRange && inScale) {
                return loop;
            } else
                start = end;
        }

        return -1;
    }
    /**
     * Adds radius + stroke/2 to reach each center and radius + padding + stroke/2 to pass it;
     * radius 6, stroke 2, padding 8 give 7 for index 0 and 29 for index 1. Only an index outside
     * [0, count) finishes the loop and gets the DROP extra.
     */
    private static int getItemCoordinate(@NonNull IndicatorConfig config, int index) {
        int count = config.getCount();
        int size = config.getRadius();
        int stroke = config.getStroke();
        int padding = config.getPadding();

        int coordinate = 0;
        int mid = stroke / 2;

        for (int loop = 0; loop < count; loop++) {
            coordinate += size + mid;

            if (index == loop)
                return coordinate;

            coordinate += size + padding + mid;
        }

        if (config.getAnimationType() == IndicatorAnimation.DROP)
            coordinate += size * 2;

        return coordinate;
    }
    /**
     * Cross-axis coordinate shared by every item: radius, or 3·radius under DROP.
     */
    private static int getItemWidth(@NonNull IndicatorConfig config) {
        int size = config.getRadius();

        if (config.getAnimationType() == IndicatorAnimation.DROP) {
            return 3 * size;
        } else
            return size;
    }


    public static int calculateOffset(@Nullable IndicatorConfig config, int position) {
        if (config == null)
            return 0;

        if (config.getOrientation() == Orientation.HORIZONTAL)
            return getCoordinateX(config, position);
        else
            return getCoordinateY(config, position);
    }
    public static int findIndexAtPoint(@Nullable IndicatorConfig config, float x, float y) {
        if (config == null)
            return -1;
        // Swapping the axes lets findIndexAtPosition always treat x as the main axis.
        if (config.getOrientation() != Orientation.HORIZONTAL) {
            float temp = x;
            x = y;
            y = temp;
        }
        return findIndexAtPosition(config, x, y);
    }

    public static int getCoordinateX(@Nullable IndicatorConfig config, int position) {
        if (config == null)
            return 0;
        int coordinate;
        if (config.getOrientation() == Orientation.HORIZONTAL) {
            coordinate = getItemCoordinate(config, position);
        } else
            coordinate = getItemWidth(config);

        return coordinate + config.getPaddingLeft();
    }
    public static int getCoordinateY(@Nullable IndicatorConfig config, int position) {
        if (config == null)
            return 0;
        int coordinate;

        if (config.getOrientation() == Orientation.HORIZONTAL) {
            coordinate = getItemWidth(config);
        } else
            coordinate = getItemCoordinate(config, position);

        return coordinate + config.getPaddingTop();
    }


}
