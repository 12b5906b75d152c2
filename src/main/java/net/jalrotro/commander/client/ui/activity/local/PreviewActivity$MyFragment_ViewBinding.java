/*
 * Assigns a MyFragment's zoomable image view and its video play button from the fragment's root
 * view by resource id. The button is bound as a plain View, and unbind clears nothing.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import net.jalrotro.commander.client.R;

public class PreviewActivity$MyFragment_ViewBinding implements Unbinder {
  public PreviewActivity$MyFragment_ViewBinding(PreviewActivity.MyFragment target, View source) {
    target.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", ImageViewTouch.class);
    target.play = Utils.findRequiredView(source, R.id.video_play_button, "field 'play'");

  }

  @Override
  public void unbind() {

  }
}
