/*
 * Screen for typing the text of a plain or rich text media in one window of
 * ProgramEditState.screen, either to add a new media or to edit the displayed one. onCreate reads
 * the type code from the intent, and initViews reads the index extra, loads the current text when
 * editing, and wires the toolbar. On the toolbar, back finishes, save checks the text and writes
 * it to the window's media list, and cancel returns RESULT_CANCELED. createTextMedia builds a new
 * media with default styling, and buildHtml wraps the text in an HTML body with inline CSS for the
 * rich variant.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.programedit.ui.ProgramEditState;
import app.util2.DeviceInfo;
import app.log.ToastUtil;

import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.TextProperty;

public class NewTextActivity extends BaseActivity implements View.OnClickListener {

    public EditText mEditText;
    public Toolbar mToolbar;

    /**
     * Comes from the type extra and defaults to 4 when absent; createTextMedia builds a rich media
     * of type 20 for any value other than 4.
     */
    public int type;
    public int[] indexes;
    public List<Media> mediaList;
    public ProgramWindow window;
    /**
     * The window's displayed media; stays null when the window's media list is empty.
     */
    public Media editingMedia;
    /**
     * Loaded from editingMedia only in edit mode, and cast to RichTextProperty when the media type
     * is not 4.
     */
    public TextProperty property;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_text;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());
        mToolbar.inflateMenu(R.menu.menu_newtext_activity);
        // Every path ends in finish() except a save with empty text, which shows a toast and keeps
        // the screen open for more typing.
        mToolbar.setOnMenuItemClickListener(item -> {
            Intent returnIntent = new Intent();
            switch (item.getItemId()) {
                case R.id.menu_right://保存
                    if (TextUtils.isEmpty(mEditText.getText().toString())) {
                        ToastUtil.showToast(context, getString(R.string.text_empty_limit), Toast.LENGTH_SHORT);
                        return true;
                    }
                    // indexes[1] of 0 appends the new media and selects it, 1 rewrites the text of
                    // the displayed media, and any other value changes nothing but still returns
                    // RESULT_OK.
                    if (indexes[1] == 0) {
                        Media media = createTextMedia();
                        // Overrides the 6000 ms set by createTextMedia, so an added text media
                        // leaves here with duration 0.
                        media.setDuration(0);
                        mediaList.add(media);
                        window.setDisplayMediaPosition(mediaList.size() - 1);
                    } else if (indexes[1] == 1) {
                        String s = mEditText.getText().toString();
                        // Type 4 stores the plain content, while type 20 updates the markup
                        // through replaceText and also stores the plain text; any other type only
                        // has its property written back.
                        if (editingMedia.getType() == 4) {
                            property.setContent(s);
                        } else if (editingMedia.getType() == 20) {
                            RichTextProperty property2 = (RichTextProperty) property;
                            property2.replaceText(s);
                            property2.setText(s);
                        }
                        editingMedia.setProperty(property);
                    }
                    setResult(RESULT_OK, returnIntent);
                    break;
                case R.id.menu_wrong://取消
                    setResult(RESULT_CANCELED, returnIntent);
                    break;
            }
            finish();
            return true;
        });

        // Needs the index extra and a set ProgramEditState.screen, and indexes[0] must be a valid
        // window index.
        indexes = getIntent().getIntArrayExtra("index");
        window = ProgramEditState.screen.getWindows().get(indexes[0]);
        mediaList = window.getMediaList();
        int index = window.getDisplayMediaPosition();
        // An empty list leaves nothing to edit, so editingMedia stays null and the text field
        // starts empty.
        if (!mediaList.isEmpty()) {
            editingMedia = mediaList.get(index);
        }
        if (editingMedia != null && indexes[1] == 1) {
            property = (TextProperty) editingMedia.getJsonProperty();
            // Any type other than 4 is read as a RichTextProperty.
            if (editingMedia.getType() == 4) {
                mEditText.setText(property.getContent());
            } else {
                mEditText.setText(((RichTextProperty) property).getText());
            }
        }
    }

    /**
     * Both variants get a random UUID, single line, text size 18, halign 1, valign 32, looping at
     * scroll speed 3, white text on background colour 0, and a 6000 ms duration. Type 4 stores the
     * raw text as its content. The other branch stores the buildHtml output as content and the raw
     * text separately, and adds shader style 1 and entry 4 of RichTextFragment.bgImageMd5s.
     */
    public Media createTextMedia() {
        Media media = new Media();
        media.setId(UUID.randomUUID().toString());
        if (type == 4) {
            TextProperty commentProperty = new TextProperty();
            commentProperty.setSingleLine(true);
            commentProperty.setTextStyle(0);
            commentProperty.setTextSize(18);
            commentProperty.setHalign(1);
            commentProperty.setValign(32);
            commentProperty.setLoop(true);
            commentProperty.setBold(false);
            commentProperty.setItalic(false);
            commentProperty.setUnderLine(false);
            commentProperty.setScrollSpeed(3);
            commentProperty.setTextColor(0xffffffff);//默认文字颜色-白色
            commentProperty.setBackgroundColor(0);
            commentProperty.setContent(mEditText.getText().toString());
            media.setProperty(commentProperty);
            media.setDuration(6000);
            media.setType(4);
            media.setName("文本");
        } else {
            RichTextProperty rProperty = new RichTextProperty();
            rProperty.setSingleLine(true);
            rProperty.setTextStyle(0);
            rProperty.setTextSize(18);
            rProperty.setHalign(1);
            rProperty.setValign(32);
            rProperty.setShaderStyle(1);
            rProperty.setBgMd5AndLength(RichTextFragment.bgImageMd5s[4]);
            rProperty.setLoop(true);
            rProperty.setBold(false);
            rProperty.setItalic(false);
            rProperty.setUnderLine(false);
            rProperty.setScrollSpeed(3);
            rProperty.setTextColor(0xffffffff);//默认文字颜色-白色
            rProperty.setBackgroundColor(0);
            // The colour is passed without an alpha byte, so Integer.toHexString yields ffffff and
            // the CSS reads color:#ffffff.
            rProperty.setContent(buildHtml(mEditText.getText().toString(), "默认", 0xffffff, 18, false, false, false));
            rProperty.setText(mEditText.getText().toString());
            media.setProperty(rProperty);
            media.setDuration(6000);
            media.setType(20);
            media.setName("富文本");
        }
        return media;
    }

    /**
     * Clicks on the layout bound by NewTextActivity_ViewBinding open the soft keyboard for the
     * text field.
     */
    @Override
    public void onClick(View view) {
        DeviceInfo.showKeyboard(this, mEditText);
    }

    /**
     * Builds a single paragraph inside a body whose style attribute always carries font-family,
     * color and font-size, and adds font-weight 600, italic or underline only when the matching
     * flag is set. For example, ("Hi", "默认", 0xffffff, 18, false, false, false) gives a body
     * styled font-family:默认; color:#ffffff; font-size:18px; that wraps <p>Hi</p>.
     */
    public static String buildHtml(String text, String fontFamily, int color, int fontPx, boolean isBlod, boolean isItalic, boolean isUnderline) {
        StringBuilder htmlTxt = new StringBuilder();
        htmlTxt.append("<html>\n" +
                "<body style = \"");
        htmlTxt.append("font-family").append(":").append(fontFamily).append("; ");
        htmlTxt.append("color").append(":").append("#").append(Integer.toHexString(color)).append("; ");
        htmlTxt.append("font-size").append(":").append(fontPx).append("px; ");
        if (isBlod) {
            htmlTxt.append("font-weight").append(":").append("600; ");
        }
        if (isItalic) {
            htmlTxt.append("font-style").append(":").append("italic; ");
        }
        if (isUnderline) {
            htmlTxt.append("text-decoration").append(":").append("underline; ");
        }
        htmlTxt.append("\">");
        htmlTxt.append("<p>").append(text).append("</p>");
        htmlTxt.append("</body>\n" +
                "</html>");
        return htmlTxt.toString();
    }
}
