package com.zenverex.cricketstatus.activity;

import android.content.DialogInterface;

// Does nothing; the dialog closes on its own.
final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance; the listener holds no state, so one copy serves every dialog.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
