/*
 * Holds int identifiers for indicator defaults, assigned in a static block rather than inline, so
 * they are not compile-time constants and other classes read them at run time instead of inlining
 * them.
 */
package app.indicator;

public final class IndicatorBoolIds {
    public static final int default_circle_indicator_centered;

    public static final int default_circle_indicator_snap;

    public static final int default_line_indicator_centered;

    public static final int default_title_indicator_selected_bold;

    public static final int default_underline_indicator_fades;

    static {
        default_circle_indicator_centered = 2131034114;
        default_circle_indicator_snap = 2131034115;
        default_line_indicator_centered = 2131034116;
        default_title_indicator_selected_bold = 2131034117;
        default_underline_indicator_fades = 2131034118;
    }
}
