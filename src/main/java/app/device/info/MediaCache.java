/*
 * Tracks the media files cached on the device, keeps them in step with the database, and frees
 * storage by deleting files that no program uses. Files are named by md5AndLength and placed in
 * the IMAGE, VIDEO, AUDIO or DOC directory according to type. addMedia and load fill mediaList and
 * md5AndLengthSet, while cleanUnusedFiles and removeMedia shrink them, posting MediaChangeEvent 1
 * or 2 on the EventBus and checking against collectUsedMd5s. ensureFreeSpace cleans up and then
 * deletes programs listed in ProgramManager.pendingDeleteProgramIds until enough space is free.
 */
package app.device.info;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.log.LogUtil;
import app.util2.Thumbnails;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.VideoProperty;

public class MediaCache {
    public static volatile MediaCache instance;
    /**
     * Newest first: addMedia and load insert at index 0.
     */
    public final List<Media> mediaList = new ArrayList<>();
    /**
     * Names of files known to be cached; isCached answers from this set alone.
     */
    public final Set<String> md5AndLengthSet = new HashSet<>();
    /**
     * Names kept out of deletion in cleanUnusedFiles; markForDelete adds them.
     */
    public final Set<String> pendingDeletes = new HashSet<>();
    /**
     * Maps a name to its media type. Every entry not also in pendingDeletes has its file deleted
     * at the start of cleanUnusedFiles.
     */
    public final Map<String, Integer> typeMap = new HashMap<>();
    /**
     * Searched by findMedia after mediaList.
     */
    public final Set<Media> sortedMedia = new TreeSet<>();

    // 没有属性的图片和视频使用默认属性
    public static void fillDefaultProperty(Media copy) {
        // Only media with no property get defaults. Type 2 gets an ImageProperty and type 1 a
        // VideoProperty at volume 100, both with a random animation, a 2000 ms enter time and
        // scale type 1; other types are left unchanged.
        if (TextUtils.isEmpty(copy.getProperty())) {
            if (copy.getType() == 2) {
                ImageProperty imageProperty = new ImageProperty();
                imageProperty.setAnim(Anim.RANDOM);
                imageProperty.setEnterTime(2000l);
                imageProperty.setScaleType(1);
                copy.setProperty(imageProperty);
            } else if (copy.getType() == 1) {
                VideoProperty videoProperty = new VideoProperty();
                videoProperty.setVolume(100);
                videoProperty.setAnim(Anim.RANDOM);
                videoProperty.setEnterTime(2000l);
                videoProperty.setScaleType(1);
                copy.setProperty(videoProperty);
            }
        }
    }

    // 清理目录
    public static void clearDirectories() {
        deleteFiles(Consts.Dir.IMAGE);
        deleteFiles(Consts.Dir.VIDEO);
        deleteFiles(Consts.Dir.AUDIO);
        deleteFiles(Consts.Dir.DOC);
        deleteFiles(Consts.Dir.CACHE);
        deleteFiles(Consts.Dir.TEMP);
        deleteFiles(Consts.Dir.DATA);
    }

    public static MediaCache getInstance() {
        if (instance == null) {
            synchronized (MediaCache.class) {
                if (instance == null) {
                    instance = new MediaCache();
                }
            }
        }
        return instance;
    }

    public static class MediaChangeEvent {
        public MediaChangeEvent(int eventType, Media media) {
        }
    }

