/*
 * Opens the volunteer file screen from any Context by starting VoluntersFileActivity with an
 * explicit intent that carries no extras.
 */
package com.lanvatia.commlib.volunteers.filelaunch;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.volunteers.activity.VoluntersFileActivity;

public class VolunteersFileLauncher {

    public static void openVolunteersFile(Context context) {
        Intent intent = new Intent(context, VoluntersFileActivity.class);
        context.startActivity(intent);
    }

}
