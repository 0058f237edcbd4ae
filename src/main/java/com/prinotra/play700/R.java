package com.prinotra.play700;

/**
 * Exterior access to the resources
 */
public final class R 
{
		/* constructor */
		private R() {}
		
		public static final class anim 
		{
				/* constructor */
				private anim() {}
				
				public static final int fade_out = 0x7f010000;
				public static final int rotation = 0x7f010001;
				public static final int side_navigation_fade_in = 0x7f010002;
				public static final int side_navigation_fade_out = 0x7f010003;
				public static final int side_navigation_in_from_left = 0x7f010004;
				public static final int side_navigation_out_to_left = 0x7f010005;
		}
		
		public static final class array 
		{
				/* constructor */
				private array() {}
				
				public static final int functions = 0x7f020000;
				public static final int musical_instrument = 0x7f020001;
		}
		
		public static final class attr 
		{
				/* constructor */
				private attr() {}
				
				/**
				 * Whether the indicator is centered.
				 * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int centered = 0x7f030000;
				
				/**
				 * Sets the width of the clip zone for scrolling the titles at the top.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int clipPadding = 0x7f030001;
				
				/**
				 * Length of time after scrolling before the indicator begins to fade.
				 * Value in milliseconds.
				 * <p>Must be an integer value, such as "<code>100</code>".</p> 
				 */
				public static final int fadeDelay = 0x7f030002;
				
				/**
				 * Length of time to fade out the indicator. Value in milliseconds.
				 * <p>Must be an integer value, such as "<code>100</code>".</p> 
				 */
				public static final int fadeLength = 0x7f030003;
				
				/**
				 * Whether or not the indicator should fade.
				 * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int fades = 0x7f030004;
				
				/**
				 * Color of the indicator.
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int fillColor = 0x7f030005;
				
				/**
				 * Color of the footer
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int footerColor = 0x7f030006;
				
				/**
				 * Footer indicator height
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int footerIndicatorHeight = 0x7f030007;
				
				/**
				 * Footer indicator style
				 * <p>Must be one of the following constant values.</p>
				 * <table>
				 * <colgroup align="left" />
				 * <colgroup align="left" />
				 * <colgroup align="left" />
				 * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
				 * <tr><td><code>none</code></td><td>0</td><td></td></tr>
				 * <tr><td><code>triangle</code></td><td>1</td><td></td></tr>
				 * <tr><td><code>underline</code></td><td>2</td><td></td></tr>
				 * </table> 
				 */
				public static final int footerIndicatorStyle = 0x7f030008;
				
				/**
				 * Space between underline and footer indicator.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int footerIndicatorUnderlinePadding = 0x7f030009;
				
				/**
				 * Footer line height.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int footerLineHeight = 0x7f03000a;
				
				/**
				 * Padding of the footer.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int footerPadding = 0x7f03000b;
				
				/**
				 * Space between adjacent lines.
				 */
				public static final int gapWidth = 0x7f03000c;
				
				/**
				 * Select the location of the selected line
				 * <p>Must be one of the following constant values.</p>
				 * <table>
				 * <colgroup align="left" />
				 * <colgroup align="left" />
				 * <colgroup align="left" />
				 * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
				 * <tr><td><code>top</code></td><td>0</td><td></td></tr>
				 * <tr><td><code>bottom</code></td><td>1</td><td></td></tr>
				 * </table> 
				 */
				public static final int linePosition = 0x7f03000d;
				
				/**
				 * Width of the line when centering.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int lineWidth = 0x7f03000e;
				
				/**
				 * Page color.
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int pageColor = 0x7f03000f;
				
				/**
				 * Radius of the circles.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int radius = 0x7f030010;
				
				/**
				 * Bold the text when selected. Requires an alternate defined "selected" color
				 * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int selectedBold = 0x7f030011;
				
				/**
				 * Color of the selected line.
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int selectedColor = 0x7f030012;
				
				/**
				 * Snap page contents to nearest half-page
				 * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int snap = 0x7f030013;
				
				/**
				 * Color of the stroke outlining the circles.
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int strokeColor = 0x7f030014;
				
				/**
				 * Width of the stroke outlining the circles.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int strokeWidth = 0x7f030015;
				
				/**
				 * Padding between title and bottom/top line.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int titlePadding = 0x7f030016;
				
				/**
				 * Top padding of titles.
				 * <p>May be a dimension value, which is a floating point number appended with a
				 * unit such as <code>"14.5sp"</code>.
				 * Available units are: px (pixels), dp (density-independent pixels),
				 * sp (scaled pixels based on preferred font size), in (inches), and mm
				 * (millimeters).</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p>
				 * <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				 */
				public static final int topPadding = 0x7f030017;
				
				/**
				 * Color of the unselected line.
				 * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				 * "<code>#<i>aarrggbb</i></code>".</p>
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int unselectedColor = 0x7f030018;
				
				/**
				 * Default style for {@link com.viewpagerindicator.CirclePageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiCirclePageIndicatorStyle = 0x7f030019;
				
				/**
				 * Default style for {@link com.viewpagerindicator.IconPageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiIconPageIndicatorStyle = 0x7f03001a;
				
				/**
				 * Default style for {@link com.viewpagerindicator.LinePageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiLinePageIndicatorStyle = 0x7f03001b;
				
				/**
				 * Default style for {@link com.viewpagerindicator.TabPageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiTabPageIndicatorStyle = 0x7f03001c;
				
				/**
				 * Default style for {@link com.viewpagerindicator.TitlePageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiTitlePageIndicatorStyle = 0x7f03001d;
				
				/**
				 * Default style for {@link com.viewpagerindicator.UnderlinePageIndicator}
				 * <p>This may also be a reference to a resource (in the form
				 * <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				 * theme attribute (in the form
				 * <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				 * containing a value of this type.</p> 
				 */
				public static final int vpiUnderlinePageIndicatorStyle = 0x7f03001e;
		}
		
		public static final class bool 
		{
				/* constructor */
				private bool() {}
				
				public static final int default_circle_indicator_centered = 0x7f040000;
				public static final int default_circle_indicator_snap = 0x7f040001;
				public static final int default_line_indicator_centered = 0x7f040002;
				public static final int default_title_indicator_selected_bold = 0x7f040003;
				public static final int default_underline_indicator_fades = 0x7f040004;
		}
		
		public static final class color 
		{
				/* constructor */
				private color() {}
				
				public static final int combination_color = 0x7f050000;
				public static final int darkgray = 0x7f050001;
				public static final int default_circle_indicator_fill_color = 0x7f050002;
				public static final int default_circle_indicator_page_color = 0x7f050003;
				public static final int default_circle_indicator_stroke_color = 0x7f050004;
				public static final int default_line_indicator_selected_color = 0x7f050005;
				public static final int default_line_indicator_unselected_color = 0x7f050006;
				public static final int default_title_indicator_footer_color = 0x7f050007;
				public static final int default_title_indicator_selected_color = 0x7f050008;
				public static final int default_title_indicator_text_color = 0x7f050009;
				public static final int default_underline_indicator_selected_color = 0x7f05000a;
				public static final int header = 0x7f05000b;
				public static final int home_activity_divider = 0x7f05000c;
				public static final int home_button_label = 0x7f05000d;
				public static final int home_button_normal = 0x7f05000e;
				public static final int home_button_pressed = 0x7f05000f;
				public static final int label_background = 0x7f050010;
				public static final int lightgray = 0x7f050011;
				public static final int powderblue = 0x7f050012;
				public static final int side_navigation_background = 0x7f050013;
				public static final int side_navigation_item_text_color = 0x7f050014;
				public static final int side_navigation_list_divider_color = 0x7f050015;
				public static final int side_navigation_outside_background = 0x7f050016;
				public static final int skyblue = 0x7f050017;
				public static final int vpi__background_holo_dark = 0x7f050018;
				public static final int vpi__background_holo_light = 0x7f050019;
				public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f05001a;
				public static final int vpi__bright_foreground_disabled_holo_light = 0x7f05001b;
				public static final int vpi__bright_foreground_holo_dark = 0x7f05001c;
				public static final int vpi__bright_foreground_holo_light = 0x7f05001d;
				public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f05001e;
				public static final int vpi__bright_foreground_inverse_holo_light = 0x7f05001f;
				public static final int vpi__dark_theme = 0x7f050020;
				public static final int vpi__light_theme = 0x7f050021;
				public static final int window_background = 0x7f050022;
		}
		
