/*
 * Full-screen pager that previews a list of media items, one MyFragment per item. The list is not
 * put in the intent: newIntent parks it in BaseApp.sInstance.extra, and initViews takes it out and
 * clears that slot, so the parked list can be read only once. Pictures load through Glide into a
 * zoomable image; videos also get a play button that opens an external player. A single tap
 * toggles the toolbar, and a text shows the position as position/total.
 */
package net.jalrotro.commander.client.ui.activity.local;

import app.ui.pager.LazyFragment;
import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.model.dbmodel.Media;

public class PreviewActivity extends BaseActivity {

    public Toolbar mToolbar;
    public ViewPager mViewPager;
    public TextView mTextView;

    public List<Media> mediaList;



    /**
     * Only the start index goes into the intent, as "index". The list goes into the shared BaseApp
     * slot, replacing anything already there.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull List<Media> mediaList, @IntRange(from = 0) int current) {

        ArrayList<Media> images = mediaList instanceof ArrayList<?>
                ? (ArrayList<Media>)mediaList
                : new ArrayList<>(mediaList) ;
        Intent intent = new Intent(context, PreviewActivity.class);
        BaseApp.sInstance.extra = mediaList;

        intent.putExtra("index", current) ;
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    /**
     * Called by MyFragment on a single tap to flip the action bar between shown and hidden.
     */
    public void toggleActionBar() {

        if (getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like back, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        int apiVersion = Build.VERSION.SDK_INT;
        // A translucent status bar lets the content draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        BaseApp app = BaseApp.sInstance;
        // The slot is null if no list was parked or the list was already taken, for example on
        // recreation; then there is nothing to show.
        if (app.extra == null) {
            finish();
            return;
        }
        mediaList = (List<Media>) app.extra;
        // Clearing the slot drops the shared reference, so a second read finds nothing.
        app.extra = null;
        int index = getIntent().getIntExtra("index", 0);
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), mediaList);
        mViewPager.setAdapter(mediaPagerAdapter);
        // An index past the end, such as 3 with three items, leaves page 0 selected and the
        // counter as it was until a page is selected.
        if (index < mediaList.size()){
            mViewPager.setCurrentItem(index, false);
            // Positions are shown from 1, so index 2 of 5 items reads "3/5".
            mTextView.setText(index + 1 + "/" + mediaList.size());
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                mTextView.setText(i + 1 + "/" + mediaList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //隐藏actionbar
                getSupportActionBar().hide();
            }
        });

    }

    /**
     * Shows one media item, read from the "media" parcelable argument that
     * MediaPagerAdapter.getItem sets; onCreate needs those arguments.
     */
    public static class MyFragment extends LazyFragment {
        public ImageViewTouch image;
        public View play;

        public Media media;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            media = arguments.getParcelable("media");
        }

        @Override
        public void initView(View fragmentRootView) {
            // Type 1 is video and shows the play button; every other type hides it.
            if (media.getType() == 1) { //视频
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    ContentResolver cr = getActivity().getContentResolver();
                    String[] projection = new String[]{MediaStore.Video.Media._ID};
                    Uri uri = null;
                    // Without md5AndLength, the path is matched against MediaStore's DATA column
                    // to build a content URI for that video row. With it, "video/" and the value
                    // are appended to the path.
                    if (media.getMd5AndLength() == null) {
                        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + "=?",
                                new String[]{media.getPath()}, null);
                        if (cursor != null && cursor.moveToNext()) {
                            uri = ContentUris.withAppendedId(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    } else {
                        uri = Uri.parse(media.getPath() + "video/" + media.getMd5AndLength());
                    }

                    try {
                        // A URI that could not be found gives the same toast as having no video
                        // app.
                        if (uri == null)
                            throw new ActivityNotFoundException();

                        // The read grant lets the player open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent, null);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), R.string.error_no_video_activity, Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                play.setVisibility(View.GONE);
            }

            // The same md5AndLength test picks the image source: the path itself, loaded as a
            // drawable, or the path with "thumb/" and the value appended, loaded as a bitmap.
            // Either result is zoomed to scale 1.
            if (media.getMd5AndLength() == null) {
                CommonUtils.glideWith(this)
                        .load(media.getPath())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                image.setImageDrawable((Drawable) resource);
                                image.zoomTo(1.0F, 1L);
                            }
                        });
            } else {
                CommonUtils.glideWith(this)
                        .asBitmap()
                        .load(media.getPath() + "thumb/" + media.getMd5AndLength())
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                image.setImageBitmap((Bitmap) resource);
                                image.zoomTo(1.0F, 1L);
                            }
                        });
            }

            // The cast assumes PreviewActivity hosts the fragment.
            image.setSingleTapListener(() ->{
                ((PreviewActivity)getActivity()).toggleActionBar();
            });


        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_preview_item;
        }

    }

    /**
     * Creates a new MyFragment for each position with that item as its "media" argument. The count
     * is the list size, and the list passed in replaces the empty initial one.
     */
    public static class MediaPagerAdapter extends FragmentPagerAdapter {
        public List<Media> mediaList = new ArrayList<>();

        public MediaPagerAdapter(FragmentManager fm, List<Media> mediaArray) {
            super(fm);
            this.mediaList = mediaArray;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Media media = mediaList.get(position);
            Fragment fragment = new MyFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("media", media);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }
    }
}
