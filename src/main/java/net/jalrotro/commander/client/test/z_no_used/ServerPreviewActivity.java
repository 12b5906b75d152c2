/*
 * Shows a list of media items in a full-screen pager, lets the user mark at most one, and returns
 * it as the activity result. createIntent passes the list through the shared
 * BaseApp.sInstance.extra field rather than the intent; initViews takes it once and clears it, so
 * createIntent must be called just before the activity starts. MediaPagerAdapter builds one
 * MyFragment per item and passes the item as a parcelable argument. Each fragment loads an image,
 * and for videos it also offers a play button that opens an external player. selectedPosition
 * holds the checked page, or -1, and apply returns that page's item under "data".
 */
package net.jalrotro.commander.client.test.z_no_used;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.dbmodel.Media;

import app.log.ToastUtil;
import app.ui.pager.LazyFragment;

public class ServerPreviewActivity extends BaseActivity {

    public static class MyFragment extends LazyFragment {
        public Media media;
        public ImageViewTouch image;
        public View play;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_preview_item;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the item that MediaPagerAdapter.getItem placed in the arguments; initView
            // depends on it being set here.
            media = (Media) getArguments().getParcelable("media");
        }

        @Override
        public void initView(View view) {
            // Type 1 marks a video, which gets a visible play button; any other type hides the
            // button.
            if (media.getType() == 1) {
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener((view1) -> {
                    Uri contentUri = null;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    {
                        // 获取点击播放文件的uri
                        ContentResolver cr = getActivity().getContentResolver();
                        String[] projection = {MediaStore.Video.Media._ID};
                        // A null md5-and-length key marks a file on this device: its MediaStore
                        // video row is looked up by file path and turned into a content URI.
                        // Otherwise the URI is the remote base path plus "video/" plus the key.
                        if (media.getMd5AndLength() == null) {
                            // local
                            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{media.getPath()}, null);
                            if (cursor != null && cursor.moveToNext()) {
                                contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                            }
                            // The cursor is closed whether or not a row matched.
                            if (cursor != null) {
                                cursor.close();
                            }
                        } else {
                            contentUri = Uri.parse(media.getPath() + "video/" + media.getMd5AndLength());
                        }
                    }
                    try {
                        if (contentUri == null) {
                            // A URI that could not be resolved goes to the same catch block as a
                            // missing player, so both cases show the same toast.
                            throw new ActivityNotFoundException();
                        }
                        // Grants the chosen player read access to the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "video/*");
                        startActivity(intent, null);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用可以处理该Intent
                        ToastUtil.showToast(getContext(), getResources().getString(R.string.error_no_video_activity), Toast.LENGTH_SHORT);
                    }
                });
            } else {
                play.setVisibility(View.GONE);
            }
            // Local items load the file at their path as a drawable; remote items load the server
            // thumbnail at base path plus "thumb/" plus key as a bitmap.
            if (media.getMd5AndLength() == null) {
                Glide.with(this)
                        .load(media.getPath())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Drawable drawable = (Drawable) resource;
                                image.setImageDrawable(drawable);
                                // Resets the zoom to scale 1 once the new image is set.
                                image.zoomTo(1f, 1L);
                            }
                        });
            } else {
                Glide.with(this)
                        .asBitmap()
                        .load(media.getPath() + "thumb/" + media.getMd5AndLength())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                image.setImageBitmap(bitmap);
                                image.zoomTo(1f, 1L);
                            }
                        });
            }
            image.setSingleTapListener(() -> {

            });

        }
    }


    /**
     * Pager adapter over the list passed in by createIntent; the constructor keeps that list by
     * reference and does not copy it.
     */
    public static class MediaPagerAdapter extends FragmentPagerAdapter {
        public List<Media> mediaList = new ArrayList<>();

        public MediaPagerAdapter(FragmentManager fm, List<Media> mediaList) {
            super(fm);
            this.mediaList = mediaList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages that have no existing fragment, and
            // each call builds a new MyFragment with the item in its arguments.
            Media m = mediaList.get(position);
            Fragment item = new MyFragment();
            Bundle args = new Bundle();
            args.putParcelable("media", m);
            item.setArguments(args);
            return item;
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * lastSelect is the page opened first, and selected is the page already checked, or -1 for
     * none; e.g. a long press on row 7 with row 2 checked opens page 7 with page 2 marked. The
     * list goes into BaseApp.sInstance.extra, so a second call before the activity starts replaces
     * it.
     */
    public static Intent createIntent(Context ctx, List<Media> mediaList, int lastSelect, int selected) {
        Intent intent = new Intent(ctx, ServerPreviewActivity.class);
        BaseApp.sInstance.extra = mediaList;
        intent.putExtra("lastSelect", lastSelect);
        intent.putExtra("selected", selected);
        return intent;
    }

    public TextView mButtonBack;
    public TextView mButtonApply;
    public ViewPager mPager;
    public CheckView mCheckView;
    public int selectedPosition = -1;
    public MediaPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 变黑色底
        setTheme(R.style.Matisse_Dracula);
        // The theme is applied above, before super.onCreate, so it is in place before any view of
        // this activity is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        mButtonApply.setText(R.string.button_apply_default);
        // An empty shared field means there is nothing to show, so the preview closes at once.
        if (BaseApp.sInstance.extra == null) {
            finish();
            return;
        }
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), (List) BaseApp.sInstance.extra);
        // Clears the shared field so the list is taken only once and is not held after use.
        BaseApp.sInstance.extra = null;
        mPager.setAdapter(pagerAdapter);
        // Passing false skips the scroll animation, so the pager opens directly on the requested
        // page.
        mPager.setCurrentItem(getIntent().getIntExtra("lastSelect", 0), false);
        selectedPosition = getIntent().getIntExtra("selected", -1);
        // The check mark shows whether the visible page is the selected one, and apply is enabled
        // only while some page is selected.
        mCheckView.setChecked(mPager.getCurrentItem() == selectedPosition);
        mButtonApply.setEnabled(selectedPosition >= 0);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the check mark for each newly shown page; the selection itself does not
                // move.
                mCheckView.setChecked(position == selectedPosition);
            }
        });
        mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currI = mPager.getCurrentItem();
                // Toggles the selection on the visible page. E.g. with selection -1, a tap on page
                // 2 sets it to 2 and a second tap sets it back to -1; a tap on page 4 while 2 is
                // selected moves it to 4.
                if (currI == selectedPosition) {
                    selectedPosition = -1;
                } else
                    selectedPosition = currI;
                mCheckView.setChecked(currI == selectedPosition);
                mButtonApply.setEnabled(selectedPosition >= 0);
            }
        });
    }

    public void apply() {
        // Runs only with selectedPosition at least 0, because the apply button is disabled
        // otherwise; the item goes back under "data", which
        // ServerMediaPickActivity.onActivityResult forwards to its own caller.
        Media media = pagerAdapter.mediaList.get(selectedPosition);
        Intent data = new Intent();
        data.putExtra("data", media);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Bound to the layout's back button as well as the system back key; it leaves without
        // setting a result, so the caller sees RESULT_CANCELED.
        super.onBackPressed();
    }

}