		public static final class dimen 
		{
				/* constructor */
				private dimen() {}
				
				public static final int default_circle_indicator_radius = 0x7f060000;
				public static final int default_circle_indicator_stroke_width = 0x7f060001;
				public static final int default_line_indicator_gap_width = 0x7f060002;
				public static final int default_line_indicator_line_width = 0x7f060003;
				public static final int default_line_indicator_stroke_width = 0x7f060004;
				public static final int default_title_indicator_clip_padding = 0x7f060005;
				public static final int default_title_indicator_footer_indicator_height = 0x7f060006;
				public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f060007;
				public static final int default_title_indicator_footer_line_height = 0x7f060008;
				public static final int default_title_indicator_footer_padding = 0x7f060009;
				public static final int default_title_indicator_text_size = 0x7f06000a;
				public static final int default_title_indicator_title_padding = 0x7f06000b;
				public static final int default_title_indicator_top_padding = 0x7f06000c;
				public static final int side_navigation_item_image_height = 0x7f06000d;
				public static final int side_navigation_item_image_padding = 0x7f06000e;
				public static final int side_navigation_item_image_width = 0x7f06000f;
				public static final int side_navigation_item_padding_leftright = 0x7f060010;
				public static final int side_navigation_item_padding_topbottom = 0x7f060011;
				public static final int side_navigation_item_text_padding_left = 0x7f060012;
				public static final int side_navigation_item_text_size = 0x7f060013;
				public static final int side_navigation_width = 0x7f060014;
				public static final int thumbnail_radius = 0x7f060015;
				public static final int thumbnail_size = 0x7f060016;
		}
		
		public static final class drawable 
		{
				/* constructor */
				private drawable() {}
				
				public static final int ab_rainbow_bg = 0x7f070000;
				public static final int ab_titlebar_background = 0x7f070001;
				public static final int ab_white_bg = 0x7f070002;
				public static final int border = 0x7f070003;
				public static final int border_none_bold = 0x7f070004;
				public static final int border_white = 0x7f070005;
				public static final int border_white_bold = 0x7f070006;
				public static final int border_yellow = 0x7f070007;
				public static final int border_yellow_bold = 0x7f070008;
				public static final int camera_crop_height = 0x7f070009;
				public static final int camera_crop_width = 0x7f07000a;
				public static final int camera_mode = 0x7f07000b;
				public static final int custom_progress_indeterminate = 0x7f07000c;
				public static final int face = 0x7f07000d;
				public static final int gradient_white = 0x7f07000e;
				public static final int home_button_bg = 0x7f07000f;
				public static final int ic_action_side_navigation = 0x7f070010;
				public static final int ic_android1 = 0x7f070011;
				public static final int ic_android2 = 0x7f070012;
				public static final int ic_android3 = 0x7f070013;
				public static final int ic_android4 = 0x7f070014;
				public static final int ic_android5 = 0x7f070015;
				public static final int ic_btn_next_down = 0x7f070016;
				public static final int ic_btn_next_selector = 0x7f070017;
				public static final int ic_btn_next_up = 0x7f070018;
				public static final int ic_btn_prev_down = 0x7f070019;
				public static final int ic_btn_prev_selector = 0x7f07001a;
				public static final int ic_btn_prev_up = 0x7f07001b;
				public static final int ic_camera_mode_self_shot_down = 0x7f07001c;
				public static final int ic_camera_mode_self_shot_up = 0x7f07001d;
				public static final int ic_close = 0x7f07001e;
				public static final int ic_delete = 0x7f07001f;
				public static final int ic_delete_down = 0x7f070020;
				public static final int ic_delete_up = 0x7f070021;
				public static final int ic_dot = 0x7f070022;
				public static final int ic_edit = 0x7f070023;
				public static final int ic_group_hide = 0x7f070024;
				public static final int ic_group_show = 0x7f070025;
				public static final int ic_hand = 0x7f070026;
				public static final int ic_launcher = 0x7f070027;
				public static final int ic_media_pause = 0x7f070028;
				public static final int ic_media_play = 0x7f070029;
				public static final int ic_microphone_down = 0x7f07002a;
				public static final int ic_microphone_selector = 0x7f07002b;
				public static final int ic_microphone_up = 0x7f07002c;
				public static final int ic_no_image = 0x7f07002d;
				public static final int ic_progress = 0x7f07002e;
				public static final int ic_rename = 0x7f07002f;
				public static final int ic_replace = 0x7f070030;
				public static final int ic_robotis_ollobot = 0x7f070031;
				public static final int ic_run_down = 0x7f070032;
				public static final int ic_run_image_selector = 0x7f070033;
				public static final int ic_run_up = 0x7f070034;
				public static final int ic_setting = 0x7f070035;
				public static final int ic_setting_down = 0x7f070036;
				public static final int ic_setting_selector = 0x7f070037;
				public static final int ic_setting_up = 0x7f070038;
				public static final int ic_train = 0x7f070039;
				public static final int icon_file = 0x7f07003a;
				public static final int icon_folder = 0x7f07003b;
				public static final int img_lesson_01 = 0x7f07003c;
				public static final int img_lesson_02 = 0x7f07003d;
				public static final int img_lesson_03 = 0x7f07003e;
				public static final int img_lesson_04 = 0x7f07003f;
				public static final int img_lesson_05 = 0x7f070040;
				public static final int img_lesson_06 = 0x7f070041;
				public static final int img_lesson_07 = 0x7f070042;
				public static final int img_lesson_08 = 0x7f070043;
				public static final int img_lesson_09 = 0x7f070044;
				public static final int img_lesson_10 = 0x7f070045;
				public static final int img_lesson_11 = 0x7f070046;
				public static final int img_lesson_12 = 0x7f070047;
				public static final int img_lesson_13 = 0x7f070048;
				public static final int img_lesson_14 = 0x7f070049;
				public static final int img_lesson_15 = 0x7f07004a;
				public static final int img_lesson_16 = 0x7f07004b;
				public static final int img_lesson_17 = 0x7f07004c;
				public static final int img_lesson_18 = 0x7f07004d;
				public static final int img_lesson_custom = 0x7f07004e;
				public static final int img_microphone = 0x7f07004f;
				public static final int img_offset_example_15_01 = 0x7f070050;
				public static final int img_offset_example_15_02 = 0x7f070051;
				public static final int img_offset_example_15_03 = 0x7f070052;
				public static final int img_offset_example_15_04 = 0x7f070053;
				public static final int img_offset_example_16_01 = 0x7f070054;
				public static final int img_offset_example_16_02 = 0x7f070055;
				public static final int img_offset_example_16_03 = 0x7f070056;
				public static final int img_offset_example_16_04 = 0x7f070057;
				public static final int img_offset_example_17_01 = 0x7f070058;
				public static final int img_offset_example_17_02 = 0x7f070059;
				public static final int img_offset_example_17_03 = 0x7f07005a;
				public static final int img_offset_example_17_04 = 0x7f07005b;
				public static final int img_offset_example_18_01 = 0x7f07005c;
				public static final int img_offset_example_18_02 = 0x7f07005d;
				public static final int img_offset_example_18_03 = 0x7f07005e;
				public static final int img_offset_example_18_04 = 0x7f07005f;
				public static final int indicator_autocrop = 0x7f070060;
				public static final int loading_page = 0x7f070061;
				public static final int notify_panel_notification_icon_bg = 0x7f070062;
				public static final int quickaction_action_item_btn = 0x7f070063;
				public static final int quickaction_action_item_selected = 0x7f070064;
				public static final int quickaction_arrow_down = 0x7f070065;
				public static final int quickaction_arrow_down_2 = 0x7f070066;
				public static final int quickaction_arrow_up = 0x7f070067;
				public static final int quickaction_arrow_up_2 = 0x7f070068;
				public static final int quickaction_background = 0x7f070069;
				public static final int quickaction_bottom_frame = 0x7f07006a;
				public static final int quickaction_popup_2 = 0x7f07006b;
				public static final int quickaction_slider_background = 0x7f07006c;
				public static final int quickaction_slider_btn = 0x7f07006d;
				public static final int quickaction_slider_btn_normal = 0x7f07006e;
				public static final int quickaction_slider_btn_on = 0x7f07006f;
				public static final int quickaction_slider_btn_pressed = 0x7f070070;
				public static final int quickaction_slider_btn_selected = 0x7f070071;
				public static final int quickaction_slider_grip_left = 0x7f070072;
				public static final int quickaction_slider_grip_right = 0x7f070073;
				public static final int quickaction_top_frame = 0x7f070074;
				public static final int seekbar_progress = 0x7f070075;
				public static final int side_navigation_shadow = 0x7f070076;
				public static final int titlebar_text_selector = 0x7f070077;
				public static final int vpi__tab_indicator = 0x7f070078;
				public static final int vpi__tab_selected_focused_holo = 0x7f070079;
				public static final int vpi__tab_selected_holo = 0x7f07007a;
				public static final int vpi__tab_selected_pressed_holo = 0x7f07007b;
				public static final int vpi__tab_unselected_focused_holo = 0x7f07007c;
				public static final int vpi__tab_unselected_holo = 0x7f07007d;
				public static final int vpi__tab_unselected_pressed_holo = 0x7f07007e;
				public static final int whitepatch = 0x7f07007f;
		}
		
