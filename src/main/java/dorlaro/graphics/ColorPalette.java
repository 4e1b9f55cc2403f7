/*
 * Holds the program's colours as RGB constants: private base colours, and public role constants
 * that the screens read. Each role is an alias of a base colour or of another role. Several roles
 * share one base colour, so changing a base colour recolours every role that points at it.
 */
package dorlaro.graphics;

import java.awt.Color;

/**
 * Suministra los colores que el programa debe utilizar, codificados bajo una lógica RGB.<p>
 * Sus constantes estáticas son públicas.
 */
public abstract class ColorPalette{

 	/*COLORES PRIMARIOS PREDEFINIDOS*/
 	private static final Color DARK_GRAY = new Color(22,23,24);
 	private static final Color LIGHT_GRAY = new Color(59,60,75);
 	private static final Color LIGHT_BLUE = new Color(73,170,191);
 	private static final Color DARK_BLUE = new Color(42,103,116);
 	private static final Color LIGHT_YELLOW = new Color(234,207,44);
 	@SuppressWarnings("unused") private static final Color DARK_YELLOW = new Color(102,102, 0);
 	private static final Color LIGHT_WHITE = new Color(214,204,204);
 	@SuppressWarnings("unused") private static final Color DARK_WHITE = new Color(160,160,160);
 	private static final Color LIGHT_GREEN = new Color(102, 203, 0);
 	private static final Color DARK_GREEN = new Color(51,103,0);
 	private static final Color LIGHT_ORANGE = new Color(104,102,0);
 	private static final Color DARK_ORANGE =new Color(153,76,0);
 	private static final Color LIGHT_MAGENTA = new Color(204,0,102);
 	private static final Color DARK_MAGENTA = new Color(154,0,78);
 	private static final Color LIGHT_RED = new Color(255,0,0);
 	private static final Color DARK_RED = new Color(153,0,0);
 	
 	/*DESARROLLADOR DE DEVICES*/
 	public static final Color SUOKIF_ARTIFICIAL = LIGHT_MAGENTA;
 	/**
 	 * Aliases another role, so logical terms always take the colour set for artificial ones. Java
 	 * forbids forward references in these initializers, so each alias must come after the constant
 	 * it names.
 	 */
 	public static final Color SUOKIF_LOGICAL = SUOKIF_ARTIFICIAL;
 	public static final Color SUOKIF_INSTANCE = LIGHT_YELLOW;
 	public static final Color SUOKIF_REFERENCE = LIGHT_YELLOW;
 	public static final Color SUOKIF_STRING = DARK_BLUE;
 	public static final Color SUOKIF_NEUTRAL = LIGHT_BLUE;
 	public static final Color SUOKIF_ERROR = LIGHT_RED;
 	public static final Color WIDGET_BACKGROUND = DARK_GRAY;
 	public static final Color SCREEN_BACKGROUND = LIGHT_GRAY;
 	public static final Color BUTTON_BACKGROUND = DARK_GRAY;
 	/**
 	 * Hover uses the plain button background, so hovering shows no colour change, while a pressed
 	 * button takes the screen background.
 	 */
 	public static final Color BUTTON_HOVER = BUTTON_BACKGROUND;
 	public static final Color BUTTON_PRESSED = SCREEN_BACKGROUND;
 	public static final Color BUTTON_ALARM = DARK_RED;
 	public static final Color LIGHT_TEXT = LIGHT_BLUE;
 	public static final Color DARK_TEXT = DARK_BLUE;
 	public static final Color ARROW_COLOR = DARK_BLUE;
 	public static final Color TREE_CELL_TEXT = LIGHT_BLUE;
 	public static final Color TREE_CELL_LINES = DARK_BLUE;
 	/**
 	 * A neutral tree cell matches the screen background, so only activated, marked, needed and
 	 * prohibited cells stand out.
 	 */
 	public static final Color TREE_CELL_NEUTRAL = SCREEN_BACKGROUND;
 	public static final Color TREE_CELL_ACTIVATED = DARK_GREEN;
 	public static final Color TREE_CELL_MARKED = DARK_BLUE;
 	public static final Color TREE_CELL_NEEDED = DARK_ORANGE;
 	public static final Color TREE_CELL_PROHIBITED = DARK_RED;
 	
 	/*CONSTRUCTOR DE ESTRUCTURAS*/
 	public static final Color STRUCTURE_ARROW_COLOR = LIGHT_BLUE;
 	/**
 	 * Instance cells on the structure canvas share the light blue of tree cell text for their fill
 	 * and the dark blue of tree cell lines for their lines.
 	 */
 	public static final Color INSTANCE_CELL_BACKGROUND = LIGHT_BLUE;
 	public static final Color INSTANCE_CELL_LINES = DARK_BLUE;
 	public static final Color INSTANCE_CELL_TEXT = DARK_GRAY;

}
