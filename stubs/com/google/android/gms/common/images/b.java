// Stand-in for a Play services internal type that ImageManager holds a field of.
package com.google.android.gms.common.images;

class b {
}
