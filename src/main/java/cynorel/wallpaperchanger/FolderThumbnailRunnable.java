/*
 * Fills in missing thumbnail URIs for the images of one folder, looking each one up by media-store
 * id. Images with a negative id, as download images have, and images that already have a URI are
 * skipped.
 */
package cynorel.wallpaperchanger;

final class FolderThumbnailRunnable implements Runnable
{
	final LoadImagesTask task;
	private final String firstFolder;

	FolderThumbnailRunnable( LoadImagesTask task, String folder )
	{
		this.task = task;
        this.firstFolder = folder;
	}

	public final void run()
	{
		for( int j = 0; j < task.activity.imageItems.size(); j++ )
		{
			WallpaperState data2 = (WallpaperState)task.activity.imageItems.get(j);
			if ( data2.getFolder().equals( firstFolder ) )
			{
				if ( data2.getId() >= 0 )
				{
					if ( data2.getUri() == null )
					{
						data2.setUri( MainActivity.findThumbnailUri(task.activity, data2.getId()) );
					}
				}
			}
		}
	}
}