		public static final class id 
		{
				/* constructor */
				private id() {}
				
				public static final int accessibility = 0x7f080000;
				public static final int address = 0x7f080001;
				public static final int appIcon = 0x7f080002;
				public static final int appName = 0x7f080003;
				public static final int arrow_down = 0x7f080004;
				public static final int arrow_up = 0x7f080005;
				public static final int asset_grid = 0x7f080006;
				public static final int bottom = 0x7f080007;
				public static final int btnInsert = 0x7f080008;
				public static final int btnMotionOffsetDownload = 0x7f080009;
				public static final int btnReady = 0x7f08000a;
				public static final int button_scan = 0x7f08000b;
				public static final int checkBox = 0x7f08000c;
				public static final int checkbox = 0x7f08000d;
				public static final int close = 0x7f08000e;
				public static final int customTitle = 0x7f08000f;
				public static final int description = 0x7f080010;
				public static final int discard = 0x7f080011;
				public static final int displayAgain = 0x7f080012;
				public static final int etc = 0x7f080013;
				public static final int fileName = 0x7f080014;
				public static final int filter = 0x7f080015;
				public static final int filterLayout = 0x7f080016;
				public static final int footer = 0x7f080017;
				public static final int header2 = 0x7f080018;
				public static final int help = 0x7f080019;
				public static final int icon = 0x7f08001a;
				public static final int image = 0x7f08001b;
				public static final int indicator = 0x7f08001c;
				public static final int installedAppList = 0x7f08001d;
				public static final int itemNo = 0x7f08001e;
				public static final int item_image = 0x7f08001f;
				public static final int item_layout = 0x7f080020;
				public static final int item_text = 0x7f080021;
				public static final int ivNext = 0x7f080022;
				public static final int ivOffset = 0x7f080023;
				public static final int ivPrev = 0x7f080024;
				public static final int iv_icon = 0x7f080025;
				public static final int label = 0x7f080026;
				public static final int layout = 0x7f080027;
				public static final int lodingPage = 0x7f080028;
				public static final int logo = 0x7f080029;
				public static final int microphone = 0x7f08002a;
				public static final int name = 0x7f08002b;
				public static final int none = 0x7f08002c;
				public static final int notificationLayout = 0x7f08002d;
				public static final int packageName = 0x7f08002e;
				public static final int pager = 0x7f08002f;
				public static final int paired_devices = 0x7f080030;
				public static final int progress_bar = 0x7f080031;
				public static final int progress_bar_frame = 0x7f080032;
				public static final int progress_text = 0x7f080033;
				public static final int received = 0x7f080034;
				public static final int root = 0x7f080035;
				public static final int rootLayout = 0x7f080036;
				public static final int rootPreview = 0x7f080037;
				public static final int rssi = 0x7f080038;
				public static final int save = 0x7f080039;
				public static final int scan_button = 0x7f08003a;
				public static final int scroll = 0x7f08003b;
				public static final int scroller = 0x7f08003c;
				public static final int select_layout = 0x7f08003d;
				public static final int setting = 0x7f08003e;
				public static final int shadow = 0x7f08003f;
				public static final int side_navigation_item_icon = 0x7f080040;
				public static final int side_navigation_item_text = 0x7f080041;
				public static final int side_navigation_listview = 0x7f080042;
				public static final int side_navigation_menu = 0x7f080043;
				public static final int side_navigation_menu_item0 = 0x7f080044;
				public static final int side_navigation_menu_item0_1 = 0x7f080045;
				public static final int side_navigation_menu_item0_2 = 0x7f080046;
				public static final int side_navigation_menu_item0_3 = 0x7f080047;
				public static final int side_navigation_menu_item0_4 = 0x7f080048;
				public static final int side_navigation_menu_item1 = 0x7f080049;
				public static final int side_navigation_menu_item1_1 = 0x7f08004a;
				public static final int side_navigation_menu_item1_2 = 0x7f08004b;
				public static final int side_navigation_menu_item1_3 = 0x7f08004c;
				public static final int side_navigation_menu_item1_4 = 0x7f08004d;
				public static final int side_navigation_menu_item2 = 0x7f08004e;
				public static final int side_navigation_menu_item2_1 = 0x7f08004f;
				public static final int side_navigation_menu_item2_2 = 0x7f080050;
				public static final int side_navigation_menu_item2_3 = 0x7f080051;
				public static final int side_navigation_menu_item2_4 = 0x7f080052;
				public static final int side_navigation_menu_item2_5 = 0x7f080053;
				public static final int side_navigation_menu_item3 = 0x7f080054;
				public static final int side_navigation_menu_item3_1 = 0x7f080055;
				public static final int side_navigation_menu_item3_2 = 0x7f080056;
				public static final int side_navigation_menu_item3_3 = 0x7f080057;
				public static final int side_navigation_menu_item3_4 = 0x7f080058;
				public static final int side_navigation_menu_item3_5 = 0x7f080059;
				public static final int side_navigation_menu_item3_6 = 0x7f08005a;
				public static final int side_navigation_menu_item3_7 = 0x7f08005b;
				public static final int side_navigation_menu_item3_8 = 0x7f08005c;
				public static final int side_navigation_menu_item4 = 0x7f08005d;
				public static final int side_navigation_menu_item4_1 = 0x7f08005e;
				public static final int side_navigation_menu_item4_2 = 0x7f08005f;
				public static final int side_navigation_menu_item4_3 = 0x7f080060;
				public static final int side_navigation_menu_item4_4 = 0x7f080061;
				public static final int side_navigation_menu_item4_5 = 0x7f080062;
				public static final int side_navigation_menu_item4_6 = 0x7f080063;
				public static final int side_navigation_menu_item4_7 = 0x7f080064;
				public static final int side_navigation_menu_item4_8 = 0x7f080065;
				public static final int side_navigation_menu_item5 = 0x7f080066;
				public static final int side_navigation_menu_item5_1 = 0x7f080067;
				public static final int side_navigation_menu_item5_2 = 0x7f080068;
				public static final int side_navigation_menu_item5_3 = 0x7f080069;
				public static final int side_navigation_menu_item5_4 = 0x7f08006a;
				public static final int side_navigation_menu_item5_5 = 0x7f08006b;
				public static final int side_navigation_menu_item5_6 = 0x7f08006c;
				public static final int side_navigation_menu_item5_7 = 0x7f08006d;
				public static final int side_navigation_menu_item5_8 = 0x7f08006e;
				public static final int side_navigation_outside_view = 0x7f08006f;
				public static final int text = 0x7f080070;
				public static final int text1 = 0x7f080071;
				public static final int text2 = 0x7f080072;
				public static final int text3 = 0x7f080073;
				public static final int textView1 = 0x7f080074;
				public static final int thumbnailImage = 0x7f080075;
				public static final int time_remaining = 0x7f080076;
				public static final int title = 0x7f080077;
				public static final int titleLabel = 0x7f080078;
				public static final int titleMenu = 0x7f080079;
				public static final int titleMenu2 = 0x7f08007a;
				public static final int title_paired_devices = 0x7f08007b;
				public static final int top = 0x7f08007c;
				public static final int tracks = 0x7f08007d;
				public static final int triangle = 0x7f08007e;
				public static final int tvDescription = 0x7f08007f;
				public static final int tv_title = 0x7f080080;
				public static final int underline = 0x7f080081;
				public static final int video = 0x7f080082;
				public static final int videoPreview = 0x7f080083;
		}
		
