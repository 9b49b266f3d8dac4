/*
 * Shows an empty-state screen in which taps on the root, image or text view all ask the host to
 * refresh. onAttach keeps the host as an IRefushCallBack only if it implements that interface, and
 * the shared click listener then forwards each tap to it.
 */
package com.lanlevan.panoediter.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.panoediter.R;

public class FragmentLocalEmpty extends FragmentBase {
    private IRefushCallBack refushCallBack;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent attaches nothing here, so the caller places the returned
        // view.
        return inflater.inflate(R.layout.pano_edite_fragment_loacal_empty, null);
    }

    @Override
    public void initViews() {
        findViewById(R.id.Root).setOnClickListener(refushClickListener);
        findViewById(R.id.iv).setOnClickListener(refushClickListener);
        findViewById(R.id.tv_empty).setOnClickListener(refushClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement the interface leave the callback null, so taps do nothing.
        if (context instanceof IRefushCallBack) {
            refushCallBack = (IRefushCallBack) context;
        }
    }

    View.OnClickListener refushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against the callback staying null after attachment.
            if (refushCallBack != null) {
                refushCallBack.refush();
            }
        }
    };
}
