/*
 * Declares an empty final class with no fields or methods.
 */
package cynorel.wallpaperchanger;

public final class PlaceholderHolder
{
}