		public static final class integer 
		{
				/* constructor */
				private integer() {}
				
				public static final int default_circle_indicator_orientation = 0x7f090000;
				public static final int default_title_indicator_footer_indicator_style = 0x7f090001;
				public static final int default_title_indicator_line_position = 0x7f090002;
				public static final int default_underline_indicator_fade_delay = 0x7f090003;
				public static final int default_underline_indicator_fade_length = 0x7f090004;
		}
		
		public static final class layout 
		{
				/* constructor */
				private layout() {}
				
				public static final int checkbox = 0x7f0a0000;
				public static final int cropimage = 0x7f0a0001;
				public static final int custom_title = 0x7f0a0002;
				public static final int dialog_double_edittext = 0x7f0a0003;
				public static final int dialog_gesture = 0x7f0a0004;
				public static final int dialog_gmail_setting = 0x7f0a0005;
				public static final int dialog_single_edittext = 0x7f0a0006;
				public static final int explorer = 0x7f0a0007;
				public static final int explorer_title = 0x7f0a0008;
				public static final int home_device_list = 0x7f0a0009;
				public static final int home_device_name = 0x7f0a000a;
				public static final int home_grid = 0x7f0a000b;
				public static final int home_header = 0x7f0a000c;
				public static final int home_item = 0x7f0a000d;
				public static final int home_layout = 0x7f0a000e;
				public static final int list_item = 0x7f0a000f;
				public static final int list_item_device_info = 0x7f0a0010;
				public static final int list_view = 0x7f0a0011;
				public static final int list_view_app_item = 0x7f0a0012;
				public static final int list_view_audio_item = 0x7f0a0013;
				public static final int list_view_device = 0x7f0a0014;
				public static final int list_view_fragment = 0x7f0a0015;
				public static final int list_view_fragment_item = 0x7f0a0016;
				public static final int list_view_installed_app = 0x7f0a0017;
				public static final int list_view_installed_app_item = 0x7f0a0018;
				public static final int list_view_level = 0x7f0a0019;
				public static final int list_view_media_item = 0x7f0a001a;
				public static final int list_view_text_item = 0x7f0a001b;
				public static final int list_view_text_item_2_line = 0x7f0a001c;
				public static final int main = 0x7f0a001d;
				public static final int motion_offset = 0x7f0a001e;
				public static final int notice_popup = 0x7f0a001f;
				public static final int preview = 0x7f0a0020;
				public static final int preview_empty = 0x7f0a0021;
				public static final int quickaction_action_item_horizontal = 0x7f0a0022;
				public static final int quickaction_action_item_horizontal_icon = 0x7f0a0023;
				public static final int quickaction_action_item_vertical = 0x7f0a0024;
				public static final int quickaction_action_item_vertical_sub = 0x7f0a0025;
				public static final int quickaction_horiz_separator = 0x7f0a0026;
				public static final int quickaction_popup_horizontal = 0x7f0a0027;
				public static final int quickaction_popup_horizontal_icon = 0x7f0a0028;
				public static final int quickaction_popup_vertical = 0x7f0a0029;
				public static final int quickaction_popup_vertical_sub = 0x7f0a002a;
				public static final int side_navigation = 0x7f0a002b;
				public static final int side_navigation_item = 0x7f0a002c;
				public static final int smart = 0x7f0a002d;
				public static final int splash = 0x7f0a002e;
				public static final int status_bar_ongoing_event_progress_bar = 0x7f0a002f;
		}
		
		public static final class menu 
		{
				/* constructor */
				private menu() {}
				
				public static final int side_navigation_menu = 0x7f0b0000;
		}
		
		public static final class raw 
		{
				/* constructor */
				private raw() {}
				
				public static final int gesture_beep = 0x7f0c0000;
				public static final int play700 = 0x7f0c0001;
				public static final int sample_motion = 0x7f0c0002;
				public static final int sample_task = 0x7f0c0003;
		}
		
		public static final class string 
		{
				/* constructor */
				private string() {}
				
