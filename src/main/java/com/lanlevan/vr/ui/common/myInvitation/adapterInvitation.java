/*
 * Concrete InvitationAdapter for plain Invitation items, passing the context and the item click
 * listener to its base.
 */
package com.lanlevan.vr.ui.common.myInvitation;

import android.content.Context;

import com.lanlevan.vr.ui.main.AdapterItemClickListener;

public class adapterInvitation extends InvitationAdapter<Invitation> {

    public adapterInvitation(Context context, AdapterItemClickListener adapterItemClickListener) {
        super(context, adapterItemClickListener);
    }
}
