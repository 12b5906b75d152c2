/*
 * Looks up the view with id recyclerview in the source view and assigns it to
 * TextAddFragment.mRecyclerView, failing if that view is missing or is not a RecyclerView.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class TextAddFragment_ViewBinding implements Unbinder {
  public TextAddFragment_ViewBinding(TextAddFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