				public static final int accessibility_service_description = 0x7f0d0000;
				public static final int activity_can_not_be_run = 0x7f0d0001;
				public static final int activity_not_found = 0x7f0d0002;
				public static final int add_app_item = 0x7f0d0003;
				public static final int add_item = 0x7f0d0004;
				public static final int add_item_from_camera = 0x7f0d0005;
				public static final int add_item_from_camera_1 = 0x7f0d0006;
				public static final int add_item_from_external = 0x7f0d0007;
				public static final int add_item_from_gallery = 0x7f0d0008;
				public static final int add_item_from_gallery_1 = 0x7f0d0009;
				public static final int add_item_from_internal = 0x7f0d000a;
				public static final int add_item_info = 0x7f0d000b;
				public static final int add_item_phone = 0x7f0d000c;
				public static final int add_item_text = 0x7f0d000d;
				public static final int add_phone_item = 0x7f0d000e;
				public static final int add_text_item = 0x7f0d000f;
				public static final int add_text_item_1 = 0x7f0d0010;
				public static final int adk_description = 0x7f0d0011;
				public static final int app_name = 0x7f0d0012;
				public static final int auto_display_fg_on_face_detection = 0x7f0d0013;
				public static final int back_button_message = 0x7f0d0014;
				public static final int background_image = 0x7f0d0015;
				public static final int bluetooth = 0x7f0d0016;
				public static final int button_scan = 0x7f0d0017;
				public static final int camera = 0x7f0d0018;
				public static final int camera_capture = 0x7f0d0019;
				public static final int camera_capture_description = 0x7f0d001a;
				public static final int camera_captured = 0x7f0d001b;
				public static final int camera_record = 0x7f0d001c;
				public static final int camera_record_description = 0x7f0d001d;
				public static final int can_not_edit_item = 0x7f0d001e;
				public static final int canceled = 0x7f0d001f;
				public static final int cant_connect = 0x7f0d0020;
				public static final int cant_connect_to_the_device = 0x7f0d0021;
				public static final int change_item_no = 0x7f0d0022;
				public static final int color_black = 0x7f0d0023;
				public static final int color_blue = 0x7f0d0024;
				public static final int color_detect = 0x7f0d0025;
				public static final int color_green = 0x7f0d0026;
				public static final int color_red = 0x7f0d0027;
				public static final int color_unknow = 0x7f0d0028;
				public static final int completing_task_percent = 0x7f0d0029;
				public static final int completing_task_wait = 0x7f0d002a;
				public static final int connected = 0x7f0d002b;
				public static final int connecting = 0x7f0d002c;
				public static final int crop_image = 0x7f0d002d;
				public static final int debug_sensor_decibel = 0x7f0d002e;
				public static final int debug_sensor_light = 0x7f0d002f;
				public static final int debug_sensor_magnetic_field = 0x7f0d0030;
				public static final int debug_sensor_orientation = 0x7f0d0031;
				public static final int debug_sensor_shake = 0x7f0d0032;
				public static final int debug_sensor_slope = 0x7f0d0033;
				public static final int debug_sms = 0x7f0d0034;
				public static final int debug_status_bar = 0x7f0d0035;
				public static final int debug_touch_area = 0x7f0d0036;
				public static final int debug_vision = 0x7f0d0037;
				public static final int debug_voice_input = 0x7f0d0038;
				public static final int delete_item = 0x7f0d0039;
				public static final int delete_with_long_click = 0x7f0d003a;
				public static final int disconnected = 0x7f0d003b;
				public static final int display = 0x7f0d003c;
				public static final int enable_bluetooth_then_run_again = 0x7f0d003d;
				public static final int error_camera_reboot = 0x7f0d003e;
				public static final int error_communication = 0x7f0d003f;
				public static final int error_db = 0x7f0d0040;
				public static final int error_new_motion_name = 0x7f0d0041;
				public static final int error_new_task_name = 0x7f0d0042;
				public static final int error_project_copy = 0x7f0d0043;
				public static final int error_project_copy_exist = 0x7f0d0044;
				public static final int error_project_copy_invalid_src_project = 0x7f0d0045;
				public static final int error_project_delete = 0x7f0d0046;
				public static final int error_project_new = 0x7f0d0047;
				public static final int error_project_rename = 0x7f0d0048;
				public static final int error_project_rename_exist = 0x7f0d0049;
				public static final int error_project_rename_invalid_src_project = 0x7f0d004a;
				public static final int error_sdcard = 0x7f0d004b;
				public static final int example_01 = 0x7f0d004c;
				public static final int example_02 = 0x7f0d004d;
				public static final int example_03 = 0x7f0d004e;
				public static final int example_04 = 0x7f0d004f;
				public static final int example_05 = 0x7f0d0050;
				public static final int example_06 = 0x7f0d0051;
				public static final int exit_smart_activity_description = 0x7f0d0052;
				public static final int exit_smart_activity_title = 0x7f0d0053;
				public static final int external = 0x7f0d0054;
				public static final int face_detect = 0x7f0d0055;
				public static final int file_exist = 0x7f0d0056;
				public static final int flash = 0x7f0d0057;
				public static final int foreground_image = 0x7f0d0058;
				public static final int gallery = 0x7f0d0059;
				public static final int general = 0x7f0d005a;
				public static final int gesture = 0x7f0d005b;
				public static final int gesture_description = 0x7f0d005c;
				public static final int gesture_description_add = 0x7f0d005d;
				public static final int gesture_description_result = 0x7f0d005e;
				public static final int gesture_item_description = 0x7f0d005f;
				public static final int gesture_item_text = 0x7f0d0060;
				public static final int gmail = 0x7f0d0061;
				public static final int home_folder1 = 0x7f0d0062;
				public static final int home_folder2 = 0x7f0d0063;
				public static final int input_last_2_digit_of_bluetooth_to_search = 0x7f0d0064;
				public static final int input_new_motion_name = 0x7f0d0065;
				public static final int input_new_task_name = 0x7f0d0066;
				public static final int installed_app = 0x7f0d0067;
				public static final int internal = 0x7f0d0068;
				public static final int item_added = 0x7f0d0069;
				public static final int item_cant_add = 0x7f0d006a;
				public static final int item_changed = 0x7f0d006b;
				public static final int item_deleted = 0x7f0d006c;
				public static final int item_isnt_added = 0x7f0d006d;
				public static final int item_isnt_deleted = 0x7f0d006e;
				public static final int kilobytes_per_second = 0x7f0d006f;
				public static final int label_calibration = 0x7f0d0070;
				public static final int label_cancel = 0x7f0d0071;
				public static final int label_close = 0x7f0d0072;
				public static final int label_confirm = 0x7f0d0073;
				public static final int label_current_value = 0x7f0d0074;
				public static final int label_decibel = 0x7f0d0075;
				public static final int label_decibel_desc = 0x7f0d0076;
				public static final int label_delete = 0x7f0d0077;
				public static final int label_down_value = 0x7f0d0078;
				public static final int label_edit = 0x7f0d0079;
				public static final int label_edit_item_description = 0x7f0d007a;
				public static final int label_fix_orientation = 0x7f0d007b;
				public static final int label_init = 0x7f0d007c;
				public static final int label_input_order = 0x7f0d007d;
				public static final int label_insert = 0x7f0d007e;
				public static final int label_left_value = 0x7f0d007f;
				public static final int label_light = 0x7f0d0080;
				public static final int label_magnetic_field = 0x7f0d0081;
				public static final int label_orientation = 0x7f0d0082;
				public static final int label_orientation_desc = 0x7f0d0083;
				public static final int label_project_description = 0x7f0d0084;
				public static final int label_ready = 0x7f0d0085;
				public static final int label_recognizing = 0x7f0d0086;
				public static final int label_right_value = 0x7f0d0087;
				public static final int label_shake_cur_value = 0x7f0d0088;
				public static final int label_shake_min_value = 0x7f0d0089;
				public static final int label_show_function_can_add_only = 0x7f0d008a;
				public static final int label_smart = 0x7f0d008b;
				public static final int label_smart_project_custom = 0x7f0d008c;
				public static final int label_smart_project_example = 0x7f0d008d;
				public static final int label_speed_value = 0x7f0d008e;
				public static final int label_up_value = 0x7f0d008f;
				public static final int level_1 = 0x7f0d0090;
				public static final int level_custom = 0x7f0d0091;
				public static final int line_detect = 0x7f0d0092;
				public static final int loading_list = 0x7f0d0093;
				public static final int m_motion = 0x7f0d0094;
				public static final int m_motion_link_message = 0x7f0d0095;
				public static final int m_task = 0x7f0d0096;
				public static final int m_task2 = 0x7f0d0097;
				public static final int m_task_link_message = 0x7f0d0098;
				public static final int media_scan_complete = 0x7f0d0099;
				public static final int media_scan_delete = 0x7f0d009a;
				public static final int media_scan_error = 0x7f0d009b;
				public static final int media_scan_search = 0x7f0d009c;
				public static final int media_scan_update = 0x7f0d009d;
				public static final int menu_scan = 0x7f0d009e;
				public static final int motion_cant_be_deleted = 0x7f0d009f;
				public static final int motion_deleted = 0x7f0d00a0;
				public static final int motion_offset = 0x7f0d00a1;
				public static final int motion_offset_desc_custom = 0x7f0d00a2;
				public static final int motion_offset_desc_system = 0x7f0d00a3;
				public static final int motion_offset_download = 0x7f0d00a4;
				public static final int motion_offset_download_error = 0x7f0d00a5;
				public static final int motion_offset_download_error_broken_pipe = 0x7f0d00a6;
				public static final int motion_offset_download_error_invalid_controller = 0x7f0d00a7;
				public static final int motion_offset_download_error_unknown_controller = 0x7f0d00a8;
				public static final int motion_offset_download_ok = 0x7f0d00a9;
				public static final int motion_offset_not_support = 0x7f0d00aa;
				public static final int motion_offset_read_present_position_error = 0x7f0d00ab;
				public static final int motion_offset_ready_error = 0x7f0d00ac;
				public static final int movement_detect = 0x7f0d00ad;
				public static final int multiface_crop_help = 0x7f0d00ae;
				public static final int multimedia = 0x7f0d00af;
				public static final int musical_instrument = 0x7f0d00b0;
				public static final int musical_instrument_description = 0x7f0d00b1;
				public static final int name_project = 0x7f0d00b2;
				public static final int new_file_name = 0x7f0d00b3;
				public static final int new_motion = 0x7f0d00b4;
				public static final int new_task = 0x7f0d00b5;
				public static final int no_connection_history = 0x7f0d00b6;
				public static final int no_display_again = 0x7f0d00b7;
				public static final int no_item = 0x7f0d00b8;
				public static final int no_train_list_description = 0x7f0d00b9;
				public static final int none_found = 0x7f0d00ba;
				public static final int none_founded = 0x7f0d00bb;
				public static final int none_paired = 0x7f0d00bc;
				public static final int not_mached = 0x7f0d00bd;
				public static final int not_support_the_device = 0x7f0d00be;
				public static final int not_supported_bt_410 = 0x7f0d00bf;
				public static final int notice = 0x7f0d00c0;
				public static final int notice_context = 0x7f0d00c1;
				public static final int notification_download_complete = 0x7f0d00c2;
				public static final int notification_download_failed = 0x7f0d00c3;
				public static final int number = 0x7f0d00c4;
				public static final int number_description = 0x7f0d00c5;
				public static final int octave_description = 0x7f0d00c6;
				public static final int octave_scale = 0x7f0d00c7;
				public static final int phone_number = 0x7f0d00c8;
				public static final int pic_audio_file = 0x7f0d00c9;
				public static final int play_audio = 0x7f0d00ca;
				public static final int play_video = 0x7f0d00cb;
				public static final int plug_in_or_use_bluetooth = 0x7f0d00cc;
				public static final int preview = 0x7f0d00cd;
				public static final int project_added = 0x7f0d00ce;
				public static final int project_change = 0x7f0d00cf;
				public static final int project_changed = 0x7f0d00d0;
				public static final int project_copy = 0x7f0d00d1;
				public static final int project_copy_ok_but_error = 0x7f0d00d2;
				public static final int project_delete = 0x7f0d00d3;
				public static final int project_delete_default_notice = 0x7f0d00d4;
				public static final int project_delete_example_notice = 0x7f0d00d5;
				public static final int project_deleted = 0x7f0d00d6;
				public static final int project_example = 0x7f0d00d7;
				public static final int project_example_connecting = 0x7f0d00d8;
				public static final int project_example_download_start = 0x7f0d00d9;
				public static final int project_example_loading_done = 0x7f0d00da;
				public static final int project_example_loading_start = 0x7f0d00db;
				public static final int project_exist = 0x7f0d00dc;
				public static final int project_manage = 0x7f0d00dd;
				public static final int project_name = 0x7f0d00de;
				public static final int project_new = 0x7f0d00df;
				public static final int project_no_example_notice = 0x7f0d00e0;
				public static final int project_rename = 0x7f0d00e1;
				public static final int project_rename_ok_but_error = 0x7f0d00e2;
				public static final int project_share = 0x7f0d00e3;
				public static final int recognizing = 0x7f0d00e4;
				public static final int refresh_bt_device = 0x7f0d00e5;
				public static final int replace_item = 0x7f0d00e6;
				public static final int retry = 0x7f0d00e7;
				public static final int run_on_prev_device = 0x7f0d00e8;
				public static final int runningFaceDetection = 0x7f0d00e9;
				public static final int savingImage = 0x7f0d00ea;
				public static final int search_complete = 0x7f0d00eb;
				public static final int select_device = 0x7f0d00ec;
				public static final int select_new_item_no = 0x7f0d00ed;
				public static final int send_gmail_address = 0x7f0d00ee;
				public static final int send_gmail_body = 0x7f0d00ef;
				public static final int send_gmail_desc = 0x7f0d00f0;
				public static final int send_gmail_error = 0x7f0d00f1;
				public static final int send_gmail_ing = 0x7f0d00f2;
				public static final int send_gmail_lesssecureapps = 0x7f0d00f3;
				public static final int send_gmail_ok = 0x7f0d00f4;
				public static final int send_gmail_password = 0x7f0d00f5;
				public static final int send_gmail_setting = 0x7f0d00f6;
				public static final int send_gmail_test = 0x7f0d00f7;
				public static final int send_gmail_title = 0x7f0d00f8;
				public static final int sensor = 0x7f0d00f9;
				public static final int sensor_decibel = 0x7f0d00fa;
				public static final int sensor_light = 0x7f0d00fb;
				public static final int sensor_magnetic_field = 0x7f0d00fc;
				public static final int sensor_orientation = 0x7f0d00fd;
				public static final int sensor_shake = 0x7f0d00fe;
				public static final int sensor_slope = 0x7f0d00ff;
				public static final int sensor_speed = 0x7f0d0100;
				public static final int set = 0x7f0d0101;
				public static final int set_accessibility_service = 0x7f0d0102;
				public static final int setting = 0x7f0d0103;
				public static final int setting_accessibility_service = 0x7f0d0104;
				public static final int setting_accessibility_service_summary = 0x7f0d0105;
				public static final int setting_bluetooth = 0x7f0d0106;
				public static final int setting_bluetooth_summary = 0x7f0d0107;
				public static final int setting_category_default = 0x7f0d0108;
				public static final int setting_gesture_distance = 0x7f0d0109;
				public static final int setting_gesture_distance_description = 0x7f0d010a;
				public static final int setting_gesture_distance_summary = 0x7f0d010b;
				public static final int setting_image_display_in_gallery = 0x7f0d010c;
				public static final int setting_image_display_in_gallery_none = 0x7f0d010d;
				public static final int setting_image_display_in_gallery_off = 0x7f0d010e;
				public static final int setting_image_display_in_gallery_on = 0x7f0d010f;
				public static final int setting_image_display_in_gallery_summary = 0x7f0d0110;
				public static final int setting_init_example = 0x7f0d0111;
				public static final int setting_init_example_summary = 0x7f0d0112;
				public static final int setting_media_scan = 0x7f0d0113;
				public static final int setting_media_scan_summary = 0x7f0d0114;
				public static final int setting_version = 0x7f0d0115;
				public static final int shake_description = 0x7f0d0116;
				public static final int shape = 0x7f0d0117;
				public static final int shape_circle = 0x7f0d0118;
				public static final int shape_rectangle = 0x7f0d0119;
				public static final int shape_triangle = 0x7f0d011a;
				public static final int show_paired_devices = 0x7f0d011b;
				public static final int size_description = 0x7f0d011c;
				public static final int sms = 0x7f0d011d;
				public static final int sms_description = 0x7f0d011e;
				public static final int speechrecognizer_error_audio = 0x7f0d011f;
				public static final int speechrecognizer_error_client = 0x7f0d0120;
				public static final int speechrecognizer_error_network = 0x7f0d0121;
				public static final int speechrecognizer_error_network_timeout = 0x7f0d0122;
				public static final int speechrecognizer_error_no_match = 0x7f0d0123;
				public static final int speechrecognizer_error_recognizer_busy = 0x7f0d0124;
				public static final int speechrecognizer_error_server = 0x7f0d0125;
				public static final int speechrecognizer_error_speech_timeout = 0x7f0d0126;
				public static final int state_completed = 0x7f0d0127;
				public static final int state_connecting = 0x7f0d0128;
				public static final int state_downloading = 0x7f0d0129;
				public static final int state_failed = 0x7f0d012a;
				public static final int state_failed_cancelled = 0x7f0d012b;
				public static final int state_failed_fetching_url = 0x7f0d012c;
				public static final int state_failed_sdcard_full = 0x7f0d012d;
				public static final int state_failed_unlicensed = 0x7f0d012e;
				public static final int state_fetching_url = 0x7f0d012f;
				public static final int state_idle = 0x7f0d0130;
				public static final int state_paused_by_request = 0x7f0d0131;
				public static final int state_paused_network_setup_failure = 0x7f0d0132;
				public static final int state_paused_network_unavailable = 0x7f0d0133;
				public static final int state_paused_roaming = 0x7f0d0134;
				public static final int state_paused_sdcard_unavailable = 0x7f0d0135;
				public static final int state_paused_wifi_disabled = 0x7f0d0136;
				public static final int state_paused_wifi_unavailable = 0x7f0d0137;
				public static final int state_unknown = 0x7f0d0138;
				public static final int statusbar = 0x7f0d0139;
				public static final int statusbar_description = 0x7f0d013a;
				public static final int stt = 0x7f0d013b;
				public static final int stt_description = 0x7f0d013c;
				public static final int system = 0x7f0d013d;
				public static final int task_cant_be_deleted = 0x7f0d013e;
				public static final int task_deleted = 0x7f0d013f;
				public static final int text = 0x7f0d0140;
				public static final int time = 0x7f0d0141;
				public static final int time_remaining = 0x7f0d0142;
				public static final int time_remaining_notification = 0x7f0d0143;
				public static final int timer = 0x7f0d0144;
				public static final int timer_description = 0x7f0d0145;
				public static final int title_connecting = 0x7f0d0146;
				public static final int title_new_devices = 0x7f0d0147;
				public static final int title_paired_devices = 0x7f0d0148;
				public static final int touch = 0x7f0d0149;
				public static final int train_item = 0x7f0d014a;
				public static final int train_list_description = 0x7f0d014b;
				public static final int tts = 0x7f0d014c;
				public static final int tts_not_supported = 0x7f0d014d;
				public static final int vibration = 0x7f0d014e;
				public static final int vibration_description = 0x7f0d014f;
				public static final int video_camera = 0x7f0d0150;
				public static final int vision = 0x7f0d0151;
				public static final int volume = 0x7f0d0152;
				public static final int volume_description = 0x7f0d0153;
				public static final int wallpaper = 0x7f0d0154;
				public static final int xy_position = 0x7f0d0155;
				public static final int zoom_description = 0x7f0d0156;
		}
		
