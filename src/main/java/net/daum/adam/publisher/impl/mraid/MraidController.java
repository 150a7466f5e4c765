/*
 * Bridges an MRAID ad web view and its host screen: it pushes state, size, position, orientation,
 * network and feature values into the page as mraidbridge change events, and it carries out the
 * page's expand, resize, close, open, video and calendar requests. To expand or resize,
 * placeContent takes the ad view (or a new view loaded from an expand URL) out of its layout,
 * leaves a placeholder frame in its slot, and stacks the ad in overlay layouts added to the
 * activity's content frame. restoreView reverses this using the saved child index and parent
 * height. The state field moves from LOADING to defaultState in init, then to EXPANDED, RESIZED or
 * HIDDEN, and expand, resize, close and orientation handling branch on it. Sizes sent to the page
 * are in dp derived from densityDpi, while layout works in pixels derived from density, so each
 * JSON size is converted on the way in and on the way out.
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.http.HttpRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one AdWebView for its whole life. The constructor registers that view
 * with the shared orientation and network monitors, and onDestroy unregisters it.
 */
class MraidController
        implements CommandMarker {
	/**
	 * Log tag, used when the orientation cannot be changed.
	 */
	static final String TAG = MraidController.class.getSimpleName();
	
	// 광고 레이아웃 구성에 사용하는 뷰 ID
	private static final int ID_MRAID_BADGE = 11340304;
	/**
	 * These IDs let later calls find the overlay pieces again through contentView.findViewById:
	 * PARSER is the top RelativeLayout, CUSTOM_VIEW is the frame holding the ad and the close
	 * button, PARSER_BACKGROUND is the dimming blocker, CONTENT is the placed ad view, and BADGE
	 * is the placeholder left in the ad's original slot.
	 */
	private static final int ID_MRAID_PARSER = 11340561;
	private static final int ID_MRAID_CUSTOM_VIEW = 11340818;
	private static final int ID_MRAID_PARSER_BACKGROUND = 11341075;
	private static final int ID_MRAID_CONTENT = 11341332;
	
	/**
	 * 루트 프레임 레이어 및 관리 변수
	 */
	private int parentHeight;
	/**
	 * replaceWithPlaceholder fills these in, and restoreView reads them back to put the ad view at
	 * the same index and to give its parent its old height again.
	 */
	private int childIndex;
	/**
	 * The activity's android.R.id.content frame that hosts the overlay. placeContent looks it up
	 * lazily, and restoreView sets it back to null, so a null value means no overlay is showing.
	 */
	private FrameLayout contentView;
	
	/**
	 * 광고 컨트롤러 지정 사이즈
	 */
	private JSONObject resizeProperties;
	/**
	 * Raw JSON from the page, with sizes in dp. While the state matches, getPosition reports these
	 * sizes instead of the measured ones, and expand rewrites a zero width or height in
	 * expandProperties to the max size.
	 */
	private JSONObject expandProperties;
	
	/**
	 * 광고 컨트롤러 현재 상태
	 */
	private ViewState state;
	/**
	 * init switches to defaultState. It is DEFAULT except for views that expand creates from a
	 * URL, which start out EXPANDED.
	 */
	private ViewState defaultState;
	private final AdWebView view;
	private PlacementType placementType;
	
	/**
	 * The orientation the activity requested at construction. applyOrientation(false) restores it
	 * on close. It is UNSPECIFIED when the context is not an Activity.
	 */
	private final int originalOrientation;
	
	/**
	 * The defaults are set before the null check. A null view or context throws Error rather than
	 * Exception, so ordinary catch(Exception) handlers will not absorb it.
	 */
	public MraidController(AdWebView view, PlacementType type) {
		this.allowOrientationChange = true;
		this.forceOrientation = "none";
		this.state = ViewState.LOADING;
		this.defaultState = ViewState.DEFAULT;
		
		if(view == null || view.getContext() == null) {
			throw new Error("Cannot Initializd MraidController");
		}
		
		this.view = view;
		this.placementType = type;
		
		if(getView().getContext() instanceof Activity) {
			this.originalOrientation = ((Activity)getView().getContext()).getRequestedOrientation();
		}
		else {
			this.originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		
		// Both monitors are shared per context through getInstance. Adding the view here is what
		// lets them reach this ad, and onDestroy removes it again.
		this.orientationListener = OrientationMonitor.getInstance(getView().getContext());
		this.orientationListener.addView(getView());
		this.networkMonitor = NetworkStateReceiver.getInstance(getView().getContext());
		this.networkMonitor.addView(getView());
		this.supportsChecker = new FeatureSupport(getView().getContext());
		
		// for changing px -> dip
		final DisplayMetrics metrics = new DisplayMetrics();
		// density is the pixel-per-dp factor used by toPixels; densityDpi is used by pxToDp. At
		// density 2.0 and densityDpi 320, toPixels(50) gives 100 and pxToDp(100) gives 50.
		getDisplay().getMetrics(metrics);
		this.density = metrics.density;
		this.densityDpi = metrics.densityDpi;
	}
	
	/**
	 * Created once on first use and then reused. Its ID is set to a platform drawable ID so that
	 * removeCloseButton can find it inside the overlay frame.
	 */
	private ImageButton closeButton;
	
	private float density;
	private float densityDpi;
    
    /**
	 * MRAID 클래스 멤버 변수
	 */
    protected boolean allowOrientationChange;
    /**
     * setOrientationProperties sets these and applyOrientation reads them. The "none" default
     * leaves the rotation unforced.
     */
    protected String forceOrientation;
    
    /**
     * Returns x, y, width and height in dp, with y measured from the top of the content frame
     * rather than the window. While resized or expanded, the size comes from the stored properties
     * by a dp→px→dp round trip, so truncation can shift it by one; with density 2 and densityDpi
     * 320, a width of 300 becomes 600 px and then 300 dp again. Any exception is swallowed and the
     * partly filled object is returned; a null view gives null.
     */
    private JSONObject getPosition(View v) {
    	if(v == null)
    		return null;
    	
    	int[] location = new int[2];
    	v.getLocationInWindow(location);
    	JSONObject jo = new JSONObject();
    	int w = v.getMeasuredWidth();
    	int h = v.getMeasuredHeight();
    	
    	try {
    		if((resizeProperties != null) && state.isResized()) {
    			w = toPixels(resizeProperties.getInt("width"));
    			h = toPixels(resizeProperties.getInt("height"));
        	}
    		if((expandProperties != null) && state.isExpanded()) {
    			w = toPixels(expandProperties.getInt("width"));
    			h = toPixels(expandProperties.getInt("height"));
    		}
        	
    		jo.put("x", pxToDp(location[0]));
    		// Taking away the content frame's top offset excludes the status and title bars, so y
    		// matches the coordinate space used by getMaxSize.
    		jo.put("y", pxToDp(location[1] - getContentTop(getView().getContext())));
    		jo.put("width", pxToDp(w));
    		jo.put("height", pxToDp(h));
    		
    	}
    	catch(Exception e) {}
    	
    	return jo;
	}
	
	/**
	 * Takes pixel sizes. It keeps the current x and y but overrides width and height, then reports
	 * the result as currentPosition.
	 */
	private void fireSizeChange(int width, int height) {
		JSONObject jo = this.getCurrentPosition();
		
		try {
			jo.put("width", pxToDp(width));
			jo.put("height", pxToDp(height));
		}
		catch(Exception e) {}
		
		fireChangeEvent("currentPosition", jo);
	}
	
	/**
	 * MRAID 내부 컨트롤러 Observer 관리 변수
	 */
	private OrientationMonitor orientationListener;
	private NetworkStateReceiver networkMonitor;
	private final FeatureSupport supportsChecker;
	
	/**
	 * Wraps a single property as {property: value} and passes it to the page's bridge. JSON
	 * serialization quotes strings and escapes special characters. If serialization fails the
	 * event is dropped without notice.
	 */
	private void fireChangeEvent(String property, Object value) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(property, value);
			
			getView().executeJavaScript("window.mraidbridge.fireChangeEvent(" + jo.toString() + ");");
		}
		catch(JSONException e) {}
	}
	
	/**
	 * The page is sent the state name before the field changes. Code that reads state after this
	 * call sees the new value.
	 */
	private void setState(ViewState newState) {
     	fireChangeEvent("state", newState.toString());
     	this.state = newState;
    }
	
	/**
	 * Does nothing until placeContent has built the overlay frame. Any earlier button is removed
	 * first, so the button is never added twice. With useImage false the button has no image but
	 * still closes the ad, which leaves the page to draw its own close control.
	 */
	private void addCloseButton(boolean useImage, int position, boolean relative) {
		// No overlay may have set contentView yet.
		final FrameLayout layout = (contentView == null) ? null : (FrameLayout)contentView.findViewById(ID_MRAID_CUSTOM_VIEW);
		if(layout != null) {
			this.removeCloseButton();
			
			if(closeButton == null) {
				closeButton = new ImageButton(getView().getContext());
				closeButton.setId(android.R.drawable.ic_menu_close_clear_cancel);
				closeButton.setContentDescription("광고 닫기");
			}
			
			closeButton.setBackgroundDrawable(null);
			closeButton.setOnClickListener(new CloseClickListener(this));
			
			if(useImage) {
				if(AdLogger.getCloseButtonImage() == null)
					closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				else
					closeButton.setImageBitmap(AdLogger.getCloseButtonImage());
			}
			else {
				closeButton.setImageBitmap(null);
			}
			
			// The button is 50 dp and the inset is 11 dp, both turned into pixels here.
			final int closeIconWidth = toPixels(50);
			final int padding = toPixels(11);
			
			// When relative is true, the margins are worked out from the frame's own pixel size.
			// At density 2, a 600-wide frame with RIGHT|TOP gets leftMargin 600-100-22=478 and
			// topMargin 22. RIGHT|BOTTOM uses no inset. A gravity that no case matches leaves both
			// margins at 0, which puts the button at the top left.
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(closeIconWidth, closeIconWidth);
			if(relative) {
				// This cast needs the frame's params to be RelativeLayout params, which
				// placeContent sets before this method is called.
				RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
				
				switch(position) {
					case Gravity.CENTER:
						params.leftMargin = (parentParams.width - closeIconWidth) / 2;
						params.topMargin = (parentParams.height - closeIconWidth) / 2;
						break;
					case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
						params.leftMargin = (parentParams.width - closeIconWidth) / 2;
						params.topMargin = parentParams.height - closeIconWidth - padding;
						break;
					case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
						params.leftMargin = (parentParams.width - closeIconWidth) / 2;
						params.topMargin = padding;
						break;
					case Gravity.RIGHT | Gravity.BOTTOM:
						params.leftMargin = parentParams.width - closeIconWidth;
						params.topMargin = parentParams.height - closeIconWidth;
						break;
					case Gravity.RIGHT | Gravity.TOP:
						params.leftMargin = parentParams.width - closeIconWidth - padding;
						params.topMargin = padding;
						break;
					case Gravity.LEFT | Gravity.BOTTOM:
						params.leftMargin = padding;
						params.topMargin = parentParams.height - closeIconWidth - padding;
						break;
					case Gravity.LEFT | Gravity.TOP:
						params.leftMargin = padding;
						params.topMargin = padding;
						break;
				}
				
				// TOP gravity makes the frame apply the computed margins from its top-left corner.
				params.gravity = Gravity.TOP;
			}
			else {
				params.gravity = position;
			}
			
			layout.addView(closeButton, params);
		}
	}
	
	/**
	 * For interstitials, the view is only resized in place and the close button is placed after
	 * layout, and the method returns false. Otherwise it builds or reuses the overlay: content
	 * frame → top layout → optional blocker plus the custom frame → the content. It returns true
	 * when the placement counts as new, meaning a different view was swapped in or both the width
	 * and the height changed.
	 */
	private boolean placeContent(View content, boolean placeBackground, RelativeLayout.LayoutParams params) throws Exception {
		boolean fullScreen = false;
		
		if((this.getView() == null) || (content == null))
			throw new Exception("Cannot initialize mraid content view");
		
		if(placementType.isInterstitial()) {
			if(content.getLayoutParams() == null)
				content.setLayoutParams(params);
			
			content.getLayoutParams().width = params.width;
			content.getLayoutParams().height = params.height;
			
			content.requestLayout();
			// Posting waits until the layout has run, so the close button is placed against the
			// new size.
			content.post(new CloseButtonPlacer(this));
		}
		else {
			if(this.contentView == null) {
				try {
					this.contentView = (FrameLayout)this.getView().getRootView().findViewById(android.R.id.content);
				}
				catch(Exception e) {
					throw e;
				}
				
				if(this.contentView == null)
					throw new Exception("Cannot initialize mraid content view");
			}
			
			// The fixed ID lets doExpand, restoreView and later placements find the placed content
			// again.
			content.setId(ID_MRAID_CONTENT);
			
			// Only a default-state ad is still in its original slot. Once it is resized, it is
			// already in the overlay and must not be swapped out a second time.
			if(state.isDefault()) {
				// 광고가 기본 모드일 때만 광고 view를 plceholder view 변경 가능하다.
				this.replaceWithPlaceholder();
			}
			
			RelativeLayout topLayout = (RelativeLayout)this.contentView.findViewById(ID_MRAID_PARSER);
			FrameLayout contentLayout = (FrameLayout)this.contentView.findViewById(ID_MRAID_CUSTOM_VIEW);
			
			if(topLayout == null)	{
				topLayout = new RelativeLayout(getContext());
				topLayout.setId(ID_MRAID_PARSER);
			}
			
			// The blocker is added before the content frame, so it sits underneath it. It covers
			// the whole screen with translucent black and takes touches through TouchBlocker. It
			// is created once and kept across calls.
			if(placeBackground) {
				View backgroundBlocker = this.contentView.findViewById(ID_MRAID_PARSER_BACKGROUND);
				if(backgroundBlocker == null) {
					View blockerView = new View(getContext());
					blockerView.setId(ID_MRAID_PARSER_BACKGROUND);
					blockerView.setBackgroundColor(Color.argb(176, 0, 0, 0));
					blockerView.setOnTouchListener(new TouchBlocker(this));
					
					topLayout.addView(blockerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
			}
			
			if(contentLayout == null) {
				contentLayout = new FrameLayout(getContext());
				contentLayout.setId(ID_MRAID_CUSTOM_VIEW);
			}
			
			// 다른 광고 뷰가 배치되어 있으면 새 광고 뷰로 교체한다.
			View v = contentLayout.findViewById(ID_MRAID_CONTENT);	    
			// A different view already in the frame is removed, and the placement is counted as
			// new.
			if((v != null) && !v.equals(content)) {
				contentLayout.removeView(v);
				v = null;
				fullScreen = true;
			}
			
			if(v == null) {
				contentLayout.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			
			// A view can have only one parent. The frame is detached here so that the addView call
			// further down does not throw IllegalStateException when it re-adds the frame.
			View old = topLayout.findViewById(ID_MRAID_CUSTOM_VIEW);
			if(old != null) {
				topLayout.removeView(contentLayout);
			}
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
			// The flag is set only when there are no earlier params or when both dimensions
			// differ. Going from 600x100 to 600x500 changes only the height, so the flag stays
			// false.
			if((lp == null) || ((lp.width != params.width) && (lp.height != params.height))) {
				fullScreen = true;
			}
			
			contentLayout.setLayoutParams(params);
			contentLayout.measure(params.width, params.height);
			
			contentLayout.requestLayout();
			contentLayout.postInvalidate();
			
			if(!placementType.isInterstitial()) {
				content.setOnKeyListener(new BackKeyListener(this));
			}
			
			topLayout.addView(contentLayout);
			topLayout.bringChildToFront(contentLayout);
			topLayout.requestLayout();
			topLayout.postInvalidate();
			
			content.requestFocus();
			
			// The top layout is attached to the content frame only the first time; later calls
			// reuse the attached one.
			if(this.contentView.findViewById(ID_MRAID_PARSER) == null) {
				this.contentView.addView(topLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				this.contentView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		return fullScreen;
	}
	
	/**
	 * Gives the content frame's top offset within its window in pixels. It is 0 when the context
	 * is not an Activity or when there is no window or content view.
	 */
	private int getContentTop(Context ctx) {
		int top = 0;
		
		if(ctx instanceof Activity) {
			Window window = ((Activity)this.getView().getContext()).getWindow();
			if(window != null) {
				View v = window.findViewById(android.R.id.content);
				if(v != null)
					top = v.getTop();
			}
		}
		
		return top;
	}
	
	/**
	 * Centres the box in its parent and swaps the two sides so its shape follows the current
	 * rotation. At ±90 degrees the width is made at least as large as the height; otherwise it is
	 * made no larger. At rotation 0, a request for 800x480 becomes 480x800.
	 */
	private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		if(Math.abs(getView().getDisplayRotation()) == 90) {
			if(width < height) {
				params.width = height;
				params.height = width;
			}
		}
		else {
			if(width > height) {
				// Portrait
				params.width = height;
				params.height = width;
			}
		}
		
		return params;
	}
	
	/**
	 * Converts px × 160 / densityDpi and truncates the result. At 480 dpi, 1080 px gives 360 dp,
	 * and 1081 px also gives 360.
	 */
	private int pxToDp(int px) {
		final double mdpi = 160.0;
		final double dp = px * (mdpi / this.densityDpi);
		
		return (int)dp;
	}
	
	private Display getDisplay() {
		return ((WindowManager)getView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    /**
     * maxSize leaves out the area above the content frame, while screenSize is the full display.
     * Both are in dp.
     */
    private synchronized void fireSizeEvents() {
    	this.fireChangeEvent("maxSize", getMaxSize());
    	this.fireChangeEvent("screenSize", getScreenSize());
    }
    
    /**
     * Applies expandProperties again to content that has already been placed, as on rotation or
     * when an interstitial receives new properties. Interstitials use their own view; other
     * placements use the view in the overlay, and nothing happens if no overlay exists. A size
     * that is missing falls back to the measured size. The size event goes to the content's own
     * controller, which for URL-expanded views is not this one.
     */
    private void doExpand() {
    	final JSONObject jo = expandProperties;
    	this.getMaxSize();
    	AdWebView content;
    	
    	if(placementType.isInterstitial()) {
    		content = this.getView();
    	}
    	else {
    		if(contentView == null)
    			return;
    		
    		content = (AdWebView)contentView.findViewById(ID_MRAID_CONTENT);
    	}
    	
    	if((jo != null) && (content != null)) {
    		try {
    			int width = content.getMeasuredWidth();
    			int height = content.getMeasuredHeight();
    			
    			if(jo.has("width")) {
    				width = toPixels(jo.getInt("width"));
    			}
    			if(jo.has("height")) {
    				height = toPixels(jo.getInt("height"));
    			}
    			
    			final RelativeLayout.LayoutParams params = createLayoutParams(width, height);
    			this.placeContent(content, true, params);
    			
    			content.getController().fireSizeChange(params.width, params.height);
    		}
    		catch(Exception e) {
    			fireError(e.toString(), "mraid.expand()");
    		} 
    	}
    }
    
    private synchronized JSONObject getCurrentPosition() {
    	return getPosition(getView());
    }
    
    /**
     * Gives the display size in dp without the content-top offset. For 1080x1920 px at 480 dpi
     * with a 75 px offset, the result is 360 x 615.
     */
    private synchronized JSONObject getMaxSize() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getDisplay().getMetrics(dm);
    	int width = dm.widthPixels;
    	int height = dm.heightPixels - getContentTop(getView().getContext());
    	
    	JSONObject jsonObject = new JSONObject();
    	
    	try {
    		jsonObject.put("width", pxToDp(width));
    		jsonObject.put("height", pxToDp(height));
    	}
    	catch (JSONException e) {
    		
    	}
    	
    	return jsonObject;
    }
    
    /**
     * While the ad is out of its slot, the placeholder frame holds that slot, so the placeholder's
     * position is the default position. Otherwise the ad view itself is measured.
     */
    private synchronized JSONObject getDefaultPosition() {
    	View v = getView();
		if((contentView != null) && !state.isDefault()) {
			FrameLayout content = (FrameLayout)contentView.findViewById(ID_MRAID_BADGE);
			if(content != null)
				v = content;
		}
		
		return (v == null) ? null : getPosition(v);
    }
    
    private JSONObject getScreenSize() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getDisplay().getMetrics(dm);
    	
    	JSONObject jsonObject = new JSONObject();
    	
    	try {
    		jsonObject.put("width", pxToDp(dm.widthPixels));
    		jsonObject.put("height", pxToDp(dm.heightPixels));
    	}
    	catch (JSONException e) {
    		
    	}
    	
        return jsonObject;
    }
    
    /**
     * Records the ad's index and its parent's height. It then pins the parent's height to the ad's
     * measured height so the parent does not collapse, puts a placeholder of that height at the
     * same index, and removes the ad. If the ad is not found among the children, the index equals
     * the child count and the placeholder is appended. All exceptions are swallowed.
     */
    private void replaceWithPlaceholder() {
    	try {
    		ViewGroup parent = (ViewGroup)getView().getParent();
			if(parent != null) {
				// 광고 바저 뷰의 위치를 저장
				final ViewGroup.LayoutParams parentLayout = parent.getLayoutParams();
				final FrameLayout placeholder = new FrameLayout(getView().getContext());
				
				placeholder.setId(ID_MRAID_BADGE);
				
				int i;
				int count = parent.getChildCount();
				for(i=0; i<count; i++) {
					if(parent.getChildAt(i) == getView())
						break;
				}
				
				childIndex = i;
				parentHeight = parent.getHeight();
				
				parentLayout.height = getView().getMeasuredHeight();
				parent.addView(placeholder, i, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getView().getMeasuredHeight()));
				parent.removeView(getView());
				
				if(getView().getController().state.isResized()) {
					getView().getController().clone();
				}
			}
    	}
    	catch(Exception e) {}
    }
    
    /**
     * Finds the button by the drawable ID that addCloseButton gave it. It does nothing when there
     * is no overlay.
     */
    private void removeCloseButton() {
    	if(contentView != null) {
		    try {
			    FrameLayout frameLayout = (FrameLayout)contentView.findViewById(ID_MRAID_CUSTOM_VIEW);
			    if(frameLayout != null) {
				    View close = frameLayout.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
				    if(close != null) {
				            frameLayout.removeView(close);
				    }
			    }
		    }
		    catch (Exception e) {}
        }
    }
    
    /**
     * Tears down the overlay. A separate view that expand created from a URL is destroyed, while
     * this controller's own view is kept. contentView is cleared so the next placement looks it up
     * again. The placeholder is then swapped back for the ad at the saved index, and the parent's
     * saved height is restored. Any exception stops the restore without notice.
     */
    private synchronized void restoreView() {
    	/**
		 * MRAID 초기 상태(AdaM SDK View Close/Restore 기능 관련) 광고 뷰의 위치 및 상태를 Default 상태로 다시 Loading
		 */
    	try {
    		if(contentView != null) {
    			FrameLayout customView = (FrameLayout)contentView.findViewById(ID_MRAID_CUSTOM_VIEW);
    			RelativeLayout topLayout = (RelativeLayout)contentView.findViewById(ID_MRAID_PARSER);
    			FrameLayout badgeLayout = (FrameLayout)contentView.findViewById(ID_MRAID_BADGE);
    			AdWebView content = (AdWebView)contentView.findViewById(ID_MRAID_CONTENT);
    			
    			this.removeCloseButton();
    			
    			if(customView != null) {
    				customView.removeAllViews();
    			}
    			
    			if(topLayout != null) {
    				topLayout.removeAllViews();
    				if(!content.equals(this.getView())) {
    					// 별도로 생성된 확장 뷰는 이 시점에 제거한다
    					content.destroy();
    				}
    				contentView.removeView(topLayout);
    			}
    			
    			contentView = null;
    			
    			if(badgeLayout != null) {
    				/*
    				 * 광고 바저 뷰의 위치 및 상태를 복원
    				 */
			    ViewGroup parent = (ViewGroup)badgeLayout.getParent();
			    ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
			    parent.removeView(badgeLayout);
			    // The ad goes back with MATCH_PARENT params, not the ones it had before it was
			    // moved.
			    parent.addView(getView(), childIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			    parentParams.height = parentHeight;
			    
			    getView().requestLayout();
			    getView().invalidate();
			    parent.requestLayout();
			    parent.invalidate();
    			}
    		}
    	}
    	catch(Exception e) {}
    }
    
    /**
     * Multiplies by density and truncates, so 33 dp at density 1.5 gives 49 px.
     */
    protected final int toPixels(int dp) {
    	return (int)(dp * this.density);
    }
    
    protected final Context getContext() {
    	return getView().getContext();
    }
    
    /**
     * A factory that subclasses can override. expand calls it to make the separate view for an
     * expand URL.
     */
    protected AdWebView createView(Context ctx) {
    	return new AdWebView(ctx);
    }
    
    public final void fireNetworkChange(String state) {
    	this.fireChangeEvent("network", state);
    }
    
    /**
     * A URL that fails URLUtil validation is ignored without notice. Otherwise the image is
     * fetched asynchronously, and the result goes to an ImageDialogHandler together with the view
     * options.
     */
    public final void open(String url, Bundle viewOptions) {
    	if(URLUtil.isValidUrl(url)) {
			final HttpRequestTask reqTask = new HttpRequestTask(new ImageDialogHandler(this, viewOptions));
			reqTask.fetchImage(url);
    	}
    }
    
    /**
     * Both strings pass through toJsString, so quotes or line separators in the message cannot
     * break the generated script.
     */
    public final void fireError(String msg, String action) {
    	try {
    		getView().executeJavaScript("window.mraidbridge.fireErrorEvent(" + toJsString(msg) + ", " + toJsString(action) + ");");
    	}
    	catch (Exception e) {
    		
    	}
    }
    
    /**
     * A missing key leaves the current value as it is. If a value has the wrong type, or the
     * argument is null, the exception is swallowed, and any key already applied stays applied.
     */
    public final void setOrientationProperties(JSONObject orientationProperties) {
     	/**
		 * 전달된 allowOrientationChange, forceOrientation 값을 각각의 MRAID 변수에 대입한다.
		 */
		try {
			if(orientationProperties.has("allowOrientationChange")) {
				this.allowOrientationChange = orientationProperties.getBoolean("allowOrientationChange");
	   	    }

		   if(orientationProperties.has("forceOrientation")) {
				this.forceOrientation = orientationProperties.getString("forceOrientation");
		   }
		}
		catch(Exception e) {
		}
	}
    
    /**
     * show true means the page draws its own close control, so the button is added with no image
     * at the top right using plain gravity. The state listener receives !show.
     */
    public final void useCustomClose(boolean show) {
    	this.addCloseButton(!show, Gravity.TOP | Gravity.RIGHT, false);
    	
    	// - AdaM SDK Call-back
    	if((getView() != null) && (getView().getStateListener() != null))
    		getView().getStateListener().onStateChanged(!show);
    }
    
    public AdWebView getView() {
    	return this.view;
    }

    /**
     * The orientation is in degrees. After the orientation and size events, resized, expanded or
     * interstitial content is laid out again for the new rotation, and a default-state ad gets
     * fresh positions.
     */
    public final void fireOrientationChange(int orientation) {
	    // orientation == 0 : portrait, 90 -90:Landscape
		this.fireChangeEvent("orientation", orientation);
		this.fireSizeEvents();
		
		if(state.isResized()) {
			this.resize();
		}
		
		if(state.isExpanded() || placementType.isInterstitial()) {
			this.doExpand();
		}
		
		if(state.isDefault()) {
			this.fireChangeEvent("defaultPosition", getDefaultPosition());
     		this.fireChangeEvent("currentPosition", getCurrentPosition());
		}
	}
    
    protected final void nativeCallComplete(String command) {
    	try {
			this.getView().executeJavaScript("window.mraidbridge.nativeCallComplete(" + toJsString(command) + ");");
		}
		catch(Exception e) {}
    }
    
    /**
     * JSONObject.quote gives a quoted JSON string. U+2028 and U+2029 are allowed inside JSON
     * strings, but older JavaScript treats them as line terminators, so they are escaped to keep
     * the literal on one line.
     */
    private static String toJsString(String value) {
    	return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
    
    /**
     * Interstitials apply new properties at once; other placements wait for expand to read them.
     */
    public final synchronized void setExpandProperties(JSONObject expandProps) {
    	this.expandProperties = expandProps;
    	
    	if(placementType.isInterstitial()) {
    		this.doExpand();
    	}
    }
    
    /**
     * With fixed true, the activity is locked to the current rotation, which forceOrientation can
     * override: at 90 degrees with "portrait", LANDSCAPE becomes PORTRAIT. If
     * allowOrientationChange is true, the lock is released straight away. With fixed false, the
     * orientation from construction comes back. A context that is not an Activity fails the cast,
     * and the failure is only logged.
     */
    public final synchronized void applyOrientation(boolean fixed) {
		Context context = this.getView().getContext();
		
		try {
			Activity activity = (Activity)context;
			if(fixed) {
				int orientation = getView().getDisplayRotation();
				
				switch(orientation) {
					case -90:
						// device orientation : LANDSCAPE
						orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					break;
					
					case 0:
						// device orientation : PORTRAIT
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
					
					case 90:
						// device orientation : LANDSCAPE
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
					
					case 180:
						// device orientation : PORTRAIT Revesed
						orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					break;
				}

				if(forceOrientation.equalsIgnoreCase("portrait")) {
					if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}
				}
				else if(forceOrientation.equalsIgnoreCase("landscape")) {
					if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
				}
				
				activity.setRequestedOrientation(orientation);
				if(allowOrientationChange)
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			else {
				activity.setRequestedOrientation(originalOrientation);
			}
			
			// The monitor is told the current rotation so it can report the new orientation.
			if(orientationListener != null) {
				orientationListener.onOrientationChanged(getView().getDisplayRotation());
			}
		}
		catch(ClassCastException e) {
			AdLogger.error(TAG, "Unable to modify device orientation.", e);
		}
	}
    
    /**
     * Unregisters the view from both shared monitors. An ad that is still resized or expanded is
     * closed, so its overlay and orientation are restored.
     */
    public final synchronized void onDestroy() {
    	networkMonitor.removeView(getView());
    	orientationListener.removeView(getView());
    	
    	if(state.isResized() || state.isExpanded()) {
    		// return normal state
     		close();
     	}
    }
    
    public final void loadContent(String content) {
    	getView().loadContent(content);
    }
    
    /**
	 * resize 파라미터를 저장한다.
	 * @param resizeProperties JS에서 JSON으로 전달된 resize 파라미터
	 */
	public final synchronized void setResizeProperties(JSONObject resizeProperties) {
		// Only stores the properties. resize reads them later, and getPosition reports their size
		// while the ad is resized.
		this.resizeProperties = resizeProperties;
	}
	
	protected final ViewState getDefaultState() {
    	return this.defaultState;
    }
	
	/**
	 * video player를 open 한다.
	 * @param uri video uri
	 */
	public final void playVideo(String uri) {
		if(URLUtil.isValidUrl(uri)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(uri), "video/*");
				PendingIntent pending = PendingIntent.getActivity(getView().getContext(), 0, intent, 0);
				try {
					pending.send();
				}
				catch (PendingIntent.CanceledException e) {
				}
			}
			catch (ActivityNotFoundException e) {
				Toast.makeText(getView().getContext(), "This device cannot handle video uri.", Toast.LENGTH_SHORT).show();
			}
			catch (Throwable t) {
			}
		}
	}
	
	/**
	 * 캘린더 이벤트 알림 생성 api
	 */
	public final void createCalendarEvent(JSONObject jo) {
		// Parses start and end in the given pattern using the device locale. If either one is
		// missing or fails to parse, both are reset to now and now plus one hour (3,600,000 ms).
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", getView().getResources().getConfiguration().locale);
		final TimeZone timeZone = sdf.getTimeZone();
		Date start = null, end = null;
		
		try {
			final String startText = jo.getString("start");
			final String endText = jo.getString("end");
			start = (startText != null) ? sdf.parse(startText) : new Date();
			end = (endText != null) ? sdf.parse(endText) : start;
		}
		catch (Exception e) {
			start = new Date();
			end = new Date(start.getTime() + (1000 * 60 * 60));
		}
		
		// The parsed times are written back into jo as epoch milliseconds, so the reads further
		// down get numbers. The time zone is the formatter's default zone.
		try {
			jo.put("start", start.getTime());
			jo.put("end", end.getTime());
			jo.put("timezone", timeZone.getDisplayName());
		}
		catch (JSONException e) {}
		
		Intent intent = new Intent(Intent.ACTION_EDIT);
	    intent.setData(Uri.parse("content://com.android.calendar"));
	    intent.setType("vnd.android.cursor.item/event");
	    intent.putExtra("hasAlarm", 1);
	    
	    try {
	    	// The page's description becomes the event title, summary becomes the event
	    	// description, and location becomes eventLocation; keys that are absent are left out.
	    	if(jo.has("description")) {
	    		intent.putExtra("title", jo.getString("description"));
	    	}
	    	
	    	if(jo.has("summary")) {
		    	intent.putExtra("description", jo.getString("summary"));
	    	}
	    	
	    	if(jo.has("location")) {
		    	intent.putExtra("eventLocation", jo.getString("location"));
	    	}
	    	
	    	intent.putExtra("beginTime", jo.getLong("start"));
	    	intent.putExtra("endTime", jo.getLong("end"));
	    }
	    catch (JSONException e) {}
	    
	    // The intent is started directly on the view's context, with no handler check around the
	    // call.
	    getView().getContext().startActivity(intent);
	}
	
	public final ViewState getState() {
    	return this.state;
    }
	
	/**
	 * The page receives sizes, orientation, positions, supported features, network, placement type
	 * and viewability first, then the state change, and the ready event last, so every property is
	 * set by the time the page hears that it is ready.
	 */
	public void init() {
		this.fireSizeEvents();
    	this.fireOrientationChange(getView().getDisplayRotation());
    	// The state is still LOADING here, so the orientation call above sent no positions; they
    	// are sent explicitly instead.
    	this.fireChangeEvent("defaultPosition", getDefaultPosition());
    	this.fireChangeEvent("currentPosition", getCurrentPosition());
    	
    	JSONObject supports = new JSONObject();
    	try {
    		// Each feature's name is matched back to its constant and checked, which gives a
    		// name→boolean map for the page.
    		for(NativeFeature f : NativeFeature.values()) {
    			supports.put(f.toString(), supportsChecker.isSupported(NativeFeature.fromString(f.toString())));
    		}
    	}
    	catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	this.fireChangeEvent("supports", supports);
    	this.fireChangeEvent("network", networkMonitor.getNetworkState());
    	this.fireChangeEvent("placementType", placementType.toString());
    	
    	try {
    		getView().setVisibility(View.VISIBLE);
    		this.fireChangeEvent("viewable", true);
    	}
    	catch (Exception e) {}
    	
    	// This is DEFAULT for a normal ad and EXPANDED for a view that expand created from a URL.
    	setState(defaultState);
		
    	try {
    		getView().executeJavaScript("window.mraidbridge.fireReadyEvent();");
    	}
    	catch(Exception e) {}
	}
	
	public final PlacementType getPlacementType() {
    	return this.placementType;
    }

  	/**
  	 * In the default state, the ad is hidden and moved to HIDDEN; because the state has then
  	 * changed, the second check is skipped. A resized or expanded ad is put back in its slot, its
  	 * orientation is restored, and it returns to DEFAULT. The completion callback runs after
  	 * either path, and also when no state changed.
  	 */
  	public final synchronized void close() {
  		/**
		 * MRAID 광고 닫기 Method 광고 상태 별 광고 닫기 수행
		 * - MRAID 기본 모드(state default) : 광고 뷰 hidden
		 * - MRAID 확장 모드(state expanded) : 광고를 기본(default) 상태의 크기, 위치로 되돌림
		 */
  		try {
	    	if(state.isDefault()) {
				getView().setVisibility(View.INVISIBLE);
	    		setState(ViewState.HIDDEN);
	    	}
	    	
	    	if(state.isResized() || state.isExpanded()) {
	    		// MRAID 초기 상태(AdaM SDK View Close/Restore 기능 관련) 광고 뷰의 위치 및 상태를 Default 상태로 다시 Loading
		    	restoreView();
		    	applyOrientation(false);
		    	setState(ViewState.DEFAULT);
	    	}
  		}
    	catch(Exception e) {}
  		
    	if(getView().getCompletionCallback() != null)
    		getView().getCompletionCallback().onComplete();
	}
	
    /**
     * Does nothing if the state is already EXPANDED. The default size is the max size in pixels:
     * at 360x615 dp and density 3, that is 1080x1845 px. A width or height of 0 in the properties
     * is rewritten to the max value, so 0 becomes 360 and then 1080 px.
     */
    public final void expand() throws JSONException {
    	// MRAID state expanded 변경 시(확장 모드), window.mraidbridge.fireChangeEvent()를 실행하지 않도록 한다
    	if(!state.isExpanded()) {
	    	// 광고지면 사이즈를 기본으로 확장하도록 한다
    		final JSONObject jo = this.getMaxSize();
    		AdWebView expanded = null;
    		String url = null;
    		int width = toPixels(jo.getInt("width"));
    		int height = toPixels(jo.getInt("height"));
    		boolean showCustom = false;
    		
    		if(expandProperties != null) {
    			try {
    				if(expandProperties.has("url")) {
    	        		url = expandProperties.getString("url");
    	        	}
    	        	
    				if(expandProperties.has("width")) {
    					if(expandProperties.getInt("width") == 0) {
    						// width가 0이면 Max Size로 대체
    						expandProperties.put("width", jo.getInt("width"));
    					}
    					
    	        		width = toPixels(expandProperties.getInt("width"));
    	        	}
    	        	
    	        	if(expandProperties.has("height")) {
    	        		if(expandProperties.getInt("height") == 0) {
    	        			// height가 0이면 Max Size로 대체
    	        			expandProperties.put("height", jo.getInt("height"));
    	        		}
    	        		
    	        		height = toPixels(expandProperties.getInt("height"));
    	        	}
    	        	
    	        	if(expandProperties.has("useCustomClose")) {
    	        		showCustom = expandProperties.getBoolean("useCustomClose");
    	        	}
    			}
    			catch(JSONException e) {}
    		}
    		
    		// The orientation is locked before the content is laid out.
    		applyOrientation(true);
    		
    		expanded = getView();
    		if(url != null) {
    			// url을 지정하는 경우 새 뷰에서 페이지를 연다
    			expanded = createView(getView().getContext());
    			expanded.getController().defaultState = ViewState.EXPANDED;
    			expanded.loadPage(url);
    		}
    		
    		if(expanded != null) {
		        final RelativeLayout.LayoutParams params = createLayoutParams(width, height);
		        
		        try {
		        	placeContent(expanded, true, params);
		        }
		        catch(Exception e) {
		        	fireError(e.toString(), "mraid.expand()");
		        }
		        
		        // Adds or hides the close-button image depending on useCustomClose, after the
		        // content is placed, so the overlay frame already exists.
		        this.useCustomClose(showCustom);
		        expanded.getController().fireSizeChange(params.width, params.height);
		        
		        // - AdaM SDK Call-back
		        if(getView().getCloseListener() != null)
		        	getView().getCloseListener().onComplete();
		        
		        // Interstitials do not move to EXPANDED.
		        if(!placementType.isInterstitial())	    	
		        	setState(ViewState.EXPANDED);
    		}
    		else {
		        fireError("Cannot controlled ad area", "mraid.expand()");
    		}
    	}
    }

	/**
	 * Acts only in the default or resized state. Calling it before setResizeProperties leaves jo
	 * null, and the resulting exception is reported through fireError. Width and height are
	 * required, and negative values are clamped to 0.
	 */
	public final synchronized void resize() {
		if(state.isDefault() || state.isResized()) {
			// grab the values so we don't have to continually pull them out in the chain of if's.
			JSONObject jo = resizeProperties;
			JSONObject screenJo = getDefaultPosition();	
			JSONObject maxJo = getMaxSize();
			
			try {
				int preWidth = 0, preHeight = 0, gravity = Gravity.CENTER;
				int adjust = 0;
				
				if(jo.has("width") && jo.has("height")) {
					preWidth = toPixels(jo.getInt("width"));
					preHeight = toPixels(jo.getInt("height"));
					
					if(preWidth < 0)
						preWidth = 0;
					
					if(preHeight < 0)
						preHeight = 0;
				}
				else {
					fireError("width and height must be needed", "mraid.resize()");
					return;
				}
				
				String customPosition = "top-right";
				if(jo.has("customClosePosition")) {
					customPosition = jo.getString("customClosePosition");
				}
				
				// customClosePosition is read as vertical-horizontal: "bottom-center" gives
				// BOTTOM|CENTER_HORIZONTAL, and "center-left" gives CENTER_HORIZONTAL|LEFT. A
				// value that does not split into exactly two parts, such as "center", gives
				// Gravity.CENTER.
				String[] customPositions = customPosition.split("-");
				if(customPositions.length == 2) {
					if(customPositions[0].equalsIgnoreCase("top")) {
						adjust |= Gravity.TOP;
					}
					else if(customPositions[0].equalsIgnoreCase("bottom")) {
						adjust |= Gravity.BOTTOM;
					}
					else {
						adjust |= Gravity.CENTER_HORIZONTAL;
					}
					
					if(customPositions[1].equalsIgnoreCase("left")) {
						adjust |= Gravity.LEFT;
					}
					else if(customPositions[1].equalsIgnoreCase("right")) {
						adjust |= Gravity.RIGHT;
					}
					else if(customPositions[1].equalsIgnoreCase("center")) {
						adjust |= Gravity.CENTER_HORIZONTAL;
					}
				}
				else	{
					adjust = gravity;
				}
				
				int offsetX = 0, offsetY = 0;
				boolean allowOffscreen = true;
				if(jo.has("offsetX"))
					offsetX = toPixels(jo.getInt("offsetX"));
				if(jo.has("offsetY"))
					offsetY = toPixels(jo.getInt("offsetY"));
				if(jo.has("allowOffscreen"))
					allowOffscreen = jo.getBoolean("allowOffscreen");
				
				// The box starts at the default position, converted to pixels, plus the offsets.
				int preX = 0, preY = 0;
				preX = screenJo.getInt("x");
				preY = screenJo.getInt("y");
				preX = toPixels(preX);
				preY = toPixels(preY);
				preX += offsetX;
				preY += offsetY;
								
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(preWidth, preHeight);
				params.leftMargin = preX;
				params.topMargin = preY;
				
				// With allowOffscreen false, the box is moved back inside the max size and its
				// margins are clamped at 0. For a max width of 1080 px, leftMargin 900 and width
				// 400, the 220 px overflow gives leftMargin 680.
				if(!allowOffscreen) {
					
					if(((params.leftMargin + preWidth) - toPixels(maxJo.getInt("width"))) > 0) {
						// outside X
						params.leftMargin -= (params.leftMargin + preWidth) - toPixels(maxJo.getInt("width"));
					}
					
					if(params.leftMargin < 0) {
						params.leftMargin = 0;
					}
					
					if((((params.topMargin + preHeight) - toPixels(maxJo.getInt("height")))) > 0) {
						// outside Y
						params.topMargin -= (params.topMargin + preHeight) - toPixels(maxJo.getInt("height"));
					}
					
					if(params.topMargin < 0) {
						params.topMargin = 0;
					}
					
					// A box that is still larger than the max size is placed by the close
					// position. Vertically it is pinned to the top for "top-…", pinned to the
					// bottom for "bottom-…", or centred for exactly "center". Horizontally it
					// follows "-left", "-right" or "-center". Only one rule is added, so the
					// width's rule replaces the height's.
					int centerRule = 0;
					if(preHeight > toPixels(maxJo.getInt("height"))) {
						if(customPosition.indexOf("top-") >= 0) {
							params.topMargin = 0;
						}
						else if(customPosition.indexOf("bottom-") >= 0) {
							params.topMargin = toPixels(maxJo.getInt("height")) - preHeight;
						}
						else if(customPosition.compareTo("center") == 0) {
							centerRule = RelativeLayout.CENTER_IN_PARENT;
						}
					}
					
					if(preWidth > toPixels(maxJo.getInt("width"))) {
						if(customPosition.indexOf("-left") >= 0) {
							params.leftMargin = 0;
						}
						else if(customPosition.indexOf("-right") >= 0) {
							params.leftMargin = toPixels(maxJo.getInt("width")) - preWidth;
						}
						else if(customPosition.indexOf("-center") >= 0) {
							centerRule = RelativeLayout.CENTER_HORIZONTAL;
						}
					}
					
					if(centerRule != 0) {
						params.addRule(centerRule);
					}	
				}
				
				boolean modal = false;
				if(jo.has("isModal"))
					modal = jo.getBoolean("isModal");
				
				// 레이아웃이 새로 배치된 경우에만 닫기 버튼과 상태를 갱신한다
				if(this.placeContent(getView(), modal, params)) {
					this.addCloseButton(false, adjust, true);
					this.fireSizeChange(preWidth, preHeight);
					
					// - AdaM SDK Call-back
					if(getView().getExpandListener() != null)
						getView().getExpandListener().onComplete();
					
					setState(ViewState.RESIZED);
				}
			}
			catch(Exception e) {
				fireError(e.toString(), "mraid.resize()");
			}
		}
	}
}
