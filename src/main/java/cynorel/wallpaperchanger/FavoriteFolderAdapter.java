package cynorel.wallpaperchanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List adapter over the activity's favoriteNames. An item and its id are both just the position.
 */
public final class FavoriteFolderAdapter extends BaseAdapter
{
  final SelectFolderActivity activity;
  private Context context;
  private LayoutInflater inflater;

  public FavoriteFolderAdapter(SelectFolderActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));
  }

  public final int getCount()
  {
    return this.activity.favoriteNames.size();
  }

  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Rows are recycled. Text and both click listeners are set on every bind, so a reused row
    // never keeps its old position or path.
    if (paramView == null)
      paramView = this.inflater.inflate(R.layout.favoritefolderitem, null);
    TextView localTextView = (TextView)paramView.findViewById(R.id.tvBottom);
    LinearLayout localLinearLayout = (LinearLayout)paramView.findViewById(R.id.lyMain);
    String str = (String)this.activity.favoriteNames.get(paramInt);
    localTextView.setText(str);
    // -16777216 is 0xFF000000, opaque black.
    localTextView.setTextColor(-16777216);
    localLinearLayout.setOnClickListener(new FavoriteFolderClickListener(this, paramInt));
    ((LinearLayout)paramView.findViewById(R.id.lyRemove)).setOnClickListener(new FavoriteRemoveClickListener(this, str));
    return paramView;
  }
}
