package com.umeng.util;

import javax.swing.JDialog;

/**
 * The Umeng share plugin's own helper com.umeng.util.DeviceUtil (its maker's code): opens a dialog at its
 * packed size in the middle of the screen; a modal one returns when closed.
 */
public class DeviceUtil {

    public static void openDialog(JDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
