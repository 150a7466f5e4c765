/*
 * Chooses whether list rows hold full paths or names relative to currentDir.
 */
package cynorel.wallpaperchanger.folder;

enum PathMode
{
    ABSOLUTE, RELATIVE;
}
