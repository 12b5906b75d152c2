/*
 * Turns a received program schedule into a CloudSetPlaylist. Each ProgramScheduleItem yields
 * schedule entries for its program and one ProgramScreen. Each layer of that program becomes a
 * window holding a single media item, built from the layer's first source. The source's _type
 * string picks the media type and property. The media path comes from preDownloadURL when it is
 * set, and from the source's own url otherwise.
 */
package net.jalrotro.commander.server.cloudserver.haikangjson;

import app.log.LogUtil;

import app.util.CommonUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.model.cloud.CloudSetPlaylist;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.WebProperty;
import net.jalrotro.commander.server.cloudserver.HaiKangBoxWorker;

public class ProgramScheduleAll {
    public String id;
    public String preDownloadURL;
    public ProgramScheduleObject task;

    public CloudSetPlaylist convert() {
        CloudSetPlaylist playlist = new CloudSetPlaylist();
        playlist.setLevel(1);
        playlist.setAppend(false);

        List<ProgramScreen> programScreens = new ArrayList<>();
        List<ScheduleData> scheduleDataList = new ArrayList<>();
        // The lists are attached while still empty and filled below, so the later adds show up in
        // the playlist.
        playlist.setProgramList(programScreens);
        playlist.setScheduleList(scheduleDataList);
        playlist.setCommand_id(id);

        for (ProgramScheduleItem item : task.items) {
            ProgramItem programItem = item._program;
            //调度
            for (TimeSchedule schedules : item.schedules) {
                // Each time slot becomes its own entry with action 1, and it is tied to the
                // program by name rather than by id.
                ScheduleData data = schedules.convert();
                data.setAction(1);
                data.setName(programItem.name);
                scheduleDataList.add(data);
            }
            //节目
            ProgramScreen programScreen = new ProgramScreen();
            programScreen.setId(programItem._id);
            programScreen.setName(programItem.name);
            programScreen.setWidth(programItem.width);
            programScreen.setHeight(programItem.height);
            programScreens.add(programScreen);

            //窗口
            List<ProgramWindow> programWindows = new ArrayList<>();
            programScreen.setWindows(programWindows);

            // Reverses programItem.layers in place, so windows are created in the opposite of the
            // received order and the received object is left reversed.
            Collections.reverse(programItem.layers);
            for (Window window : programItem.layers) {
                // Only the first source of each layer is used, and the window's position and size
                // are taken from that source.
                Source source = window.sources.get(0);
                ProgramWindow programWindow = new ProgramWindow();
                programWindows.add(programWindow);
                // Window and media ids are new random UUIDs on each call, so converting the same
                // schedule twice gives different ids.
                programWindow.setId(UUID.randomUUID().toString());

                programWindow.setX(source.left);
                programWindow.setY(source.top);
                programWindow.setWidth(source.width);
                programWindow.setHeight(source.height);
                //播放列表
                List<Media> mediaList = new ArrayList<>();
                programWindow.setMediaList(mediaList);
                Media media = new Media();
                media.setId(UUID.randomUUID().toString());

                // timeSpan is in seconds and the duration is in milliseconds, so 15 becomes 15000.
                media.setDuration(source.timeSpan * 1000);
                String path;
                if (!TextUtils.isEmpty(preDownloadURL)) {
                    // No separator is added here, so preDownloadURL must already end where the id
                    // should follow.
                    path = preDownloadURL + source.id;
                } else {
                    path = source.url;
                }

                if (source._type.equals("Video") || source._type.equals("Image")) {
                    if (source._type.equals("Video")) {
                        media.setType(1);
                    } else if (source._type.equals("Image")) {
                        media.setType(2);
                    }

                    ImageProperty property = new ImageProperty();
                    // An empty anim string means no animation; any other value is parsed as a JSON
                    // Anim object.
                    property.setAnim(TextUtils.isEmpty(source.anim) ? Anim.NONE : CommonUtils.getGson().fromJson(source.anim, Anim.class));
                    property.setEnterTime(1000L);
                    property.setScaleType(1);//充满模式
                    media.setProperty(property);
                } else if (source._type.equals("WebURL")) {
                    // The web page address is source.url, not the path chosen above.
                    media.setType(18);
                    WebProperty property = new WebProperty();
                    property.setUrl(source.url);
                    media.setProperty(property);
                } else if (source._type.equals("MultiLineText")) {
                    media.setType(20);
                    RichTextProperty property = new RichTextProperty();

                    String html = source.html;
                    //处理空格
                    html = html.replaceAll("&nbsp;", " ");
                    // The parser works on html in which &nbsp; has already been turned into plain
                    // spaces, and an empty result means the rich text could not be read.
                    List<?> strings = CommonUtils.parseHtmlText(html, null, 72);
                    //节目编辑的富文本如果没有正确获取，则只能通过切割html正文
                    if (strings.size() == 0) {
                        // As a fallback, the text extracted by getChineseWord is rewrapped as
                        // html. If it is empty, the exception aborts the whole conversion and no
                        // playlist is returned.
                        String chineseWord = HaiKangBoxWorker.getChineseWord(html);
                        if (chineseWord.length() == 0) {
                            throw new RuntimeException("html parse error !");
                        }
                        html = CommonUtils.wrapHtml(chineseWord);
                        LogUtil.info("log_tag", "contentXml: " + html);
                        property.setContent(html);
                    } else {
                        property.setContent(html);
                    }
                    if (source.center) {
                        property.setHalign(4);
                        property.setValign(128);
                    }
                    // Scrolling is set only for a nonzero speed. Direction 0 is replaced by 2, and
                    // speed is clamped to 1..9, so 15 becomes 9 and -3 becomes 1.
                    if (source.speed != 0) {
                        if (source.direction == 0) {
                            property.setScrollDirection(2);
                        } else {
                            property.setScrollDirection(source.direction);
                        }
                        property.setScrollSpeed(Math.min(9, Math.max(1, source.speed)));
                    }
                    media.setProperty(property);
                }

                // These fields are set for every source, including types not matched above, which
                // get no type or property here.
                media.setMd5(source.md5);
                media.setSize(source.size);
                media.setDuration(source.timeSpan * 1000);
                // Joins the checksum and the size: md5 ab12 with size 2048 gives ab12-2048.
                media.setMd5AndLength(source.md5 + "-" + source.size);
                media.setName(source.name);
                media.setPath(path);

                mediaList.add(media);
            }
        }

        return playlist;
    }
}
