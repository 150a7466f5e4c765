/*
 * Shows a tapped thumbnail's settings in the property panel. It stores the index as the activity's
 * selected index, shows the image's properties, and slides the top and bottom panels in if they
 * were closed.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * 썸네일 리스트에 있는 각 썸네일을 클릭한 경우 하는 동작이 정의된 클래스
 *
 * 클릭한 썸네일인 배경화면의 속성을 보여주는 panel에 반영합니다.
 * panel이 닫혀 있으면 애니메이션과 함께 엽니다.
 */
		final class PropertyPanelClickListener implements View.OnClickListener {
			private final String path;
			private final int type;
			private final int index;
			
			final FolderGridAdapter owner;
			
			PropertyPanelClickListener(FolderGridAdapter owner, int index, int type, String path){
				this.owner = owner;
				this.index = index;
				this.type = type;
				this.path = path;
			}

			@Override
			public final void onClick(View v) {
				//일단 간단히 property만 가져옴
				owner.activity.selectedIndex = index;
				// The type value given at construction is stored as the image scroll position.
				owner.activity.imageScrollPos = type;
				
				MainActivity.showImageProperty(owner.activity, path);
				
				// The open flag stops the slide-in from replaying when the panel is already
				// showing, and ClearSelectionTask resets it when it slides the panel out.
				if (owner.activity.propertyPanelOpen == false) {
					owner.activity.propertyPanelOpen = true;

					Animation ani = AnimationUtils.loadAnimation(
							owner.activity.getApplicationContext(),
							R.anim.push_top_in);
					LinearLayout lyProp = (LinearLayout) owner.activity.findViewById(R.id.lyProperty);
					lyProp.setVisibility(View.VISIBLE);
					lyProp.setAnimation(ani);

					Animation bani = AnimationUtils.loadAnimation(
							owner.activity.getApplicationContext(),
							R.anim.push_bottom_in);
					LinearLayout lyPropb = (LinearLayout) owner.activity.findViewById(R.id.lyPropertyBottom);
					lyPropb.setVisibility(View.VISIBLE);
					lyPropb.setAnimation(bani);
				}
			}

		}
