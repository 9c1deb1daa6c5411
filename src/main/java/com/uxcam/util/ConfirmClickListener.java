/*
 * Handles a dialog's confirm button by marking its owning BaseDialog answered, then reporting it
 * through the owner's callback onOkClicked.
 */
package com.uxcam.util;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final BaseDialog owner;

	/**
	 * Constructor
	 * @param baseDialog
	 *            BaseDialog
	 */
	public ConfirmClickListener(BaseDialog baseDialog) {
		this.owner = baseDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		owner.answered = true;
		owner.callback.onOkClicked();
	}
}
