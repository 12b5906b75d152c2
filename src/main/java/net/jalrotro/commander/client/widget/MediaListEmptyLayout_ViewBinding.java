/*
 * Looks up the image and text children by id in the source view and assigns them to the target's
 * fields, failing if either is absent or has another type. unbind does nothing, so the fields stay
 * set.
 */
package net.jalrotro.commander.client.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class MediaListEmptyLayout_ViewBinding implements Unbinder {
  public MediaListEmptyLayout_ViewBinding(MediaListEmptyLayout target, View source) {
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.medialist_image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.medialist_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