		public static final class style 
		{
				/* constructor */
				private style() {}
				
				public static final int ButtonBackground = 0x7f0e0000;
				public static final int NotificationText = 0x7f0e0001;
				public static final int NotificationTextSecondary = 0x7f0e0002;
				public static final int NotificationTextShadow = 0x7f0e0003;
				public static final int NotificationTitle = 0x7f0e0004;
				public static final int TextAppearance_TabPageIndicator = 0x7f0e0005;
				public static final int Theme_PageIndicatorDefaults = 0x7f0e0006;
				public static final int Theme_PageIndicatorDeviceList = 0x7f0e0007;
				public static final int Theme_PageIndicatorDeviceListDialog = 0x7f0e0008;
				public static final int Theme_PageIndicatorSmart = 0x7f0e0009;
				public static final int Theme_smart = 0x7f0e000a;
				public static final int Theme_smart_whiteLine = 0x7f0e000b;
				public static final int Widget = 0x7f0e000c;
				public static final int Widget_IconPageIndicator = 0x7f0e000d;
				public static final int Widget_TabPageIndicator = 0x7f0e000e;
				public static final int WindowTitleBackground = 0x7f0e000f;
				public static final int WindowTitleBackgroundWhiteLine = 0x7f0e0010;
		}
		
		public static final class styleable 
		{
				/* constructor */
				private styleable() {}
				
