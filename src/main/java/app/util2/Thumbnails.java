/*
 * Creates thumbnails for images and videos on a single background thread, writing each into the
 * thumbnail directory under the media's md5-and-length name. Images of 300 KB or less are copied;
 * larger ones are decoded, rotated per EXIF and scaled to at most about 100,000 pixels. Videos
 * yield a frame at ten seconds, or at the last whole second inside a shorter clip.
 * saveScaledBitmap, saveBitmap and writeBitmap form the write path. formatDuration and
 * getMediaType are standalone helpers, and getMediaType yields the same 1 and 2 type codes that
 * createThumbnail accepts.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import app.util.CommonUtils;
import app.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.dbmodel.Media;

public class Thumbnails {

    /**
     * The one worker thread runs tasks one after another in submission order, so two requests for
     * the same media never write at once, and the second finds the first one's file.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class ThumbnailReadyEvent {
        public ThumbnailReadyEvent(String path) {
        }
    }

    public static void createThumbnail(Media media) {
        if (media.getType() != 1 && media.getType() != 2) {
            return;
        }
        executor.execute(() -> {
            File target = new File(Consts.Dirs.thumbDir, media.getMd5AndLength());
            // Only a non-empty file counts as done, so repeated calls do no work, while an empty
            // file is rebuilt.
            if (target.exists() && target.length() != 0) {
                // 缩略图缓存有效
                return;
            }
            if (media.getType() == 2) {
                File source = new File(media.getPath());
                // Images over 300 KB are re-encoded; smaller ones are copied byte for byte.
                if (source.length() > 300 * 1024) {
                    // 0 is kept when EXIF cannot be read, so the switch below adds no rotation.
                    int exifOrientation = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(media.getPath());
                        exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String path = media.getPath();
                    try {
                        long length = new File(path).length();
                        // Files over 10 MB get no thumbnail, since nothing below runs for them.
                        if (length <= 1024 * 1024 * 10) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                Matrix matrix = new Matrix();
                                switch (exifOrientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        matrix.postRotate(90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        matrix.postRotate(180);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        matrix.postRotate(270);
                                        break;
                                }
                                // If scaling or writing fails, any partial target is removed and
                                // the original file is copied in its place.
                                if (!saveScaledBitmap(bitmap, target, matrix)) {
                                    if (target.exists()) {
                                        target.delete();
                                    }
                                    CommonUtils.copyFile(path, target.getPath());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.copyFileToFile(source, target);
                }
            } else if (media.getType() == 1) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                long targetTimeUs = 10 * 1000 * 1000;
                try {
                    mediaMetadataRetriever.setDataSource(media.getPath());
                    int duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Steps back whole seconds until the time falls within the clip: a 3,500 ms
                    // video moves from 10 s down to 3 s.
                    while (duration * 1000L < targetTimeUs) {
                        targetTimeUs = targetTimeUs - 1 * 1000 * 1000;
                    }
                    // The loop stops at 0 for a zero duration, so this clamp acts only on a
                    // negative one.
                    if (targetTimeUs < 0) {
                        targetTimeUs = 0;
                    }
                    Bitmap frame = mediaMetadataRetriever.getFrameAtTime(targetTimeUs);
                    if (frame != null) {
                        writeBitmap(frame, target);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Releasing in finally frees the retriever on failure too; newer platforms declare
                    // an IOException on release.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A non-empty cached target already returned earlier, so this point is reached only on
            // a build attempt. The check passes whenever a target file is present.
            if (target.exists()) {
                LogUtil.info("log_tag", "create thumb success");
                if (Consts.notifyThumbReady) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ThumbnailReadyEvent(media.getPath()));
                }
            }
        });
    }

    /**
     * Overwrites file with the bitmap as JPEG at quality 100, then recycles the bitmap, so callers
     * must not use it afterwards. Returns file, or null on IOException. A null or recycled bitmap
     * leaves an empty file that is still returned.
     */
    public static File saveBitmap(Bitmap bitmap, File file) {
        File result = file;
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fou = null;
        BufferedOutputStream outputStream;
        try {
            fou = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fou);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                bitmap.recycle();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (fou != null) {
                try {
                    fou.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean saveScaledBitmap(Bitmap bitmap, File file, Matrix matrix) {
        if (bitmap == null) {
            return false;
        }
        try {
            if (matrix == null) {
                matrix = new Matrix();
            }
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (!(bw == 0 || bh == 0)) {
                // Scales both sides by sqrt(100000 / pixels) and never enlarges: 1000x400 has
                // 400,000 pixels and ratio 2, so it becomes 500x200. Images at or under 100,000
                // pixels keep their size but still get the matrix's rotation.
                long maxPixels = 100000;

                float ratio = (float) Math.sqrt((bw * bh) / (float) maxPixels);
                float scaleRatio = Math.min(1 / ratio, 1);
                matrix.postScale(scaleRatio, scaleRatio);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
            }
            // An empty written file counts as failure.
            return saveBitmap(bitmap, file).length() != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String formatDuration(long duration) {
        // Takes milliseconds; zero gives an empty string.
        if (duration == 0) {
            return "";
        }
        long second = duration / 1000;
        StringBuilder builder = new StringBuilder();
        // Hours appear only above 3600 s, and minutes are not padded: 3,725,000 ms gives 1:2:05,
        // while exactly 3,600,000 ms gives 60:00.
        if (second > 60 * 60) {
            long hour = second / (60 * 60);
            second = second % (60 * 60);
            builder.append(hour).append(":");
        }
        builder.append(second / (60));
        second = second % (60);
        builder.append(":");
        if (second < 10) {
            builder.append(0);
        }
        builder.append(second);
        return builder.toString();
    }

    public static int getMediaType(String path) {
        // Only the ending of the lowercased path is matched. The result is 2 for image extensions,
        // 1 for video, 100 for documents and 0 for anything else.
        if (path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif|bmp)")) {
            return 2;
        } else if (path.toLowerCase().matches(".*\\.(mp4|mpeg|flv|avi|mov|asf|wmv|navi|3gp|rm|rmvb|mkv|f4v|ts|webm)")) {
            return 1;
        } else if (path.toLowerCase().matches(".*\\.(doc|docx|xls|xlsx|ppt|pptx|pdf)")) {
            return 100;
        } else {
            LogUtil.info("log_tag", "  type unknow");
            return 0;
        }
    }

    public static void writeBitmap(Bitmap src, File dst) {
        // dst is deleted first, so a source that is null or recycled leaves no stale thumbnail
        // behind.
        if (dst.exists()) {
            dst.delete();
        }
        if (src != null && !src.isRecycled()) {
            saveScaledBitmap(src, dst, null);
        }
    }


}
