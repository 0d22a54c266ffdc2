/*
 * Supplies one shared dialog button listener whose click handler does nothing, so the button only
 * lets the dialog close.
 */
package com.zenverex.cricketstatus.activity;

import android.content.DialogInterface;

final class DismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
    }


}
