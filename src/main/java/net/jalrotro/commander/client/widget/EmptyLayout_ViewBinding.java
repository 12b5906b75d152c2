/*
 * Binds EmptyLayout's title, progress bar and image fields by looking up their ids in the source
 * view and casting each to its type. unbind does nothing, so the fields keep their views.
 */
package net.jalrotro.commander.client.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class EmptyLayout_ViewBinding implements Unbinder {
  public EmptyLayout_ViewBinding(EmptyLayout target, View source) {
    // ButterKnife's required lookup throws, naming the field, if the id is missing or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
