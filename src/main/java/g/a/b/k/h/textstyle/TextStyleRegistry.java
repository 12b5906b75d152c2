/*
 * Keeps one process-wide list of text styles and builds two parallel picker arrays from it:
 * display names and the lowercase English-name codes behind them. getInstance creates the single
 * registry lazily. addStyle appends a new style, writes the whole list to PreferenceStore, then
 * calls refreshNames so the arrays follow each add.
 */
package g.a.b.k.h.textstyle;

import app.lorritro.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.TextStyle;

public class TextStyleRegistry {
    public final List<TextStyle> styles = new ArrayList<>();
    public String[] names;
    public String[] codes;
    /**
     * Volatile so a thread that sees it non-null in getInstance's unlocked check also sees the
     * finished object.
     */
    public static volatile TextStyleRegistry instance;

    public static TextStyleRegistry getInstance() {
        if (instance == null) {
            synchronized (TextStyleRegistry.class) {
                if (instance == null) {
                    instance = new TextStyleRegistry();
                }
            }
        }
        return instance;
    }

    public final void refreshNames() {
        // When names are hidden and not forced, names and codes keep what they held before, or
        // stay null if never built.
        if(Consts.forceStyleNames || !Consts.hideStyleNames){
            TextStyle cursor;
            names = new String[styles.size() + 1];
            names[0] = "默认";
            codes = new String[styles.size() + 1];
            codes[0] = "";
            // i is raised inside names[++i], so style i fills slot i + 1 of both arrays, and slot
            // 0 is the default entry with an empty code. Example: styles Arial and Mono give codes
            // "", "arial", "mono". A null English name throws here.
            for (int i = 0; i < styles.size(); ) {
                cursor = styles.get(i);
                String enName = cursor.getEnName().toLowerCase();
                names[++i] = Consts.StyleNames.localized.get(enName) == null ? enName : Consts.StyleNames.localized.get(enName);
                codes[i] = enName;
            }
        }

    }

    /** Whether a style with this English name (the font file's name) is registered. */
    public boolean hasStyle(String enName) {
        // Exact, case-sensitive match, unlike the lowercased codes.
        for (TextStyle style : styles) {
            if (style.getEnName() != null && style.getEnName().equals(enName)) {
                return true;
            }
        }
        return false;
    }

    public void addStyle(String name, String enName, long const64, String count) {
        TextStyle style = new TextStyle(name, enName, const64, count);
        // A duplicate, as judged by TextStyle's equals, causes no save and no refresh.
        if (!styles.contains(style)) {
            styles.add(style);
            // update the entire list
            PreferenceStore.getInstance().setTextList(styles);
            refreshNames();
        }

    }
}
