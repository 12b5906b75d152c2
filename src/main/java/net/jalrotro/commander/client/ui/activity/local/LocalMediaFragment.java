/*
 * Lazy-loaded fragment whose only field, toolbar, is filled by LocalMediaFragment_ViewBinding; it
 * also implements View.OnClickListener.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.pager.LazyFragment;

/**
 * 本地媒体
 */
public class LocalMediaFragment extends LazyFragment implements View.OnClickListener {
    public Toolbar toolbar;

    @Override
    public void onClick(View view) {

    }
}