    /**
     * 添加媒体文件到媒体列表
     */
    public void addMedia(Media media) {
        // Types 22 and 23 fall to the last branch here and are looked up under IMAGE.
        Thumbnails.createThumbnail(media);
        File mediaFile = null;
        if (media.getType() == 2) {
            mediaFile = new File(Consts.Dir.IMAGE, media.getMd5AndLength());
        } else if (media.getType() == 1) {
            mediaFile = new File(Consts.Dir.VIDEO, media.getMd5AndLength());
        } else if (media.getType() == 3) {
            mediaFile = new File(Consts.Dir.AUDIO, media.getMd5AndLength());
        } else {
            mediaFile = new File(Consts.Dir.IMAGE, media.getMd5AndLength());
        }
        int mediaType = media.getType();
        // A missing file is only logged; the media is still recorded in the set, the database and
        // the list below.
        if (!mediaFile.exists()) {
            LogUtil.error("log_tag", "file not exists");
        } else {
            media.setType(mediaType);
            if (mediaType == 2) {
                // Only the bounds are decoded, so the dimensions are read without loading pixels.
                // An image with no duration gets 10000 ms.
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mediaFile.getPath(), options);
                    media.setWidth(options.outWidth);
                    media.setHeight(options.outHeight);
                    LogUtil.debug("log_tag", options.outWidth + "  ---  " + options.outHeight);
                }

                if (media.getDuration() == 0) {
                    media.setDuration(10 * 1000);
                }
            } else {
                try {
                    if (mediaType == 1) {
                        // Metadata is read only when width, height or duration is missing, and all
                        // three are taken only if a width is reported. A parse failure is caught
                        // and logged, and the retriever is released in the finally block either
                        // way.
                        if (media.getWidth() == 0 || media.getHeight() == 0 || media.getDuration() == 0) {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                            mmr.setDataSource(mediaFile.getPath());
                            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 宽
                            if (!TextUtils.isEmpty(width)) {
                                media.setWidth(Integer.parseInt(width));
                                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 高
                                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 时长
                                media.setHeight(Integer.parseInt(height));
                                media.setDuration(Integer.parseInt(duration));
                                LogUtil.debug("log_tag", Integer.parseInt(width) + "  ---  " + Integer.parseInt(duration));
                            }
                            } finally {
                                mmr.release();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("log_tag", mediaFile.getPath());
                    e.printStackTrace();
                }
            }
        }
        // The media is saved to the database and put first in the list, and then event 1 announces
        // it.
        md5AndLengthSet.add(media.getMd5AndLength());
        DBManager.instance().saveMedia(media);
        mediaList.add(0, media);
        postMediaEvent(1, media);
    }

    /**
     * At the player's start: lists again the stored media whose file is there whole, once per md5AndLength.
     */
    public synchronized void load() {
        // A row is listed only when its name is non-null, its file exists with exactly the stored
        // size, and the name is not already in the set, so a second row with the same name is
        // skipped. Each accepted row goes to the front, so the list ends up in reverse database
        // order.
        for (Media media : DBManager.instance().getMediaList()) {
            String name = media.getMd5AndLength();
            File file = name == null ? null : getMediaFile(media.getType(), name);
            if (file != null && file.isFile() && file.length() == media.getSize() && !md5AndLengthSet.contains(name)) {
                md5AndLengthSet.add(name);
                mediaList.add(0, media);
            }
        }
    }

    /** The media types whose file a program uses: 2, 1, 3, 100, 22, 23, 8, 10, 11 and 9. */
    static boolean isFileMedia(int type) {
        return type == 2 || type == 1 || type == 3 || type == 100 || type == 22 || type == 23
                || type == 8 || type == 10 || type == 11 || type == 9;
    }

    /**
     * 获得节目中用到的所有文件的md5
     */
    public Set<String> collectUsedMd5s() {
        // Screens give their windows' media directly; any other program is treated as a
        // ProgramSheet and its screens are walked. Only types accepted by isFileMedia count, and
        // duplicates collapse in the set.
        Set<String> md5AndLengthList = new HashSet<>();
        List<Program> programs = ProgramManager.getInstance().programList;
        for (Program program : programs) {
            if (program instanceof ProgramScreen) {
                ProgramScreen screen = (ProgramScreen) program;
                for (ProgramWindow window : screen.getWindows()) {
                    for (Media media : window.getMediaList()) {
                        if (isFileMedia(media.getType())) {
                            md5AndLengthList.add(media.getMd5AndLength());
                        }
                    }
                }
            } else {
                ProgramSheet sheet = (ProgramSheet) program;
                List<ProgramScreen> screens = sheet.getProgramlist();
                for (ProgramScreen screen : screens) {
                    for (ProgramWindow window : screen.getWindows()) {
                        for (Media media : window.getMediaList()) {
                            if (isFileMedia(media.getType())) {
                                md5AndLengthList.add(media.getMd5AndLength());
                            }
                        }
                    }
                }
            }
        }
        return md5AndLengthList;
    }

