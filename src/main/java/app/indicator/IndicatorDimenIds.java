/*
 * Holds int identifiers for indicator dimension defaults, grouped by circle, line and title
 * indicator prefixes. The fields are blank finals set once in the static initializer, so they are
 * not compile-time constants: callers read the field when the class loads instead of having the
 * number copied into their own code.
 */
package app.indicator;

public final class IndicatorDimenIds {
    public static final int default_circle_indicator_radius;
    public static final int default_circle_indicator_stroke_width;
    public static final int default_line_indicator_gap_width;
    public static final int default_line_indicator_line_width;
    public static final int default_line_indicator_stroke_width;
    public static final int default_title_indicator_clip_padding;
    public static final int default_title_indicator_footer_indicator_height;
    public static final int default_title_indicator_footer_indicator_underline_padding;
    public static final int default_title_indicator_footer_line_height;
    public static final int default_title_indicator_footer_padding;
    public static final int default_title_indicator_text_size;
    public static final int default_title_indicator_title_padding;
    public static final int default_title_indicator_top_padding;

    static {
        // Every field declared above gets exactly one assignment here; a blank final left
        // unassigned, or assigned twice, fails to compile, so adding a field means adding its line
        // to this block.
        default_circle_indicator_radius = 2131165277;
        default_circle_indicator_stroke_width = 2131165278;
        default_line_indicator_gap_width = 2131165280;
        default_line_indicator_line_width = 2131165281;
        default_line_indicator_stroke_width = 2131165282;
        default_title_indicator_clip_padding = 2131165283;
        default_title_indicator_footer_indicator_height = 2131165284;
        default_title_indicator_footer_indicator_underline_padding = 2131165285;
        default_title_indicator_footer_line_height = 2131165286;
        default_title_indicator_footer_padding = 2131165287;
        default_title_indicator_text_size = 2131165288;
        default_title_indicator_title_padding = 2131165289;
        default_title_indicator_top_padding = 2131165290;
    }
}
