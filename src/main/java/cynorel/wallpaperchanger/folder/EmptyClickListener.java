/*
 * Click handler that does nothing. FileItemView attaches it to the remove button of rows for plain
 * files.
 */
package cynorel.wallpaperchanger.folder;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final FileItemView itemView;
	EmptyClickListener(FileItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View v) {
	}
}