    /**
     * 记录该文件，清理时不会删除它，并为其长度保证存储空间
     *
     * @param md5AndLength 文件名, 例：“5fdb4379dd6fc9d0fdf91d7a8e43e034-196206”
     */
    public static void markForDelete(String md5AndLength) {
        try {
            // The name is added to pendingDeletes before the length is parsed, so it stays
            // protected even when the part after the dash is missing or not a number. That failure
            // is caught and logged, and no space is ensured.
            String[] split = md5AndLength.split("-");
            MediaCache.getInstance().pendingDeletes.add(md5AndLength);
            long length = Long.parseLong(split[1]);
            ensureFreeSpace(length);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("log_tag", e.getMessage() + "   md5AndLength error !!!!!!!!!");
        }
    }

    /**
     * 查询是否已缓存指定的媒体文件
     *
     * @return true:存在  false:不存在
     */
    public boolean isCached(String md5AndLength) {
        return md5AndLengthSet.contains(md5AndLength);
    }

    // 清理空间少于500M时
    public static void trimCache() {
        if (Consts.IS_CUSTOM_HARDWARE) {
            try {
                // ensureFreeSpace keeps a 200 MB margin, so this asks for more than 700 MB free.
                // It does nothing unless IS_CUSTOM_HARDWARE is set.
                ensureFreeSpace(500 * 1024 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("log_tag", e.getMessage() + "   md5AndLength error !!!!!!!!!");
            }
        }
    }

    public Media findMedia(String md5AndLength) {
        for (Media media : mediaList) {
            if (media.getMd5AndLength().equals(md5AndLength)) {
                return media;
            }
        }
        for (Media media : sortedMedia) {
            if (media.getMd5AndLength().equals(md5AndLength)) {
                return media;
            }
        }
        return null;
    }

    public static boolean restoreMediaInfo(Media media) {
        // Only these file types are restored from the cache; audio, documents and any other type
        // return true unchanged.
        if (media.getType() == 2 || media.getType() == 1
                || media.getType() == 22 || media.getType() == 23
                || media.getType() == 8 || media.getType() == 10
                || media.getType() == 9 || media.getType() == 11) {
            Media m = getInstance().findMedia(media.getMd5AndLength());
            // A false result means a listed type has no cached entry; the media is left as it was.
            if (m == null) {
                return false;
            }
            // Dimensions are copied only when both are known and duration only for type 1, while
            // the path is always rebuilt from the name and type.
            if (m.getWidth() != 0 && m.getHeight() != 0) {
                media.setWidth(m.getWidth());
                media.setHeight(m.getHeight());
            }
            if (media.getType() == 1 && m.getDuration() != 0) {
                media.setDuration(m.getDuration());
            }
            media.setPath(getMediaPath(media.getMd5AndLength(), media.getType()));
        }
        return true;
    }

    public static Media createMedia(File file, int type, String nickName) {
        Media media = new Media();
        media.setType(type);

        media.setId(UUID.randomUUID().toString());
        media.setPath(file.getAbsolutePath());
        String fileName = file.getName();
        // The file name must have the form md5-length: a file abcdef0123-2048 of type 2 with no
        // nickname becomes abcdef.jpg with size 2048. A first part shorter than six characters or
        // a missing length throws to the caller.
        String[] split = fileName.split("-");
        if (TextUtils.isEmpty(nickName)) {
            String substring = split[0].substring(0, 6);
            if (type == 2 || type == 22) {
                media.setName(substring + ".jpg");
            } else if (type == 3) {
                media.setName(substring + ".mp3");
            } else if (type == 1 || type == 23) {
                media.setName(substring + ".mp4");
            } else if (type == 100) {
                media.setName(substring + ".wps");
            } else {
                media.setName(substring + ".unknown");
            }
        } else {
            media.setName(nickName);
        }
        LogUtil.warn("log_tag", "create media " + media.getName());
        media.setMd5(split[0]);
        media.setSize(Long.parseLong(split[1]));
        media.setMd5AndLength(fileName);
        // The file time is in milliseconds and is stored as seconds.
        media.setLastModifyTime(file.lastModified() / 1000);
        MediaCache.fillDefaultProperty(media);
        return media;
    }

    /**
     * 计算未使用的文件，删除后返回已删除文件的数量
     */
    public int cleanUnusedFiles() {
        // Protected names are removed from typeMap first, so the loop below deletes only the files
        // of unprotected entries.
        for (String pendingDelete : pendingDeletes) {
            typeMap.remove(pendingDelete);
        }
        for (Map.Entry<String, Integer> entry : typeMap.entrySet()) {
            File mediaFile = getMediaFile(entry.getValue(), entry.getKey());
            mediaFile.delete();
        }
        Map<String, String> filesMap = new HashMap<>();
        // Files from the four media directories are keyed by name. If the same name appears in
        // several directories, the later directory's path overwrites the earlier one.
        File[] images = Consts.Dir.VIDEO.listFiles();
        for (File image : images) {
            filesMap.put(image.getName(), image.getAbsolutePath());
        }
        images = Consts.Dir.IMAGE.listFiles();
        for (File image : images) {
            filesMap.put(image.getName(), image.getAbsolutePath());
        }
        images = Consts.Dir.DOC.listFiles();
        for (File image : images) {
            filesMap.put(image.getName(), image.getAbsolutePath());
        }
        images = Consts.Dir.AUDIO.listFiles();
        for (File image : images) {
            filesMap.put(image.getName(), image.getAbsolutePath());
        }
        Set<String> md5AndLengthList = collectUsedMd5s();
        for (String s : md5AndLengthList) {
            filesMap.remove(s);
        }
        for (String s : pendingDeletes) {
            filesMap.remove(s);
        }
        // Each name left is neither used by a program nor protected. Its database record, set
        // entry and list entries are removed, with event 2 for each list entry; the list is walked
        // backwards so that a removal does not skip the next item.
        for (String s : filesMap.keySet()) {
            DBManager.instance().deleteMedia(s);
            md5AndLengthSet.remove(s);
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                Media media = mediaList.get(i);
                if (media.getMd5AndLength().equals(s)) {
                    mediaList.remove(media);
                    postMediaEvent(2, media);
                }
            }
        }
        int count = 0;
        // Only successful deletions count: three unused files of which one fails to delete return
        // 2.
        for (String path : filesMap.values()) {
            File file = new File(path);
            if (file.delete()) {
                count++;
            }
        }
        File tempDir = Consts.Dir.TEMP;
        filesMap = new HashMap<>();
        // Temp files are deleted unless a program uses their name; pendingDeletes does not protect
        // them here.
        for (File temp : tempDir.listFiles()) {
            filesMap.put(temp.getName(), temp.getAbsolutePath());
        }
        for (String md5AndLength : md5AndLengthList) {
            filesMap.remove(md5AndLength);
        }
        for (String path : filesMap.values()) {
            File file = new File(path);
            file.delete();
        }

        DeviceInfo.getInstance().refreshUsableSpace();
        return count;
    }

