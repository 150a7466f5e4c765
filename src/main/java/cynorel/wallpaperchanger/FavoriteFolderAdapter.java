/*
 * Binds the activity's favoriteNames list to list rows, one row per saved folder path. Each row
 * shows the path and gets two listeners: tapping the row opens that folder, and tapping its remove
 * area deletes the favorite. The count is read from favoriteNames on every call, so it follows
 * whatever that list holds when the view is refreshed.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FavoriteFolderAdapter extends BaseAdapter
{
  final SelectFolderActivity activity;
  private Context context;
  private LayoutInflater inflater;

  public FavoriteFolderAdapter(SelectFolderActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.inflater = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public final int getCount()
  {
    return this.activity.favoriteNames.size();
  }

  /**
   * Items are identified by position only; callers get the boxed index, not the path.
   */
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Recycled views are reused, so the listeners below are replaced on each bind. This makes them
    // capture the current position and path rather than those of the row the view showed before.
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.favoritefolderitem, null);
    TextView label = (TextView)convertView.findViewById(R.id.tvBottom);
    LinearLayout row = (LinearLayout)convertView.findViewById(R.id.lyMain);
    String path = (String)this.activity.favoriteNames.get(position);
    label.setText(path);
    label.setTextColor(Color.BLACK);
    row.setOnClickListener(new FavoriteFolderClickListener(this, position));
    ((LinearLayout)convertView.findViewById(R.id.lyRemove)).setOnClickListener(new FavoriteRemoveClickListener(this, path));
    return convertView;
  }
}
