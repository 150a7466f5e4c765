// Stand-in for the ad SDK's dialog cancel hook: a cancelled dialog resets its helper.
package net.daum.adam.publisher.impl.dialog;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DialogHelper owner;

    DialogCancelListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.reset();
    }
}
