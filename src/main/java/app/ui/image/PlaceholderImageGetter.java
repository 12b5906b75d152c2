/*
 * A shared Html.ImageGetter that ignores every image source.
 */
package app.ui.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 什么也不显示的 image getter。
 */
public final class PlaceholderImageGetter implements Html.ImageGetter {

  public static final PlaceholderImageGetter INSTANCE = new PlaceholderImageGetter();

  private PlaceholderImageGetter() {
  }

  @Override
  public Drawable getDrawable(String source) {
    // A new transparent ColorDrawable with empty bounds, so each image takes no space.
    return new ColorDrawable();
  }
}
