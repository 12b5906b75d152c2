package net.jalrotro.commander.client.test.z_no_used;

import android.view.View;

import b.b.d_2;

import butterknife.Unbinder;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import net.jalrotro.commander.client.R;

/**
 * Binds the zoomable image and the play button that MyFragment.initView uses.
 */
public class ServerPreviewActivity$MyFragment_ViewBinding implements Unbinder {

  public ServerPreviewActivity$MyFragment_ViewBinding(ServerPreviewActivity.MyFragment target,
      View source) {
    target.image = d_2.b(source, R.id.image_view, "field 'image'", ImageViewTouch.class);
    target.play = d_2.a(source, R.id.video_play_button, "field 'play'");
  }
}
