/*
 * Notifies a listener that a FileInfo entered or left a checked selection.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import com.lanlevan.module.net.player.FileInfo;

public interface OnCheckedDataSetChanged{
     void onCheckedDataAdded(FileInfo playerData);

     void onCheckedDataRemoved(FileInfo playerData);
}
