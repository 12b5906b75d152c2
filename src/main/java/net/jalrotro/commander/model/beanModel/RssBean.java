/*
 * Maps an RSS document with the Simple XML framework: a root rss element holds channels, and each
 * channel holds a title, a description and items with title, link, description and pubDate. Every
 * mapping is non-strict and optional, so unknown elements are skipped and absent ones leave fields
 * null. The toString methods nest, so printing the root prints every channel and item.
 */
package net.jalrotro.commander.model.beanModel;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

import app.ui.image.PlaceholderImageGetter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "rss", strict = false)
public class RssBean {

    /**
     * inline means the channel elements sit directly inside rss with no wrapping list element; a
     * document with no channel leaves this null.
     */
    @ElementList(inline = true, entry = "channel", required = false)
    public List<Channel> mChannels;

    /**
     * Non-strict, so channel children that are not mapped here, such as link, are ignored rather
     * than failing the parse.
     */
    @Root(name = "channel",strict = false)
    public static class Channel
    {
        @Element(name = "title", required = false)
        public String title;

        @Element(name = "description", required = false)
        public String description;

        /**
         * Item elements are read straight from the channel's own children, with no wrapping list
         * element.
         */
        @ElementList(inline = true, entry = "item", required = false)
        public List<Item> items;

        public String getDescription() {
            return description;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", items=" + items +
                    '}';
        }
    }

    @Root(name = "item",strict = false)
    public static class Item{
        /**
         * All four fields are optional, so an item missing any of them still parses with that
         * field null.
         */
        @Element(name = "title", required = false)
        public String title;
        @Element(name = "link", required = false)
        public String link;
        @Element(name = "description", required = false)
        public String description;
        /**
         * Kept as the raw text of the element; no date parsing happens here.
         */
        @Element(name = "pubDate", required = false)
        public String pubDate;

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getPubDate() {
            return pubDate;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", description='" + description + '\'' +
                    ", pubDate='" + pubDate + '\'' +
                    '}';
        }
    }


    private void test(){

        Item item = new Item();
        String description = "<h1 style='text-align: center'>" + item.title
                + "</h1>"
                + item.description
                + "<h6>"
                + item.pubDate
                + "</h6>";
        Spanned spanned;
        PlaceholderImageGetter imageGetter =  PlaceholderImageGetter.INSTANCE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml( description, Html.FROM_HTML_MODE_LEGACY, imageGetter,null);
        } else {
            spanned = Html.fromHtml(description,  imageGetter, null);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        //标题
        int titleLen = item.title.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED),0, titleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //时间
        int start = builder.length() - item.pubDate.length() - 2;
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.BLUE),titleLen, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Can return null when the document had no channel element.
     */
    public List<Channel> getChannels() {
        return mChannels;
    }

    @Override
    public String toString() {
        // Labels the output RssModel rather than with the class name.
        return "RssModel{" +
                "mChannels=" + mChannels +
                '}';
    }
}