    /**
     * 删除媒体文件
     *
     * @return true 删除成功, false 删除失败
     */
    public boolean removeMedia(String md5AndLength) {
        // Returns false, changing nothing, for a name that is not cached or is still used by a
        // program.
        if (!md5AndLengthSet.contains(md5AndLength)) {
            return false;
        }
        Set<String> md5AndLengthList = collectUsedMd5s();
        if (md5AndLengthList.contains(md5AndLength)) {
            return false;
        }
        Media media = findMedia(md5AndLength);
        // The event goes out before the delete is tried, so it is posted even when the delete
        // fails and the cache keeps the entry.
        postMediaEvent(2, media);
        // 删除文件
        if (new File(media.getPath()).delete()) {
            md5AndLengthSet.remove(media.getMd5AndLength());
            mediaList.remove(media);
            DBManager.instance().deleteMediaByPath(media.getPath());
            return true;
        }
        return false;
    }

    // 获得媒体文件的路径
    public static String getMediaPath(String md5AndLength, int mediaType) {
        // Types 2 and 22 map to IMAGE, 1 and 23 to VIDEO, 3 to AUDIO, 100 to DOC and any other
        // type to IMAGE.
        if (mediaType == 2 || mediaType == 22) {
            return Consts.Dir.IMAGE.getAbsolutePath() + "/" + md5AndLength;
        } else if (mediaType == 1 || mediaType == 23) {
            return Consts.Dir.VIDEO.getAbsolutePath() + "/" + md5AndLength;
        } else if (mediaType == 3) {
            return Consts.Dir.AUDIO.getAbsolutePath() + "/" + md5AndLength;
        } else if (mediaType == 100) {
            return Consts.Dir.DOC.getAbsolutePath() + "/" + md5AndLength;
        } else {
            return Consts.Dir.IMAGE.getAbsolutePath() + "/" + md5AndLength;
        }
    }

