package ui.indicator;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rd.draw.data.Orientation;

import animation.IndicatorAnimation;
import indicator.IndicatorConfig;

public class CoordinateCalculator {
    /**
     * Maps a scroll position to a target index and a progress in [0, 1]. present mirrors the
     * index, so with 5 items offset 1 becomes 3.
     */
    public static Pair<Integer, Float> calculateSelection(@NonNull IndicatorConfig mode, int offset, float posture, boolean present) {
        int position;
        int total = mode.getCount();
        int active = mode.getSelectedPosition();

        if (present) {
            offset = total - 1 - offset;
        }
        // Clamp into [0, total-1]: a negative offset gives the first item and one past the end
        // gives the last.
        if (offset < 0) {
            position = 0;
        } else {
            position = offset > total - 1 ? total - 1 : offset;
        }
        if ((position > active || position + 1 < active && !present || position - 1 < active && present)) {
            mode.setSelectedPosition(position);
            active = position;
        }
        boolean matched = active == position;

        // When the item being left is the selected one and progress is nonzero, the target is its
        // neighbour in the scroll direction. Otherwise the progress is inverted.
        if (matched && posture != 0) {
            if (present) {
                position--;
            } else {
                position++;
            }
        } else
            posture = 1 - posture;

        // Clamp the progress to [0, 1]
        if (posture > 1) {
            posture = 1;
        } else if (posture < 0) {
            posture = 0;
        }

        return new Pair<>(position, posture);
    }

    /**
     * Hit test along x. Each item spans 2*radius + stroke/2 + padding, with half the padding for
     * the first. Example: radius 6, stroke 2, padding 8 gives 0..17 and then 17..38. Shared edges
     * go to the earlier item, and a miss returns -1.
     */
    private static int findIndexAtPosition(@NonNull IndicatorConfig mode, float x, float y) {
        int count = mode.getCount();
        int size = mode.getRadius();
        int stroke = mode.getStroke();
        int padding = mode.getPadding();
        int start = 0;
        int mid = stroke / 2;
        int end = 0;
        int scaleRes = mode.getOrientation() == Orientation.HORIZONTAL ? mode.getHeight() : mode.getWidth();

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
     * Centre of the item on the main axis. With radius 6, stroke 2 and padding 8 the centres are 7
     * and 29. An index out of range gives the full length, plus 2*radius for DROP.
     */
    private static int getItemCoordinate(@NonNull IndicatorConfig mode, int index) {
        int count = mode.getCount();
        int size = mode.getRadius();
        int stroke = mode.getStroke();
        int padding = mode.getPadding();

        int coordinate = 0;
        int mid = stroke / 2;

        for (int loop = 0; loop < count; loop++) {
            coordinate += size + mid;

            if (index == loop)
                return coordinate;

            coordinate += size + padding + mid;
        }

        if (mode.getAnimationType() == IndicatorAnimation.DROP)
            coordinate += size * 2;

        return coordinate;
    }
    /**
     * Cross-axis centre; DROP reserves three radii so the dropping dot fits.
     */
    private static int getItemWidth(@NonNull IndicatorConfig mode) {
        int size = mode.getRadius();

        if (mode.getAnimationType() == IndicatorAnimation.DROP) {
            return 3 * size;
        } else
            return size;
    }


    public static int calculateOffset(@Nullable IndicatorConfig mode, int position) {
        if (mode == null)
            return 0;

        if (mode.getOrientation() == Orientation.HORIZONTAL)
            return getCoordinateX(mode, position);
        else
            return getCoordinateY(mode, position);
    }
    public static int findIndexAtPoint(@Nullable IndicatorConfig mode, float x, float y) {
        if (mode == null)
            return -1;
        // Vertical layouts swap the axes so the hit test always runs along x.
        if (mode.getOrientation() != Orientation.HORIZONTAL) {
            float temp = x;
            x = y;
            y = temp;
        }
        return findIndexAtPosition(mode, x, y);
    }

    public static int getCoordinateX(@Nullable IndicatorConfig mode, int position) {
        if (mode == null)
            return 0;
        int coordinate;
        if (mode.getOrientation() == Orientation.HORIZONTAL) {
            coordinate = getItemCoordinate(mode, position);
        } else
            coordinate = getItemWidth(mode);

        return coordinate + mode.getPaddingLeft();
    }
    public static int getCoordinateY(@Nullable IndicatorConfig mode, int position) {
        if (mode == null)
            return 0;
        int coordinate;

        if (mode.getOrientation() == Orientation.HORIZONTAL) {
            coordinate = getItemWidth(mode);
        } else
            coordinate = getItemCoordinate(mode, position);

        return coordinate + mode.getPaddingTop();
    }


}
