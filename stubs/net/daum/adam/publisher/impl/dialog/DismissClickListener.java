// Stand-in for the ad SDK's default dialog button: dismisses the dialog.
package net.daum.adam.publisher.impl.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