    // 清空该目录
    public static void deleteFiles(File dir) {
        // Only direct children are removed; File.delete fails on a non-empty subdirectory, so such
        // a subdirectory stays.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    // 保证存储空间
    public static void ensureFreeSpace(long length) {
        // Returns at once when length is below the usable space minus a 200 MB margin: 400 MB with
        // 700 MB free passes, since 400 < 500.
        long usableSpace = DeviceInfo.getInstance().getUsableSpace(); // 可用空间，单位byte
        long safety = 200 * 1024 * 1024;
        if (length < usableSpace - safety) {
            return;
        }
        // The program list is read once, before any deletion, and a cleanup pass runs before the
        // loop.
        List<Program> programs = ProgramManager.getInstance().getPrograms();
        MediaCache.getInstance().cleanUnusedFiles();
        usableSpace = DeviceInfo.getInstance().getUsableSpace();
        // Each pass deletes the first program whose id appears in pendingDeleteProgramIds, cleans
        // up and measures again. lastMissing holds the index of the last id walked without a
        // match, or 0; the method logs and returns when the list is empty or that index is the
        // list's last.
        while (length >= usableSpace - safety) {
            List<String> pendingDeleteProgramIds = ProgramManager.getInstance().pendingDeleteProgramIds;
            // 最后一个没有找到对应节目的下标
            int lastMissing = 0;
            for (int i = 0; i < pendingDeleteProgramIds.size(); i++) {
                String id = pendingDeleteProgramIds.get(i);
                boolean deleted = false;
                for (int j = 0; j < programs.size(); j++) {
                    Program program = programs.get(j);
                    if (id.equals(program.getId())) {
                        ProgramManager.getInstance().deleteProgram(program);
                        MediaCache.getInstance().cleanUnusedFiles();
                        usableSpace = DeviceInfo.getInstance().getUsableSpace();
                        deleted = true;
                        break;
                    }
                }
                if (deleted) {
                    break;
                }
                lastMissing = i;
            }
            if (pendingDeleteProgramIds.isEmpty() || lastMissing == pendingDeleteProgramIds.size() - 1) {
                LogUtil.error("log_tag", "delete media error !!!!!!!!!");
                return;
            }
        }
    }

    public final void postMediaEvent(int eventType, Media media) {
        // Posted on the default EventBus; 1 is used for added media and 2 for removed media.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaChangeEvent(eventType, media));
    }

    // 通过媒体类型获得媒体文件
    public static File getMediaFile(int mediaType, String md5AndLength) {
        // Type 100 and any type other than 1, 2, 3, 22 and 23 resolve under IMAGE.
        if (mediaType == 2 || mediaType == 22) {
            return new File(Consts.Dir.IMAGE, md5AndLength);
        } else if (mediaType == 1 || mediaType == 23) {
            return new File(Consts.Dir.VIDEO, md5AndLength);
        } else if (mediaType == 3) {
            return new File(Consts.Dir.AUDIO, md5AndLength);
        } else {
            return new File(Consts.Dir.IMAGE, md5AndLength);
        }
    }


}
