/*
 * Converts between a playlist-based program sheet and the per-window media lists used for
 * playback. For version 1 sheets, prepareSheet puts media paths under projectPath, enforces
 * minimum durations, looks up each window's playlist, copies its media and expands image-list
 * types into one entry per image, then fills per-screen default play settings.
 * buildSheetFromScreen goes the other way for one screen, making one playlist per window from
 * either the window's fileSource JSON or its media list. projectPath is static and prepareSheet
 * can change it, so every later path built here uses its latest value.
 */
package app.lorritro;

import app.util.CommonUtils;

import android.text.TextUtils;

import app.log.LogUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.MediaFile;
import net.jalrotro.commander.model.othermodel.PlayList;
import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.DigitalClockProperty;
import net.jalrotro.commander.model.property.ExcelProperty;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.VideoProperty;

public class ProgramSheetHelper {

    /**
     * Default project folder under the storage root; prepareSheet may replace it, and the new
     * value stays for all later calls.
     */
    public static String projectPath = Consts.Storage.rootPath + "/P_project/";

    public static void prepareSheet(ProgramSheet sheet) {
        String rootPath = Consts.Storage.rootPath;
        // When storage sits in a subfolder, the project folder goes under the first entry
        // listFiles returns, whose order listFiles does not promise; with no entries the previous
        // value is kept.
        if (Consts.primaryStorageInSubdir || Consts.secondaryStorageInSubdir) {
            File[] filesList = new File(rootPath).listFiles();
            if (filesList != null && filesList.length != 0) {
                projectPath = filesList[0].getAbsolutePath() + "/P_project/";
            }
        }
        List<ProgramScreen> screens = sheet.getProgramlist();
        // One slot per screen; only its length is used later, to size the per-screen play lists.
        String[] ids = new String[screens.size()];
        // Sheets of any other version are left unchanged apart from the project path update above.
        if (sheet.getVersion() == 1) {
            List<Media> mLmedias = sheet.getMedias();
            Map<String, Media> mediaMap = new HashMap<>();
            for (Media mLmedia : mLmedias) {
                // Types 1 and 3 get the md5-size key and a path under projectPath; the startsWith
                // check keeps a second pass from adding the prefix twice.
                if (mLmedia.getType() == 1 || mLmedia.getType() == 3) {
                    mLmedia.setMd5AndLength(mLmedia.getMd5() + "-" + mLmedia.getSize());
                    if (mLmedia.getPath() == null || !mLmedia.getPath().startsWith(projectPath))
                        mLmedia.setPath(projectPath + mLmedia.getPath());
                } else
                    if (mLmedia.getType() == 2 || mLmedia.getType() == 11) {
                    mLmedia.setMd5AndLength(mLmedia.getMd5() + "-" + mLmedia.getSize());
                    if (mLmedia.getPath() == null || !mLmedia.getPath().startsWith(projectPath))
                        mLmedia.setPath(projectPath + mLmedia.getPath());
                    // Types 2 and 11 are also held to at least 5000, so a stored 3000 becomes 5000
                    // while 8000 stays.
                    if (mLmedia.getDuration() < 5000) {
                        mLmedia.setDuration(5000);
                    }
                } else if (mLmedia.getType() == 8) {
                    mLmedia.setMd5AndLength(mLmedia.getMd5() + "-" + mLmedia.getSize());
                    if (mLmedia.getPath() == null || !mLmedia.getPath().startsWith(projectPath))
                        mLmedia.setPath(projectPath + mLmedia.getPath());
                    // Type 8 takes its duration from the time interval with a floor of 5000: an
                    // interval of 7000 gives 7000, and 2000 gives 5000.
                    mLmedia.setDuration(mLmedia.getTimeInterval() > 5000 ? mLmedia.getTimeInterval() : 5000);
                }
                // Media of other types are stored unchanged; when two media share an id, the last
                // one wins.
                mediaMap.put(mLmedia.getId(), mLmedia);
            }
            Map<String, PlayList> playListMap = new HashMap<>();
            List<PlayList> playLists = sheet.getPlaylists();
            if (playLists != null) {
                for (PlayList mLplayList : playLists) {
                    // A playlist without an id cannot be looked up by a window, so it is skipped;
                    // duplicate ids keep the last playlist.
                    if (TextUtils.isEmpty(mLplayList.getId())) continue;
                    playListMap.put(mLplayList.getId(), mLplayList);
                }
            }
            int index = 0;
            for (ProgramScreen screen : screens) {
                screen.setAdapterScreen(sheet.getAdapterScreen());
                ids[index++] = screen.getId();
                // A zero size falls back to screenWidth and screenHeight; if either is still zero,
                // both are replaced by the device size from getScreenSize, with index 0 as width
                // and index 1 as height.
                if (screen.getWidth() == 0) {
                    screen.setWidth(screen.getScreenWidth());
                }
                if (screen.getHeight() == 0) {
                    screen.setHeight(screen.getScreenHeight());
                }
                if (screen.getHeight() == 0 || screen.getWidth() == 0) {
                    int[] wh = CommonUtils.getScreenSize();
                    screen.setHeight(wh[1]);
                    screen.setWidth(wh[0]);
                }
                for (ProgramWindow window : screen.getWindows()) {
                    // A window whose playlist id is not in the map ends up with an empty media
                    // list.
                    PlayList playList = playListMap.get(window.getPlaylistid());
                    // mediaList is what the window plays; newLst keeps one entry per playlist item
                    // before image expansion, for the fileSource below.
                    List<Media> mediaList = new ArrayList<>();
                    List<Media> newLst = new ArrayList<>();
                    for (MediaFile mediaFile : playList == null ? new ArrayList<MediaFile>() : playList.getMediaFiles()) {
                        Media tempMedia = mediaMap.get(mediaFile.getMediaid());
                        // Playlist items that point at an id not in the media map are logged and
                        // dropped.
                        if (tempMedia == null) {
                            LogUtil.error("log_tag", "无法找到此ID  " + mediaFile.getMediaid());
                            continue;
                        }
                        // The mapped media can be used by several windows, so per-item edits are
                        // made on the result of clone().
                        Media newMedia = tempMedia.clone();
                        MediaProperty property = newMedia.getJsonProperty();
                        // Animation and enter time from the playlist item go onto the property,
                        // which is a new MediaProperty when the media has none.
                        if (property == null) property = new MediaProperty();
                        property.setAnim(mediaFile.getAnim());
                        property.setEnterTime(mediaFile.getEnterTime());
                        newMedia.setProperty(property);

                        if (!TextUtils.isEmpty(newMedia.getPath())) {
                            newMedia.setMd5AndLength(newMedia.getMd5() + "-" + newMedia.getSize());
                        }
                        newLst.add(newMedia);
                        // Types 11, 9, 10 and 8 put their images, not the media itself, into the
                        // window list; each image takes the parent type, a projectPath prefix
                        // without the startsWith check used earlier, and a fresh random id.
                        if (newMedia.getType() == 11) {
                            for (Media imageFile : newMedia.getImages()) {
                                mediaList.add(imageFile);
                                imageFile.setType(newMedia.getType());
                                imageFile.setMd5AndLength(imageFile.getMd5() + "-" + imageFile.getSize());
                                imageFile.setPath(projectPath + imageFile.getPath());
                                imageFile.setProperty(mediaFile);
                                newMedia.setProperty(mediaFile);
                                imageFile.setId(UUID.randomUUID().toString());
                                // Play time is split across plays: 12000 with a play count of 3
                                // gives each image 4000, and a count of 0 keeps the full play
                                // time.
                                if (mediaFile.getPlayCount() == 0) {
                                    imageFile.setDuration(mediaFile.getPlayTime());
                                } else {
                                    imageFile.setDuration(mediaFile.getPlayTime() / mediaFile.getPlayCount());
                                }
                            }
                        } else if (newMedia.getType() == 9 || newMedia.getType() == 10) {
                            // Types 9 and 10 carry an ImageProperty; the playlist item's anim,
                            // enter time and scale type are set on it before it is passed to each
                            // image.
                            ImageProperty imageProperty = (ImageProperty) newMedia.getJsonProperty();
                            imageProperty.setAnim(mediaFile.getAnim());
                            imageProperty.setEnterTime(mediaFile.getEnterTime());
                            imageProperty.setScaleType(mediaFile.getScaleType());
                            for (Media imageFile : newMedia.getImages()) {
                                mediaList.add(imageFile);
                                imageFile.setType(newMedia.getType());
                                imageFile.setMd5AndLength(imageFile.getMd5() + "-" + imageFile.getSize());
                                imageFile.setPath(projectPath + imageFile.getPath());
                                // Each image shows for the media's time interval, with a floor of
                                // 5000.
                                imageFile.setDuration(newMedia.getTimeInterval() > 5000 ? newMedia.getTimeInterval() : 5000);
                                imageFile.setProperty(imageProperty);
                                imageFile.setId(UUID.randomUUID().toString());
                            }
                        } else
                            if (newMedia.getType() == 8) {
                            // Type 8 passes the item's scale type through its property to each
                            // image, with the same 5000 floor on duration.
                            VideoProperty videoProperty = (ExcelProperty) newMedia.getJsonProperty();
                            videoProperty.setScaleType(mediaFile.getScaleType());
                            for (Media imageFile : newMedia.getImages()) {
                                mediaList.add(imageFile);
                                imageFile.setType(newMedia.getType());
                                imageFile.setMd5AndLength(imageFile.getMd5() + "-" + imageFile.getSize());
                                imageFile.setPath(projectPath + imageFile.getPath());
                                imageFile.setDuration(newMedia.getTimeInterval() > 5000 ? newMedia.getTimeInterval() : 5000);
                                imageFile.setProperty(videoProperty);
                                imageFile.setId(UUID.randomUUID().toString());
                            }
                        } else {
                            // Media that are not expanded go into the window list themselves,
                            // first with the item's play time as duration; the branches below may
                            // replace that.
                            newMedia.setDuration(mediaFile.getPlayTime());
                            mediaList.add(newMedia);
                            if (newMedia.getType() == 8) {
                                VideoProperty videoProperty = (ExcelProperty) newMedia.getJsonProperty();
                                videoProperty.setScaleType(mediaFile.getScaleType());
                                newMedia.setProperty(videoProperty);
                            } else if (newMedia.getType() == 2 || newMedia.getType() == 11) {
                                // Types 2 and 11 keep the playlist item as their property, and the
                                // play time is divided by the play count: 9000 with a count of 3
                                // gives 3000, and a count of 0 keeps 9000.
                                newMedia.setProperty(mediaFile);
                                if (mediaFile.getPlayCount() == 0) {
                                    newMedia.setDuration(mediaFile.getPlayTime());
                                } else {
                                    newMedia.setDuration(mediaFile.getPlayTime() / mediaFile.getPlayCount());
                                }
                            } else if (newMedia.getType() == 1) {
                                newMedia.setProperty(mediaFile);
                            } else if (newMedia.getType() == 6) {
                                DigitalClockProperty digitalClockProperty = (DigitalClockProperty) newMedia.getJsonProperty();
                                // The style is split on spaces; with two or more parts, the date
                                // style becomes the first part when the date is shown and empty
                                // otherwise, so "A B" gives "A". A one-part style leaves the date
                                // style as it was.
                                String[] styles = digitalClockProperty.getStyle().split(" ");
                                if (styles.length >= 2) {
                                    if (digitalClockProperty.isShowDate()) {
                                        digitalClockProperty.setDateStyle(styles[0]);
                                    } else {
                                        digitalClockProperty.setDateStyle("");
                                    }
                                }
                                newMedia.setProperty(digitalClockProperty);
                            } else if (newMedia.getType() == 7) {
                                AnalogClockProperty analogClockProperty = (AnalogClockProperty) newMedia.getJsonProperty();
                                // Text size is a fifteenth of the window's shorter side, so a 300
                                // by 150 window gives 10.
                                analogClockProperty.setTextSize((int) (float) (Math.min(window.getWidth(), window.getHeight()) / 15));
                                newMedia.setProperty(analogClockProperty);
                                newMedia.setDuration(mediaFile.getPlayTime());
                            } else if (newMedia.getType() == 4) {
                                TextProperty textProperty = (TextProperty) newMedia.getJsonProperty();
                                newMedia.setProperty(textProperty);
                                newMedia.setDuration(mediaFile.getPlayTime());
                            } else if (newMedia.getType() == 5 || newMedia.getType() == 12 || newMedia.getType() == 13) {
                                // nothing to adjust for these types
                            } else if (newMedia.getType() == 14) {

                                // Type 14 only passes the item's scale type through to its
                                // property.
                                VideoProperty webProperty = (VideoProperty) newMedia.getJsonProperty();
                                webProperty.setScaleType(mediaFile.getScaleType());
                                newMedia.setProperty(webProperty);
                            }
                        }
                    }
                    // Each call gives every window a new random id, so ids from an earlier pass
                    // are not kept.
                    window.setId(UUID.randomUUID().toString());
                    window.setMediaList(mediaList);
                    // media that expand into image lists keep the original list as the window's file source
                    boolean specWay = false;
                    for (Media media : newLst) {
                        if (media.getType() == 9
                                || media.getType() == 10
                                || media.getType() == 8
                                || media.getType() == 11
                        ) {
                            specWay = true;
                        }
                    }
                    // Without such media, fileSource keeps whatever value it already had, and
                    // buildSheetFromScreen prefers that value whenever it is non-empty.
                    if (specWay) {
                        // The list from before expansion is stored as JSON so that
                        // buildSheetFromScreen can turn it back into one playlist item per media.
                        String fileSource = CommonUtils.getGsonWithNulls().toJson(newLst);
                        window.setFileSource(fileSource);
                    }


                }

            }
            // One default per screen, in screen order: use-play-time 0, play time 10000 and play
            // count 1. A sheet with no screens gets empty lists.
            List<Integer> usePlayTimeList = new ArrayList<>();
            List<Integer> playTimeList = new ArrayList<>();
            List<Integer> playCountList = new ArrayList<>();
            for (String id : ids) {
                usePlayTimeList.add(0);
                playTimeList.add(10000);
                playCountList.add(1);
            }
            sheet.setUsePlayTimeList(usePlayTimeList);
            sheet.setPlayCountList(playCountList);
            sheet.setPlayTimeList(playTimeList);
            // Each call gives the sheet a new random id and the same fixed name.
            sheet.setId(UUID.randomUUID().toString());
            sheet.setName("播单");
        }
    }

