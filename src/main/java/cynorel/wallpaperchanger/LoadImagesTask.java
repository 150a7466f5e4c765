/*
 * Background task that builds the activity's image and folder lists. It reads every media-store
 * image ordered by date added, marks those already checked in the database, and records each new
 * folder with its first image as the thumbnail. It then appends still-existing images from the
 * download database. onPreExecute shows a loading dialog. onPostExecute sets up the adapters,
 * starts a thumbnail lookup for the first folder on a new thread and sends a message to the
 * activity's handler.
 */
package cynorel.wallpaperchanger;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

final class LoadImagesTask extends AsyncTask
{
	final MainActivity activity;

	LoadImagesTask( MainActivity activity )
	{
		this.activity = activity;
	}

	private long loadImages()
	{
		long count = 0;
		String[] projection = { "_id", "_data" };
		Cursor cursor = null;

		try {
			// If managedQuery throws, the same query runs through the content resolver and the
			// cursor is handed to the activity to manage.
			cursor = activity.managedQuery( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added" );
		} catch( Exception ex ) {
			cursor = activity.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added" );
			if ( cursor != null ) activity.startManagingCursor( cursor );
		}

		String currentFolder = "";
		
		if (cursor != null && cursor.getCount() > 0) {
			ArrayList autoChanges = null;
			
			int idColumn = cursor.getColumnIndex( "_id" );
			int pathColumn = cursor.getColumnIndex( "_data" );
			
			autoChanges = activity.database.loadChecked();
			// count counts media-store rows that have a path. The decrement below undoes a
			// null-path row, and download images never add to it.
			for( count = 0; cursor.moveToNext(); count++ ) {
				WallpaperState data = new WallpaperState();
				data.setId( cursor.getInt(idColumn) );
				String path = cursor.getString( pathColumn );
				if ( path != null ) {
					data.setPath( path );
					boolean autoChange = false;
					for( int i = 0; i < autoChanges.size(); i++ )
					{
						if ( ((ImageRecord)autoChanges.get(i)).path.equals( path ) )
						{
							autoChange = true;
							// checkedCount rises once for each media-store image found in the
							// checked list.
							activity.checkedCount++;
							break;
						}
					}

					data.setSelected( autoChange );
					
					String imageFolder = MainActivity.parentPathOf( path );
					data.setFolder( imageFolder );
					
					activity.imageItems.add( data );

					// Only a change from the previous row's folder triggers a search of
					// folderPaths. For example, rows in /a, /b, /a add /a and then /b, and the
					// third row's search finds /a.
					if ( !currentFolder.equals( imageFolder ) )
					{
						boolean isSameItem = false;

						for( int i = 0; i < activity.folderPaths.size(); i++ )
						{
							String folder = (String)activity.folderPaths.get( i );
							if ( folder.equals( imageFolder ) )
							{
								isSameItem = true;
								break;
							}
						}

						if ( !isSameItem )
						{
							data.setUri( MainActivity.findThumbnailUri(activity, data.getId()) );
							activity.folderPaths.add( imageFolder );
							activity.thumbnailPaths.add( path );
							// thumbIds and thumbUris are indexed in step with thumbnailPaths, so
							// they must have room for every folder found.
							activity.thumbIds[activity.thumbnailPaths.size() - 1] = data.getId();
							activity.thumbUris[activity.thumbnailPaths.size() - 1] = data.getUri();
						}

						currentFolder = imageFolder;
					}
				} else {
					count--;
				}
			}
		}

		boolean isDowloadFolder = false;
		for( int i = 0; i < activity.folderPaths.size(); i++ )
		{
			String folder = (String)activity.folderPaths.get( i );
			if ( folder.equals( activity.downloadFolder ) )
			{
				isDowloadFolder = true;
				break;
			}
		}

		// The download folder is always listed, even with no images, and its directory is created
		// when missing. mkdir makes only the last level of the path.
		if ( !isDowloadFolder )
		{
			activity.folderPaths.add( activity.downloadFolder );

			File dir = new File( activity.downloadFolder );
			dir.mkdir();
		}

		// The selected-images label is appended last, after every real folder.
		activity.folderPaths.add( activity.getString(R.string.selected_image_folder) );
		DownloadImageDb downloadImageDb = new DownloadImageDb(activity.getApplicationContext());
		downloadImageDb.ensureOpen();

		Log.d( "jsptest", "DownloadImage size = " + downloadImageDb.countImages() );

		ArrayList downloadItems = downloadImageDb.getImages();

		for( int i = 0; i < downloadItems.size(); i++ )
		{
			boolean isDuplicate = false;
			for( int j = 0; j < activity.imageItems.size(); j++ )
			{
				if ( ((DownloadImageItem)downloadItems.get(i)).path.equals( ((WallpaperState)activity.imageItems.get(j)).getPath() ) )
				{
					isDuplicate = true;
					break;
				}
			}

			// already listed by the media store, so drop it from the download list
			if ( isDuplicate )
			{
				downloadImageDb.removeImage( ((DownloadImageItem)downloadItems.get(i)).path );
				continue;
			}
			
			// Download rows whose file no longer exists are also removed from the database.
			File file = new File( ((DownloadImageItem)downloadItems.get(i)).path );
			if ( !file.exists() )
			{
				downloadImageDb.removeImage( ((DownloadImageItem)downloadItems.get(i)).path );
				continue;
			}
			
			WallpaperState data = new WallpaperState();
			// Id -1 marks a download image with no media-store row, and FolderThumbnailRunnable
			// skips such images.
			data.setId( -1 );
			String path = ((DownloadImageItem)downloadItems.get(i)).path;
			data.setPath( path );

			if ( activity.database.hasChecked(path) )
			{
				data.setSelected( true );
			}
			else
			{
				data.setSelected( false );
			}
			
			String imageFolder = MainActivity.parentPathOf( path );
			data.setFolder( imageFolder );
			
			activity.imageItems.add( data );
		}

		downloadImageDb.close();

		return count;
	}

	protected final Object doInBackground( Object... params )
	{
		return loadImages();
	}

	protected final void onCancelled()
	{
		super.onCancelled();
	}

	protected final void onPostExecute( Object result )
	{
		MainActivity.setupAdapters(activity);
		activity.loadingDialog.dismiss();

		// folderPaths always holds at least the download folder by now, so index 0 exists.
		String folder = (String)activity.folderPaths.get(0);
		(new Thread( new FolderThumbnailRunnable( this, folder ) ) ).start();

		activity.handler.sendEmptyMessage( 0 );
	}

	protected final void onPreExecute()
	{
		// The dialog is indeterminate and cancelable. It is stored on the activity so
		// onPostExecute can dismiss it.
		activity.loadingDialog = ProgressDialog.show( activity, null, "로딩중...", true, true );
		super.onPreExecute();
	}
}
