package app.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.jalrotro.commander.model.beanModel.TextStyle;

/** The Gson type of the TEXT_LIST preference: a list of text styles. */
public class TextStyleListType extends TypeToken<List<TextStyle>> {

    public TextStyleListType(AppPreferences preferences) {
    }
}
