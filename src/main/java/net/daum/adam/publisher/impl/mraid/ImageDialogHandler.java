/*
 * Drives a dialog that downloads and shows an image. The constructor builds the dialog and shows
 * it at once in its loading state. handleMessage reacts to download results, and updateDialog
 * switches the icon, message and positive button among four states. Button listeners created here
 * call back into updateDialog and read retryCount, which caps how often a failed download can be
 * retried. The controller is held only weakly, so once it has been collected, incoming messages
 * are ignored.
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageDialogHandler extends Handler {

    private final ImageView imageView;

    final Context context;
    final WeakReference controllerRef;
    private FrameLayout frame;
    /*package*/ final AlertDialog dialog;
    private final Button positiveButton;

    /**
     * Default texts. Each is replaced in the constructor only when the bundle holds a non-null
     * value under the key matching the field name.
     */
    String completeMessage = "저장이 완료되었습니다.";
    private String failureMessage = "이미지 로드에 실패했습니다.\n다시 시도하시겠습니까?";
    private String progressMessage = "이미지를 내려받는 중입니다.\n잠시만 기다려주세요.";
    private String cancelMessage = "이미지를 내려받을 수 없습니다.";

    private String dialogTitle = "이미지 저장하기";
    private String saveButtonLabel = "";
    private String cancelButtonLabel = "";
    private String retryButtonLabel = "";

    /**
     * Incremented by RetryClickListener on each retry click and compared against 5 when a download
     * fails.
     */
    int retryCount = 0;

    public ImageDialogHandler (final MraidController viewController, final Bundle bundle) {
        if (viewController == null) {
            throw new NullPointerException("MraidViewController cannot be null");
        }
        // Held weakly so the dialog does not keep the controller alive.
        this.controllerRef = new WeakReference(viewController);

        this.context = ((MraidController) controllerRef.get()).getContext();
        if (this.context == null) {
            throw new NullPointerException("Context cannot be null");
        }

        if (bundle != null) {
            if (bundle.getString("completeMessage") != null) {
                this.completeMessage = bundle.getString("completeMessage");
            }
            if (bundle.getString("failureMessage") != null) {
                this.failureMessage = bundle.getString("failureMessage");
            }
            if (bundle.getString("progressMessage") != null) {
                this.progressMessage = bundle.getString("progressMessage");
            }
            if (bundle.getString("cancelMessage") != null) {
                this.cancelMessage = bundle.getString("cancelMessage");
            }
            if (bundle.getString("dialogTitle") != null) {
                this.dialogTitle = bundle.getString("dialogTitle");
            }
            if (bundle.getString("saveButtonLabel") != null) {
                this.saveButtonLabel = bundle.getString("saveButtonLabel");
            }
            if (bundle.getString("cancelButtonLabel") != null) {
                this.cancelButtonLabel = bundle.getString("cancelButtonLabel");
            }
            if (bundle.getString("retryButtonLabel") != null) {
                this.retryButtonLabel = bundle.getString("retryButtonLabel");
            }
        }

        this.imageView = new ImageView(this.context);

        // show() is called here, so the dialog appears as soon as the handler is constructed.
        this.dialog = new AlertDialog.Builder(this.context)
            .setIcon(android.R.drawable.stat_sys_download)
            .setTitle(this.dialogTitle)
            .setMessage(this.progressMessage)
            .setView(this.imageView)
            .setCancelable(true)
            .setOnCancelListener(new DialogCancelListener(this))
            .setPositiveButton(this.saveButtonLabel, null)
            .setNegativeButton(this.cancelButtonLabel, new CancelClickListener(this))
            .show();

        // The image view's parent is kept so the success path can reach and hide other parts of
        // the dialog layout.
        this.frame = (FrameLayout) this.imageView.getParent();
        this.positiveButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The button stays disabled until a download succeeds or fails; its real click listener is
        // attached later in handleMessage.
        this.positiveButton.setEnabled(false);
    }

    /**
     * Every call first disables the positive button. Only the failure and success states enable it
     * again; an unknown value leaves it disabled, with the icon and message unchanged. Nothing
     * happens when the dialog is not showing.
     */
    final void updateDialog (final int state) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }

        positiveButton.setEnabled(false);
        switch (state) {
        case -2: // reach to the limit of retry
            this.dialog.setIcon(android.R.drawable.ic_dialog_alert);
            this.dialog.setMessage(this.cancelMessage);
            break;
        case -1: // failure
            this.dialog.setIcon(android.R.drawable.ic_dialog_alert);
            this.dialog.setMessage(this.failureMessage);
            positiveButton.setEnabled(true);
            positiveButton.setText(this.retryButtonLabel);
            break;
        case 0: // loading
            this.dialog.setIcon(android.R.drawable.stat_sys_download);
            this.dialog.setMessage(this.progressMessage);
            positiveButton.setText(this.saveButtonLabel);
            break;
        case 1: // success
            this.dialog.setIcon(android.R.drawable.ic_menu_gallery);
            this.dialog.setMessage(null);
            positiveButton.setEnabled(true);
            break;
        }
    }

    @Override
    public final void handleMessage (final Message msg) {
        MraidController viewController = (MraidController) controllerRef.get();

        Bitmap bm = null;

        // Messages are dropped when they carry no data bundle, when the controller has been
        // collected, or when the dialog is no longer showing.
        if (msg.getData() == null
            || viewController == null
            || this.context == null) {
            return;
        }

        // The image address comes from the "uri" data entry so that a retry can request the same
        // image.
        String url = msg.getData().getString("uri");

        if (!this.dialog.isShowing()) {
            return;
        }

        switch (msg.what) {
        case 2: // image downloaded
            // A download message without a Bitmap payload is ignored, leaving the dialog as it
            // was.
            if (!(msg.obj instanceof Bitmap)) {
                break;
            }

            updateDialog(1);

            bm = (Bitmap) msg.obj;
            imageView.setImageBitmap(bm);
            imageView.setAdjustViewBounds(true);

            try {
                // Walks two levels up from the image's frame and hides the second child there. A
                // null along the path is swallowed, and the image is still shown.
                ViewGroup grand = ((ViewGroup) frame.getParent());
                ViewGroup parent = (ViewGroup) grand.getParent();
                if (parent.getChildAt(1) != null) {
                    parent.getChildAt(1).setVisibility(View.GONE);
                }
            } catch (NullPointerException ex) {
                // ignore
            }
            imageView.postInvalidate();

            // Saving becomes possible only after a bitmap has arrived, through this listener
            // attached directly to the button.
            positiveButton.setOnClickListener(new SaveClickListener(this, bm));

            break;
        case 1: // download failed
            if (!this.dialog.isShowing()) {
                break;
            }

            // Worked example: the first failure has retryCount 0 and offers a retry. Each retry
            // click adds one, so the failure after the fifth retry sees 5 and shows the final
            // cancel message, with the button left disabled.
            if (this.retryCount < 5) {
                updateDialog(-1);
                positiveButton.setOnClickListener(new RetryClickListener(this, url));
            } else {
                updateDialog(-2);
            }

            break;
        }
    }
}