    /**
     * Wraps one screen in a new version 1 sheet, rebuilding playlists and media from its windows;
     * the screen object goes into the sheet as is, and each window's playlist id is overwritten
     * with the new playlist's random id.
     */
    public static ProgramSheet buildSheetFromScreen(ProgramScreen screen) {
        ProgramSheet programSheet = new ProgramSheet();
        List<ProgramScreen> programScreens = new ArrayList<>();
        List<Media> newMedia = new ArrayList<>();
        List<PlayList> newPlayList = new ArrayList<>();
        programScreens.add(screen);
        List<ProgramWindow> windows = screen.getWindows();
        for (ProgramWindow window : windows) {
            PlayList playList = new PlayList();
            String random = UUID.randomUUID().toString();
            playList.setId(random);
            newPlayList.add(playList);
            window.setPlaylistid(random);
            List<Media> mediaList = window.getMediaList();
            // A non-empty fileSource takes priority over the media list, so expanded image entries
            // collapse back to one item per media.
            if (!TextUtils.isEmpty(window.getFileSource())) {
                List<Media> tempMediaList = CommonUtils.getGson().fromJson(window.getFileSource(), new TypeToken<ArrayList<Media>>() {
                }.getType());
                for (int i1 = 0; i1 < tempMediaList.size(); i1++) {
                    Media media = tempMediaList.get(i1);
                    MediaFile mediaFile = new MediaFile();
                    // Item id and media id are both set to the media's id, so prepareSheet can
                    // find the media again in its map.
                    mediaFile.setId(media.getId());
                    mediaFile.setMediaid(media.getId());
                    mediaFile.setName(media.getName());
                    mediaFile.setType(media.getType());
                    VideoProperty tempMediaProperty = (VideoProperty) media.getJsonProperty();
                    // Scale type, animation and enter time are copied from the property when there
                    // is one; otherwise the item keeps its defaults.
                    if (tempMediaProperty != null) {
                        mediaFile.setScaleType(tempMediaProperty.getScaleType());
                        mediaFile.setAnim(tempMediaProperty.getAnim());
                        mediaFile.setEnterTime(tempMediaProperty.getEnterTime());
                    }
                    playList.getMediaFiles().add(mediaFile);
                    newMedia.add(media);
                }
            } else {
                for (int i = 0; i < mediaList.size(); i++) {
                    Media media = mediaList.get(i);
                    // The property is read as a MediaFile, which is what prepareSheet stored for
                    // types 1, 2 and 11. The play time is the duration prepareSheet gave every type.
                    MediaFile mediaFile = CommonUtils.getGson().fromJson(media.getProperty(), MediaFile.class);
                    // A null property yields a blank item that only gets the id, type and play
                    // time set below.
                    if (mediaFile == null) mediaFile = new MediaFile();
                    mediaFile.setMediaid(media.getId());
                    mediaFile.setType(media.getType());
                    mediaFile.setPlayTime(media.getDuration());
                    // Undoes the division in prepareSheet for type 2: a duration of 4000 with a
                    // play count of 3 becomes a play time of 12000. Type 11 is not multiplied
                    // here.
                    if (media.getType() == 2 && mediaFile.getPlayCount() != 0) {
                        mediaFile.setPlayTime(mediaFile.getPlayTime() * mediaFile.getPlayCount());
                    }
                    playList.getMediaFiles().add(mediaFile);
                    newMedia.add(media);
                }
            }
        }
        programSheet.setProgramlist(programScreens);
        programSheet.setPlaylists(newPlayList);
        // Holds every media from all windows in window order, with repeats kept.
        programSheet.setMedias(newMedia);
        // Version 1 is the only version prepareSheet processes, so the result can be passed
        // straight back to it.
        programSheet.setVersion(1);
        return programSheet;
    }

}
