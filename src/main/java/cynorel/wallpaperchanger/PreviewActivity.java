/*
 * Shows the image whose path arrives in the imagepath extra inside a zoomable ImageViewEx, and
 * marks MainActivity.isResumed while it is in the foreground.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

public class PreviewActivity extends Activity{
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.preview);
        
        String imagePath = getIntent().getStringExtra("imagepath");
        
        ImageViewEx iv = (ImageViewEx)findViewById(R.id.ivPreview);
        iv.loadImage(imagePath);
        
        LinearLayout btnSetAsWallpaper = (LinearLayout)findViewById(R.id.lySetAsWallpaper);
        // The set-as-wallpaper button is hidden here even though its click listener is still
        // attached.
        btnSetAsWallpaper.setVisibility(android.view.View.GONE);
        btnSetAsWallpaper.setOnClickListener(new SetWallpaperClickListener2(this, imagePath));
	}

	@Override
	protected void onPause() {
		MainActivity.isResumed = false;
		super.onPause();
	}


	@Override
	protected void onResume() {
		MainActivity.isResumed = true;
		super.onResume();
	}
	
	

}
