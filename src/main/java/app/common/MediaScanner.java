/*
 * Collects images, videos and audio into three shared sets. It combines MediaStore query results
 * with files found in the app's own media folder. scan does the whole job on a new background
 * thread: it clears the sets, queries MediaStore for each type, adds the folder files and then
 * reports back on the UI thread. Whether a MediaStore row and a folder file count as one item
 * depends on Media's equality, which decides whether both end up in a set.
 */
package app.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.dbmodel.Media;

public class MediaScanner {
    /**
     * Type codes are stored in Media's type and pick the MediaStore collection. Any other value
     * makes queryMediaStore return an empty list.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_AUDIO = 3;

    /**
     * Results of the latest scan. Each scan empties and refills these same set instances.
     */
    public final Set<Media> images = new HashSet<>();
    public final Set<Media> videos = new HashSet<>();
    public final Set<Media> audios = new HashSet<>();
    /**
     * Created lazily by getInstance with double-checked locking. volatile makes the built instance
     * visible across threads.
     */
    public static volatile MediaScanner instance;

    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    public void scan(final Activity activity, final ScanCallback callback) {
        // Each call starts its own thread that writes to the shared sets, so a scan's results are
        // complete only once its callback fires.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means the sets are partly filled while the scan is running.
                images.clear();
                videos.clear();
                audios.clear();

                images.addAll(queryMediaStore(activity, TYPE_IMAGE));
                videos.addAll(queryMediaStore(activity, TYPE_VIDEO));
                audios.addAll(queryMediaStore(activity, TYPE_AUDIO));
                // Folder files are added after the MediaStore results, so a Media equal to one
                // already in a set is not added again.
                sortMediaFiles();

                // A null callback only skips the notification; the sets are still filled.
                if (callback != null)
                //主线程
                activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onScanFinished();
                        }
                    });
            }
        }).start();
    }

    /**
     * Adds each file in Consts.Folder.media ending in .jpg, .mp4 or .mp3 to the matching set and
     * skips all others. The suffix match is case-sensitive.
     */
    public final void sortMediaFiles() {
        File dir = Consts.Folder.media;
        for (File file : dir.listFiles()) {
            Media media = new Media();
            media.setPath(file.getAbsolutePath());
            media.setName(file.getName());
            media.setSize(file.length());
            // lastModified is in milliseconds, and dividing by 1000 gives seconds to match the
            // seconds-based DATE_ADDED of MediaStore rows. For example, 12345678 ms becomes 12345.
            media.setLastModifyTime(file.lastModified() / 1000);
            if (file.getName().endsWith(".jpg")) {
                media.setType(TYPE_IMAGE);
                images.add(media);
            } else if (file.getName().endsWith(".mp4")) {
                media.setType(TYPE_VIDEO);
                try {
                    // The duration is read from the file's own metadata. release runs in finally,
                    // so the retriever is freed even when reading fails.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                    mediaMetadataRetriever.setDataSource(media.getPath());
                    // extractMetadata returns the duration in milliseconds as text. A missing
                    // value makes parseLong throw, which goes to the catch below.
                    long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    //视频时长
                    media.setDuration(duration);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the length sets a fixed duration of 6000, and the
                    // file is still added.
                    media.setDuration(6000);
                }
                videos.add(media);
            } else if (file.getName().endsWith(".mp3")) {
                media.setType(TYPE_AUDIO);
                try {
                    // Reads the duration the same way as for .mp4 files, with the same 6000
                    // fallback.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                    mediaMetadataRetriever.setDataSource(media.getPath());
                    long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    //音频时长
                    media.setDuration(duration);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    media.setDuration(6000);
                }
                audios.add(media);
            }
        }
    }

    /**
     * 查询手机存储中的文件
     */
    public final List<Media> queryMediaStore(Activity activity, int fileType) {
        Uri mediaUri;
        // Picks the external-storage MediaStore collection for the requested type.
        switch (fileType) {
            case TYPE_IMAGE:  // 图片  
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case TYPE_VIDEO:  // 视频  
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case TYPE_AUDIO:  // 音频  
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                // return unknown file type  
                return new ArrayList<>();
        }
        String[] columns;
        // Video and audio projections include DURATION and the image projection does not, matching
        // the loop below, which reads DURATION only for those two types.
        if (fileType == TYPE_VIDEO) {
            columns = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DURATION
            };
        } else
            //IMAGE
            if (fileType == TYPE_IMAGE) {
                columns = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.DATE_ADDED,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE
                };
            } else {
                //  AUDIO
                columns = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.DATE_ADDED,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DURATION
                };
            }
        // 按时间倒叙展示
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        // selection 指定查询条件，相当于 sql 语句的 where 条件  
        // selectionArgs 指定查询条件中的参数  
        ContentResolver resolver = activity.getContentResolver();
        // No selection or arguments are given, so every row of the collection is returned, newest
        // first by DATE_ADDED.
        Cursor cursor = resolver.query(mediaUri, columns, null, null, sortOrder);
        List<Media> mediaFiles = new ArrayList<>();
        // A null cursor gives an empty list instead of an error.
        if (null == cursor) {
            return mediaFiles;
        }
        // finally closes the cursor on every path once it is obtained, including exceptions thrown
        // while reading rows.
        try {
        if (cursor.moveToFirst()) {
            // idCol is the index of the DATA column, and its value is used as the file path.
            int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int nameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int dateCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            int typeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            do {
                String filePath = cursor.getString(idCol);
                String fileName = cursor.getString(nameCol);
                // DATE_ADDED is stored as lastModifyTime, in seconds like the folder files.
                long date = cursor.getLong(dateCol);
                String type = cursor.getString(typeCol);
                long size = cursor.getLong(sizeCol);
                Media mediaFile = new Media();
                mediaFile.setName(fileName);
                mediaFile.setPath(filePath);
                mediaFile.setSize(size);
                mediaFile.setType(fileType);
                mediaFile.setLastModifyTime(date);
                if (fileType == TYPE_VIDEO || fileType == TYPE_AUDIO) {
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
                    //时长
                    mediaFile.setDuration(duration);
                }
                // Rows whose path no longer exists on disk are dropped, so the list holds only
                // files present at query time.
                File f = new File(filePath);
                if (f.exists()) {
                    mediaFiles.add(mediaFile);
                }
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        return mediaFiles;
    }

    /**
     * Called on the UI thread once a scan has filled all three sets.
     */
    public interface ScanCallback {
        void onScanFinished();
    }
}