				/** Attributes that can be used with a CirclePageIndicator.
				  <p>Includes the following attributes:</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Attribute</th><th>Description</th></tr>
				  <tr><td><code>{@link #CirclePageIndicator_android_background com.prinotra.play700:android_background}</code></td><td></td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_android_orientation com.prinotra.play700:android_orientation}</code></td><td></td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_centered com.prinotra.play700:centered}</code></td><td>Whether the indicator is centered.</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_fillColor com.prinotra.play700:fillColor}</code></td><td>Color of the indicator.</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_pageColor com.prinotra.play700:pageColor}</code></td><td>Page color.</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_radius com.prinotra.play700:radius}</code></td><td>Radius of the circles.</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_snap com.prinotra.play700:snap}</code></td><td>Snap page contents to nearest half-page</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_strokeColor com.prinotra.play700:strokeColor}</code></td><td>Color of the stroke outlining the circles.</td></tr>
				  <tr><td><code>{@link #CirclePageIndicator_strokeWidth com.prinotra.play700:strokeWidth}</code></td><td>Width of the stroke outlining the circles.</td></tr>
				  </table>
				   @see #CirclePageIndicator_android_background
				   @see #CirclePageIndicator_android_orientation
				   @see #CirclePageIndicator_centered
				   @see #CirclePageIndicator_fillColor
				   @see #CirclePageIndicator_pageColor
				   @see #CirclePageIndicator_radius
				   @see #CirclePageIndicator_snap
				   @see #CirclePageIndicator_strokeColor
				   @see #CirclePageIndicator_strokeWidth
				 */
				public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f030000, 0x7f030005, 0x7f03000f, 0x7f030010, 0x7f030013, 0x7f030014, 0x7f030015 };
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_background}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name android:background
				 */
				public static final int CirclePageIndicator_android_background = 1;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_orientation}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be an integer value, such as "<code>100</code>".</p> 
				  @attr name android:orientation
				 */
				public static final int CirclePageIndicator_android_orientation = 0;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#centered}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:centered
				 */
				public static final int CirclePageIndicator_centered = 2;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#fillColor}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:fillColor
				 */
				public static final int CirclePageIndicator_fillColor = 3;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#pageColor}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:pageColor
				 */
				public static final int CirclePageIndicator_pageColor = 4;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#radius}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:radius
				 */
				public static final int CirclePageIndicator_radius = 5;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#snap}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:snap
				 */
				public static final int CirclePageIndicator_snap = 6;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#strokeColor}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:strokeColor
				 */
				public static final int CirclePageIndicator_strokeColor = 7;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#strokeWidth}
				  attribute's value can be found in the {@link #CirclePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:strokeWidth
				 */
				public static final int CirclePageIndicator_strokeWidth = 8;
				
				/** Attributes that can be used with a LinePageIndicator.
				  <p>Includes the following attributes:</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Attribute</th><th>Description</th></tr>
				  <tr><td><code>{@link #LinePageIndicator_android_background com.prinotra.play700:android_background}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_centered com.prinotra.play700:centered}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_gapWidth com.prinotra.play700:gapWidth}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_lineWidth com.prinotra.play700:lineWidth}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_selectedColor com.prinotra.play700:selectedColor}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_strokeWidth com.prinotra.play700:strokeWidth}</code></td><td></td></tr>
				  <tr><td><code>{@link #LinePageIndicator_unselectedColor com.prinotra.play700:unselectedColor}</code></td><td>Color of the unselected line.</td></tr>
				  </table>
				   @see #LinePageIndicator_android_background
				   @see #LinePageIndicator_centered
				   @see #LinePageIndicator_gapWidth
				   @see #LinePageIndicator_lineWidth
				   @see #LinePageIndicator_selectedColor
				   @see #LinePageIndicator_strokeWidth
				   @see #LinePageIndicator_unselectedColor
				 */
				public static final int[] LinePageIndicator = { 0x010100d4, 0x7f030000, 0x7f03000c, 0x7f03000e, 0x7f030012, 0x7f030015, 0x7f030018 };
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_background}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name android:background
				 */
				public static final int LinePageIndicator_android_background = 0;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#centered}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a boolean value, such as "<code>true</code>" or
				  "<code>false</code>".</p> 
				  @attr name com.prinotra.play700:centered
				 */
				public static final int LinePageIndicator_centered = 1;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#gapWidth}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:gapWidth
				 */
				public static final int LinePageIndicator_gapWidth = 2;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#lineWidth}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:lineWidth
				 */
				public static final int LinePageIndicator_lineWidth = 3;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#selectedColor}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:selectedColor
				 */
				public static final int LinePageIndicator_selectedColor = 4;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#strokeWidth}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:strokeWidth
				 */
				public static final int LinePageIndicator_strokeWidth = 5;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#unselectedColor}
				  attribute's value can be found in the {@link #LinePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:unselectedColor
				 */
				public static final int LinePageIndicator_unselectedColor = 6;
				
				/** Attributes that can be used with a TitlePageIndicator.
				  <p>Includes the following attributes:</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Attribute</th><th>Description</th></tr>
				  <tr><td><code>{@link #TitlePageIndicator_android_background com.prinotra.play700:android_background}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_android_textColor com.prinotra.play700:android_textColor}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_android_textSize com.prinotra.play700:android_textSize}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_clipPadding com.prinotra.play700:clipPadding}</code></td><td>Sets the width of the clip zone for scrolling the titles at the top.</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerColor com.prinotra.play700:footerColor}</code></td><td>Color of the footer</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerIndicatorHeight com.prinotra.play700:footerIndicatorHeight}</code></td><td>Footer indicator height</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerIndicatorStyle com.prinotra.play700:footerIndicatorStyle}</code></td><td>Footer indicator style</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerIndicatorUnderlinePadding com.prinotra.play700:footerIndicatorUnderlinePadding}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerLineHeight com.prinotra.play700:footerLineHeight}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_footerPadding com.prinotra.play700:footerPadding}</code></td><td></td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_linePosition com.prinotra.play700:linePosition}</code></td><td>Select the location of the selected line</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_selectedBold com.prinotra.play700:selectedBold}</code></td><td>Bold the text when selected.</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_selectedColor com.prinotra.play700:selectedColor}</code></td><td>Color of the selected line.</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_titlePadding com.prinotra.play700:titlePadding}</code></td><td>Padding between title and bottom/top line.</td></tr>
				  <tr><td><code>{@link #TitlePageIndicator_topPadding com.prinotra.play700:topPadding}</code></td><td>Top padding of titles.</td></tr>
				  </table>
				   @see #TitlePageIndicator_android_background
				   @see #TitlePageIndicator_android_textColor
				   @see #TitlePageIndicator_android_textSize
				   @see #TitlePageIndicator_clipPadding
				   @see #TitlePageIndicator_footerColor
				   @see #TitlePageIndicator_footerIndicatorHeight
				   @see #TitlePageIndicator_footerIndicatorStyle
				   @see #TitlePageIndicator_footerIndicatorUnderlinePadding
				   @see #TitlePageIndicator_footerLineHeight
				   @see #TitlePageIndicator_footerPadding
				   @see #TitlePageIndicator_linePosition
				   @see #TitlePageIndicator_selectedBold
				   @see #TitlePageIndicator_selectedColor
				   @see #TitlePageIndicator_titlePadding
				   @see #TitlePageIndicator_topPadding
				 */
				public static final int[] TitlePageIndicator = { 0x01010095, 0x01010098, 0x010100d4, 0x7f030001, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000d, 0x7f030011, 0x7f030012, 0x7f030016, 0x7f030017 };
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_background}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name android:background
				 */
				public static final int TitlePageIndicator_android_background = 2;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_textColor}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name android:textColor
				 */
				public static final int TitlePageIndicator_android_textColor = 1;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_textSize}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name android:textSize
				 */
				public static final int TitlePageIndicator_android_textSize = 0;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#clipPadding}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:clipPadding
				 */
				public static final int TitlePageIndicator_clipPadding = 3;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerColor}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:footerColor
				 */
				public static final int TitlePageIndicator_footerColor = 4;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerIndicatorHeight}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:footerIndicatorHeight
				 */
				public static final int TitlePageIndicator_footerIndicatorHeight = 5;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerIndicatorStyle}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>Must be one of the following constant values.</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
				  <tr><td><code>none</code></td><td>0</td><td></td></tr>
				  <tr><td><code>triangle</code></td><td>1</td><td></td></tr>
				  <tr><td><code>underline</code></td><td>2</td><td></td></tr>
				  </table> 
				  @attr name com.prinotra.play700:footerIndicatorStyle
				 */
				public static final int TitlePageIndicator_footerIndicatorStyle = 6;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerIndicatorUnderlinePadding}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:footerIndicatorUnderlinePadding
				 */
				public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerLineHeight}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:footerLineHeight
				 */
				public static final int TitlePageIndicator_footerLineHeight = 8;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#footerPadding}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:footerPadding
				 */
				public static final int TitlePageIndicator_footerPadding = 9;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#linePosition}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>Must be one of the following constant values.</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
				  <tr><td><code>top</code></td><td>0</td><td></td></tr>
				  <tr><td><code>bottom</code></td><td>1</td><td></td></tr>
				  </table> 
				  @attr name com.prinotra.play700:linePosition
				 */
				public static final int TitlePageIndicator_linePosition = 10;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#selectedBold}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:selectedBold
				 */
				public static final int TitlePageIndicator_selectedBold = 11;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#selectedColor}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:selectedColor
				 */
				public static final int TitlePageIndicator_selectedColor = 12;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#titlePadding}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:titlePadding
				 */
				public static final int TitlePageIndicator_titlePadding = 13;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#topPadding}
				  attribute's value can be found in the {@link #TitlePageIndicator} array.
				  
				  <p>May be a dimension value, which is a floating point number appended with a
				  unit such as <code>"14.5sp"</code>.
				  Available units are: px (pixels), dp (density-independent pixels),
				  sp (scaled pixels based on preferred font size), in (inches), and mm
				  (millimeters).</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p>
				  <p>May be a floating point value, such as "<code>1.2</code>".</p> 
				  @attr name com.prinotra.play700:topPadding
				 */
				public static final int TitlePageIndicator_topPadding = 14;
				
				/** Attributes that can be used with a UnderlinePageIndicator.
				  <p>Includes the following attributes:</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Attribute</th><th>Description</th></tr>
				  <tr><td><code>{@link #UnderlinePageIndicator_android_background com.prinotra.play700:android_background}</code></td><td></td></tr>
				  <tr><td><code>{@link #UnderlinePageIndicator_fadeDelay com.prinotra.play700:fadeDelay}</code></td><td>Length of time after scrolling before the indicator begins to fade.</td></tr>
				  <tr><td><code>{@link #UnderlinePageIndicator_fadeLength com.prinotra.play700:fadeLength}</code></td><td>Length of time to fade out the indicator.</td></tr>
				  <tr><td><code>{@link #UnderlinePageIndicator_fades com.prinotra.play700:fades}</code></td><td>Whether or not the indicator should fade.</td></tr>
				  <tr><td><code>{@link #UnderlinePageIndicator_selectedColor com.prinotra.play700:selectedColor}</code></td><td>Color of the indicator.</td></tr>
				  </table>
				   @see #UnderlinePageIndicator_android_background
				   @see #UnderlinePageIndicator_fadeDelay
				   @see #UnderlinePageIndicator_fadeLength
				   @see #UnderlinePageIndicator_fades
				   @see #UnderlinePageIndicator_selectedColor
				 */
				public static final int[] UnderlinePageIndicator = { 0x010100d4, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030012 };
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#android_background}
				  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name android:background
				 */
				public static final int UnderlinePageIndicator_android_background = 0;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#fadeDelay}
				  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
				  
				  <p>Must be an integer value, such as "<code>100</code>".</p> 
				  @attr name com.prinotra.play700:fadeDelay
				 */
				public static final int UnderlinePageIndicator_fadeDelay = 1;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#fadeLength}
				  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
				  
				  <p>Must be an integer value, such as "<code>100</code>".</p> 
				  @attr name com.prinotra.play700:fadeLength
				 */
				public static final int UnderlinePageIndicator_fadeLength = 2;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#fades}
				  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
				  
				  <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:fades
				 */
				public static final int UnderlinePageIndicator_fades = 3;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#selectedColor}
				  attribute's value can be found in the {@link #UnderlinePageIndicator} array.
				  
				  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
				  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
				  "<code>#<i>aarrggbb</i></code>".</p>
				  <p>This may also be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:selectedColor
				 */
				public static final int UnderlinePageIndicator_selectedColor = 4;
				
				/** Attributes that can be used with a ViewPagerIndicator.
				  <p>Includes the following attributes:</p>
				  <table>
				  <colgroup align="left" />
				  <colgroup align="left" />
				  <tr><th>Attribute</th><th>Description</th></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle com.prinotra.play700:vpiCirclePageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.CirclePageIndicator}</td></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.prinotra.play700:vpiIconPageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.IconPageIndicator}</td></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle com.prinotra.play700:vpiLinePageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.LinePageIndicator}</td></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.prinotra.play700:vpiTabPageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.TabPageIndicator}</td></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle com.prinotra.play700:vpiTitlePageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.TitlePageIndicator}</td></tr>
				  <tr><td><code>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle com.prinotra.play700:vpiUnderlinePageIndicatorStyle}</code></td><td>Default style for {@link com.viewpagerindicator.UnderlinePageIndicator}</td></tr>
				  </table>
				   @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
				   @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
				   @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
				   @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
				   @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
				   @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
				 */
				public static final int[] ViewPagerIndicator = { 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e };
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiCirclePageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiCirclePageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiIconPageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiIconPageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiLinePageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiLinePageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiTabPageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiTabPageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiTitlePageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiTitlePageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
				/**
				  <p>This symbol is the offset where the {@link com.prinotra.play700.R.attr#vpiUnderlinePageIndicatorStyle}
				  attribute's value can be found in the {@link #ViewPagerIndicator} array.
				  
				  <p>This may be a reference to a resource (in the form
				  <code>"@[+][<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
				  theme attribute (in the form
				  <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
				  containing a value of this type.</p> 
				  @attr name com.prinotra.play700:vpiUnderlinePageIndicatorStyle
				 */
				public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		}
		
		public static final class xml 
		{
				/* constructor */
				private xml() {}
				
				public static final int accessibilityservice = 0x7f100000;
				public static final int setting = 0x7f100001;
		}
}
