/*
 * Gson type token describing a Set of ThirdAppModel, so that generic type is available at runtime.
 */
package app.lorritro;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

import net.jalrotro.commander.model.beanModel.ThirdAppModel;

public class ThirdAppSetToken extends TypeToken<Set<ThirdAppModel>> {

    public ThirdAppSetToken(PreferenceStore store) {
    }
}
