/*
 * Binds the preview page's zoomable image view and video play button onto the fragment's fields;
 * initView reads both, so binding must come first, and a missing view stops it with the quoted
 * description.
 */
package net.jalrotro.commander.client.test.z_no_used;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import net.jalrotro.commander.client.R;

public class ServerPreviewActivity$MyFragment_ViewBinding implements Unbinder {

  public ServerPreviewActivity$MyFragment_ViewBinding(ServerPreviewActivity.MyFragment target,
      View source) {
    target.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", ImageViewTouch.class);
    target.play = Utils.findRequiredView(source, R.id.video_play_button, "field 'play'");
  }

    @Override
    public void unbind() {
    }
}
