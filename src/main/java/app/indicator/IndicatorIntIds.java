/*
 * Holds int identifiers for indicator integer defaults such as orientation, style, line position
 * and fade timing, each set once in the static initializer; like the sibling id classes, they are
 * not compile-time constants.
 */
package app.indicator;

public final class IndicatorIntIds {
    public static final int default_circle_indicator_orientation;
    public static final int default_title_indicator_footer_indicator_style;
    public static final int default_title_indicator_line_position;
    public static final int default_underline_indicator_fade_delay;
    public static final int default_underline_indicator_fade_length;

    static {
        default_circle_indicator_orientation = 2131361798;
        default_title_indicator_footer_indicator_style = 2131361799;
        default_title_indicator_line_position = 2131361800;
        default_underline_indicator_fade_delay = 2131361801;
        default_underline_indicator_fade_length = 2131361802;
    }
}
