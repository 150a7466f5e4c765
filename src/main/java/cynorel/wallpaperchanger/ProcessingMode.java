/*
 * Three processing modes; ordinal() and values() follow declaration order.
 */
package cynorel.wallpaperchanger;

public enum ProcessingMode {
	PROCESSING_NONE,
	PROCESSING_REFLRECT,
	PROCESSING_EMBOSSING
}
